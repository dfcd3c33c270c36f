/*
 * Turns touches and the Q, D, Z and ESCAPE keys into player actions through libGDX's
 * InputProcessor callbacks, acting directly on GameScreen's static player, boxes, turrets and
 * portals. Touch coordinates are first moved into the unscaled game frame, then matched against
 * HUD sprites and the play area. Each held action remembers the pointer that started it, so
 * touchUp ends only that action. A play-area touch that grabs nothing becomes a pending portal
 * shot, fired at the stored point when that pointer lifts, while the game loop reads the claim
 * through addTimePortal and getpPortal.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

public class GameInput implements InputProcessor
{	
	/**
	 * -1 means no pointer holds the action; libGDX pointer ids start at 0, so -1 never matches a
	 * real release.
	 */
	private int pointerDirection = -1;
	private int pointerJump = -1;
	private int pointerPortal = -1;
	
	private float timerPortal;
	
	private boolean claimLaunch = false;
	
	private Vector2 pPortal;
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		
		// Eviter les debordements lateraux
		if (x < (int)StillAliveDroidApp.viewport.x)
			x += (int)StillAliveDroidApp.viewport.x;
		else if (x >= Tools.WIDTH)
			x -= (int)StillAliveDroidApp.viewport.x;
		
		// Tenir compte de la taille entre 0 et Tools.WIDTH/WIDTH2
		x -= (int)StillAliveDroidApp.viewport.x;
		y -= (int)StillAliveDroidApp.viewport.y;
		
		// Tenir compte du ratio avec TOOLS.WIDTH/HEIGHT
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		
		// Test Saut
		if (Tools.pointInSprite(x, y, Art.hudJump1) == true || Tools.pointInSprite(x, y, Art.hudJump2) == true)
		{
			// The pointer is recorded only when the jump is accepted, so releasing a refused jump
			// never calls stopJump.
			if (GameScreen.perso.tryJump() == true)
				pointerJump = pointer;
		}
		// Test HUD -> Reset portals
		else if (Tools.pointInSprite(x, y, Art.clearPortal[0]) == true || Tools.pointInSprite(x, y, Art.clearPortal[1]) == true)
			Collisions.clearPortals();
		// Test HUD -> Direction
		else if (Tools.pointInSprite(x, y, Art.hudLeft) == true)
		{
			GameScreen.perso.setDir(-1);
			pointerDirection = pointer;
		}
		else if (Tools.pointInSprite(x, y, Art.hudRight) == true)
		{
			GameScreen.perso.setDir(1);
			pointerDirection = pointer;
		}
		// Ecran de jeu
		else if (Tools.inScreenTouch(x-Tools.offsetX, y-Tools.offsetY))
		{
			int xo = x - Tools.offsetX;
			int yo = y - Tools.offsetY;
			
			// Saisie caisse/turret
			if (GameScreen.perso.getLiftedObject() == -1)
			{
				// A margin of 10 enlarges the tap target around boxes; turrets get a margin of 2
				// and are tried only when no box is hit.
				int cb = Collisions.collideBox(xo, yo, 10);
				if (cb > 0)
				{
					cb -= 300;
					
					// Soulevement caisse
					Box b = GameScreen.boxes.get(cb);
					Perso p = GameScreen.perso;
						
					// A distance under 35 lifts the box, 35 up to 50 swallows the touch with no
					// action, and 50 or more falls through to a portal claim.
					double d = Tools.getDistance(b.getHitbox(), p.getHitbox());
					if (d < 35)
					{
						b.getHitbox().setIsLifted(true);
						b.setLift(true);
						// Lifted-object codes are box index+300 and turret index+600.
						p.setLiftedObject(cb+300);
						return true;
					}
					else if (d < 50)
						return true;
				}
				else
				{
					// Saisie turret
					cb = Collisions.collideTurret(xo, yo, 2);
					if (cb > 0)
					{
						cb -= 300;
						
						// Soulevement turret
						Turret t = GameScreen.turrets.get(cb);
						Perso p = GameScreen.perso;
							
						double d = Tools.getDistance(t.getHitbox(), p.getHitbox());
						if (d < 35)
						{
							t.setLift(true);
							t.setCanExplode(true);
							t.getHitbox().setIsLifted(true);
							p.setLiftedObject(cb+600);
							return true;
						}
						else if (d < 50)
							return true;
					}
				}
				
				// Saisie non valide, on attribut le lancer de portal
				if (claimLaunch == false)
				{
					claimLaunch = true;
					timerPortal = 0;
					pointerPortal = pointer;
					pPortal = new Vector2(x, y);
				}
			}
			
			// Deja un objet en mains
			else
			{
				// Undoes the code: box 2 goes 302 to 2, and turret 1 goes 601 to 301, fails the
				// <300 test, and becomes 1.
				int obj = GameScreen.perso.getLiftedObject()-300;
				GameScreen.perso.setLiftedObject(-1);
				Portal.rotatePortalGun(x, y);
				
				// Objet relache est une boite
				if (obj < 300)
				{
					GameScreen.boxes.get(obj).setLift(false);
					GameScreen.boxes.get(obj).getHitbox().setIsLifted(false);
					
					ObjectManager.placeObject(GameScreen.boxes.get(obj).getHitbox());
				}
				// Objet relache est la turret
				else
				{
					obj -= 300;
					Turret t = GameScreen.turrets.get(obj);
					Perso p = GameScreen.perso;
					
					t.setLift(false);
					t.getHitbox().setIsLifted(false);
					ObjectManager.placeObject(t.getHitbox());
					// The dropped turret faces the same way as the player.
					t.setDir(p.isLeft() ? -1:1);
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		// Eviter les debordements lateraux
		if (x < (int)StillAliveDroidApp.viewport.x)
			x += (int)StillAliveDroidApp.viewport.x;
		else if (x >= Tools.WIDTH)
			x -= (int)StillAliveDroidApp.viewport.x;
		
		// Tenir compte de la taille entre 0 et Tools.WIDTH/WIDTH2
		x -= (int)StillAliveDroidApp.viewport.x;
		y -= (int)StillAliveDroidApp.viewport.y;
		
		// Tenir compte du ratio avec TOOLS.WIDTH/HEIGHT
		x /= Tools.getScaleX();
		y /= Tools.getScaleY();
		
		// Test HUD
		if (Tools.pointInSprite(x, y, Art.hudLeft) == true)
		{
			GameScreen.perso.setDir(-1);
			pointerDirection = pointer;
		}
		else if (Tools.pointInSprite(x, y, Art.hudRight) == true)
		{
			GameScreen.perso.setDir(1);
			pointerDirection = pointer;
		}
		return true;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		// Release command
		if (pointerDirection == pointer)
		{
			pointerDirection = -1;
			GameScreen.perso.setDir(0);
		}
		else if (pointerJump == pointer)
		{
			GameScreen.perso.stopJump();
			pointerJump = -1;
		}
		else if (pointerPortal == pointer)
		{
			// Portal 0 is launched at the point stored at touch-down, not where the finger lifted.
			GameScreen.portals[0].launch((int)pPortal.x, (int)pPortal.y);
			resetPortalLaunch();
		}
		
		return true;
	}
	
	@Override
	public boolean keyDown(int keycode)
	{
		if(keycode == Keys.Q) // gauche
		{
			GameScreen.perso.setDir(-1);
			// Clearing the pointer means a later touch release cannot stop a move the keyboard
			// started.
			pointerDirection = -1;
		}
		else if(keycode == Keys.D) // droite
		{
			GameScreen.perso.setDir(1);
			pointerDirection = -1;
		}
		else if(keycode == Keys.Z) // saut
		{
			GameScreen.perso.tryJump();
		}
		return true;
	}
	
	@Override
	public boolean keyUp(int keycode)
	{
		if(keycode == Keys.Q) // gauche
		{
			GameScreen.perso.setDir(0);
			pointerDirection = -1;
		}
		else if(keycode == Keys.D) // droite
		{
			GameScreen.perso.setDir(0);
			pointerDirection = -1;
		}
		else if(keycode == Keys.Z) // saut
		{
			GameScreen.perso.stopJump();
		}
		else if(keycode == Keys.ESCAPE) // pause
		{
			Sounds.play(Sounds.pause);
			// Casts the current screen to GameScreen, so ESCAPE must only reach this processor
			// while a GameScreen is showing.
			StillAliveDroidApp.setScreen(new PauseScreen((GameScreen)StillAliveDroidApp.screen));
		}
		return true;
	}
	
	/**
	 * Clears only the claim and its pointer; pPortal keeps its last value.
	 */
	public void resetPortalLaunch()
	{
		claimLaunch = false;
		pointerPortal = -1;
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
	
	// Getters / Setters
	public float getTimerPortal() {
		return timerPortal;
	}
	/**
	 * Adds delta and reports whether more than 0.2 has built up; timerPortal restarts at 0 with
	 * each new claim.
	 */
	public boolean addTimePortal(float delta) {
		timerPortal += delta;
		return (timerPortal > 0.2);
	}
	public boolean isClaimLaunch() {
		return claimLaunch;
	}
	public void setClaimLaunch(boolean claimLaunch) {
		this.claimLaunch = claimLaunch;
	}
	public Vector2 getpPortal() {
		return pPortal;
	}
}
