/*
 * Pause overlay drawn over the game screen, which is redrawn here but not updated. A panel slides
 * down from 300 pixels above, carrying the continue, restart and quit icons plus the sound and
 * help buttons, while a black veil fades in behind it. update drives the slide. Once
 * PauseScreenInput sets choice, update slides the panel back out and then acts on the choice.
 * render derives every position and the veil's alpha from comingIn. The static scale fields are
 * shared with PauseScreenInput, which shrinks a pressed icon.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PauseScreen implements Screen {

	private GameScreen parent;
	/**
	 * Stays -1 while the panel is open. PauseScreenInput sets 1 (continue), 2 (restart) or 3
	 * (quit), which starts the slide-out.
	 */
	public int choice;
	/**
	 * Vertical offset of the panel in pixels: -300 is fully off screen and 0 is fully in.
	 * Everything drawn on the panel adds this offset.
	 */
	private int comingIn;

	public static float scale1 = 1.0f, scale2 = 1.0f, scale3 = 1.0f;

	/**
	 * true once this screen has been initialized.
	 */
	private boolean canWork = false;

	public PauseScreen(GameScreen parent) {
		this.parent = parent;
		comingIn = -300;
		choice = -1;

		// Reset here so that a pressed-icon scale left over from an earlier pause does not carry
		// over.
		scale1 = 1.0f;
		scale2 = 1.0f;
		scale3 = 1.0f;
	}

	@Override
	public void update() {
		if (choice == -1) {
			// The panel moves 16 pixels per update. From -300 it takes 19 updates to overshoot to
			// 4, which is clamped to 0.
			comingIn += 16;
			if (comingIn > 0) {
				comingIn = 0;
			}
		} else {
			comingIn -= 16;
			if (comingIn <= -300) {
				// Choice 1 resumes the same GameScreen and gives it back its input processor.
				// Choice 2 reuses it with the flag true. Choice 3 disposes it and opens level
				// selection.
				if (choice == 1) {
					GameScreen.oldTime = System.currentTimeMillis();
					
					StillAliveDroidApp.setScreen(parent, false);
					Gdx.input.setInputProcessor(GameScreen.inputProcessor);
				} else if (choice == 2) {
					StillAliveDroidApp.setScreen(parent, true);
				} else if (choice == 3) {
					parent.dispose();
					StillAliveDroidApp.setScreen(new LevelSelectScreen());
				}
			}
		}
	}

	@Override
	public void render() {
		float alpha;

		// The game is drawn first so that the veil and the panel sit on top of it.
		parent.render();

		if (choice == -1) {
			// Veil alpha follows the slide: comingIn -300 gives 0, -150 gives 0.5, and from -75
			// onward it holds at 0.75.
			alpha = 1 - (-comingIn) / 300.0f;
			if (alpha > 0.75f) {
				alpha = 0.75f;
			}
		} else {
			if (choice == 3) {
				// Quitting darkens the screen instead: alpha is 0.75 plus the slid-out share, so
				// at -75 the screen is already fully black.
				alpha = 0.75f + (-comingIn) / 300.0f;
				if (alpha > 1.0f) {
					alpha = 1.0f;
				}
			} else {
				alpha = 1 - (-comingIn) / 300.0f;
				if (alpha > 0.75f) {
					alpha = 0.75f;
				}
			}
		}

		if (Art.spriteBatch != null) {
			Art.spriteBatch.begin();
			Art.transitFull.setColor(0.0f, 0.0f, 0.0f, alpha);
			Art.transitFull.draw(Art.spriteBatch);

			Art.spriteBatch.end();
			// The panel background is drawn with blending off, so it covers the veil opaquely. The
			// batch is ended before the mode switch and restarted after it.
			Art.spriteBatch.disableBlending();
			Art.spriteBatch.begin();
			Art.pauseBg.setPosition(0, comingIn);
			Art.pauseBg.draw(Art.spriteBatch);
			Art.spriteBatch.end();

			Art.spriteBatch.enableBlending();
			Art.spriteBatch.begin();

			// Draw icons
			int[] xy = calculateIconXY(0, 0);
			// The continue icon sits at calculateIconXY(0, 0). Restart and quit sit one icon width
			// to its left and right, and one icon height above it, because y grows downward.
			Art.pauseIcons[0].setScale(scale1);
			Art.pauseIcons[0].setPosition(xy[0], xy[1]);

			Art.pauseIcons[1].setScale(scale2);
			Art.pauseIcons[1].setPosition(xy[0] - (int) Art.pauseIcons[0].getWidth(),
					xy[1] - (int) Art.pauseIcons[0].getHeight());

			Art.pauseIcons[2].setScale(scale3);
			Art.pauseIcons[2].setPosition(xy[0] + (int) Art.pauseIcons[0].getWidth(),
					xy[1] - (int) Art.pauseIcons[0].getHeight());

			for (int i = 0; i < 3; i++) {
				Art.pauseIcons[i].draw(Art.spriteBatch);
			}

			// Draw world & level
			String txt = StillAliveDroidApp.currentWorld + "-" + parent.getCurrentLvl();

			Art.font.getData().setScale(1.0f);
			// Starting 1.5 text widths from the right edge leaves half a text width of margin. y
			// centres the label on the panel, so it moves with it.
			int x = Tools.WIDTH - (int) (new GlyphLayout(Art.font, txt).width * 1.5f);
			int y = comingIn - ((int) new GlyphLayout(Art.font, txt).height >> 1) + ((int) Art.pauseBg.getHeight() >> 1);

			Art.drawText(x, y, txt, 1.0f);

			// Draw sound on/off
			Art.sndHelp[0].setPosition(20, comingIn + 20);
			Art.sndHelp[0].draw(Art.spriteBatch);

			if (!StillAliveDroidApp.wantSound) {
				// The no-sound mark sits 20 and 16 pixels from the sound button's corner and shows
				// only while sound is off.
				Art.noSound.setPosition(Art.sndHelp[0].getX() + 20, Art.sndHelp[0].getY() + 16);
				Art.noSound.draw(Art.spriteBatch);
			}

			// Draw help icon
			Art.sndHelp[1].setPosition(20, comingIn + 94);
			Art.sndHelp[1].draw(Art.spriteBatch);

			Art.spriteBatch.end();
		} else {
			// No batch to draw with yet: make it, y-down as Art.loadSplash does, for the next frame.
			Art.spriteBatch = new SpriteBatch();
			Art.spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
		}
	}

	@Override
	public void dispose() {
	}

	/**
	 * Calculate icons positions.
	 * 
	 * @param dirX
	 * @param dirY
	 * @return
	 */
	public int[] calculateIconXY(int dirX, int dirY) {
		// The icon is centred horizontally, and its centre is 200 pixels down the sliding panel.
		// dirX and dirY shift the result by whole icon widths and heights.
		int x = (Tools.WIDTH >> 1) - (int) (Art.pauseIcons[0].getWidth() / 2);
		int y = 200 - ((int) Art.pauseIcons[0].getHeight() / 2) + comingIn;

		int dx = (int) Art.pauseIcons[0].getWidth() * dirX;
		int dy = (int) Art.pauseIcons[0].getHeight() * dirY;

		return new int[] { x + dx, y + dy };
	}

	@Override
	public void init() {
		Art.spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
		// From here until a choice hands control back, touches and keys go to PauseScreenInput.
		Gdx.input.setInputProcessor(new PauseScreenInput(this));

		canWork = true;
	}

	/**
	 * Get the parent {@link GameScreen}
	 * 
	 * @return
	 */
	public GameScreen getParent() {
		return parent;
	}

	@Override
	public boolean canWork() {
		return canWork;
	}
}
