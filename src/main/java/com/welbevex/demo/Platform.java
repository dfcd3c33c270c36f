/*
 * Moves a 60×20 platform horizontally at a fixed speed in 1/256-pixel units. It reverses at the
 * 640 px screen edges or when Collisions reports a wall in its direction of travel, and it is
 * drawn at its pixel position plus the global scroll offset.
 */
package com.welbevex.demo;

public class Platform
{
	private Hitbox hitbox;
	private int dir;

	public Platform(int x, int y, int vx) {
		hitbox = new Hitbox(x, y, vx, 0, 60, 20, "plateforme");
		// dir is -1 for zero or negative vx, and move() does not update it when the platform
		// reverses.
		dir = (vx > 0) ? 1 : -1;
	}

	public void move() {
		hitbox.move();
		
		int x = (hitbox.getX() >> 8);
		if ((x < 0) || (x > (640 - hitbox.getpX())) || ((hitbox.getVx() > 0) && (Collisions.touchRight(hitbox))) ||
				((hitbox.getVx() < 0) && (Collisions.touchLeft(hitbox)))) {
			// After reversing, one extra step at the new velocity moves the platform back off the
			// edge or wall that triggered the turn.
			hitbox.reverseVX();
			hitbox.move(hitbox.getVx(), 0);
		}
	}
	
	public void render() {
		Art.platform.setPosition((hitbox.getX() >> 8) + Tools.offsetX, (hitbox.getY() >> 8) + Tools.offsetY);
		Art.platform.draw(Art.spriteBatch);
	}
	
	
	/***********************************************/
	/* GETTERS ET SETTERS                          */
	/***********************************************/
	public Hitbox getHitbox() {
		return hitbox;
	}

	public void setHitbox(Hitbox hitbox) {
		this.hitbox = hitbox;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

}
