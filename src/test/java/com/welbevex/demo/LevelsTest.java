package com.welbevex.demo;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

/**
 * The level files of the lite edition load whole through Level, and its records read
 * through Record.
 */
public class LevelsTest extends GameHarness {

	/** Each lite level, and the next one, which GameScreen reads after a win on it. */
	@Test
	public void everyLiteLevelAndTheOneAfterItLoadsWhole() {
		for (int lite : Tools.liteLevels)
			for (int n = lite; n <= lite + 1; n++) {
				String[] cells = Gdx.files.internal("data/1/level" + n + ".sad").readString().trim().split(" ");
				assertEquals("cells in level " + n, 768, cells.length);
				new Level(n); // loadMap swallows a short or broken file, so compare what it kept
				int starts = 0, cakes = 0, exits = 0, launchers = 0;
				for (int i = 0; i < 768; i++) {
					int t = Integer.parseInt(cells[i]);
					assertEquals("level " + n + " cell " + i, t, Level.iMap[i]);
					if (i % 32 == 0 || i % 32 == 31) // the HUD borders cover these columns
						assertTrue("level " + n + " cell " + i + " under the HUD border", t == 17 || t == 18);
					if (t == 104) {
						starts++;
						assertNotEquals("level " + n + ": floor two rows under the start", 0,
								Collisions.getTile(i % 32 * 20 + 10, (i / 32 + 2) * 20 + 10));
					}
					cakes += t == 103 ? 1 : 0;
					exits += t == 22 ? 1 : 0;
					launchers += t == 20 ? 1 : 0;
				}
				assertEquals("starts in level " + n, 1, starts);
				assertTrue("cakes in level " + n, cakes >= 1);
				assertEquals(cakes, GameScreen.CAKELEFT);
				assertTrue("exits in level " + n, exits >= 1);
				// a launcher walled on three sides fires a plasma ball
				assertEquals("plasma balls in level " + n, launchers, GameScreen.plasmaBalls.size());
			}
	}

	@Test
	public void everyLiteLevelHasItsRecords() {
		for (int n : Tools.liteLevels) {
			Record r = new Record(1, n);
			assertTrue("author time of level " + n, r.getAuthor() > 0);
			assertTrue("gold time of level " + n, r.getAuthor() < r.getGold());
			assertTrue("silver time of level " + n, r.getGold() < r.getSilver());
		}
	}
}
