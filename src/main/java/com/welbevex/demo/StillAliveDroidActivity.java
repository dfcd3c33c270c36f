/*
 * Android entry point that starts the libGDX app and maps the back button onto the current screen:
 * a quit dialog on the title, pausing a game, and stepping back through the level menus. Leaving
 * the activity pauses a running game, and destroying it ends the process.
 */
package com.welbevex.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public class StillAliveDroidActivity extends AndroidApplication
{
	public static StillAliveDroidActivity activity;
	
	private PauseScreen pauseScr;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set before initialize, so the static reference is ready once the app starts.
		activity=this;
		initialize(new StillAliveDroidApp());
	}

	@Override
	public void onBackPressed()
	{
		if(StillAliveDroidApp.screen instanceof TitleScreen)
		{
			new AlertDialog.Builder(this)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle("Exit application")
	        .setMessage("Do you really want to quit ?")
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) 
	            {
	                finish();    
	            }

	        })
	        .setNegativeButton("No", null)
	        .show();
		}
		else if(StillAliveDroidApp.screen instanceof GameScreen)
		{
			pauseScr=new PauseScreen((GameScreen)StillAliveDroidApp.screen);
			StillAliveDroidApp.setScreen(pauseScr);
			Sounds.play(Sounds.pause);
		}
		else if(StillAliveDroidApp.screen instanceof PauseScreen)
		{
			// Acts only while choice is still -1; later back presses do nothing, so the sound
			// plays once.
			if(pauseScr.choice==-1)
			{
				pauseScr.choice=1;
				Sounds.play(Sounds.pause);
			}
		}
		else if(StillAliveDroidApp.screen instanceof WorldLevelSelectScreen)
			StillAliveDroidApp.setScreen(new TitleScreen());
		else if(StillAliveDroidApp.screen instanceof LevelSelectScreen)
			StillAliveDroidApp.setScreen(new WorldLevelSelectScreen());
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		if(StillAliveDroidApp.screen instanceof GameScreen)
		{
			// Same switch as the back button, but without the pause sound.
			pauseScr=new PauseScreen((GameScreen)StillAliveDroidApp.screen);
			StillAliveDroidApp.setScreen(pauseScr);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Ends the process, so static fields such as the current screen and records start fresh at
		// the next launch.
		System.exit(0);
	}
	
	
}
