package com.welbevex.demo;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import java.util.function.BooleanSupplier;
import org.junit.Test;

/**
 * The shipped levels played as a user plays them, with touches and keys sent
 * to the input processor the screens set, asserting what the user sees change.
 */
public class GameplayTest extends GameHarness {

	/** Opens a lite level from the level select with its predecessors finished; closes its help page. */
	private void open(int level) {
		for (int l : Tools.liteLevels)
			if (l < level)
				StillAliveDroidApp.prefs.putLong("1-" + l, 60000);
		StillAliveDroidApp.setScreen(new LevelSelectScreen());
		frames(2);
		int page = (level - 1) / 12;
		while (LevelSelectScreen.currentPage != page) { // swipe toward the level's page
			int dx = LevelSelectScreen.currentPage < page ? -300 : 300;
			input().touchDown(400, 240, 0, 0);
			input().touchDragged(400 + dx, 240, 0);
			input().touchUp(400 + dx, 240, 0, 0);
			frames(40);
		}
		int n = (level - 1) % 12;
		tap(n % 4 * 160 + 187, n / 4 * 133 + 84);
		frames(3);
		closeHelp();
	}

	private void closeHelp() {
		assertTrue(screen() instanceof HelpScreen);
		tap(383, 402); // its OK icon
		frames(3);
		assertTrue(screen() instanceof GameScreen);
	}

	private Hitbox me() {
		return GameScreen.perso.getHitbox();
	}

	private int px() {
		return me().getX() >> 8;
	}

	private int py() {
		return me().getY() >> 8;
	}

	private void press(int key) {
		input().keyDown(key);
	}

	private void release(int key) {
		input().keyUp(key);
	}

	private void jump(int held) {
		press(Keys.Z);
		frames(held);
		release(Keys.Z);
	}

	/** A touch held for the given frames (the orange portal needs 0.2 s). */
	private void hold(int x, int y, int n) {
		input().touchDown(x, y, 0, 0);
		frames(n);
		input().touchUp(x, y, 0, 0);
	}

	private void until(BooleanSupplier c, int max) {
		for (int i = 0; i < max && !c.getAsBoolean(); i++)
			frames(1);
		assertTrue("condition not reached in " + max + " frames", c.getAsBoolean());
	}

	private int tile(int col, int row) {
		return Level.map[row * 32 + col];
	}

	@Test
	public void levelOneIsWonByWalkingAndJumping() {
		tap(400, 300); // title -> world select
		frames(3);
		tap(400, 240); // world 1 card -> level select
		frames(3);
		tap(187, 84); // level 1
		frames(3);
		closeHelp();
		press(Keys.D);
		until(() -> px() > 215, 200);
		jump(24); // onto the steps
		until(() -> px() > 410, 200);
		jump(24); // over the pit
		until(() -> screen() instanceof PopupScreen, 300);
		assertEquals(0, GameScreen.CAKELEFT);
		assertTrue(StillAliveDroidApp.prefs.getLong("1-1", 0) > 0);
	}

	@Test
	public void tapPlacesBlueHoldPlacesOrangeAndThePlayerGoesThrough() {
		open(2);
		press(Keys.D);
		until(() -> px() > 195, 100);
		release(Keys.D);
		frames(5);
		Portal blue = GameScreen.portals[0], orange = GameScreen.portals[1];
		tap(400, 425); // short tap on the floor ahead
		frames(2);
		assertTrue(blue.used());
		assertFalse(orange.used());
		assertEquals(420, blue.getY() >> 8);
		hold(400, 425, 12); // same spot: refused over the blue one, the no-portal mark shows
		assertFalse(orange.used());
		assertTrue(Art.noPortal.getColor().a > 0.5f);
		hold(685, 150, 12); // right wall above the ledge
		assertTrue(orange.used());
		assertEquals(600, orange.getX() >> 8);
		press(Keys.D);
		until(() -> Collisions.inPortal(me()), 60);
		release(Keys.D);
		tap(32, 72); // clear-portals button while the player is inside: refused
		assertTrue(blue.used() && orange.used());
		until(() -> py() < 300, 60); // comes out of the orange portal, up on the ledge
		assertTrue(px() > 560);
		until(() -> !Collisions.inPortal(me()) && Collisions.touchFloor(me()) != 0, 100);
		tap(32, 72);
		assertFalse(blue.used() || orange.used());
	}

