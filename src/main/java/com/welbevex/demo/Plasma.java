/*
 * Moves a 20×20 plasma ball in 1/256-pixel fixed-point units and bounces it off walls. It goes
 * back to its starting position and velocity when it leaves the 640×480 area or lands on tiles 38,
 * 39 or 47. Each move() call advances the hitbox, runs checkCollision unless Collisions.inPortal
 * is true, keeps motion on one axis and clamps speed. It then steps the three-frame animation that
 * render() draws. When a bounce finds tile 21 beside the struck edge, that map cell is set to 1,
 * then either Level.openPlasma runs and used is cleared, or the ball restarts.
 */
package com.welbevex.demo;

public class Plasma
{
	private Hitbox hitbox;
	/**
	 * Spawn position and velocity, taken from the hitbox at construction, which reset() restores.
	 */
	private int xOrig;
	private int yOrig;
	private int vxOrig;
	private int vyOrig;
	/**
	 * Per-axis speed cap in 1/256-pixel units, fixed at 424 by the constructor.
	 */
	private int vMax;
	private boolean used;
	
	/**
	 * frame indexes Art.plasma from 0 to 2, and animFrame counts move() calls up to 5 between
	 * frame steps.
	 */
	private int frame;
	private int animFrame;
	
	/**
	 * Initialize plasma
	 */
	public Plasma() {
		this(0, 0, 0, 0);
	}
	
	public Plasma(int x, int y, int vx, int vy) {
		this(new Hitbox(x, y, vx, vy, 20, 20, "plasma"));
	}
	
	/**
	 * Copier
	 * @param hitbox
	 */
	public Plasma(Hitbox hitbox) {
		this.hitbox = new Hitbox(hitbox);
		xOrig = hitbox.getX();
		yOrig = hitbox.getY();
		vxOrig = hitbox.getVx();
		vyOrig = hitbox.getVy();
		vMax = 424;
		used = true;
		
		frame = 1;
		animFrame = 0;
	}
	
	public void reset() {
		hitbox.setX(xOrig);
		hitbox.setY(yOrig);
		hitbox.setVx(vxOrig);
		hitbox.setVy(vyOrig);
	}
	
	/**
	 * Bouger
	 */
	public void move() {
		hitbox.move();
		
		int vx = hitbox.getVx();
		int vy = hitbox.getVy();

		if (!Collisions.inPortal(hitbox)) checkCollision();
		// vx and vy were read before the collision step, so a ball that was moving on x and now
		// also has y velocity drops x; otherwise one that was moving on y and gained x drops y.
		// For example, vx=200 with vy=100 keeps only the y motion.
		if ((vx != 0) && (hitbox.getVy() != 0)) {
			hitbox.setVx(0);
		} else if ((vy != 0) && (hitbox.getVx() != 0)) {
			hitbox.setVy(0);
		}
		
		if (hitbox.getVx() > vMax) hitbox.setVx(vMax);
		else if (hitbox.getVx() < -vMax) hitbox.setVx(-vMax);
		if (hitbox.getVy() > vMax) hitbox.setVy(vMax);
		else if (hitbox.getVy() < -vMax) hitbox.setVy(-vMax);
		
		// The shift by 8 turns fixed point into pixels, and the ball resets past 640 or 480, or 20
		// px beyond the top (<= -20) or the left edge (< -20).
		if ((hitbox.getY() >> 8) > 480 || (hitbox.getY() >> 8) <= (-20) ||
				(hitbox.getX() >> 8) > 640 || (hitbox.getX() >> 8) < (-20)) {
			reset();
		} else {
			// Samples the tile under the ball's centre, 10 px into its 20 px box on each axis.
			int t = Collisions.getTileSimple((hitbox.getX() >> 8) + 10, (hitbox.getY() >> 8) + 10);
			if (t == 38 || t == 39 || t == 47) reset();
		}
		
		// frame advances on every 5th call and wraps from 2 to 0, so starting at 1 it runs 1, 2,
		// 0, 1 and so on.
		if (++animFrame == 5) {
			if (++frame == 3) frame = 0;
			animFrame = 0;
		}
	}
	
