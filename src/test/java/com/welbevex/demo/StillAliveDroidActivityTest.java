package com.welbevex.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Android start and keys through the real activity under Robolectric. The EGL
 * stand-in in stubs/ lets onCreate pass libGDX's GLES 2.0 check. No surface ever comes, so
 * libGDX's GL thread never calls create(): the test does, with the headless tests' GL, screen and
 * input stand-ins (GameHarness), assets read from the class path and silent audio. The activity is
 * never destroyed: its onDestroy calls System.exit(0).
 */
@RunWith(RobolectricTestRunner.class)
public class StillAliveDroidActivityTest {

	private ActivityController<StillAliveDroidActivity> controller;
	private StillAliveDroidActivity activity;
	private StillAliveDroidApp app;

	@Before
	public void startActivity() {
		controller = Robolectric.buildActivity(StillAliveDroidActivity.class).setup();
		activity = controller.get();
		assertSame(activity, StillAliveDroidActivity.activity);
		assertSame(activity, Gdx.app);
		app = (StillAliveDroidApp) activity.getApplicationListener();

		// Android's files read the APK's assets, which Robolectric has not: read them from the class
		// path (src/main/assets is a Maven resource folder), as the desktop and headless tests do.
		Gdx.files = new HeadlessFiles();
		Gdx.audio = new MockAudio();
		GameHarness.installDevices();
		app.create();
		for (int i = 0; i < 400 && !(StillAliveDroidApp.screen instanceof TitleScreen); i++)
			app.render();
		assertTrue(StillAliveDroidApp.screen instanceof TitleScreen);
	}

	/** The back key, as the device sends it, then the main looper runs what it posted. */
	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog exitDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("Exit application", shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backOnTitleAsksBeforeExiting() {
		back();
		click(exitDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertTrue(StillAliveDroidApp.screen instanceof TitleScreen);

		back();
		click(exitDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnMenusGoesUpOneLevel() {
		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		back();
		assertTrue(StillAliveDroidApp.screen instanceof WorldLevelSelectScreen);
		back();
		assertTrue(StillAliveDroidApp.screen instanceof TitleScreen);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backAndOnPausePauseAGame() {
		// Level 1's help page has been seen, so the game itself is on screen.
		StillAliveDroidApp.prefs.putBoolean("help0", true).flush();
		StillAliveDroidApp.setScreen(new GameScreen(1));
		assertTrue(StillAliveDroidApp.screen instanceof GameScreen);

		back();
		PauseScreen pause = (PauseScreen) StillAliveDroidApp.screen;
		assertEquals(-1, pause.choice);
		back();
		assertEquals(1, pause.choice);
		for (int i = 0; i < 60 && StillAliveDroidApp.screen == pause; i++)
			app.render();
		assertTrue(StillAliveDroidApp.screen instanceof GameScreen);

		controller.pause();
		assertTrue(StillAliveDroidApp.screen instanceof PauseScreen);
		assertNotSame(pause, StillAliveDroidApp.screen);
	}
}
