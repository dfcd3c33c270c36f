/*
 * Turns touches on the popup into button choices. Coordinates lose the viewport offset and are
 * divided by the scale factors, then hit-tested against three pause icons. Down and drag events
 * only update the pressed-look scales. Lifting over an icon stores its choice in the popup and
 * plays a sound, which makes PopupScreen.update slide the panel out.
 */
package com.welbevex.demo;

import com.badlogic.gdx.InputProcessor;

public class PopupScreenInput implements InputProcessor
{
	private PopupScreen parent;
	
	public PopupScreenInput(PopupScreen parent) {
		this.parent = parent;
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		x -= (int)StillAliveDroidApp.viewport.x;y -= (int)StillAliveDroidApp.viewport.y;
		manageTouch((int)(x /Tools.getScaleX()), (int)(y/Tools.getScaleY()));
		
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		x -= (int)StillAliveDroidApp.viewport.x;y -= (int)StillAliveDroidApp.viewport.y;
		manageTouch((int)(x /Tools.getScaleX()), (int)(y/Tools.getScaleY()));
		
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		x -= (int)StillAliveDroidApp.viewport.x;y -= (int)StillAliveDroidApp.viewport.y;
		int choice = manageTouch((int)(x /Tools.getScaleX()), (int)(y/Tools.getScaleY()));
		
		// Releasing away from every icon leaves choice as it was and the popup open.
		if (choice > 0) {
			parent.choice = choice;
			Sounds.play(Sounds.choice);
		}
		
		return true;
	}
	
	/**
	 * Tests icon 3, then 1, then 2, returning 1, 2 or 3 for the first hit, or 0. Icons checked
	 * before the hit get scale 1 but later ones keep theirs, so hitting icon 3 leaves scale2 and
	 * scale3 unchanged.
	 */
	private int manageTouch(int x, int y) {
		int res = 0;
		if (Tools.pointInSprite(x, y, Art.pauseIcons[3])) {
			res = 1;
			PopupScreen.scale1 = 0.9f;
		} else {
			PopupScreen.scale1 = 1;
			if (Tools.pointInSprite(x, y, Art.pauseIcons[1])) {
				res = 2;
				PopupScreen.scale2 = 0.9f;
			} else {
				PopupScreen.scale2 = 1;
				if (Tools.pointInSprite(x, y, Art.pauseIcons[2])) {
					res = 3;
					PopupScreen.scale3 = 0.9f;
				} else PopupScreen.scale3 = 1;
			}
		}
		
		return res;
	}
	
	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

}
