/*
 * Turns touches on the world chooser into state on its WorldLevelSelectScreen. Only the first
 * finger down is tracked; its drag becomes a scroll offset, and its release hands justUp and the
 * release point to the screen's next update(). Each handler first maps window coordinates to the
 * virtual screen by removing the viewport offset and dividing by the scale.
 */
package com.welbevex.demo;

import com.badlogic.gdx.InputProcessor;

public class WorldSelectScreenInput implements InputProcessor{
	
	private int touchX;
	private WorldLevelSelectScreen parent;
	private int pointerTouchX;
	
	public WorldSelectScreenInput(WorldLevelSelectScreen parent) {
		this.parent = parent;
		// -1 means no finger is being tracked.
		pointerTouchX = -1;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		x -= (int) StillAliveDroidApp.viewport.x;
		y -= (int) StillAliveDroidApp.viewport.y;
		
		// The compound division truncates the result back to int.
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		
		// The back button returns to the title; other touches may start tracking.
		if (Tools.pointInSprite(x, y, Art.hudLeft)) {
			StillAliveDroidApp.setScreen(new TitleScreen());
			Sounds.play(Sounds.backMenu);
		}
		else {
			if (pointerTouchX == -1) {
				touchX = x;
				pointerTouchX = pointer;
			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		x -= (int) StillAliveDroidApp.viewport.x;
		y -= (int) StillAliveDroidApp.viewport.y;
		
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		
		// Dragging left increases scroll; drags are ignored while the promo is shown.
		if (pointerTouchX == pointer && parent.showPromo == false) {
			parent.addScroll(touchX - x);
		}
				
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		x -= (int) StillAliveDroidApp.viewport.x;
		y -= (int) StillAliveDroidApp.viewport.y;
		
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		
		// Releases of other fingers are ignored.
		if (pointerTouchX == pointer) {
			pointerTouchX = -1;
			parent.justUp = true;
			parent.upX = x;
			parent.upY = y;
		}
				
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		// Keys are consumed without doing anything.
		return true;
	}
	
	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}
}
