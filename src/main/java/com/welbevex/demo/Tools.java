/*
 * Shared static helpers and settings: which levels the lite version includes, draw offsets, the
 * 800x480 logical size, a random source, geometry tests, a letterboxed viewport, the persisted
 * sound toggle and time formatting.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.util.Date;
import java.util.Random;

public class Tools
{
	public static boolean liteVersion=true;
	public static int[] liteLevels={1,2,3,7,9,12,13,17,18,21};
	
	public static int offsetX=80,offsetY=0;
	public static int WIDTH=800,HEIGHT=480;
	
	public static final int GRAVITY=60;
	
	public static Random random=new Random(new Date().getTime());
	
	public static boolean isLiteLevel(int level)
	{
		for(int lvl:liteLevels)
		{
			if(level==lvl)
				return true;
		}
		return false;
	}
	
	/**
	 * Gives the position of level in liteLevels, e.g. 7 gives 3, or -1 when it is absent.
	 */
	public static int liteLevelIdx(int level)
	{
		int i=0;
		for(int lvl:liteLevels)
		{
			if(level==lvl)
				return i;
			i++;
		}
		return -1;
	}
	
	public static float getScale()
	{
		float scaleX = (float)Gdx.graphics.getWidth() / WIDTH;
		float scaleY = (float)Gdx.graphics.getHeight() / HEIGHT;
		return Math.min(scaleX, scaleY);
	}
	
	public static float getScaleX()
	{
		return StillAliveDroidApp.viewport.width / WIDTH;
	}
	
	public static float getScaleY()
	{
		return StillAliveDroidApp.viewport.height / HEIGHT;
	}
	
	/**
	 * Sizes come from Gdx.graphics. On a 1280x720 display the scale is min(1.6, 1.5)=1.5, giving a
	 * 1200x720 viewport at x=40, y=0.
	 */
	public static Rectangle calculateViewport(int desiredWidth, int desiredHeight) 
	{
		Rectangle viewport = new Rectangle();
		float aspect = getScale();
		viewport.width = WIDTH * aspect;
		viewport.height = HEIGHT * aspect;
		viewport.x = Gdx.graphics.getWidth()/2 - viewport.width/2;
		viewport.y = Gdx.graphics.getHeight()/2 - viewport.height/2;
		return viewport;
	}
	
	public static boolean pointInSprite(float x,float y,Sprite spr)
	{
		float x2=spr.getX();
		float y2=spr.getY();
		return x>=x2 && x<=x2+spr.getWidth() && y>=y2 && y<=y2+spr.getHeight();
	}
	
	public static boolean inScreen(int x,int y)
    {
		// Logical coordinates: x from 0 to 639, y from 0 to 479.
		return (x>=0 && x<640 && y>=0 && y<480);
    }
    
    public static boolean inScreenTouch(int x,int y)
    {
		return (x>=-5 && x<645 && y>=-5 && y<485);
    }
    
    /**
     * Cosine of the direction from the second point to the first; equal points give 0/0, which is
     * NaN.
     */
    public static double getCos(float x1,float y1,float x2,float y2)
	{
		double adj=x1-x2;
		double opp=y1-y2;
		double hyp=Math.sqrt(opp*opp+adj*adj);
		return adj/hyp;
	}
	
	public static double getSin(float x1,float y1,float x2,float y2)
	{
		double adj=x1-x2;
		double opp=y1-y2;
		double hyp=Math.sqrt(opp*opp+adj*adj);
		return opp/hyp;
	}
	
	public static void removeSparkles(int color,int type)
	{
		// Removes every sparkle that matches both color and type; i steps back after each removal
		// so the next entry is not skipped.
		for(int i=0;i<GameScreen.sparkles.size();i++)
		{
			if(GameScreen.sparkles.get(i).getColor()==color && GameScreen.sparkles.get(i).getType()==type )
			{
				GameScreen.sparkles.remove(i);
				i=i-1;
			}
		}
	}
	
	public static float getAngle(int x1,int y1,int x2,int y2)
	{
		return (float)Math.toDegrees(Math.atan2(y2-y1,x2-x1));
	}
	
	/**
	 * Pixel distance between centres, each found as the position shifted right by 8 plus half of
	 * getpX() and getpY().
	 */
	public static double getDistance(Hitbox b1,Hitbox b2)
    {
    	int x1,x2,y1,y2;
    	x1=(b1.getX()>>8)+(b1.getpX()>>1);
    	y1=(b1.getY()>>8)+(b1.getpY()>>1);
    	x2=(b2.getX()>>8)+(b2.getpX()>>1);
    	y2=(b2.getY()>>8)+(b2.getpY()>>1);
    	
    	int adj=x1-x2;
		int opp=y1-y2;
		return Math.sqrt(opp*opp+adj*adj);
    }
	
	/**
	 * The upper bound is exclusive: (-8, 8) gives -8 to 7. max must exceed min, or nextInt throws
	 * IllegalArgumentException.
	 */
	public static int randMinMax(int min,int max)
	{
		return random.nextInt(max-min)+min;
	}
	
	public static boolean pointInZone(int x,int y,int x2,int y2,int w,int h)
	{
		return (x>=x2 && x<=x2+w) && (y>=y2 && y<=y2+h);
	}
	
	public static void switchSound()
	{
		// The new setting is saved and flushed before the music changes, so it persists even on
		// screens where only the class name is printed.
		StillAliveDroidApp.wantSound=!StillAliveDroidApp.wantSound;
		StillAliveDroidApp.prefs.putBoolean("wantSound",StillAliveDroidApp.wantSound);
		StillAliveDroidApp.prefs.flush();
		if(StillAliveDroidApp.screen instanceof TitleScreen)
		{
			if(StillAliveDroidApp.wantSound)
				Sounds.play(Sounds.menuMusic);
			else
				Sounds.stop(Sounds.menuMusic);
			return;
		}
		else
			System.out.println(StillAliveDroidApp.screen.getClass().toString());
	}
	
	public static String timeToString(long time)
	{
		// Example: 83456 ms gives sec 83, min 1, ms 456, then sec 23, so the result is 01:23.456.
		int sec=(int) (time/1000);
		
		int min=sec/60;
		int ms=(int) (time-sec*1000);
		sec=sec-min*60;
		
		String minS=(min<10 ? "0":"")+min;
		String secS=(sec<10 ? "0":"")+sec;
		String msS=(ms<10 ? "00":ms<100 ? "0":"")+ms;
		
		return minS+":"+secS+"."+msS;
	}
}
