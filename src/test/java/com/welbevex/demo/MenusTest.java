/*
 * Drives the splash, title, world select and level select through taps and swipes sent to each
 * screen's input processor. Best times are seeded first through finished(), which writes and
 * flushes a "1-n" preference. The tests check when the splash gets through its loading, that the
 * sound choice is saved, what the world select shows, how level select pages turn, and which lite
 * levels open.
 */
package com.welbevex.demo;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Splash, title, world select and level select, through the screens' own inputs.
 */
public class MenusTest extends GameHarness {

	/** Centre of level n's card on the first page of the level select. */
	private void tapLevel(int n) {
		// Cards sit on a four-column grid with a 160 px column step and a 133 px row step from
		// (123, 20), plus 64 to reach the centre: level 6 gives (347, 217).
		tap((n - 1) % 4 * 160 + 123 + 64, (n - 1) / 4 * 133 + 20 + 64);
		frames(1);
	}

	private void finished(int level, long time) {
		// Key "1-n" holds the best time of level n in world 1; the flush writes it to storage.
		StillAliveDroidApp.prefs.putLong("1-" + level, time);
		StillAliveDroidApp.prefs.flush();
	}

	@Test
	public void splashLoadsStageByStageThenShowsTheTitle() {
		// Creating the app here, instead of through boot(), shows the splash from its first frame:
		// after 300 frames the art and the jump sound are loaded but the title has not come yet,
		// and by 400 frames the title is up with its music.
		app = new StillAliveDroidApp();
		app.create();
		assertTrue(screen() instanceof SplashScreen);
		frames(300);
		assertTrue(screen() instanceof SplashScreen);
		assertNotNull(Art.tiles);
		assertNotNull(Sounds.jump);
		frames(100);
		assertTrue(screen() instanceof TitleScreen);
		assertNotNull(Sounds.menuMusic);
	}

	@Test
	public void titleSoundIconSwitchesAndSavesSoundElsewhereOpensWorldSelect() {
		assertTrue(StillAliveDroidApp.wantSound);
		tap(50, 50);
		assertFalse(StillAliveDroidApp.wantSound);
		assertFalse(StillAliveDroidApp.prefs.getBoolean("wantSound", true));
		assertTrue(screen() instanceof TitleScreen);
		tap(50, 50);
		assertTrue(StillAliveDroidApp.prefs.getBoolean("wantSound", false));

		tap(400, 300);
		assertTrue(screen() instanceof WorldLevelSelectScreen);
	}

	@Test
	public void worldSelectShowsCakeTotalPromoAndLeadsToLevelsOrBack() {
		// Level 1 just under gold earns 3 and level 2 at exactly silver earns 1, so the total
		// reads 4/108.
		finished(1, StillAliveDroidApp.records[0][0].getGold() - 1);
		finished(2, StillAliveDroidApp.records[0][1].getSilver());
		tap(400, 300);
		WorldLevelSelectScreen world = (WorldLevelSelectScreen) screen();
		look();
		assertTrue(texts.contains("4/108"));

		// (710, 455) opens the promo, and any tap closes it without leaving the screen.
		tap(710, 455);
		frames(1);
		assertTrue(world.showPromo);
		tap(400, 240);
		frames(1);
		assertFalse(world.showPromo);
		assertSame(world, screen());

		// A swipe would turn to world 2, which the lite version does not show.
		input().touchDown(600, 240, 0, 0);
		// A leftward swipe leaves page 0 showing.
		input().touchDragged(300, 240, 0);
		input().touchUp(300, 240, 0, 0);
		frames(30);
		assertEquals(0, WorldLevelSelectScreen.currentPage);

		tap(400, 240);
		frames(1);
		assertTrue(screen() instanceof LevelSelectScreen);
		// (50, 440) is the back icon on both select screens.
		tap(50, 440);
		assertTrue(screen() instanceof WorldLevelSelectScreen);
		tap(50, 440);
		assertTrue(screen() instanceof TitleScreen);
	}

	@Test
	public void levelSelectSwipesPagesShowsBestAndRatingAndStartsOpenLevels() {
		long time = StillAliveDroidApp.records[0][0].getAuthor() - 1;
		finished(1, time);
		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		look();
		assertTrue(texts.contains(Tools.timeToString(time)));
		// A time under the author time tints all three cakes.
		assertEquals(3, cakes.size());
		for (int i = 0; i < 3; i++)
			assertEquals(0.3f, cakes.get(i).b, 0.01f);

		// A 300 px drag to the left turns to page 1, and the same drag to the right turns back.
		input().touchDown(600, 240, 0, 0);
		input().touchDragged(300, 240, 0);
		input().touchUp(300, 240, 0, 0);
		frames(60);
		assertEquals(1, LevelSelectScreen.currentPage);
		input().touchDown(300, 240, 0, 0);
		input().touchDragged(600, 240, 0);
		input().touchUp(600, 240, 0, 0);
		frames(60);
		assertEquals(0, LevelSelectScreen.currentPage);

		tapLevel(2);
		assertTrue(screen() instanceof HelpScreen);
		// Opening level 2 shows its help first, and the help's parent game is level 2.
		assertEquals(2, ((HelpScreen) screen()).getParent().getCurrentLvl());

		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		tap(50, 440);
		assertTrue(screen() instanceof WorldLevelSelectScreen);
	}

	@Test
	public void liteOpensOnlyLiteLevelsWhosePredecessorIsFinished() {
		// With only level 3 finished, levels 2 and 4 stay closed; once level 1 is finished, level
		// 2 opens but level 4 still does not.
		finished(3, 9000);
		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		tapLevel(2);
		assertTrue(screen() instanceof LevelSelectScreen);
		tapLevel(4);
		assertTrue(screen() instanceof LevelSelectScreen);

		finished(1, 9000);
		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		tapLevel(4);
		assertTrue(screen() instanceof LevelSelectScreen);
		tapLevel(2);
		assertFalse(screen() instanceof LevelSelectScreen);
	}
}
