/*
 * Short-lived particles whose positions and speeds are in 1/256-pixel units, since render shifts
 * them right by 8. Each move adds the speed and then lowers fading at a rate set by type. Most
 * types also end when they reach a nonzero tile, while type 3 loops back to its start point
 * instead. render draws the sprite for color scaled by fading/255. The static factories build
 * bursts around one start point and either add them to GameScreen.sparkles or return a new list.
 */
package com.welbevex.demo;

import java.util.ArrayList;

public class Sparkle
{
	
	/**
	 * fading is both the remaining life and the draw size; type picks the behaviour in move.
	 */
	private int x,y,vx,vy,color,fading,type;
	private boolean used;
	private int portalNum;
	/**
	 * Restart point for type 3 travellers; move jumps back here when fading runs out.
	 */
	private int xOrig,yOrig;
	
	public void move()
	{
		x=x+vx;
		y=y+vy;
		
		if(type==5)
		{
			vy=vy+Tools.GRAVITY;
			fading=fading-1;
			// Samples the tile 5 pixels right of and below the position; any nonzero tile ends the
			// particle at once.
			if(Collisions.getTile((x>>8)+5, (y>>8)+5)!=0)
				fading=0;
		}
		else if(type>=9 && type<=11)	//boucing cake or smoke effect
		{
			if(type!=11)
			{
				fading=fading-2;
				if(Collisions.getTile((x>>8)+5, (y>>8)+5)!=0)
					fading=0;
			}
			else
			{
				// Type 11 ignores tiles and fades fast: a size of 100 lasts 10 moves.
				fading=fading-10;
			}
		}
		else if(type==1||type==8)	//dynamite flames or rocket ones
		{
			fading=fading-8;
			if(Collisions.getTile((x>>8)+5, (y>>8)+5)!=0)
				fading=0;
		}
		else if(type==3)	//travelling thru portal
		{
			if(vx!=0)
			{
				// Fading follows distance from the start point: 10 pixels away gives 200-50=150,
				// and at 40 pixels it reaches 0 and the particle restarts.
				int len=Math.abs(xOrig-x)>>8;
				fading=200-5*len;
			}
			else if(vy!=0)
			{
				int len=Math.abs(yOrig-y)>>8;
				fading=200-5*len;
				// verif plateforme porteuse //
				// When moving vertically, the particle rides the portal's platform. xOrig is moved
				// too, so the restart point follows the platform.
				int plt=GameScreen.portals[portalNum].getPlateforme();
				if(plt>=0)
				{
					x=x+GameScreen.platforms.get(plt).getHitbox().getVx();
					xOrig=x;
				}
			}
		}
		
		
		if(fading<=0)
		{
			// Other types are only flagged unused here; taking them out of their list is left to
			// the caller.
			if(type==3)	//portal travellers
			{
				x=xOrig;
				y=yOrig;
				fading=200;
			}
			else
				used=false;
		}
	}
	
	public void render()
	{
		int x2=(x>>8)+Tools.offsetX,y2=(y>>8)+Tools.offsetY;
		
		// A fading of 255 draws at full size; the shoot burst's 120 starts at about 0.47.
		float scale=fading/255f;
		Art.sparkles[color].setScale(scale);
		Art.sparkles[color].setPosition(x2, y2);
		Art.sparkles[color].draw(Art.spriteBatch);
	}
	
	public static void createCakeOrSmokeSparkles(int x,int y,int type,int number,int size)
	{
		for(int k=0;k<number;k++)
		{
			Sparkle s=new Sparkle();
			s.setX(x+(Tools.randMinMax(-8, 8)<<8));
			s.setY(y+(Tools.randMinMax(-8, 8)<<8));
			s.setUsed(true);
			s.setVx(Tools.randMinMax(-64, 64));
			// Type 11 always gets an upward-only vy of -128 to -65, while other types spread both
			// ways. Types other than 8, 9 and 11 keep color 0.
			if(type!=11)
				s.setVy(Tools.randMinMax(-96, 96));
			else
				s.setVy(Tools.randMinMax(-128, -64));
			s.setFading(size);
			if(type==8)
				s.setColor(2);
			else if(type==9||type==11)
				s.setColor(3);
			s.setPortalNum(-1);		//not a portal traveller
			s.setType(type);
			
			GameScreen.sparkles.add(s);
		}
	}
	
	public static void createSparkles(int x,int y,int vx,int vy,int type,int color,int number,int size)
	{
		for(int k=0;k<number;k++)
		{
			Sparkle s=new Sparkle();
			s.setX(x+(Tools.randMinMax(-8, 8)<<8));
			s.setY(y+(Tools.randMinMax(-8, 8)<<8));
			s.setUsed(true);
			s.setVx(vx);
			s.setVy(vy);
			s.setFading(size);
			s.setColor(color);
			s.setPortalNum(-1);		//not a portal traveller
			s.setType(type);
			
			GameScreen.sparkles.add(s);
		}
	}
	
	/**
	 * Returns the burst instead of adding it to GameScreen.sparkles. It spreads up to 16 pixels
	 * sideways and 3 up or down.
	 */
	public static ArrayList<Sparkle> createSparklesShoot(int x,int y,int number)
	{
		ArrayList<Sparkle> sp=new ArrayList<Sparkle>();
		for(int k=0;k<number;k++)
		{
			Sparkle s=new Sparkle();
			s.setX(x+Tools.randMinMax(-(16<<8),(16<<8)));
			s.setY(y+Tools.randMinMax(-(3<<8),(3<<8)));
			s.setUsed(true);
			s.setVx(Tools.randMinMax(-16, 16));
			s.setVy(Tools.randMinMax(-128, -32));
			s.setFading(120);
			s.setColor(3);
			s.setPortalNum(-1);		//not a portal traveller
			s.setType(10);
			
			sp.add(s);
		}
		return sp;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getVx() {
		return vx;
	}

	public void setVx(int vx) {
		this.vx = vx;
	}

	public int getVy() {
		return vy;
	}

	public void setVy(int vy) {
		this.vy = vy;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getFading() {
		return fading;
	}

	public void setFading(int fading) {
		this.fading = fading;
	}

	public int getPortalNum() {
		return portalNum;
	}

	public void setPortalNum(int portalNum) {
		this.portalNum = portalNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getxOrig() {
		return xOrig;
	}

	public void setxOrig(int xOrig) {
		this.xOrig = xOrig;
	}

	public int getyOrig() {
		return yOrig;
	}

	public void setyOrig(int yOrig) {
		this.yOrig = yOrig;
	}
}
