package com.welbevex.demo;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

/**
 * The desktop start, for real, in a window (the test command runs under Xvfb).
 */
public class DesktopStarterTest {

	@Test(timeout = 120000)
	public void desktopStartOpensTheWindowAndReachesTheTitle() throws Exception {
		Thread game = new Thread(() -> DesktopStarter.main(new String[0]));
		game.start();
		while (!(StillAliveDroidApp.screen instanceof TitleScreen))
			Thread.sleep(100);
		assertEquals(800, Gdx.graphics.getWidth());
		assertEquals(480, Gdx.graphics.getHeight());
		Gdx.app.exit();
		game.join();
	}
}
