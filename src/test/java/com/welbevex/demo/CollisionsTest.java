package com.welbevex.demo;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import org.junit.Test;

/**
 * The collision boxes (Hitbox) under gravity and walls, on a shipped level.
 */
public class CollisionsTest extends GameHarness {

	@Test
	public void aBodyFallsToRestOnTheFloorAndStopsAtAWall() {
		StillAliveDroidApp.prefs.putBoolean("help0", true);
		StillAliveDroidApp.setScreen(new GameScreen(1));
		Hitbox me = GameScreen.perso.getHitbox();
		int start = me.getY();
		assertEquals(0, Collisions.touchFloor(me));
		frames(30);
		assertTrue(me.getY() > start);
		assertEquals(1, Collisions.touchFloor(me));
		assertEquals(0, me.getVy());
		int rest = me.getY();
		// Its bottom row is the last one above the floor tile.
		assertEquals(19, (me.bottom() >> 8) % 20);
		frames(30);
		assertEquals(rest, me.getY());

		input().keyDown(Keys.Q);
		frames(60);
		assertEquals(20, me.getX() >> 8);
		assertEquals(rest, me.getY());
	}
}
