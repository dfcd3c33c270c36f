/*
 * A turret that can be carried, dropped or thrown. It moves under the shared object physics,
 * explodes on hard impacts or hazards, and shoots the player along a horizontal ray. Positions and
 * speeds are 8-bit fixed point, so >> 8 turns them into pixels. Each tick, move() either runs
 * physics or follows the player while the turret is lifted, then calls shoot() while the turret
 * lives. render() draws the sprite row chosen by dir at the frame that move() and shoot() set. The
 * flag dead starts the explosion and used false retires the turret, which then only falls.
 */
package com.welbevex.demo;

import java.util.ArrayList;

public class Turret {

	/**
	 * Spin applied as the sprite rotation; move() wraps it back by 360 once it reaches 360.
	 */
	private float angle;
	private Hitbox hitbox;
	private int dir;
	private int coolTime;
	/**
	 * Ticks between shots once aiming is done; coolTime counts down from it.
	 */
	private int startCool;
	/**
	 * Aim countdown: 10 ticks of clear sight before the first shot, creeping back up by one per
	 * tick when sight is lost.
	 */
	private int rotation;
	private boolean dead;
	private boolean lift;
	private boolean inSight;
	/**
	 * Latched from the hitbox; only once it is true do sudden stops count as fatal impacts.
	 */
	private boolean canExplode;
	/**
	 * Sprite column: 0 is idle, 0 and 1 alternate on each shot, and 2 to 9 are the explosion.
	 */
	private int frame;
	private int animFrame;
	/**
	 * False once the turret has fallen off-screen or finished exploding.
	 */
	private boolean used;
	
	
	public Turret(int x, int y, int d) {
		hitbox = new Hitbox(x, y, 0, 0, 20, 40, "turret");
		dir = d;
		coolTime = 0;
		startCool = 3;
		rotation = 10;
		dead = false;
		lift = false;
		inSight = false;
		canExplode = false;
		frame = 0;
		animFrame = 0;
		used = true;
		// The scale is set on the shared sprites, so it applies to every turret drawn after this
		// one.
		Art.turrets[0][0].setScale(1);
		Art.turrets[1][0].setScale(1);
	}
	
	public Turret(int x, int y, int vx, int vy, int d) {
		hitbox = new Hitbox(x, y, vx, vy, 20, 40, "turret");
		dir = d;
		coolTime = 0;
		startCool = 3;
		rotation = 10;
		dead = false;
		lift = false;
		inSight = false;
		canExplode = false;
		frame = 0;
		animFrame = 0;
		used = true;
		Art.turrets[0][0].setScale(1.8f);
		Art.turrets[1][0].setScale(1.8f);
	}
	
	public void render() {
		// Fixed point to pixels, shifted by the camera offset.
		int x = (hitbox.getX() >> 8) + Tools.offsetX;
		int y = (hitbox.getY() >> 8) + Tools.offsetY;
		
		if (dir == -1) {
			Art.turrets[0][frame].setPosition(x, y);
			Art.turrets[0][frame].setRotation(angle);
			Art.turrets[0][frame].draw(Art.spriteBatch);
		}
		else {
			Art.turrets[1][frame].setPosition(x, y);
			Art.turrets[1][frame].setRotation(angle);
			Art.turrets[1][frame].draw(Art.spriteBatch);
		}
	}
	
	public void move2() {
		hitbox.manageGravity();
		hitbox.move();
		// Spins by the horizontal speed in whole pixels.
		angle += hitbox.getVx() >> 8;
		if ((hitbox.getY() >> 8) > 550) used = false;
	}
	
