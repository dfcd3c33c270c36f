/*
 * Title screen with a background show: on rare updates it throws a mirrored pair of cakes, turrets
 * or boxes in from both sides, moves each with move2 and drops those no longer used. render layers
 * the background, the thrown objects, the logo, a centred Touch prompt, the sound icon and the
 * libGDX credit. init must run first, since it creates the lists and sets the projection and
 * input.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.ArrayList;

public class TitleScreen implements Screen
{
	
	private ArrayList<Cake> cakes;
	private ArrayList<Turret> turrets;
	private ArrayList<Box> boxes;
	
	public static float scale=0.5f;
	
	private boolean canWork;
	
	@Override
	public void update()
	{
		// randMinMax excludes its upper bound, so rand is 0 to 99, and each of 33, 66 and 99 has a
		// 1 in 100 chance per update.
		int rand=Tools.randMinMax(0, 100);
		int angMin=0,angMax=80,vx=10,vy=15,speedMin=768,speedMax=2560;
		int y=Tools.randMinMax(100, 384),speedX,speedY,val;
		double angle;
		
		if(rand==33)
		{
			angle=Tools.randMinMax(angMin, angMax);
			// vx and vy bound speedX here (2560 to 3839), while speedMin and speedMax bound
			// speedY.
			speedX=Tools.randMinMax(vx<<8, vy<<8);
			speedY=Tools.randMinMax(speedMin, speedMax);
			// Splits the throw by angle: at 60 degrees and a speedX of 3000, val is 1500. The
			// vertical speed is negated because y grows downward under the projection set in init.
			val=(int) (Math.cos(Math.toRadians(angle))*speedX);
			cakes.add(new Cake(-40<<8, y<<8, val, -(int)(Math.sin(Math.toRadians(angle))*speedY)));
			// The right-hand copy starts at 894 pixels and mirrors the horizontal speed.
			cakes.add(new Cake(894<<8, y<<8, -val, -(int)(Math.sin(Math.toRadians(angle))*speedY)));
		}
		else if(rand==66)
		{
			angle=Tools.randMinMax(angMin, angMax);
			speedX=Tools.randMinMax(vx<<8, vy<<8);
			speedY=Tools.randMinMax(speedMin, speedMax);
			val=(int) (Math.cos(Math.toRadians(angle))*speedX);
			// The two turrets get 1 and -1 as their last argument, one per side.
			turrets.add(new Turret(-40<<8, y<<8, val, -(int)(Math.sin(Math.toRadians(angle))*speedY),1));
			turrets.add(new Turret(894<<8, y<<8, -val, -(int)(Math.sin(Math.toRadians(angle))*speedY),-1));
		}
		else if(rand==99)	//box
		{
			angle=Tools.randMinMax(angMin, angMax);
			speedX=Tools.randMinMax(vx<<8, vy<<8);
			speedY=Tools.randMinMax(speedMin, speedMax);
			val=(int) (Math.cos(Math.toRadians(angle))*speedX);
			boxes.add(new Box(-40<<8, y<<8, val, -(int)(Math.sin(Math.toRadians(angle))*speedY)));
			boxes.add(new Box(894<<8, y<<8, -val, -(int)(Math.sin(Math.toRadians(angle))*speedY)));
		}
		
		for(int i=0;i<cakes.size();i++)
		{
			cakes.get(i).move2();
			if(cakes.get(i).isUsed()==false)
			{
				// Stepping i back keeps the element that slides into this slot from being skipped.
				cakes.remove(i);
				i=i-1;
			}
		}
		
		for(int i=0;i<turrets.size();i++)
		{
			turrets.get(i).move2();
			if(turrets.get(i).isUsed()==false)
			{
				turrets.remove(i);
				i=i-1;
			}
		}
		
		for(int i=0;i<boxes.size();i++)
		{
			boxes.get(i).move2();
			if(boxes.get(i).isUsed()==false)
			{
				boxes.remove(i);
				i=i-1;
			}
		}
	}

	@Override
	public void render()
	{
		Art.spriteBatch.disableBlending();
		Art.spriteBatch.begin();
		Art.spriteBatch.draw(Art.title, 0, 0);
		Art.spriteBatch.end();
		
		Art.spriteBatch.enableBlending();
		Art.spriteBatch.begin();
		
		for(Cake c:cakes)
			c.render();
		for(Turret t:turrets)
			t.render();
		for(Box b:boxes)
			b.render();
			
		Art.spriteBatch.draw(Art.logo,(Tools.WIDTH>>1)-(Art.logo.getRegionWidth()>>1), 20);
		if(Tools.liteVersion)
			Art.spriteBatch.draw(Art.demo, (Tools.WIDTH>>1)+75, 150);
		
		Art.font.getData().setScale(scale);
		
		Art.drawText(Tools.WIDTH/2-(int)(new GlyphLayout(Art.font, "Touch").width/2), Tools.HEIGHT-120, "Touch",scale);
		
		Art.sndHelp[0].draw(Art.spriteBatch);
		if(!StillAliveDroidApp.wantSound)
		{
			Art.noSound.setPosition(Art.sndHelp[0].getX()+20, Art.sndHelp[0].getY()+16);
			Art.noSound.draw(Art.spriteBatch);
		}
		
		float x=Tools.WIDTH-(Art.libgdx.getRegionWidth()*1.2f),y=Tools.HEIGHT-(Art.libgdx.getRegionWidth()*1.2f);
		Art.spriteBatch.draw(Art.libgdx,x,y);
		Art.drawText((int)x-120, (int)y+17, "Powered by", 0.4f);
		Art.spriteBatch.end();
	}

	@Override
	public void dispose()
	{
		
	}

	@Override
	public void init()
	{
		Art.spriteBatch.getProjectionMatrix().setToOrtho(0,Tools.WIDTH,Tools.HEIGHT,0,0,1);
		Gdx.input.setInputProcessor(new TitleInput());
		
		cakes=new ArrayList<Cake>();
		boxes=new ArrayList<Box>();
		turrets=new ArrayList<Turret>();
		
		Tools.offsetX=0;
		Tools.offsetY=0;
		// Replaces the static default of 0.5, so the Touch text draws at full size.
		scale=1;
		
		Art.cake.setColor(1,1,1,1);
		
		Art.sndHelp[0].setPosition(10*2, 10*2);
		
		canWork=true;
	}

	@Override
	public boolean canWork()
	{
		return canWork;
	}

}
