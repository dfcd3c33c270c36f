/*
 * The player character. Its Hitbox is kept in fixed point with 8 fractional bits. move turns the
 * stored direction into velocity with friction, gravity and speed caps, then moves in eight
 * substeps around teleports, resolves collisions and drives the walk animation, step sounds, dust
 * and the portal gun's bob. render draws into Art.spriteBatch, which must already be begun. Facing
 * is held both in isLeft and isRight and in the sprites' flip state; setDir, flip and changeAnim
 * keep the two in step.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * This class manages the player's sprite.
 * 
 */
public class Perso {
	private int frame;
	private int animFrame;
	private int dir;
	private Sprite spriteBody;
	private Sprite spriteHead;

	private Hitbox hitbox;

	private boolean isLeft, isRight;
	private boolean doorOpen;

	private int timePosePortal;
	private int portalMove, portalMoveDir;

	/**
	 * Index of the held object, or -1 when nothing is held.
	 */
	private int liftedObject;

	private boolean dead;
	private int life;

	private int soundsStep;

	/**
	 * Ranges from 0 to 255; fade lowers it, and below 255 the sprites are drawn translucent.
	 */
	private int alpha;

	public Perso() {
		this(0, 0);
	}

	public Perso(int x, int y) {
		this(new Hitbox(x, y, 0, 0, 20, 34, "perso"));
	}

	public Perso(Hitbox hitbox) {
		// Hitbox's copy constructor is used, so this Perso works on its own copy.
		this.hitbox = new Hitbox(hitbox);

		frame = 0;
		animFrame = 0;
		dir = 0;

		spriteBody = new Sprite(Art.txBody[frame]);
		spriteHead = new Sprite(Art.txHead[frame]);

		isLeft = false;
		isRight = true;

		doorOpen = false;

		timePosePortal = 0;

		portalMove = 0;
		portalMoveDir = 1;

		liftedObject = -1;

		life = 25600;

		soundsStep = 0;

		alpha = 255;
	}

	/**
	 * Manage the door opening/closing.
	 */
	public void manageSwitch() {
		if (!doorOpen) {
			// The door changes only on transitions, so openDoor and closeDoor run once per change.
			// Either the player or a box on a switch keeps the door open.
			if (Collisions.onSwitch(hitbox) || Collisions.boxOnSwitch()) {
				doorOpen = true;
				GameScreen.level.openDoor();
			}
		} else {
			if (!Collisions.onSwitch(hitbox) && !Collisions.boxOnSwitch()) {
				doorOpen = false;
				GameScreen.level.closeDoor();
			}
		}
	}

	/**
	 * Try to Jump.
	 * 
	 * @return
	 */
	public boolean tryJump() {
		boolean jumped;

		// A jump needs a floor of any kind and no active bottom teleport. -1450 points upward
		// because y grows downward.
		if ((Collisions.touchFloor(hitbox) != 0) && !Collisions.checkTeleportBas(hitbox)) {
			hitbox.setVy(-1450);
            Sounds.play(Sounds.jump);
			
			// pY shifted by 8 is the full height in fixed point, and subtracting 1280 puts the
			// dust 5 pixels above the feet. For a 34-pixel player at y 0 this gives 7424, which is
			// 29 pixels down.
			Sparkle.createCakeOrSmokeSparkles(hitbox.getX(), (hitbox.getY() + (hitbox.getpY() << 8)) - 1280, 11, 4, 255);
			
			jumped = true;
		} else {
			jumped = false;
		}

		return jumped;
	}

	/**
	 * Stop jumping.
	 */
	public void stopJump() {
		// Releasing the jump cuts upward speed to -200, so a short press gives a low jump. This is
		// skipped inside a portal.
		if (!Collisions.inPortal(hitbox) && hitbox.getVy() < -200) {
			hitbox.setVy(-200);
		}
	}

