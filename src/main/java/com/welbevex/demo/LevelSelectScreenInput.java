/*
 * Converts touch events into the level select screen's virtual coordinates and passes one tracked
 * pointer's drags and release to that screen, while a touch on the back sprite returns to world
 * selection.
 */
package com.welbevex.demo;

import com.badlogic.gdx.InputProcessor;

public class LevelSelectScreenInput implements InputProcessor
{
	/**
	 * pointerTouchX is -1 when no pointer is tracked; touchX is where the tracked pointer went
	 * down.
	 */
	private LevelSelectScreen parent;
	private int pointerTouchX;
	private int touchX;
	
	public LevelSelectScreenInput(LevelSelectScreen parent)
	{
		this.parent = parent;
		pointerTouchX = -1;
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		
		return true;
	}

	@Override
	public boolean keyUp(int keycode)
	{
		
		return true;
	}

	@Override
	public boolean keyTyped(char character)
	{
		
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		// The viewport origin is removed, then division by the scale maps to virtual pixels; the
		// compound division truncates back to int.
		x -= (int) StillAliveDroidApp.viewport.x;
		y -= (int) StillAliveDroidApp.viewport.y;
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		if(Tools.pointInSprite(x, y, Art.hudLeft))
		{
			Sounds.play(Sounds.backMenu);
			StillAliveDroidApp.setScreen(new WorldLevelSelectScreen());
		}
		else if(pointerTouchX == -1)
		{
			touchX = x;
			pointerTouchX = pointer;
		}
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		x -= (int) StillAliveDroidApp.viewport.x;
		y -= (int) StillAliveDroidApp.viewport.y;
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		if(pointerTouchX == pointer)
		{
			pointerTouchX = -1;
			// The release is only stored here; the screen's update handles it on its next frame.
			parent.justUp = true;
			parent.upX = x;
			parent.upY = y;
		}
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		x -= (int) StillAliveDroidApp.viewport.x;
		y -= (int) StillAliveDroidApp.viewport.y;
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		if(pointerTouchX == pointer)
			parent.addScroll(touchX - x);
		return true;
	}

	@Override
	public boolean mouseMoved(int x, int y)
	{
		
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		
		return false;
	}

}