	@Test
	public void portalRefusedOnANonPortalTileAndOnOpenAir() {
		open(12);
		tap(150, 430); // floor of plain wall
		frames(2);
		assertFalse(GameScreen.portals[0].used());
		assertTrue(Art.noPortal.getColor().a > 0.8f);
		press(Keys.D);
		until(() -> px() > 70, 60);
		release(Keys.D);
		Hitbox plat = GameScreen.platforms.get(0).getHitbox();
		until(() -> plat.getX() >> 8 > 200, 400);
		frames(20); // the mark fades
		tap(280, 479); // down into the pit: the shot leaves the screen
		frames(1);
		assertFalse(GameScreen.portals[0].used());
		assertTrue(Art.noPortal.getColor().a > 0.8f);
		assertTrue(Art.noPortal.getY() > 440);
	}

	@Test
	public void boxIsLiftedAndThrownOntoTheSwitchWhichOpensTheDoor() {
		open(3);
		press(Keys.D);
		until(() -> px() > 65, 60);
		release(Keys.D);
		frames(3);
		Box box = GameScreen.boxes.get(0);
		tap(190, 410); // touch the box next to the player: lifted
		frames(2);
		assertTrue(box.isLift());
		press(Keys.D);
		until(() -> px() > 205, 100);
		release(Keys.D);
		frames(8);
		assertTrue(box.getHitbox().getX() >> 8 > 215); // carried along
		assertTrue(tile(20, 20) >= 23 && tile(20, 20) <= 28); // door closed
		tap(330, 430); // throw it down onto the switch
		frames(30);
		assertFalse(box.isLift());
		int bx = box.getHitbox().getX() >> 8;
		assertTrue(bx > 225 && bx < 260); // resting on the switch (column 12)
		for (int row = 17; row <= 20; row++)
			assertEquals(0, tile(20, row));
		press(Keys.D);
		jump(20); // over the box, through the door
		until(() -> px() > 430, 200);
	}

	@Test
	public void plasmaBallSentOntoTheTargetOpensThePlasmaDoors() {
		open(9);
		press(Keys.D);
		until(() -> px() > 320, 200);
		release(Keys.D);
		frames(5);
		tap(370, 425); // floor patch under the target
		hold(625, 130, 12); // wall where the ball bounces
		Plasma ball = GameScreen.plasmaBalls.get(0);
		assertEquals(21, tile(14, 11)); // the target
		assertTrue(tile(27, 20) >= 29 && tile(27, 20) <= 34); // plasma door closed
		until(() -> !ball.isUsed(), 600);
		assertNotEquals(21, tile(14, 11)); // the target is spent
		for (int row = 17; row <= 20; row++)
			assertEquals(0, tile(27, row));
	}

	@Test
	public void platformCarriesThePlayer() {
		open(12);
		press(Keys.D);
		until(() -> px() > 60, 60);
		release(Keys.D);
		Hitbox plat = GameScreen.platforms.get(0).getHitbox();
		until(() -> plat.getX() >> 8 > 103, 400);
		until(() -> plat.getX() >> 8 < 103, 400); // back at the edge
		press(Keys.D);
		frames(12);
		release(Keys.D);
		frames(10);
		int x = px(), y = py(), p = plat.getX() >> 8;
		frames(60);
		int moved = (plat.getX() >> 8) - p;
		assertTrue(moved >= 55);
		assertEquals(moved, px() - x, 1); // no key held: carried along, still standing on it
		assertEquals(y, py());
	}

	@Test
	public void turretHurtsThePlayerOnlyInLine() {
		open(7);
		press(Keys.D);
		until(() -> px() > 245, 200);
		assertEquals(25600, GameScreen.perso.getLife()); // on the floor, below its line
		jump(20); // onto its step
		frames(60);
		assertTrue(GameScreen.perso.getLife() < 25600);
		int x = px();
		frames(45); // pushed back by its shots: about a third of the walking speed
		assertTrue(px() - x < 45);
	}

	@Test
	public void deathByDeadlyTileOrFallReloadsTheLevelWithTheTimerReset() throws Exception {
		open(13);
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			frames(1);
		}
		assertTrue(GameScreen.time >= 300);
		press(Keys.D); // into the acid pool
		until(() -> GameScreen.perso.isDead(), 100);
		Perso dead = GameScreen.perso;
		until(() -> GameScreen.perso != dead && input() != null, 200);
		release(Keys.D);
		assertEquals(40, px());
		assertTrue(GameScreen.time < 300);
		assertEquals(2, GameScreen.CAKELEFT);

		open(12);
		Hitbox plat = GameScreen.platforms.get(0).getHitbox();
		until(() -> plat.getX() >> 8 > 200, 400);
		press(Keys.D); // off the edge, no platform there
		until(() -> GameScreen.perso.isDead(), 200);
		assertTrue(py() > 500);
		Perso fallen = GameScreen.perso;
		until(() -> GameScreen.perso != fallen && input() != null, 200);
		assertEquals(40, px());
	}
}
