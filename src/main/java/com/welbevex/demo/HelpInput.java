/*
 * Maps each released touch from window pixels into the virtual screen space and, when the point
 * falls inside Art.pauseIcons[3], raises the parent's endHelp flag and plays the choice sound.
 * Every other event returns false, so the help page reacts to nothing else.
 */
package com.welbevex.demo;

import com.badlogic.gdx.InputProcessor;

/**
 * Input for HelpScreen. Lifting a finger on the OK icon ends the help; HelpScreen.update acts on
 * it.
 */
public class HelpInput implements InputProcessor {

	private HelpScreen parent;
	
	public HelpInput(HelpScreen parent) {
		this.parent = parent;
	}
	
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// The viewport offset must be removed before dividing by the scale, because the scale
		// applies only to the area inside the viewport.
		screenX -= (int) StillAliveDroidApp.viewport.x;
		screenY -= (int) StillAliveDroidApp.viewport.y;
		
		// The compound division stores back into an int, so any fraction is dropped.
		screenX /= Tools.getScaleX();
		screenY /= Tools.getScaleY();
		
		if (Tools.pointInSprite(screenX, screenY, Art.pauseIcons[3])) {
			parent.endHelp = true;
			Sounds.play(Sounds.choice);
		}
		// Every touch up is reported as handled, even one that misses the icon.
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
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