	public void move() {
		if (used) {
			if (lift == false) {
				if (Collisions.touchFloor(hitbox) == 0) {
					// Spins only while airborne; >> 7 spins twice as fast as move2().
					angle += hitbox.getVx() >> 7;
				}
				else {
					angle = 0;
				}
				if (angle >= 360) angle -= 360;
				
				// Speeds before the move are kept so that a sudden stop can be detected after it.
				int oldVx = hitbox.getVx();
				int oldVy = hitbox.getVy();
				
				ObjectManager.moveObject(hitbox);
				
				if (canExplode == false && hitbox.getCanExplode() == true) {
					canExplode = true;
				}
				
				if (!dead) {
					// Example: hitting a wall at 4 px/tick (1024) leaves vx at 0 after a speed
					// above 768, so the turret explodes; at exactly 3 px/tick (768) it survives.
					if (hitbox.getVx() == 0 && Math.abs(oldVx) > 768 && canExplode == true) {
						dead = true;
					}
					else if (hitbox.getVy() == 0 && Math.abs(oldVy) > 1024 && canExplode == true) {
						dead = true;
					}
					else if (Collisions.onDeadTile(hitbox) == false && Collisions.hitboxInCaisse(hitbox) == 0 && Collisions.collidePlasma(hitbox) == false) {
						if ((hitbox.getY() >> 8) > 500) {
							dead = true;
							used = false;
						}
					}
					else {
						dead = true;
					}
					
					if (dead) {
						frame = 2;
						Sparkle.createCakeOrSmokeSparkles(hitbox.getX(), hitbox.getY(), 9, 4, 255);
					}
					
					if (dead) {
						Sounds.play(Sounds.boom, 0.5f);
					}
				}
				else {
					// Explosion: frame steps every 4 ticks from 2 and reaches 10 when animFrame is
					// 32, which retires the turret.
					animFrame++;
					if (animFrame % 4 == 0) {
						frame++;
						if (frame == 10) {
							used = false;
						}
					}
				}
				
				int plt = Collisions.onPlateforme(hitbox);
				// Platform ids are offset by 200; the turret rides along with the platform's
				// horizontal speed.
				if (plt > 0) {
					plt -= 200;
					hitbox.move(GameScreen.platforms.get(plt).getHitbox().getVx(), 0);
				}
				
				int colLeft = Collisions.getLeftTile(hitbox);
				int colRight = Collisions.getRightTile(hitbox);
				// Side tiles numbered 200 to 210 blow up a live turret on contact.
				if (!dead && ((colLeft >= 200 && colLeft <= 210) || (colRight >= 200 && colRight <= 210))) {
					dead = true;
					frame = 2;
					Sounds.play(Sounds.boom, 0.5f);
					Sparkle.createCakeOrSmokeSparkles(hitbox.getX(), hitbox.getY(), 9, 4, 255);
				}
			}
			else {
				// While lifted it faces the way the player faces and is placed by ObjectManager
				// instead of moving by physics.
				if (GameScreen.perso.isLeft()) dir = -1;
				else if (GameScreen.perso.isRight()) dir = 1;
				ObjectManager.placeObject(hitbox);
			}
			// Runs while lifted too, so a carried turret still fires.
			if (!dead) shoot();
		}
		else {
			// An unused turret keeps falling until it passes 480 px.
			if (getHitbox().getY() < 480 << 8) {
				ObjectManager.moveObject(hitbox);
				if (Collisions.touchFloor(hitbox) == 0) {
					angle += hitbox.getVx() >> 7;
				}
				else {
					angle = 0;
				}
			}
		}
	}
	
