/*
 * Overlays a help page on the paused game: render draws the parent's frame, dims it and draws the
 * page and an icon on top. Once endHelp is set, update marks the page read in preferences and
 * returns to the parent, or in readAll mode moves to the next page when that page's flag is
 * already set.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;

public class HelpScreen implements Screen {

	private boolean canWork = false;
	
	private GameScreen parent;
	
	private int num;
	
	public boolean endHelp;
	
	private boolean readAll;
	
	public HelpScreen(GameScreen parent, int num, boolean readAll) {
		this.parent = parent;
		this.num = num;
		endHelp = false;
		
		this.readAll = readAll;
	}
	
	public HelpScreen(GameScreen parent, int num) {
		this(parent, num, false);
	}
	
	@Override
	public void update() {
		if (endHelp) {
			
			// Stores the flag that GameScreen.checkHelp reads, so this page is not shown again;
			// flush writes it out.
			StillAliveDroidApp.prefs.putBoolean("help"+num, true);
			StillAliveDroidApp.prefs.flush();
			
			boolean backToGame = true;
			
			if (readAll) {
				
				if (StillAliveDroidApp.prefs.getBoolean("help"+(num+1),false)) {
					backToGame = false;
				}
			}
			
			if (backToGame) {
				// Resets the game's timer base so time spent reading is not added to the level
				// time.
				GameScreen.oldTime = System.currentTimeMillis();
				StillAliveDroidApp.setScreen(parent, false);
				
				// init replaced the game's input processor, so it is restored here.
				Gdx.input.setInputProcessor(GameScreen.inputProcessor);
			} else {
				StillAliveDroidApp.setScreen(new HelpScreen(parent, num+1, true), true);
			}
		}

	}

	@Override
	public void render() {
		parent.render();
		
		Art.spriteBatch.begin();
		Art.transitFull.setColor(0, 0, 0, 0.8f);
		Art.transitFull.draw(Art.spriteBatch);
		// num must be a valid index into Art.helps.
		Art.helps[num].draw(Art.spriteBatch);
		Art.pauseIcons[3].draw(Art.spriteBatch);
		Art.spriteBatch.end();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void init() {
		Gdx.input.setInputProcessor(new HelpInput(this));
		
		Art.pauseIcons[3].setPosition(319, 350);
		canWork = true;

	}

	@Override
	public boolean canWork() {
		
		return canWork;
	}

	public GameScreen getParent() {
		return parent;
	}
}
