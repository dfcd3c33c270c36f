/*
 * Runs one level: each frame update advances the level timer and moves every level object until
 * the character dies or touches the finish, then hands over to a transition, and render draws the
 * background, objects, tile map, portals, curtain and HUD. Level state lives in public static
 * fields (level, perso, the object lists, the timer) that other classes read. On a win a
 * PopupScreen is shown first; a curtain counter then climbs 10 per frame, the map reloads at 520
 * and play resumes at 960. loadHelpScreensMapping must run before checkHelp, or helpScreens is
 * null and contains throws.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class GameScreen implements Screen {

	/**
	 * True from the moment the character dies or finishes until the curtain counter reaches 960;
	 * while set, update skips the timer and object movement.
	 */
	private boolean isTransiting;
	/**
	 * Curtain offset, stepped by 10 from 0; the checks use exact equality, so 520 and 960 are only
	 * hit because both are multiples of 10.
	 */
	private int scaleTransit;
	
	private boolean canWork = false;
	
	public static Level level;
	
	public static Portal[] portals;
	
	/**
	 * Alpha of the flashing tutorial buttons; -1 switches the flashing off for good because render
	 * only flashes while it is above 0.
	 */
	private float flashButtons = Art.hudAlpha;
	
	private int currentLvl;
	
	public static ArrayList<TileAnim> tilesAnim;
	public static ArrayList<Platform> platforms;
	public static ArrayList<Cake> cakes;
	public static ArrayList<Box> boxes;
	public static ArrayList<Plasma> plasmaBalls;
	public static ArrayList<Turret> turrets;
	public static ArrayList<Sparkle> sparkles;
	
	public static Perso perso;
	
	public static GameInput inputProcessor;
	
	public static long time;
	public static long oldTime;
	
	public static boolean isClaimLaunch;
	public static boolean popupDone;
	public static int CAKELEFT;
	
	public static ArrayList<Integer> helpScreens;
	public static int bestWidth;
	public static String best;
	
	/**
	 * popupDone is cleared after init, and it is static, so a stale true from an earlier screen
	 * would skip the win popup.
	 */
	public GameScreen(int lvl) {
		currentLvl = lvl;
		init();
		popupDone = false;
	}
	
	@Override
	public void init() {
		// The play area starts 80 pixels from the left, and the HUD borders and tiles are placed
		// relative to this offset.
		Tools.offsetX = 80;
		Tools.offsetY = 0;
		
		Art.hudJump1.setColor(1, 1, 1, Art.hudAlpha);
		Art.hudJump2.setColor(1, 1, 1, Art.hudAlpha);
		Art.hudLeft.setColor(1, 1, 1, Art.hudAlpha);
		Art.hudRight.setColor(1, 1, 1, Art.hudAlpha);
		Art.clearPortal[0].setColor(1, 1, 1, Art.hudAlpha);
		Art.clearPortal[1].setColor(1, 1, 1, Art.hudAlpha);
		
		inputProcessor = new GameInput();
		
		sparkles = new ArrayList<Sparkle>();
		
		// Alpha 0 hides the marker; update fades it back to 0 whenever something raises it.
		Art.noPortal.setColor(1, 1, 1, 0);
		
		Gdx.input.setInputProcessor(inputProcessor);
		level = new Level(currentLvl);
		isTransiting = false;
		
		canWork = true;
		
		checkHelp();
		Art.placeHud();
	}

	@Override
	public void update() {
		
		if (isTransiting) {
			manageTransition();
			
			manageSparkles();
			
			if (perso.isDead()) {
				perso.fade();
			}
		} else {
			// Adds the wall-clock milliseconds since the last frame; anything that pauses play
			// resets oldTime so the paused span is not counted.
			time += System.currentTimeMillis()-oldTime;
			oldTime = System.currentTimeMillis();
			
			// On world 1 level 1 the buttons flash for the first 2500 ms, then stop and return to
			// the normal HUD alpha.
			if (currentLvl == 1 && StillAliveDroidApp.currentWorld == 1 && flashButtons > 0 && time >= 2500) {
				flashButtons = -1;
				changeButtonsAlpha(Art.hudAlpha);
			}
			
			if (perso.isDead() || level.touchFinish(perso.getHitbox())) {
				
				if (!perso.isDead()) {
					Sounds.play(Sounds.win);
					
					// The next level is preloaded except when on world 1 at
					// StillAliveDroidApp.LEVEL; a death reloads the current level instead.
					if (StillAliveDroidApp.currentWorld != 1 || currentLvl != StillAliveDroidApp.LEVEL) {
						Level.loadTmp(currentLvl+1);
					}
				} else {
					Sounds.play(Sounds.die);
					
					Level.loadTmp(currentLvl);
				}
				
				isTransiting = true;
				scaleTransit = 0;
			} else {
				
				if (inputProcessor.isClaimLaunch()) {
					// The input processor decides from accumulated frame time whether to fire; on
					// firing, portal 1 goes to the stored point and the launch is reset so it
					// fires once.
					boolean launch = inputProcessor.addTimePortal(Gdx.graphics.getDeltaTime());
					
					if (launch) {
						Vector2 p = inputProcessor.getpPortal();
						portals[1].launch((int)p.x, (int)p.y);
						
						inputProcessor.resetPortalLaunch();
					}
				}
				
				// Fades the marker by 0.05 per frame and snaps it to 0 below 0.1, e.g. 0.12 to
				// 0.07 to 0, so the check stops running.
				if (Art.noPortal.getColor().a > 0.1f) {
					Art.noPortal.setColor(1, 1, 1, Art.noPortal.getColor().a-0.05f);
					
					if (Art.noPortal.getColor().a < 0.1f) {
						Art.noPortal.setColor(1, 1, 1, 0);
					}
				}
					
				perso.move();
				perso.manageSwitch();
				
				for (int i=0;i<tilesAnim.size();i++) {
					tilesAnim.get(i).animate();
				}
				for (int i=0;i<platforms.size();i++) {
					platforms.get(i).move();
				}
				for (int i=0;i<portals.length;i++) {
					portals[i].move();
				}
				for (int i=0;i<cakes.size();i++) {
					cakes.get(i).move();
				}
				for (int i=0;i<boxes.size();i++) {
					boxes.get(i).move();
				}
				for (int i=0;i<plasmaBalls.size();i++) {
					if (plasmaBalls.get(i).isUsed())
						plasmaBalls.get(i).move();
				}
				for (int i=0;i<turrets.size();i++) {
					turrets.get(i).move();
				}
				
				manageRotatePortalGun();
				manageSparkles();
			}
		}
		
	}

	@Override
	public void render() {
		Art.spriteBatch.disableBlending();
		Art.spriteBatch.begin();
		// Backgrounds cycle every 11 levels: level 12 uses index 0. Blending is off because the
		// background is drawn opaque.
		Art.spriteBatch.draw(Art.bg.get((currentLvl-1) % 11), Tools.offsetX, Tools.offsetY);
		Art.spriteBatch.end();
		Art.spriteBatch.enableBlending();
		
		Art.spriteBatch.begin();
		
		for (int i=0;i<turrets.size();i++) {
			turrets.get(i).render();
		}
		
		perso.render();

		for (int i=0;i<plasmaBalls.size();i++) {
			if (plasmaBalls.get(i).isUsed())
				plasmaBalls.get(i).render();
		}
		
		for (int i=0;i<boxes.size();i++) {
			boxes.get(i).render();
		}
		
		for (int i=0;i<sparkles.size();i++) {
			if (sparkles.get(i).isUsed())
				sparkles.get(i).render();
		}
		
		// The map is 32 tiles wide with 20-pixel tiles: for i = 70, y = 70>>5 = 2 and x = 70-64 =
		// 6, drawn at (120+offsetX, 40+offsetY). Values of 0 or past the tile array are not drawn.
		for (int i=0;i<Level.map.length;i++) {
			if (Level.map[i] < Art.tiles.length && Level.map[i] > 0) {
				
				int y = i>>5;
				int x = i-(y<<5);
				
				Art.tiles[Level.map[i]].setPosition((x*20)+Tools.offsetX,(y*20)+Tools.offsetY);
				Art.tiles[Level.map[i]].draw(Art.spriteBatch);
			}
		}
		
		for (int i=0;i<cakes.size();i++) {
			cakes.get(i).render();
		}
		
		for (int i=0;i<platforms.size();i++) {
			platforms.get(i).render();
		}
		
		for (int i=0;i<portals.length;i++) {
			if (portals[i].used())
				portals[i].render();
		}
		
		Art.noPortal.draw(Art.spriteBatch);
		
		if (isTransiting) {
			// The curtain sits 480 pixels below its final place at counter 0 and rises 10 pixels
			// per frame.
			Art.transit.setPosition(Tools.offsetX-20, scaleTransit-480+Tools.offsetY);
			Art.transit.draw(Art.spriteBatch);
		}
		
		Art.spriteBatch.end();
		
		Art.spriteBatch.disableBlending();
		Art.spriteBatch.begin();
		
		Art.hudSides[0].draw(Art.spriteBatch);
		Art.hudSides[1].draw(Art.spriteBatch);
		
		Art.spriteBatch.end();
		Art.spriteBatch.enableBlending();
		Art.spriteBatch.begin();
		Art.hudBorder.setPosition(Tools.offsetX-10, 0);
		Art.hudBorder.draw(Art.spriteBatch);
		// Mirrors the border for the right edge, then flips it back so the next frame draws the
		// left edge unmirrored.
		Art.hudBorder.flip(true, false);
		Art.hudBorder.setPosition(Tools.WIDTH-Tools.offsetX-22, 0);
		Art.hudBorder.draw(Art.spriteBatch);
		Art.hudBorder.flip(true, false);
		
		Art.hudJump1.draw(Art.spriteBatch);
		Art.hudJump2.draw(Art.spriteBatch);
		Art.hudLeft.draw(Art.spriteBatch);
		Art.hudRight.draw(Art.spriteBatch);
		Art.clearPortal[0].draw(Art.spriteBatch);
		Art.clearPortal[1].draw(Art.spriteBatch);
		
		Art.drawText(3				,			 0	, Tools.timeToString(time)		, 0.4f);
		if (bestWidth > 0)
			Art.drawText(Tools.WIDTH-bestWidth-3,  2	, best 							, 0.3f);
		else if (currentLvl == 1 && StillAliveDroidApp.currentWorld == 1 && flashButtons > 0) {
			// Alpha rises 0.02 per rendered frame and wraps to half the HUD alpha at 1, so the
			// flash rate follows the frame rate.
			flashButtons+=0.02f;
			if (flashButtons >= 1) {
				flashButtons = Art.hudAlpha/2;
			}
			changeButtonsAlpha(flashButtons);
		}
		
		Art.spriteBatch.end();
		
	}
	
	private void changeButtonsAlpha(float alpha) {
		Art.hudJump1.setColor(1, 1, 1, alpha);
		Art.hudJump2.setColor(1, 1, 1, alpha);
		Art.hudLeft.setColor(1, 1, 1, alpha);
		Art.hudRight.setColor(1, 1, 1, alpha);
		Art.clearPortal[0].setColor(1, 1, 1, alpha);
		Art.clearPortal[1].setColor(1, 1, 1, alpha);
	}

	private void manageSparkles() {
		for (int i=0;i<sparkles.size();i++) {
			Sparkle s = sparkles.get(i);
			if (s.isUsed()) {
				s.move();
			} else {
				// Stepping i back keeps the element that slid into slot i from being skipped.
				sparkles.remove(i);
				i--;
			}
		}
	}
	
	private void manageTransition() {
		if (!perso.isDead()) {
			if (!popupDone) {
				
				// The popup takes over; once play returns here, popupDone is true and the curtain
				// starts.
				StillAliveDroidApp.setScreen(new PopupScreen(this));
				popupDone = true;
			} else  {
				if (scaleTransit == 0) {
					Sounds.play(Sounds.trans);
				}
				scaleTransit+=10;
				
				if (scaleTransit == 520)
					level.loadMap(currentLvl,false);
					
				
				if (scaleTransit == 960) {
					
					Gdx.input.setInputProcessor(inputProcessor);
					
					isTransiting = false;
					popupDone = false;
					oldTime = System.currentTimeMillis();
					
					checkHelp();
				}
			}
		} else {
			if (scaleTransit == 0) {
				Sounds.play(Sounds.trans);
				// Input is cut while the death curtain runs.
				Gdx.input.setInputProcessor(null);
			}
			
			scaleTransit+=10;
			
			if (scaleTransit == 520) {
				level.loadMap(currentLvl,true);
				// If the character no longer reports dead after the reload, the win branch
				// continues this counter with popupDone already true, so no popup appears and play
				// resumes at 960.
				popupDone = true;
			}
		}
	}
	
	/**
	 * Eases the gun back to level aim 3 degrees per frame: angles in (-90, 90) move toward 0,
	 * beyond ±90 toward ±180. From -10 it goes -7, -4, -1, then +2 crosses sign and is clamped to
	 * 0.
	 */
	private void manageRotatePortalGun() {
		int speed = 3;
		
		float oldRot = Art.portalGun.getRotation();
		
		if (oldRot != 0 && oldRot != -180 && oldRot != 180) {
			
			// Exactly ±90 matches no branch below, so it is nudged one degree toward the facing
			// side; facing neither way leaves it at 90.
			if (oldRot == -90) {
				if (perso.isLeft()) { 
					oldRot = -91f;
				} else if (perso.isRight()) {
					oldRot = -89f;
				}
				
				Art.portalGun.setRotation(oldRot);
			} else if (oldRot == 90) {
				if (perso.isLeft()) { 
					oldRot = 91f;
				} else if (perso.isRight()) {
					oldRot = 89f;
				}
				
				Art.portalGun.setRotation(oldRot);
			}
			
			
			int i = oldRot < 0 ? +speed : -speed;
			
			if (oldRot > -90 && oldRot < 90) { 
				
				Art.portalGun.setRotation(i+oldRot);
				
				float newRot = Art.portalGun.getRotation();
				
				if ((oldRot < 0 && newRot > 0) || (oldRot > 0 && newRot < 0)) {
					Art.portalGun.setRotation(0);
				}
			} else if (oldRot < -90) {
				
				Art.portalGun.setRotation(oldRot-speed);
					
				if (Art.portalGun.getRotation() < -180)
					Art.portalGun.setRotation(-180);
				
			} else if (oldRot > 90) {
				
				Art.portalGun.setRotation(oldRot+speed);
					
				if (Art.portalGun.getRotation() > 180)
					Art.portalGun.setRotation(180);
				
			}
		}
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public boolean canWork() {
		
		return canWork;
	}
	
	public void checkHelp() {
		
		// The help index is the level's position in the list, e.g. level 7 gives index 3 and the
		// preference key "help3"; the screen appears only while that flag is false.
		if (StillAliveDroidApp.currentWorld == 1 && helpScreens.contains(currentLvl)) {
			int help = helpScreens.indexOf(currentLvl);
			if (!StillAliveDroidApp.prefs.getBoolean("help"+help,false)) {
				StillAliveDroidApp.setScreen(new HelpScreen(this, help));
			}
		}
		
	}
	
	public static void loadHelpScreensMapping() {
		helpScreens = new ArrayList<Integer>();
		
		helpScreens.add(1);
		helpScreens.add(2);
		helpScreens.add(3);
		helpScreens.add(7);
		helpScreens.add(9);
		helpScreens.add(12);
		helpScreens.add(13);
		helpScreens.add(17);
		helpScreens.add(18);
		helpScreens.add(22);
		helpScreens.add(25);
		helpScreens.add(26);
		helpScreens.add(28);
		helpScreens.add(33);
	}
	
	public void nextLevel() {
		// Only bumps the counter; the map is loaded later by the transition.
		currentLvl++;
	}
	
	public int getCurrentLvl() {
		return currentLvl;
	}
}