	/**
	 * Dessiner
	 */
	public void render() {
		int x = (hitbox.getX() >> 8) + Tools.offsetX;
		int y = (hitbox.getY() >> 8) + Tools.offsetY;
		
		Art.plasma[frame].setPosition(x, y);
		Art.plasma[frame].draw(Art.spriteBatch);
	}
	
	/**
	 * Scans column x every 2 px from y+2 to y+18 for tile 21, and on the first hit converts pixels
	 * to 20 px tiles in a 32-wide map. Example: x=119, y=40 and a hit at i=4 give tile (5, 2),
	 * index 2*32+5=69.
	 */
	private void checkEndX(int x, int y) {
		for (int i = 2; i <= 18; i += 2) {
			if (Collisions.getTileSimple(x, y+i) == 21) {
				y += i;
				x /= 20;
				y /= 20;
				
				Level.map[(y << 5) + x] = 1;
				
				// With no plasma left by Level.isMorePlasma, the ball is marked unused and the
				// level is told to open; otherwise the ball restarts.
				if (!Level.isMorePlasma()) {	
					used = false;
					Level.openPlasma();
				} else {
					reset();
				}
				break;
			}
		}
	}
	
	/**
	 * Same as checkEndX, but scans row y from x+2 to x+18.
	 */
	private void checkEndY(int x, int y) {
		for (int i = 2; i <= 18; i += 2) {
			if (Collisions.getTileSimple(x+i, y) == 21) {
				x += i;
				x /= 20;
				y /= 20;
				
				Level.map[(y << 5) + x] = 1;
				
				if (!Level.isMorePlasma()) {
					used = false;
					Level.openPlasma();
				} else {
					reset();
				}
				break;
			}
		}
	}
	
	/**
	 * Gérer les collisions
	 */
	public void checkCollision() {
		int x, y;
		
		// Each branch steps the box half a pixel (128 units) away from the struck side until that
		// side stops colliding, then reverses the matching velocity and probes the tiles just
		// outside that edge.
		if (Collisions.getCollision(hitbox) == Collisions.GAUCHE) {
			do {
				hitbox.move(128, 0);
			} while (Collisions.getCollision(hitbox) == Collisions.GAUCHE);
			hitbox.reverseVX();
			
			x = (hitbox.getX() >> 8) - 1;
			y = (hitbox.getY() >> 8);
			
			checkEndX(x, y);
		} else if (Collisions.getCollision(hitbox) == Collisions.DROITE) {
			do {
				hitbox.move(-128, 0);
			} while (Collisions.getCollision(hitbox) == Collisions.DROITE);
			hitbox.reverseVX();
			
			// pX is the box width, so this probes the column just past the right edge.
			x = (hitbox.getX() >> 8) + hitbox.getpX();
			y = hitbox.getY() >> 8;
			
			checkEndX(x, y);
		} else if (Collisions.getCollision(hitbox) == Collisions.HAUT) {
			do {
				hitbox.move(0, 128);
			} while (Collisions.getCollision(hitbox) == Collisions.HAUT);
			hitbox.reverseVY();
			
			x = (hitbox.getX() >> 8);
			y = (hitbox.getY() >> 8) - 1;
			
			checkEndY(x, y);
		} else if (Collisions.getCollision(hitbox) == Collisions.BAS) {
			do {
				hitbox.move(0, -128);
			} while (Collisions.getCollision(hitbox) == Collisions.BAS);
			hitbox.reverseVY();
			
			x = (hitbox.getX() >> 8);
			// pY is the box height, so this probes the row just below the bottom edge.
			y = (hitbox.getY() >> 8) + hitbox.getpY();
			
			checkEndY(x, y);
		}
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

	public int getxOrig() {
		return xOrig;
	}

	public void setxOrig(int xOrig) {
		this.xOrig = xOrig;
	}

	public int getyOrig() {
		return yOrig;
	}

	public void setyOrig(int yOrig) {
		this.yOrig = yOrig;
	}

	public int getVxOrig() {
		return vxOrig;
	}

	public void setVxOrig(int vxOrig) {
		this.vxOrig = vxOrig;
	}

	public int getVyOrig() {
		return vyOrig;
	}

	public void setVyOrig(int vyOrig) {
		this.vyOrig = vyOrig;
	}

	public int getvMax() {
		return vMax;
	}

	public void setvMax(int vMax) {
		this.vMax = vMax;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
