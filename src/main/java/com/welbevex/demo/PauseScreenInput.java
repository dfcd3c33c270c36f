/*
 * Input for the pause overlay. Touches are mapped from window pixels into the game's virtual
 * coordinates. A press or drag only highlights the icon under the finger, and the release commits
 * it by setting the PauseScreen's choice, which starts the slide-out. The sound button toggles on
 * press and the help button opens on release. Every key and touch handler returns true, so those
 * events stop here.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

public class PauseScreenInput implements InputProcessor {

	private PauseScreen parent;
	
	public PauseScreenInput(PauseScreen parent) {
		this.parent = parent;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Key presses are consumed with no action; only releases are handled.
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Releasing Escape resumes the parent at once. It skips the slide-out and the oldTime reset
		// that choice 1 does.
		if (keycode == Keys.ESCAPE) {
			StillAliveDroidApp.setScreen(parent.getParent(), false);
			Gdx.input.setInputProcessor(GameScreen.inputProcessor);
		}
		
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Test if we click on sound on/off button. Otherwise, see which icon is clicked.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Removing the viewport offset and dividing by the scale gives coordinates in the
		// Tools.WIDTH by Tools.HEIGHT space where the icons are placed. The compound assignment
		// keeps the result an int.
		screenX -= (int) StillAliveDroidApp.viewport.x;
		screenY -= (int) StillAliveDroidApp.viewport.y;
		
		screenX /= Tools.getScaleX();
		screenY /= Tools.getScaleY();
		
		if (Tools.pointInSprite(screenX, screenY, Art.sndHelp[0])) {
			Tools.switchSound();
		} else {
			// On press, manageTouch only sets the pressed icon's scale; its returned choice is
			// ignored until release.
			manageTouch(screenX, screenY);
		}

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		int choice;
		
		screenX -= (int) StillAliveDroidApp.viewport.x;
		screenY -= (int) StillAliveDroidApp.viewport.y;
		
		screenX /= Tools.getScaleX();
		screenY /= Tools.getScaleY();
		
		// A release over an icon commits that icon. The help button is tested only when no icon is
		// under the finger, and HelpScreen receives the game screen, not this pause screen.
		choice = manageTouch(screenX, screenY);
		if (choice > 0) {
			parent.choice = choice;
			Sounds.play(Sounds.choice);
		} else if (Tools.pointInSprite(screenX, screenY, Art.sndHelp[1])) { // Help icon
			StillAliveDroidApp.setScreen(new HelpScreen(parent.getParent(), 0, true));
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		screenX -= (int) StillAliveDroidApp.viewport.x;
		screenY -= (int) StillAliveDroidApp.viewport.y;
		
		screenX /= Tools.getScaleX();
		screenY /= Tools.getScaleY();
		
		// Dragging moves the highlight to whichever icon is under the finger.
		manageTouch(screenX, screenY);

		return true;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	/**
	 * Manage the touch of icons. 0 = none, 1 = continue, 2 = restart, 3 = quit
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private int manageTouch(int x, int y) {
		int choice;

		// Continue button
		if (Tools.pointInSprite(x, y, Art.pauseIcons[0])) {
			PauseScreen.scale1 = 0.9f;
			choice = 1;
		} else {
			PauseScreen.scale1 = 1.0f;
			if (Tools.pointInSprite(x, y, Art.pauseIcons[1])) {
				PauseScreen.scale2 = 0.9f;
				choice = 2;
			} else {
				PauseScreen.scale2 = 1.0f;
				if (Tools.pointInSprite(x, y, Art.pauseIcons[2])) {
					PauseScreen.scale3 = 0.9f;
					choice = 3;
				} else {
					PauseScreen.scale3 = 1.0f;
					choice = 0;
				}
			}
		}

		return choice;
	}
}