	/**
	 * Render the player sprite.
	 */
	public void render() {
		int x = (hitbox.getX() >> 8) + Tools.offsetX;
		int y = (hitbox.getY() >> 8) + Tools.offsetY;

		spriteHead.setPosition(x, y);
		spriteBody.setPosition(x, y + 14);

		if (isLeft) {
			// The gun's anchor depends on facing, and it bobs by portalMove shifted by 8, which is
			// between -1 and 1 pixel.
			Art.portalGun.setPosition(x + 16, y + 10 + (portalMove >> 8));
		} else {
			Art.portalGun.setPosition(x + 6, y + 13 + (portalMove >> 8));
		}

		if (alpha < 255) {
			spriteBody.setColor(1.0f, 1.0f, 1.0f, alpha / 255.0f);
			spriteHead.setColor(1.0f, 1.0f, 1.0f, alpha / 255.0f);
		} else {
			// The colour is reset to opaque only once, when alpha is back at 255 while the sprite
			// is still translucent.
			if (spriteBody.getColor().a < 1.0f) {
				spriteBody.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				spriteHead.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}

		spriteBody.draw(Art.spriteBatch);
		spriteHead.draw(Art.spriteBatch);
		Art.portalGun.draw(Art.spriteBatch);
	}

	/**
	 * Manage motion of the player's sprite.
	 */
	public void move() {
		int touchingGround;

		// Falling below 500 pixels, touching plasma or standing on a deadly tile marks the player
		// dead, but the rest of move still runs this update. Smoke from the centre appears only
		// for plasma and deadly tiles.
		if (hitbox.getY() >> 8 > 500 || Collisions.collidePlasma(hitbox) || Collisions.onDeadTile(hitbox)) {
			dead = true;
			
			if (Collisions.onDeadTile(hitbox) || Collisions.collidePlasma(hitbox)) {
				final int x = hitbox.getX() + (hitbox.getpX() << 7);
				final int y = hitbox.getY() + (hitbox.getpY() << 7);
				
				Sparkle.createCakeOrSmokeSparkles(x, y, 9, 30, 255);
			}
		}

		touchingGround = Collisions.touchFloor(hitbox);
		int dir = this.dir * 128;

		if (hitbox.getVx() > 0) {
			// Friction per update is 64 on floor kind 1 unless a left teleport is active, 14 on
			// floor kind 2, and 28 in the air. The clamps below stop friction from reversing
			// motion.
			if (touchingGround == 1 && !Collisions.checkTeleportGauche(hitbox)) {
				hitbox.addVX(-64);
			} else {
				hitbox.addVX((touchingGround == 2) ? -14 : -28);
			}
			if (hitbox.getVx() < 0) {
				hitbox.setVx(0);
			}
		} else if (hitbox.getVx() < 0) {
			if (touchingGround == 1 && !Collisions.checkTeleportDroite(hitbox)) {
				hitbox.addVX(64);
			} else {
				hitbox.addVX((touchingGround == 2) ? 14 : 28);
			}
			if (hitbox.getVx() > 0) {
				hitbox.setVx(0);
			}
		}

		// restriction maxVitesse en X
		if (touchingGround == 1 && !Collisions.checkTeleportGauche(hitbox)
				&& !Collisions.checkTeleportDroite(hitbox)) {
			if (hitbox.getVx() > 560) {
				hitbox.setVx(560);
			} else if (hitbox.getVx() < -560) {
				hitbox.setVx(-560);
			}
		} else {
			if (touchingGround > 1 && !Collisions.checkTeleportGauche(hitbox)
					&& !Collisions.checkTeleportDroite(hitbox)) {
				if (hitbox.getVx() > 687) {
					hitbox.setVx(687);
				} else if (hitbox.getVx() < -687) {
					hitbox.setVx(-687);
				}
			}
		}

		if ((touchingGround == 0) || Collisions.checkTeleportBas(hitbox)) {
			hitbox.manageGravity();
			// Airborne control is reduced: 128 times 0.28 is 35.84, which the int assignment keeps
			// as 35.
			dir *= 0.28;
		}

		if (touchingGround != 2) {
			hitbox.addVX(dir);
		} else {
			if (touchingGround == 2) {
				// On floor kind 2 only a quarter of the push is added, so 128 becomes 32.
				hitbox.addVX(dir >> 2);
			}
		}

		// collisions
		for (int i = 0; i < 8; i++) {
			if (!Collisions.checkTeleportBas(hitbox) && !Collisions.checkTeleportHaut(hitbox)) {
				hitbox.move(hitbox.getVx() >> 3, 0);
			}
			if (!Collisions.checkTeleportGauche(hitbox) && !Collisions.checkTeleportDroite(hitbox)) {
				hitbox.move(0, hitbox.getVy() >> 3);
			}
		}

		touchingGround = Collisions.touchFloor(hitbox);

		if (touchingGround == 1 && hitbox.getVy() > 512) {
			Sparkle.createCakeOrSmokeSparkles(hitbox.getX(), (hitbox.getY() + (hitbox.getpY() << 8)) - 1280, 11, 4, 255);
		}

		int plate = Collisions.onPlateforme(hitbox);
		// onPlateforme returns 0 for none, or 200 plus the platform's index, so 203 means
		// platforms.get(3). The player is carried by that platform's horizontal speed.
		if (plate != 0) {
			plate -= 200;
			hitbox.move(GameScreen.platforms.get(plate).getHitbox().getVx(), 0);
		}

		boolean collision = true;
		while (collision && !Collisions.inPortal(hitbox)) {
			collision = Collisions.checkCollisions(hitbox);
		}

		// Only full-strength walking input of ±128 animates; standing, airborne or floor kind 2
		// shows frame 0. Setting soundsStep to 13 makes the first step sound play on the third
		// walking update.
		if (dir != 128 && dir != -128) {
			frame = 0;

			soundsStep = 13;

			changeAnim();
		} else {
			// Portal gun animation
			portalMove += portalMoveDir * 48;
			// The gun bobs 48 per update between -256 and 256 and reverses at each end.
			if (portalMove >= 256) {
				portalMoveDir = -portalMoveDir;
				portalMove = 256;
			} else if (portalMove <= -256) {
				portalMoveDir = -portalMoveDir;
				portalMove = -256;
			}

			if (++soundsStep == 16) {
				Sounds.play(Sounds.step[Tools.randMinMax(0, 2)], 0.5f);

				if (touchingGround == 1) {
					Sparkle.createCakeOrSmokeSparkles(hitbox.getX(), (hitbox.getY() + (hitbox.getpY() << 8)) - 768, 11, 2, 255);
				}

				soundsStep = 0;
			}

			// The walk frame changes every 8 updates, cycling through frames 0 to 4.
			if (++animFrame == 8) {
				animFrame = 0;
				frame++;

				if (frame >= 5) {
					frame = 0;
				}
				changeAnim();
			}
		}
	}

	/**
	 * Fade out.
	 */
	public void fade() {
		// Starting from 255, 26 calls reach 0.
		alpha -= 10;
		
		if (alpha < 0) {
			alpha = 0;
		}
	}
	
	/**
	 * Change the animation of the sprite.
	 */
	private void changeAnim() {
		// setRegion takes the texture's unflipped coordinates, so a left-facing sprite has to be
		// flipped again afterwards.
		spriteBody.setRegion(Art.txBody[frame]);
		spriteHead.setRegion(Art.txHead[frame]);
		if (isLeft) {
			spriteBody.flip(true, false);
			spriteHead.flip(true, false);
		}
	}

	public void setFrame(int frame) {
		this.frame = frame;
		spriteBody.setRegion(Art.txBody[this.frame]);
		spriteHead.setRegion(Art.txHead[this.frame]);
	}

	public Hitbox getHitbox() {
		return hitbox;
	}

	/**
	 * Flip the player's sprite with value.
	 * 
	 * @param value
	 */
	public void flip(int value) {
		if (value != 0) {
			// Flipping happens only on a change of facing. Body and head flip horizontally and the
			// gun flips vertically; unlike setDir, this leaves the gun's rotation alone.
			if (isRight && value == -1) { // Flip to left
				spriteBody.flip(true, false);
				spriteHead.flip(true, false);
				Art.portalGun.flip(false, true);
				
				isLeft = true;
				isRight = false;
			} else {
				if (isLeft && value == 1) { // Flip to right
					spriteBody.flip(true, false);
					spriteHead.flip(true, false);
					Art.portalGun.flip(false, true);
					
					isLeft = false;
					isRight = true;
				}
			}
		}
	}

	/**
	 * Set the direction of the player. -1 = to left, 1 = to right, 0 = no move
	 * 
	 * @param value
	 */
	public void setDir(int value) {
		if (value != 0) {
			if (isRight && value == -1) { // To left
				spriteBody.flip(true, false);
				spriteHead.flip(true, false);
				Art.portalGun.flip(false, true);
				Art.portalGun.setRotation(180);
				
				isLeft = true;
				isRight = false;
			} else {
				if (isLeft && value == 1) { // To right
					spriteBody.flip(true, false);
					spriteHead.flip(true, false);
					Art.portalGun.flip(false, true);
					Art.portalGun.setRotation(0);
					
					isLeft = false;
					isRight = true;
				}
			}
		}
		
		// The value is stored even when it is 0, which removes the walking push in move while the
		// facing stays as it was.
		dir = value;
	}

	/**
	 * Test if the point (x, y) is inside the player's hitbox.
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isTouched(int x, int y) {
		final int x2 = hitbox.getX() >> 8;
		final int y2 = hitbox.getY() >> 8;
		final int pX = hitbox.getpX();
		final int pY = hitbox.getpY();

		// x and y are level pixels without the camera offset, and the bounds stop one pixel short.
		// A hitbox at 100 with pX 20 accepts x from 100 to 118.
		return x >= x2 && x < x2 + pX - 1 && y >= y2 && y < y2 + pY - 1;
	}

	/**
	 * Decrease the life of the player.
	 * 
	 * @param value
	 */
	public void hurt(int value) {
		life -= value;
	}

	public void setTimePosePortal(int value) {
		timePosePortal = value;
	}

	public int getTimePosePortal() {
		return timePosePortal;
	}

	public boolean isLeft() {
		return isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

	public boolean isDoorOpen() {
		return doorOpen;
	}

	public void setDoorOpen(boolean doorOpen) {
		this.doorOpen = doorOpen;
	}

	public void setLiftedObject(int obj) {
		// Grabbing, meaning obj above -1, plays the grab sound. Where a vibrator exists it also
		// pulses: no delay, 15 ms on, 30 ms off, 15 ms on, not repeated.
		if (obj > -1 && Gdx.input.isPeripheralAvailable(Peripheral.Vibrator)) {
			// Short vibration pattern
			long[] vib = new long[4];
			vib[1] = 15;
			vib[2] = 30;
			vib[3] = 15;

			Gdx.input.vibrate(vib, -1);
			
            Sounds.play(Sounds.grab);
		} else if (obj > -1) {
            Sounds.play(Sounds.grab);
		}

		liftedObject = obj;
		
		// Any value of -1 or below means a release and plays the throw sound at 0.8 volume.
		if (obj <= -1) {
            Sounds.play(Sounds.throwing, 0.8f);
		}
	}

	public int getLiftedObject() {
		return liftedObject;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public int getLife() {
		return life;
	}

	public void setLife(int life) {
		this.life = life;
	}

	public int getDir() {
		return dir;
	}
}
