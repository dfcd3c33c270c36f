/*
 * Loading screen: each update passes a growing step number to Art.load and Sounds.load. Once
 * splashOver is set, it switches to the title screen and starts the menu music. render draws the
 * title art, the logo and an animated Loading label.
 */
package com.welbevex.demo;

public class SplashScreen implements Screen
{
	
	private float counter;
	private int artLoad;
	private String[] txt={"Loading ","Loading .","Loading ..","Loading ..."};
	
	private boolean canWork;
	
	@Override
	public void update()
	{
		if(StillAliveDroidApp.splashOver)
		{
			StillAliveDroidApp.setScreen(new TitleScreen());
			Sounds.play(Sounds.menuMusic);
		}
		else
		{
			// Adding 0.05 per update changes the dots every 20 updates and cycles through all four
			// labels every 80.
			counter=counter+0.05f;
			
			artLoad=artLoad+1;
			Art.load(artLoad);
			Sounds.load(artLoad);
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
		Art.spriteBatch.draw(Art.logo,(Tools.WIDTH>>1)-(Art.logo.getRegionWidth()>>1), 20);
		if(Tools.liteVersion)
			Art.spriteBatch.draw(Art.demo, (Tools.WIDTH>>1)+75, 150);
		
		Art.drawText(340, 368, txt[(int) counter%txt.length], 0.5f);
		float x=Tools.WIDTH-(Art.libgdx.getRegionWidth()*1.2f),y=Tools.HEIGHT-(Art.libgdx.getRegionHeight()*1.2f);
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
		counter=0;
		artLoad=0;
		
		canWork=true;
	}

	@Override
	public boolean canWork()
	{
		return canWork;
	}

}
