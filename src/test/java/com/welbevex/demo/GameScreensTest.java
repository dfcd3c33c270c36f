/*
 * Each test sets the help-seen flags through startLevel, which decides whether GameScreen opens on
 * the game or on a HelpScreen. winIn fakes a finished run: it clears the cakes, opens the exit,
 * stands the player on the exit tile and presets the timer. rating() renders the popup once and
 * counts the cakes that are not drawn grey. The assertions check the saved "1-1" time, the popup
 * texts and cake colours, and where taps at (272, 95) for restart and (528, 95) for quit lead.
 */
package com.welbevex.demo;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import org.junit.Test;

/**
 * Level complete, pause, help and saved state, with the rules they rest on.
 */
public class GameScreensTest extends GameHarness {

	private GameScreen startLevel(int level, boolean helpSeen) {
		// Sets keys "help0" to "help13" alike.
		for (int i = 0; i < 14; i++)
			StillAliveDroidApp.prefs.putBoolean("help" + i, helpSeen);
		GameScreen game = new GameScreen(level);
		StillAliveDroidApp.setScreen(game);
		return game;
	}

	/** Takes the cakes and stands the player in the open exit, with the timer at time. */
	private void winIn(long time) {
		for (Cake c : GameScreen.cakes)
			c.setUsed(false);
		GameScreen.level.openFinish();
		int exit = 0;
		// Finds the first exit tile, which is tile 22 in the 32-column map.
		while (Level.map[exit] != 22)
			exit++;
		// Multiplication binds tighter than the shift: for index 100, column 4 and row 3 give x =
		// 80 px, which is 20480 in fixed point.
		GameScreen.perso.getHitbox().setX((exit % 32) * 20 << 8);
		GameScreen.perso.getHitbox().setY((exit / 32) * 20 << 8);
		GameScreen.time = time;
		// Restarting the clock here makes the saved time the preset plus the few milliseconds of
		// the 30 frames, which is why the check below allows less than 50 ms.
		GameScreen.oldTime = System.currentTimeMillis();
		frames(30);
	}

	/** The rating the popup shows: the cakes it does not draw grey. */
	private int rating() {
		look();
		int earned = 0;
		for (int i = 0; i < cakes.size(); i++)
			if (cakes.get(i).r > 0.5f)
				earned++;
		return earned;
	}

	@Test
	public void levelCompleteSavesNewBestShowsRatingAndRestartsOrQuits() {
		startLevel(1, true);
		// Half the author time beats every threshold and is a new best.
		long time = StillAliveDroidApp.records[0][0].getAuthor() / 2;
		winIn(time);
		assertTrue(screen() instanceof PopupScreen);
		long saved = StillAliveDroidApp.prefs.getLong("1-1", 0);
		assertTrue(saved >= time && saved < time + 50);
		assertEquals(3, rating());
		// Only a time under the author time tints the first cake with blue 0.3.
		assertEquals(0.3f, cakes.get(0).b, 0.01f);
		assertTrue(texts.contains("New Highscore !"));
		assertTrue(texts.contains(Tools.timeToString(saved)));
		// The lite version hides "next".
		assertEquals(-100, Art.pauseIcons[3].getX(), 0);

		tap(272, 95);
		frames(150);
		assertTrue(screen() instanceof GameScreen);
		assertEquals(1, ((GameScreen) screen()).getCurrentLvl());
		// Restart resets the timer.
		assertTrue(GameScreen.time < 5000);

		// Being a second slower keeps the old best and shows it as "Best :".
		winIn(saved + 1000);
		look();
		assertFalse(texts.contains("New Highscore !"));
		assertTrue(texts.contains("Best : " + Tools.timeToString(saved)));
		assertEquals(saved, StillAliveDroidApp.prefs.getLong("1-1", 0));
		tap(528, 95);
		frames(30);
		assertTrue(screen() instanceof LevelSelectScreen);
	}

