/*
 * libGDX listener that holds the global state (current screen, viewport, preferences, records) and
 * drives the current screen with a fixed time step. render turns frame time into up to frameskip
 * calls of update, followed by one render. setScreen disposes the old screen and inits the new
 * one. pause makes render block until resume.
 */
package com.welbevex.demo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

public class StillAliveDroidApp implements ApplicationListener
{
	public static Rectangle viewport;
	public static Screen screen;
	public static boolean running;
	
	public static int frameskip=5;
	public static float step=1/45f;
	private float accum=0;
	
	public static boolean splashOver;
	
	public static int currentWorld;
	public static final int WORLD=2,LEVEL=36;
	public static Record[][] records;
	
	public static Preferences prefs;
	public static boolean wantSound;
	
	public StillAliveDroidApp()
	{
		currentWorld=1;
	}

	@Override
	public void create()
	{
		prefs=Gdx.app.getPreferences("SaPrefs");
		
		GameScreen.loadHelpScreensMapping();
		
		wantSound=prefs.getBoolean("wantSound",true);
		
		Tools.offsetX=80;
		Tools.offsetY=0;
		LevelSelectScreen.currentPage=0;
		splashOver=false;
		Art.loadSplash();
		
		viewport=Tools.calculateViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		
		running=true;
		
		loadRecords();
		
		setScreen(new SplashScreen());
	}

	/**
	 * One Record per world and level, built with 1-based numbers but stored at [world-1][level-1].
	 */
	private void loadRecords()
	{
		records=new Record[WORLD][LEVEL];
		for(int i=0;i<WORLD;i++)
			for(int j=0;j<LEVEL;j++)
			{
				records[i][j]=new Record(i+1,j+1);
			}
	}
	
	@Override
	public void dispose()
	{
		running=false;
		Art.disposeAll();
	}

	@Override
	public void pause()
	{
		running=false;
	}

	@Override
	public void render()
	{
		if(running)
		{
			accum=accum+Gdx.graphics.getDeltaTime();
			// Waits in 1 ms sleeps, adding 0.001 each time, until a full step is owed.
			while(accum<step)
			{	
				try
				{
					Thread.sleep(1);
					accum=(float)(accum+0.001);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			int skip=0;
			// Each update uses 1/45 s: a 0.05 s frame gives two updates and leaves about 0.0056 s.
			// Time beyond five steps stays in accum for later frames.
			while(accum>step && skip<frameskip)
			{
				if(screen.canWork())
					screen.update();
				accum=accum-step;
				skip++;
			}
			if(screen.canWork())
			{
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				screen.render();
			}
			Gdx.gl.glViewport((int)viewport.x, (int)viewport.y, (int)viewport.width, (int)viewport.height);
		}
		else
		{
			// Blocks the render thread in 1 s sleeps until resume sets running again.
			while(!running)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void setScreen(Screen newScreen)
	{
		if(screen!=null)
			screen.dispose();
		screen=newScreen;
		if(screen!=null)
			screen.init();
	}
	
	/**
	 * With needInit false, the new screen becomes current without init and keeps its existing
	 * state.
	 */
	public static void setScreen(Screen newScreen,boolean needInit)
	{
		if(screen!=null)
			screen.dispose();
		screen=newScreen;
		if(screen!=null && needInit)
			screen.init();
	}

	@Override
	public void resize(int width, int height)
	{
		viewport=Tools.calculateViewport(width, height);
	}

	@Override
	public void resume()
	{
		running=true;
	}
}
