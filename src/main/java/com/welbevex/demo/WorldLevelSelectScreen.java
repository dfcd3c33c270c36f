/*
 * A world chooser laid out as horizontal pages, half the screen width apart in scroll space, that
 * the player swipes or taps. WorldSelectScreenInput writes drag offsets through addScroll and sets
 * justUp with the release point. update() then decides on a page change, a world pick or the promo
 * popup, and slides scrollX to the page's rest position. init() must run first: it installs the
 * input processor, aligns scroll to the static currentPage, and counts the earned cakes that
 * drawPage() shows.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

public class WorldLevelSelectScreen implements Screen {

	/**
	 * Static, so the page survives leaving and reopening the screen.
	 */
	public static int currentPage = 0;
	private boolean canWork;
	private int[] cumulCakes;
	public boolean justUp;
	private float scaleFactor;
	private float scalePromo;
	public int scrollX;
	public boolean showPromo;
	public boolean transit;
	public int upX;
	public int upY;

	@Override
	public void update() {
		
		if (justUp) {

			if (Tools.liteVersion && showPromo) {
				showPromo = false;
				justUp = false;
				return;
			}

			// Check si on change de page ou pas
			int move = scrollX - currentPage * (Tools.WIDTH >> 1);

			// A swipe beyond 150 px turns the page, clamped to 0 to WORLD-1.
			if (move > 150) {
				currentPage++;
				if (currentPage == StillAliveDroidApp.WORLD)
					currentPage--;
			} else if (move < -150) {
				currentPage--;
				if (currentPage < 0)
					currentPage++;
			} else if (Math.abs(move) < 5) // Clic !
			{
				// A release within 5 px of the rest position counts as a tap and is hit-tested
				// against the card and the side strips.
				int x = (Tools.WIDTH >> 1) - (int) (Art.wldBg.getWidth() / 2);
				int y = (Tools.HEIGHT >> 1) - (int) (Art.wldBg.getHeight() / 2);

				if (Tools.pointInZone(upX, upY, x, y, (int) Art.wldBg.getWidth(), (int) Art.wldBg.getHeight())) {
					Sounds.play(Sounds.choice);
					StillAliveDroidApp.currentWorld = currentPage + 1;
					// World 2 is stored in currentWorld, but no screen opens for it.
					if (StillAliveDroidApp.currentWorld == 2) {
						justUp = false;
						return;
					}
					LevelSelectScreen.currentPage = 0;
					StillAliveDroidApp.setScreen(new LevelSelectScreen());
				} else if (Tools.pointInZone(upX, upY, Tools.WIDTH - (int) (Art.wldBg.getWidth() / 2), y,
						(int) (Art.wldBg.getWidth() / 2), (int) Art.wldBg.getHeight())) {
					// The strip half a card wide at the screen's right edge acts as a next-page
					// button.
					currentPage++;
					if (currentPage == StillAliveDroidApp.WORLD)
						currentPage--;
				} else if (Tools.pointInZone(upX, upY, 0, y, (int) (Art.wldBg.getWidth() / 2),
						(int) Art.wldBg.getHeight())) {
					currentPage--;
					if (currentPage < 0)
						currentPage++;
				} else if (Tools.pointInZone(upX, upY, Tools.WIDTH - 180,
						Tools.HEIGHT - 50, 180, 50) && Tools.liteVersion) {
					// The promo pops in from scale 0.
					scalePromo = 0f;
					scaleFactor = 0.05f;
					showPromo = true;
				}
			}

			// Any other release, including a drag between 5 and 150 px, just snaps back through
			// transit.
			justUp = false;
			transit = true;
		}

		// Pour la lite version
		// On charge toujours et seulement le world 1
		if (Tools.liteVersion && currentPage > 0)
			currentPage = 0;

		// Slides 24 px per update. For example, reaching a rest at 320 from 0 takes 14 updates: 13
		// steps give 312 and the 14th overshoots to 336, which clamps to 320. Landing exactly
		// leaves transit true, but the inequality stops the motion.
		if (transit && scrollX != currentPage * (Tools.WIDTH >> 1)) {
			if (scrollX < currentPage * (Tools.WIDTH >> 1)) {
				scrollX += 24;
				if (scrollX > currentPage * (Tools.WIDTH >> 1)) {
					scrollX = currentPage * (Tools.WIDTH >> 1);
					transit = false;
				}
			} else if (scrollX > currentPage * (Tools.WIDTH >> 1)) {
				scrollX -= 24;
				if (scrollX < currentPage * (Tools.WIDTH >> 1)) {
					scrollX = currentPage * (Tools.WIDTH >> 1);
					transit = false;
				}
			}
		}
	}

	public void addScroll(int value) {
		// Rest position of the current page plus the finger's drag.
		scrollX = currentPage * (Tools.WIDTH >> 1) + value;
	}

	@Override
	public void render() {
		// The title is an opaque background, so it is drawn without blending.
		Art.spriteBatch.disableBlending();
		Art.spriteBatch.begin();
		Art.spriteBatch.draw(Art.title, 0, 0);
		Art.spriteBatch.end();

		Art.spriteBatch.enableBlending();
		Art.spriteBatch.begin();

		for (int i = 0; i < StillAliveDroidApp.WORLD; i++) {

			if (Tools.liteVersion && i > 0)
				break;

			drawPage(i);

			if (currentPage == i) {
				Art.circle.setColor(1, 1, 0, 1);
			} else {
				Art.circle.setColor(1, 1, 1, 1);
			}

			int width = 60;
			int sx = (Tools.WIDTH >> 1) - (width >> 1);

			Art.circle.setPosition(sx + i * 30, 440);
			Art.circle.draw(Art.spriteBatch);
		}

		// A second pass redraws the dots, because pages drawn later in the first loop could cover
		// earlier dots.
		for (int i = 0; i < StillAliveDroidApp.WORLD; i++) {

			if (Tools.liteVersion && i > 0)
				break;

			if (currentPage == i) {
				Art.circle.setColor(1, 1, 0, 1);
			} else {
				Art.circle.setColor(1, 1, 1, 1);
			}

			int width = 60;
			int sx = (Tools.WIDTH >> 1) - (width >> 1);

			Art.circle.setPosition(sx + i * 30, 440);
			Art.circle.draw(Art.spriteBatch);
		}

		Art.hudLeft.draw(Art.spriteBatch);

		if (Tools.liteVersion) {
			Art.drawText(Tools.WIDTH - 180, Tools.HEIGHT - 50, "Want More ?", 0.5f);
			
			if (showPromo) {
				scalePromo += scaleFactor;
				// Bounce: grows 0.05 per frame past 1.1, shrinks 0.025 per frame until at most 1,
				// then holds.
				if (scalePromo > 1.1f && scaleFactor > 0) {
					scaleFactor = -0.025f;
				}
				else if (scalePromo <= 1 && scaleFactor < 0) {
					scaleFactor = 0f;
				}
				
				Art.promo.setScale(scalePromo);
				Art.promo.draw(Art.spriteBatch);
			}
		}

		Art.spriteBatch.end();
	}

	private void drawPage(int page) {
		// Each page sits half a screen width further right, shifted left by scrollX.
		int x = (Tools.WIDTH >> 1) - (int) (Art.wldBg.getWidth() / 2) - scrollX + (Tools.WIDTH >> 1) * page;
		int y = (Tools.HEIGHT >> 1) - (int) (Art.wldBg.getHeight() / 2);

		// Pages entirely off-screen are skipped.
		if (x + Art.wldBg.getWidth() < 0 || x > Tools.WIDTH) {
			return;
		}

		Art.wldBg.setColor(1, 1, 1, 1);
		if (page == 1)
			Art.wldBg.setColor(0.2f, 0.2f, 0.2f, 1);

		Art.wldBg.setPosition(x, y);
		Art.wldBg.draw(Art.spriteBatch);
		int num = page + 1;

		// Only page 0 has artwork and a cake tally; GlyphLayout measures the text so it can be
		// centred.
		if (page < 1) {
			Art.wldImg[page].setPosition(x + 69, y + 62);
			Art.wldImg[page].draw(Art.spriteBatch);

			Art.font.getData().setScale(1);
			int width = (int) new GlyphLayout(Art.font, num + "").width;
			Art.drawText(x + 64 - (width >> 1), y + 25, num + "", 1);

			Art.font.getData().setScale(0.6f);
			width = (int) new GlyphLayout(Art.font, cumulCakes[page] + "/" + 108).width;
			Art.drawText(x + 128 - (width >> 1), y + 190, cumulCakes[page] + "/" + 108, 0.6f);
		} else {
			String txt = "Coming soon";
			Art.font.getData().setScale(0.5f);
			Art.drawText(x + 54, y + 112, txt, 0.5f);
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public void init() {
		// y-down projection so that screen coordinates match touch coordinates.
		Art.spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
		Gdx.input.setInputProcessor(new WorldSelectScreenInput(this));

		Art.hudLeft.setPosition(20,
				(Tools.HEIGHT - Art.hudRight.getHeight()) - 10);

		Art.hudLeft.setColor(1, 1, 1, 0.8f);

		// Zeroes the camera offsets that world drawing adds.
		Tools.offsetX = 0;
		Tools.offsetY = 0;

		showPromo = false;
		scalePromo = 0;
		scaleFactor = 0.05f;

		scrollX = currentPage * (Tools.WIDTH >> 1);
		justUp = false;
		transit = false;

		countCakes();

		Art.box.setRotation(0);
		Art.box.setScale(1);
		
		canWork = true;
	}
	
	/**
	 * Each level with a stored time above 0 earns 1 cake, 2 if faster than silver and 3 if faster
	 * than gold. Three finished levels at gold, silver and neither give 6.
	 */
	public void countCakes() {
		cumulCakes = new int[StillAliveDroidApp.WORLD];

		for (int i = 0; i < cumulCakes.length; i++) {
			cumulCakes[i] = 0;

			for (int j = 0; j < StillAliveDroidApp.LEVEL; j++) {
				String key = (i + 1) + "-" + (j + 1);
				long time = StillAliveDroidApp.prefs.getLong(key, 0);
				if (time > 0) {
					int cakes = 1;

					if (time < StillAliveDroidApp.records[i][j].getGold()) {
						cakes = 3;
					} else if (time < StillAliveDroidApp.records[i][j].getSilver()) {
						cakes = 2;
					}
					cumulCakes[i] += cakes;
				}
			}
		}
	}

	@Override
	public boolean canWork() {
		return canWork;
	}

}