	@Test
	public void ratingThresholdsAreStrict() {
		GameScreen game = startLevel(1, true);
		for (Cake c : GameScreen.cakes)
			c.setUsed(false);
		Record r = StillAliveDroidApp.records[0][0];
		long[] times = { r.getAuthor() - 1, r.getAuthor(), r.getGold(), r.getSilver() };
		// The author time itself still earns 3 but untinted; exactly the gold time earns 2 and
		// exactly the silver time earns 1.
		int[] ratings = { 3, 3, 2, 1 };
		for (int i = 0; i < times.length; i++) {
			GameScreen.time = times[i];
			StillAliveDroidApp.setScreen(new PopupScreen(game));
			assertEquals(ratings[i], rating());
			assertEquals(i == 0 ? 0.3f : 1f, cakes.get(0).b, 0.01f);
		}
	}

	@Test
	public void pauseContinuesRestartsSwitchesSoundAndQuits() {
		GameScreen game = startLevel(1, true);
		frames(20);
		input().keyUp(Keys.ESCAPE);
		assertTrue(screen() instanceof PauseScreen);
		frames(30);
		// A tap in the middle continues the same GameScreen instance.
		tap(400, 200);
		frames(30);
		assertSame(game, screen());

		input().keyUp(Keys.ESCAPE);
		frames(30);
		tap(50, 50);
		assertFalse(StillAliveDroidApp.wantSound);
		assertFalse(StillAliveDroidApp.prefs.getBoolean("wantSound", true));
		// Sixty seconds on the clock drop below one second after the restart tap.
		GameScreen.time = 60000;
		tap(272, 95);
		frames(30);
		assertSame(game, screen());
		assertTrue(GameScreen.time < 1000);

		input().keyUp(Keys.ESCAPE);
		frames(30);
		tap(528, 95);
		frames(30);
		assertTrue(screen() instanceof LevelSelectScreen);
	}

	@Test
	public void helpShowsOnceAndItsIconReturnsToTheGame() {
		GameScreen game = startLevel(1, false);
		HelpScreen help = (HelpScreen) screen();
		// A touch away from the OK icon leaves the help on screen.
		input().touchUp(100, 100, 0, 0);
		frames(2);
		assertSame(help, screen());
		// (383, 402) is the OK icon; closing the help marks help0 as seen, so a new level 1 skips
		// it.
		input().touchUp(383, 402, 0, 0);
		frames(2);
		assertSame(game, screen());
		assertTrue(StillAliveDroidApp.prefs.getBoolean("help0", false));

		StillAliveDroidApp.setScreen(new GameScreen(1));
		assertTrue(screen() instanceof GameScreen);
	}

	@Test
	public void pauseHelpIconShowsTheSeenPagesInOrder() {
		GameScreen game = startLevel(1, true);
		// With help2 cleared, the pause help takes two OK taps, and viewing it from pause leaves
		// help2 unset.
		StillAliveDroidApp.prefs.putBoolean("help2", false);
		input().keyUp(Keys.ESCAPE);
		frames(30);
		input().touchUp(50, 120, 0, 0);
		assertTrue(screen() instanceof HelpScreen);
		input().touchUp(383, 402, 0, 0);
		frames(1);
		assertTrue(screen() instanceof HelpScreen);
		input().touchUp(383, 402, 0, 0);
		frames(1);
		assertSame(game, screen());
		assertFalse(StillAliveDroidApp.prefs.getBoolean("help2", false));
	}

	@Test
	public void bestTimeAndSoundChoiceSurviveARestart() {
		startLevel(1, true);
		winIn(7000);
		Tools.switchSound();
		// boot() keeps the preferences, so this acts as a restart.
		boot();
		assertFalse(StillAliveDroidApp.wantSound);
		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		look();
		assertTrue(texts.contains(Tools.timeToString(StillAliveDroidApp.prefs.getLong("1-1", 0))));
	}

	@Test
	public void timeToStringPadsMinutesSecondsAndMilliseconds() {
		// 83456 ms gives 1 minute, 23 s and 456 ms.
		assertEquals("01:23.456", Tools.timeToString(83456));
		assertEquals("00:00.005", Tools.timeToString(5));
		assertEquals("00:07.050", Tools.timeToString(7050));
		// Minutes do not wrap: 7200000 ms is 120 minutes.
		assertEquals("120:00.000", Tools.timeToString(7200000));
	}
}
