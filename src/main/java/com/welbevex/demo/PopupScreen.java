/*
 * Shows the end-of-level popup over the GameScreen: it records a best time, rates the run at one
 * to three cakes, and slides a panel in from above. Once a choice is made, it slides the panel out
 * and switches screen. init() installs PopupScreenInput, which writes choice and the static scales
 * that render() reads for pressed-button feedback. update() moves comingIn, the panel's vertical
 * offset, between -300 and 0 in steps of 16, and every element is drawn relative to it.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PopupScreen implements Screen
{
	/**
	 * Icon scales shared with PopupScreenInput, 0.9 while touched and otherwise 1, which the
	 * constructor resets.
	 */
	public static float scale1 = 1;
	public static float scale2 = 1;
	public static float scale3 = 1;
	
	private boolean canWork = false;
	private GameScreen parent;
	/**
	 * -1 while undecided; otherwise 1 goes to the next level, 2 returns to parent and 3 opens
	 * level select.
	 */
	public int choice; 
	private int comingIn;
	
	private boolean newHighscore;
	private int cakes;
	private boolean gold;
	
	public PopupScreen(GameScreen parent) {
		this.parent = parent;
		choice = -1;
		comingIn = -300;
		scale1 = scale2 = scale3 = 1;
		
		// Best times are kept per world-level key such as "2-5", and a stored 0 counts as none, so
		// a first finish is always a new highscore.
		String key = StillAliveDroidApp.currentWorld + "-" + parent.getCurrentLvl();
		long time = StillAliveDroidApp.prefs.getLong(key, 0);
		
		if (time == 0 || (GameScreen.time < time)) {
			newHighscore = true;
			StillAliveDroidApp.prefs.putLong(key, GameScreen.time);
			StillAliveDroidApp.prefs.flush();
		} else newHighscore = false;
		
		cakes = 1;
		
		// records is zero-based. The rating is 3 gold under the author time, 3 under gold, 2 under
		// silver and otherwise 1, all strict, so a time between the gold and silver marks earns 2.
		int wld = StillAliveDroidApp.currentWorld - 1;
		int lvl = parent.getCurrentLvl() - 1;
		gold = false;
		if (GameScreen.time < StillAliveDroidApp.records[wld][lvl].getAuthor()) {
			cakes = 3;
			gold = true;
		} else if (GameScreen.time < StillAliveDroidApp.records[wld][lvl].getGold()) cakes = 3;
		else if (GameScreen.time < StillAliveDroidApp.records[wld][lvl].getSilver()) cakes = 2;
		
		Art.cake.setScale(2);
		Art.button.setScale(1.5f, 1);
	}
	
	public void update() {
		if (choice == -1) {
			comingIn += 16;
			if (comingIn > 0) comingIn = 0;
		} else {
			comingIn -= 16;
			// Acts only once the panel is fully back above the screen, restoring the cake scale
			// that the constructor doubled.
			if (comingIn <= -300) {
				Art.cake.setScale(1);
				
				if (choice == 1) {
					parent.nextLevel();
					StillAliveDroidApp.setScreen(parent, false);
				} else if (choice == 2) {
					StillAliveDroidApp.setScreen(parent, false);
				} else if (choice == 3) {
					parent.dispose();
					StillAliveDroidApp.setScreen(new LevelSelectScreen());
				}
			}
		}
	}
	
	public void render() {
		parent.render();
		
		/*Alpha*/
		float alpha;
		// The darkening follows the panel: comingIn=-150 gives alpha 0.5, capped at 0.75 once the
		// panel is in. Choice 3 instead deepens to full black, reached at comingIn=-75.
		if (choice == -1) {
			if ((alpha = 1 - (float)(-comingIn) / 300) > 0.75f) alpha = 0.75f;
		} else if (choice == 3) {
			if ((alpha = ((float)(-comingIn) / 300) + 0.75f) > 1) alpha = 1;
		} else {
			if ((alpha = 1 - (float)(-comingIn) / 300) > 0.75f) alpha = 0.75f;
		}
		
		if (Art.spriteBatch != null) Art.spriteBatch.begin();
		else {
			// No batch to draw with yet: make it, y-down as Art.loadSplash does.
			Art.spriteBatch = new SpriteBatch();
			Art.spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
			Art.spriteBatch.begin();
		}
		
		/*Overall transitions*/
		Art.transitFull.setColor(0, 0, 0, alpha);
		Art.transitFull.draw(Art.spriteBatch);
		Art.spriteBatch.end();
		
		// The panel background is drawn with blending off, so it is opaque.
		Art.spriteBatch.disableBlending();
		Art.spriteBatch.begin();
		/*Background*/
		Art.pauseBg.setPosition(0, comingIn);
		Art.pauseBg.draw(Art.spriteBatch);
		Art.spriteBatch.end();
		Art.spriteBatch.enableBlending();
		Art.spriteBatch.begin();
		
		/*Buttons*/
		int[] xy = calculateIconXY(0, 0);
		
		// The next-level icon is moved off-screen to (-100, -100) in the lite version or when the
		// current level equals LEVEL.
		if (Tools.liteVersion || StillAliveDroidApp.LEVEL == parent.getCurrentLvl()) {
			Art.pauseIcons[3].setPosition(-100, -100);
		} else {
			Art.pauseIcons[3].setScale(scale1);
			Art.pauseIcons[3].setPosition(xy[0], xy[1]);
		}
		Art.pauseIcons[1].setScale(scale2);
		// Icons 1 and 2 sit one icon width left and right of icon 3's spot, and one icon height
		// higher.
		Art.pauseIcons[1].setPosition(xy[0]-(int)Art.pauseIcons[0].getWidth(), xy[1]-(int)Art.pauseIcons[0].getHeight());
		Art.pauseIcons[2].setScale(scale3);
		Art.pauseIcons[2].setPosition(xy[0]+(int)Art.pauseIcons[0].getWidth(), xy[1]-(int)Art.pauseIcons[0].getHeight());
		
		for (int i = 1; i < 4; i++) {
			Art.pauseIcons[i].draw(Art.spriteBatch);
		}
		
		/* Level titles */
		String txt = StillAliveDroidApp.currentWorld + "-" + parent.getCurrentLvl();
		Art.font.getData().setScale(1);
		
		// The level label is right-aligned with a margin of half its own width, and centred
		// vertically on the panel.
		int x = Tools.WIDTH - (int)(new GlyphLayout(Art.font, txt).width * 1.5f);
		int y = comingIn - ((int) new GlyphLayout(Art.font, txt).height >> 1) + ((int)Art.pauseBg.getHeight() >> 1);
		
		Art.drawText(x, y, txt, 1);
		
		x = xy[0];
		Art.drawText(x+10, y+276-36, "Rating", 0.5f);
		Art.button.setPosition(x+4, y+276);
		Art.button.draw(Art.spriteBatch);
		if (gold) Art.cake.setColor(1, 1, 0.3f, 1);
		else Art.cake.setColor(1, 1, 1, 1);
		// Earned cakes are drawn first, 48 px apart, then the rest of the three slots in grey.
		for (int i = 0; i < cakes; i++) {
			Art.cake.setPosition(i*48 + x, y+300);
			Art.cake.draw(Art.spriteBatch);
		}
		if (cakes < 3) {
			Art.cake.setColor(0.3f, 0.3f, 0.3f, 1);
			for (int i = cakes; i < 3; i++) {
				Art.cake.setPosition(i*48 + x, y+300);
				Art.cake.draw(Art.spriteBatch);
			}
		}
		
		Art.drawText(8, comingIn + 100, "Time :", 0.4f);
		Art.drawText(8, comingIn + 125, Tools.timeToString(GameScreen.time), 0.4f);
		
		if (newHighscore) Art.drawText(8, comingIn + 150, "New Highscore !", 0.6f);
		else Art.drawText(8, comingIn + 160, GameScreen.best, 0.4f);
		
		Art.spriteBatch.end();
	}
	
	public void dispose() {}
	
	/**
	 * Sets a y-down projection, then routes input to the popup, and canWork reports that this has
	 * run.
	 */
	public void init() {
		Art.spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
		Gdx.input.setInputProcessor(new PopupScreenInput(this));
		canWork = true;
	}
	
	public boolean canWork() {
		return canWork;
	}
	
	/* Calculer les positions des icônes */
	public int[] calculateIconXY(int dirX, int dirY) {
		// Centres icon 0 horizontally, 200 px down minus half its height, shifted with the panel;
		// dirX and dirY add whole icon sizes, and render() passes 0, 0.
		int x = (Tools.WIDTH >> 1) - (int) (Art.pauseIcons[0].getWidth() / 2f);
		int y = 200 - (int) Art.pauseIcons[0].getHeight() / 2 + comingIn;
		
		int dx = (int) (Art.pauseIcons[0].getWidth()) * dirX;
		int dy = (int) (Art.pauseIcons[0].getHeight()) * dirY;
		
		return new int[] {x + dx, y + dy};
	}

}