	/**
	 * Aims and fires each tick: it gates on facing and height, counts down the cooldown, casts a
	 * ray, and then counts down the aim before hurting the player.
	 */
	public void shoot() {
		Perso perso = GameScreen.perso;
		boolean testShoot = false;
		// The player must be strictly on the side the turret faces.
		if (dir == -1 && hitbox.getX() > perso.getHitbox().getX()) testShoot = true;
		else if (dir == 1 && hitbox.getX() < perso.getHitbox().getX()) testShoot = true;
		
		if (testShoot) {
			int shooterY = (hitbox.getY() >> 8) + 16;
			int persoY = (perso.getHitbox().getY() >> 8) + 20;
			
			// The gun is at turret y + 16 and the target at player y + 20; the two must be within
			// 32 px of each other.
			if (Math.abs(shooterY - persoY) > 32) {
				testShoot = false;
			}
		}
		
		// The trace sparkles are gathered along the ray but only added to the scene when a shot
		// actually fires.
		ArrayList<Sparkle> trace = new ArrayList<Sparkle>();
		int createSparkle = 0;
		
		if (dead == false && testShoot == true && perso.isDead() == false) {
			coolTime--;
			if (coolTime < 0) coolTime = 0;
			
			if (coolTime == 0) {
				int tileX;
				if (dir == 1) {
					// The ray starts at the front edge, which is 20 px right of x when facing
					// right because the hitbox is 20 wide.
					tileX = (hitbox.getX() >> 8) + 20;
				}
				else {
					tileX = hitbox.getX() >> 8;
				}
				int ySent = (hitbox.getY() >> 8) + 16;
				boolean dansLeChamp = false;
				
				int exit = 0;
				int startX = tileX;
				// Marches in 19 px steps within 0 to 639, stopping at the first solid tile, box or
				// the player.
				while (tileX >= 0 && tileX < 640 && dansLeChamp == false && exit == 0) {
					int tile = Collisions.getTile(tileX, ySent);
					if (tile != 0) {
						exit = 1;
						break;
					}
					
					if (Collisions.collideBox(tileX, ySent) != 0) {
						exit = 2;
						break;
					}
					
					if (perso.isTouched(tileX, ySent)) {
						dansLeChamp = true;
						break;
					}
					
					createSparkle ++;
					
					
					if (createSparkle % 2 == 0) {
						trace.addAll(Sparkle.createSparklesShoot(tileX << 8, ySent << 8, 1));
					}
					tileX += dir * 19;
					// If dir is 0, tileX never moves, so this ends the loop after one step.
					if (startX == tileX) {
						exit = 1;
					}
				}
				
				// A box blocks the shot, yet the aim countdown still advances.
				if (exit == 2) {
					rotation--;
					if (rotation < 0) rotation = 0;
					return;
				}
				
				if (dansLeChamp) {
					rotation--;
					inSight = dansLeChamp;
					if (rotation < 0) rotation = 0;
					// Starting from rotation 10 and coolTime 0, the first shot fires on the 10th
					// tick in sight. coolTime 3 then makes every third tick fire.
					if (rotation == 0) {
						GameScreen.sparkles.addAll(trace);
						frame = 1 - frame;
						perso.hurt(640);
						Sounds.play(Sounds.shoot, 0.5f);
						// Shoves the player 1 px/tick in the shot's direction.
						perso.getHitbox().addVX(dir << 8);
						coolTime = startCool;
						int x = perso.getHitbox().getX() + (Tools.randMinMax(-8, 8) << 8);
						int y = perso.getHitbox().getY() + (perso.getHitbox().getpY() << 7);
				
						int vx = (Tools.randMinMax(512, 1024) * dir);
						int vy = Tools.randMinMax(-3, 0);
						Sparkle.createSparkles(x, y, vx, vy, 5, 1, 5, 150);
					}
					return;
				}
				else {
					inSight = false;
					rotation++;
					if (rotation > 10) rotation = 10;
					return;
				}
			}
			else {
				frame = 0;
			}
		}
		else if (dead == false) {
			frame = 0;
			rotation = 10;
		}
	}

	/*******************************************
	 * GETTERS & SETTERS
	 *******************************************/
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

	public int getCoolTime() {
		return coolTime;
	}

	public void setCoolTime(int coolTime) {
		this.coolTime = coolTime;
	}

	public int getStartCool() {
		return startCool;
	}

	public void setStartCool(int startCool) {
		this.startCool = startCool;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public boolean isDead() {
		return dead;
	}

	public void setDead(boolean dead) {
		this.dead = dead;
	}

	public boolean isLift() {
		return lift;
	}

	public void setLift(boolean lift) {
		this.lift = lift;
	}

	public boolean isInSight() {
		return inSight;
	}

	public void setInSight(boolean inSight) {
		this.inSight = inSight;
	}

	public boolean isCanExplode() {
		return canExplode;
	}

	public void setCanExplode(boolean canExplode) {
		this.canExplode = canExplode;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getAnimFrame() {
		return animFrame;
	}

	public void setAnimFrame(int animFrame) {
		this.animFrame = animFrame;
	}
	
	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}
	
	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
