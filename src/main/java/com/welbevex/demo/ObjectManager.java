/*
 * Moves a loose Hitbox such as a box. placeObject centres it on the player and launches it along
 * the portal gun's rotation. moveObject applies gravity, friction and a speed cap, then moves in
 * substeps and resolves collisions on each call. Positions and speeds use fixed point with 8
 * fractional bits, and Collisions answers all the floor, portal and teleport questions.
 */
package com.welbevex.demo;

/**
 * This class is handling alone a Hitbox.
 *
 */
public class ObjectManager {

	/**
	 * Place object at the center of the player and throw it in the aiming direction.
	 * 
	 * @param obj
	 */
	public static void placeObject(Hitbox obj) {
		final Hitbox perso = GameScreen.perso.getHitbox();

		// Center the object on the player
		int x = perso.getX() + (perso.getpX() << 7);
		int y = perso.getY() + (perso.getpY() << 7);

		// Subtracting the object's own half size puts the object's centre on the player's centre,
		// not its corner.
		x -= obj.getpX() << 7;
		obj.setX(x);

		y -= obj.getpY() << 7;
		obj.setY(y);

		// Throw object
		final double angle = Math.toRadians(Art.portalGun.getRotation());
		// The launch speed of 5120 is 20 pixels. The two half steps below cover it, and then the
		// velocity drops to 2048 for the flight. At 0 degrees the object moves 2560 twice and ends
		// with vx 2048 and vy 0.
		int vx = (int) (5120 * Math.cos(angle));
		int vy = (int) (5120 * Math.sin(angle));

		int vx2 = (int) (4096 * Math.cos(angle));
		int vy2 = (int) (4096 * Math.sin(angle));

		obj.setVx(vx);
		obj.setVy(vy);

		for (int i = 0; i < 2; i++) {
			obj.move(obj.getVx() >> 1, obj.getVy() >> 1);

			// Collision pushes are skipped while the object is inside a portal, so it can pass the
			// wall behind it.
			if (!Collisions.inPortal(obj)) {
				Collisions.checkCollisions(obj);
			}
		}

		obj.setVx(vx2 >> 1);
		obj.setVy(vy2 >> 1);
	}

	/**
	 * Manage motion of the box.
	 */
	public static void moveObject(Hitbox hitbox) {
		boolean collision;

		// touchFloor gives 0 when airborne, and 1 or 2 for floor kinds with different friction.
		// The side teleports are read once, before any movement.
		int touchingGround = Collisions.touchFloor(hitbox);
		boolean checkTgauche = Collisions.checkTeleportGauche(hitbox);
		boolean checkTdroite = Collisions.checkTeleportDroite(hitbox);

		if ((touchingGround == 0) || Collisions.checkTeleportBas(hitbox)) {
			hitbox.manageGravity();
		}
		// A still object skips friction, movement and collision resolution entirely.
		if (hitbox.getVy() != 0 || hitbox.getVx() != 0) {
			if (hitbox.getVx() > 0) {
				// Example on floor kind 1: vx 100 becomes 36, then 36 - 64 = -28 is clamped to 0.
				// Friction stops the object but never reverses it.
				if (touchingGround == 1 && !checkTgauche) {
					hitbox.addVX(-64);
				} else {
					hitbox.addVX((touchingGround == 2) ? -14 : -8);
				}
				if (hitbox.getVx() < 0) {
					hitbox.setVx(0);
				}
			} else if (hitbox.getVx() < 0) {
				if (touchingGround == 1 && !checkTdroite) {
					hitbox.addVX(64);
				} else {
					hitbox.addVX((touchingGround == 2) ? 14 : 8);
				}
				if (hitbox.getVx() > 0) {
					hitbox.setVx(0);
				}
			}

			// restriction maxVitesse en X
			if (touchingGround != 0 && !checkTgauche && !checkTdroite) {
				if (hitbox.getVx() > 560) {
					hitbox.setVx(560);
				} else if (hitbox.getVx() < -560) {
					hitbox.setVx(-560);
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

			collision = true;

			// The loop stops once checkCollisions reports no push or the object enters a portal.
			while (collision && !Collisions.inPortal(hitbox)) {
				collision = Collisions.checkCollisions(hitbox);
			}
		}
	}
}
