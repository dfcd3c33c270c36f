package com.welbevex.demo;

import com.badlogic.gdx.InputProcessor;

/**
 * Input for TitleScreen: the sound icon switches sound on or off, any other touch opens the world
 * select.
 */
public class TitleInput implements InputProcessor {

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Converts to virtual screen space: the viewport offset is removed first, then the scaling
		// is undone.
		screenX -= (int) StillAliveDroidApp.viewport.x;
		screenY -= (int) StillAliveDroidApp.viewport.y;
		
		screenX /= Tools.getScaleX();
		screenY /= Tools.getScaleY();
		
		if (Tools.pointInSprite(screenX, screenY, Art.sndHelp[0])) {
			Tools.switchSound();
		} else {
			StillAliveDroidApp.setScreen(new WorldLevelSelectScreen());
			Sounds.play(Sounds.choice);
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
