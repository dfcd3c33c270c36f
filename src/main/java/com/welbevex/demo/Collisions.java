/*
 * Answers collision questions against a 32-column level map of 20-pixel tiles and against the
 * boxes, turrets, platforms, plasma balls and portals held in GameScreen's static lists. Hitbox
 * coordinates are fixed point and are shifted right by 8 to get pixels before any lookup. getTile
 * is the central probe: when a map cell is empty it falls back to a box code (index+300) and then
 * to a platform code (index+200), and it masks some tile values to 0. The touch and get*Tile
 * helpers sample a few edge points through getTile. getCollision counts hits along each edge, and
 * checkCollisions uses that count to push an object out one pixel at a time.
 */
package com.welbevex.demo;

public class Collisions
{
	/**
	 * Direction codes that getCollision returns and checkCollisions tests; getCollision returns -1
	 * when nothing is hit.
	 */
	public static int HAUT = 0;
	public static int BAS = 1;
	public static int GAUCHE = 2;
	public static int DROITE = 3;
	
	/**
	 * Probes the row one pixel below the bottom edge at the left, right and centre columns. It
	 * returns 2 if any probe reads tile 46, 1 if any probe reads another non-zero value after
	 * getTile's masking, and 0 otherwise; tile 46 is tested first, so it wins over other hits.
	 */
	public static int touchFloor(Hitbox h)
	{
		int x1 = h.left()>>8; // gauche
		int x2 = h.right()>>8; // droite
		int x3 = h.middleX()>>8;// milieu
		int y = (h.bottom()>>8)+1; // bas
		
		int touche1 = getTile(x1, y);
		int touche2 = getTile(x2, y);
		int touche3 = getTile(x3, y);
		
		if(touche1 == 46 || touche2 == 46 || touche3 == 46)
			return 2;
		
		if(touche1 != 0 || touche2 != 0 || touche3 != 0)
		{
			return 1;
		}
		return 0;
	}
	
	public static boolean touchDown(Hitbox h)
	{
		// When the type check against "perso" succeeds, the probes move 5 px in from the left and
		// 10 px in from the right, so contact right at the corners is ignored.
		int ecrtL = 0;
		int ecrtR = 0;
		if(h.getType() == "perso")
		{
			ecrtL = 5;
			ecrtR = 10;
		}
		
		int x1 = (h.left()>>8) + ecrtL;
		int x2 = (h.right()>>8) - ecrtR;
		
		// Unlike touchFloor, this samples the bottom row itself, not the row below it.
		int y = (h.bottom()>>8);
		
		int touche1 = getTile(x1, y);
		int touche2 = getTile(x2, y);
		
		if(touche1 != 0 || touche2 != 0)
			return true;
		return false;
	}
	
	/**
	 * Returns the first non-zero getTile value on the left edge, checking the bottom, then the
	 * top, then mid-height, and returns 0 when all three are clear.
	 */
	public static int getLeftTile(Hitbox h)
	{
		int touche1 = getTile(h.left()>>8, h.bottom()>>8);
		int touche2 = getTile(h.left()>>8, h.top()>>8);
		int touche3 = getTile(h.left()>>8, h.middleY()>>8);
		
		if (touche1 != 0)
			return touche1;
		if (touche2 != 0)
			return touche2;
		if (touche3 != 0)
			return touche3;
		
		return 0;
	}
	/**
	 * Same as getLeftTile, on the right edge.
	 */
	public static int getRightTile(Hitbox h)
	{
		int touche1 = getTile(h.right()>>8, h.bottom()>>8);
		int touche2 = getTile(h.right()>>8, h.top()>>8);
		
		int touche3 = getTile(h.right()>>8, h.middleY()>>8);
		
		if (touche1 != 0)
			return touche1;
		if (touche2 != 0)
			return touche2;
		if (touche3 != 0)
			return touche3;
		
		return 0;
	}
	
	/**
	 * touchLeft, touchRight and touchUp test only the two corners of one edge.
	 */
	public static boolean touchLeft(Hitbox h)
	{
		int touche1 = getTile(h.left()>>8, h.bottom()>>8);
		int touche2 = getTile(h.left()>>8, h.top()>>8);
		
		if(touche1 != 0 || touche2 != 0)
			return true;
		return false;
	}
	
	public static boolean touchRight(Hitbox h)
	{
		int touche1 = getTile(h.right()>>8, h.bottom()>>8);
		int touche2 = getTile(h.right()>>8, h.top()>>8);
		
		if(touche1 != 0 || touche2 != 0)
			return true;
		return false;
	}
	
	public static boolean touchUp(Hitbox h)
	{
		int touche1 = getTile(h.left()>>8, h.top()>>8);
		int touche2 = getTile(h.right()>>8, h.top()>>8);
		
		if(touche1 != 0 || touche2 != 0)
			return true;
		return false;
	}
	
	/**
	 * True when tile 19 lies 3 px below the bottom edge, at either the left column or the right
	 * column (x+pX-1).
	 */
	public static boolean onSwitch(Hitbox obj)
	{
		int x = obj.getX()>>8;
		int y = obj.getY()>>8;
		
		int pX = obj.getpX();
		int pY = obj.getpY();
		
		if (getTileSimple(x, y+pY+3) == 19)
			return true;
		else
		{
			if (getTileSimple(x+pX-1, y+pY+3) == 19)
				return true;
			else
				return false;
		}
	}
	
	/**
	 * Returns index+1 of the first box that is not lifted, is outside every portal and whose 20x20
	 * square overlaps the hitbox; otherwise 0. Note the +1 offset, unlike collideBox's +300: an
	 * overlap with boxes.get(2) returns 3.
	 */
	public static int hitboxInCaisse(Hitbox obj)
	{
		int posx = obj.getX()>>8;
		int posy = obj.getY()>>8;
		
		int px = obj.getpX();
		int py = obj.getpY();
		
		int x;
		int y;
		
		for(int i=0; i<GameScreen.boxes.size(); i++)
		{
			Box b = GameScreen.boxes.get(i);
			if(!b.isLift() && !inPortal(b.getHitbox()))
			{
				x = b.getHitbox().getX()>>8;
				y = b.getHitbox().getY()>>8;
				// The inequalities are strict, so edges that only touch do not count as overlap.
				if ( (posx + px > x) && (x + 20 > posx) && (posy + py > y) && (y + 20 > posy) )
				{							
					return i+1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Point test against each box's interior, where x must be in x2+1..x2+18; a box at x2=100
	 * matches x from 101 to 118. Skipped boxes still advance i, so the returned code minus 300 is
	 * the list index.
	 */
	public static int collideBox(int x, int y)
	{
		int i = 0;
		for (Box b : GameScreen.boxes)
		{
			int x2 = b.getHitbox().getX()>>8;
			int y2 = b.getHitbox().getY()>>8;
			
			if (b.isLift() || inPortal(b.getHitbox()))
			{
				i++;
				continue;
			}
			
			if (x > x2 && x < (x2+19) && y > y2 && y < (y2+19))
				return i+300;
			
			i++;
		}
		return 0;
	}
	
	
	// Renvoie l'indice de la caisse + 300, ou 0 si aucune caisse
	public static int collideBox(int x, int y, int margin)
	{
		int i = 0;
		for (Box b : GameScreen.boxes)
		{
			int x2 = (b.getHitbox().getX()>>8)-margin;
			int y2 = (b.getHitbox().getY()>>8)-margin;
			int pX = b.getHitbox().getpX()+(margin*2);
			int pY = b.getHitbox().getpY()+(margin*2);
			
			if (b.isLift())
			{
				i++;
				continue;
			}
				
			
			if (x > x2 && x < (x2+pX) && y > y2 && y < (y2+pY))
				return i+300;
			
			i++;
		}
		return 0;
	}
	
	/**
	 * Same layout as the margin form of collideBox, over turrets, skipping dead or lifted ones. It
	 * also returns index+300, so each caller must know which list the code refers to.
	 */
	public static int collideTurret(int x, int y, int margin)
	{
		int i = 0;
		for (Turret t : GameScreen.turrets)
		{
			int x2 = (t.getHitbox().getX()>>8)-margin;
			int y2 = (t.getHitbox().getY()>>8)-margin;
			int pX = t.getHitbox().getpX()+(margin*2);
			int pY = t.getHitbox().getpY()+(margin*2);
			
			if (t.isDead() || t.isLift())
			{
				i++;
				continue;
			}
				
			
			if (x > x2 && x < (x2+pX) && y > y2 && y < (y2+pY))
				return i+300;
			
			i++;
		}
		return 0;
	}
	
	/**
	 * True if any box has tile 19 at 24 px below its top, at its left column or 15 px to the right
	 * of it.
	 */
	public static boolean boxOnSwitch()
	{
		for (Box b : GameScreen.boxes)
		{
			if (getTileSimple(b.getHitbox().getX()>>8, (b.getHitbox().getY()>>8)+24) == 19)
				return true;
			else if (getTileSimple((b.getHitbox().getX()>>8)+15, (b.getHitbox().getY()>>8)+24) == 19)
				return true;
		}
		return false;
	}
	
	/**
	 * Overlap test against each used plasma ball; each ball is taken as 20x20, while the object
	 * uses its own size.
	 */
	public static boolean collidePlasma(Hitbox obj)
	{
		for (int i=0; i<GameScreen.plasmaBalls.size(); i++)
		{
			Plasma p = GameScreen.plasmaBalls.get(i);
			if (p.isUsed())
			{
				int posx = obj.getX()>>8;
				int posy = obj.getY()>>8;
				
				int px = obj.getpX();
				int py = obj.getpY();
				
				int x = p.getHitbox().getX()>>8;
				int y = p.getHitbox().getY()>>8;
				
				if ( (posx + px > x) && (x + 20 > posx) && (posy + py > y) && (y + 20 > posy) )
					return true;
			}
		}
		return false;
	}
	
	public static boolean onDeadTile(Hitbox obj)
	{
		// The six probe points are both top corners, both mid-height points and both sides 6 px
		// above the bottom; the bottom row itself is not tested.
		int x = obj.getX()>>8;
		int y = obj.getY()>>8;
		
		int pX = obj.getpX();
		int pY = obj.getpY();
		
		// Test des points du contour de l'objet
		boolean touche = objectOnDeadTile(x, y);
		if (!touche) touche = objectOnDeadTile(x+pX-1, y);
		
		if (!touche) touche = objectOnDeadTile(x, (pY>>1)+y);
		if (!touche) touche = objectOnDeadTile(x, y+pY-6);
		if (!touche) touche = objectOnDeadTile(x+pX-1, (pY>>1)+y);
		if (!touche) touche = objectOnDeadTile(x+pX-1, y+pY-6);
		
		return touche;
	}
	
	// Fonction utilitaire pour onDeadTile
	private static boolean objectOnDeadTile(int x, int y)
	{
		// A point outside 640x480 reads as no hazard. The cell index is y/20*32 + x/20, so
		// (45,130) gives 6*32+2 = 194.
		if(x < 640 && y < 480 && y >= 0 && x >= 0)
		{
			int tile = Level.map[y/20*32 + x/20];
			
			if (tile == 36 || tile == 37 || tile == 38 || tile == 39 || tile == 47)
				return true;
		}
		return false;
	}
	
	/**
	 * Unlike getTile, this never reports boxes and masks a different set, including any map value
	 * of 300 or more. The mask runs before the platform fallback, so platform codes (200+) pass
	 * through.
	 */
	public static int getTilePortal(int x, int y) // regarde si la tuile fait partie de tiles specifiques au portal gun
	{
		if(x < 640 && y < 480 && y >= 0 && x >= 0)
		{
			int tile = Level.map[y/20*32 + x/20];
			
			// La tuile ne correspond rien en particulier
			if (tile == 22 || tile == 36 || tile == 37 || (tile >= 40 && tile <= 45) || tile == 103 || tile == 104 || tile >= 300)
				return 0;
			
			// On teste les plateformes s'il n'y a pas de tuile
			if (tile == 0)
				tile = collidePlatform(x,y);
			
			return tile;
		}
		return 0;
	}
	
	public static int getTile(int x, int y) // regarde si la tuile risque de faire bouger le perso
	{
		// Coordinates outside 640x480 read as empty.
		if(x < 640 && x >= 0 && y < 480 && y >= 0)
		{
			int _x = x/20;
			int _y = y/20;
			int tile = Level.map[_y*32 + _x];
			
			if (tile == 0) // vu que la tuile est vide, on test la caisse
			{
				tile = collideBox(x,y);
				if (tile == 0) // s'il n'y a pas de caisse, on test la plateforme
					tile = collidePlatform(x,y);
			}
			
			// La tuile ne correspond rien en particulier -> nothing
			if (tile == 22 || tile == 36 || tile == 37 || tile == 38 || tile == 39 || tile == 47 || tile == 104)
				return 0;
			
			// Les tuiles speciales -> nothing
			if (tile >= 49 && tile <= 54)
				return 0;
			
			
			
			return tile;
		}
		return 0;
	}
	
	/**
	 * Checks the row just below the bottom edge (y+pY) at both bottom corners, first for a
	 * platform and then for a box. A box counts only if it reports a platform index above -1, and
	 * that index is returned +200, so standing on a box that rides a platform reports the
	 * platform.
	 */
	public static int onPlateforme(Hitbox obj)
	{
		int plate = collidePlatform(obj.getX()>>8,(obj.getY()>>8)+obj.getpY());
		if(plate == 0)
			plate = collidePlatform((obj.getX()>>8)+obj.getpX()-1,(obj.getY()>>8)+obj.getpY());
		
		if (plate == 0)
		{
			int cai = collideBox(obj.getX()>>8,(obj.getY()>>8)+obj.getpY());
			if(cai == 0)
				cai = collideBox((obj.getX()>>8)+obj.getpX()-1,(obj.getY()>>8)+obj.getpY());
			
			if (cai != 0)
			{
				// Turns the box code back into a list index.
				cai -= 300;
				if (GameScreen.boxes.get(cai).getPlateforme() > -1)
					plate = GameScreen.boxes.get(cai).getPlateforme()+200;
			}
		}
		
		return plate;
	}
	
	/**
	 * Raw map value, with no box or platform fallback and no masking; outside 640x480 it returns
	 * 0.
	 */
	public static int getTileSimple(int x, int y)
	{
		if(x < 640 && x >= 0 && y < 480 && y >= 0)
		{
			int _x = x/20;
			int _y = y/20;
			return Level.map[_y*32 + _x];
		}
		return 0;
	}
	
	// Renvoie l'indice de la plateforme + 200, ou 0 si aucune plateforme
	public static int collidePlatform(int x, int y)
	{
		int plt = 0;
		for (Platform p : GameScreen.platforms)
		{
			int x2 = p.getHitbox().getX()>>8;
			int y2 = p.getHitbox().getY()>>8;
			
			if (x > x2 && x < (x2+59) && y >= y2 && y < (y2+19))
				return plt+200;
			plt++;
		}
		return 0;
	}
	
	/**
	 * Samples points 8 px apart along each edge and returns the edge with the most non-zero
	 * getTile hits. A tie keeps the earlier edge in HAUT, BAS, GAUCHE, DROITE order, and the
	 * result is -1 when nothing is hit. For width 20, the top probes are at x, x+8 and x+16.
	 */
	public static int getCollision(Hitbox obj)
	{
		int[] touche = new int[4];
		int x = obj.getX()>>8;
		int y = obj.getY()>>8;
		int max = HAUT;
		int i;
		int maxVal;
		// Increment for grids of points
		int stepX = 8;
		int stepY = 8;
		
		// Touche haut?
		for(i=x; i<obj.getpX()+x; i=i+stepX)
			if(getTile(i,y) != 0)
				touche[0]++;
		
		maxVal = touche[0];
		
		// Touche bas?
		for(i = x+1; i<obj.getpX()+x-1; i=i+stepX)
			if(getTile(i,obj.getpY()+y-1) != 0)
				touche[1]++;
		if(touche[1] > maxVal)
		{
			max = BAS;
			maxVal = touche[1];
		}
		
		// Touche gauche?
		for( i=y; i<obj.getpY()+y; i=i+stepY)
			if(getTile(x, i) != 0)
				touche[2]++;
		if(touche[2] > maxVal)
		{
			max = GAUCHE;
			maxVal = touche[2];
		}
		
		// Touche droite?
		for(i=y; i<obj.getpY()+y; i=i+stepY)
			if(getTile(obj.getpX()+x-1, i) != 0)
				touche[3]++;
		if(touche[3] > maxVal)
		{
			max = DROITE;
			maxVal = touche[3];
		}
		
		if(maxVal == 0)
			max = -1;
		return max;
	}
	
	/**
	 * Moves the object 256 units (one pixel) per step away from the dominant edge until
	 * getCollision stops reporting that edge. If the opposite edge takes over midway, the loop
	 * stops, coll is cleared and colType is updated, so a block that comes later (as DROITE
	 * follows GAUCHE) can take over. Returns true when a block finished pushing.
	 */
	public static boolean checkCollisions(Hitbox obj)
	{
		boolean coll = false;
		int colType = getCollision(obj);
		
		// HAUT
		if(colType == HAUT)
		{
			coll = true;
			// Hitting the top while rising halves the horizontal speed and stops vertical motion.
			if(obj.getVy() < 0)
			{
				obj.setVx(obj.getVx()>>1);
				obj.setVy(0);
			}
			do
			{
				obj.move(0, 256);
				if(getCollision(obj) == BAS)
				{
					coll = false;
					colType = BAS;
					break;
				}
			}
			while(getCollision(obj) == HAUT);
		}
		
		// BAS
		if(!coll && colType == BAS)
		{
			coll = true;
			if(obj.getVy() > 0)
			{
				obj.setVy(0);
			}
			do
			{
				obj.move(0, -256);
				if(getCollision(obj) == HAUT)
				{
					coll = false;
					colType = HAUT;
					break;
				}
			}
			while(getCollision(obj) == BAS);
		}
		
		// GAUCHE
		if(!coll && colType == GAUCHE)
		{
			coll = true;
			if(obj.getVx() < 0)
			{
				obj.setVx(0);
			}
			do
			{
				obj.move(256, 0);
				if(getCollision(obj) == DROITE)
				{
					coll = false;
					colType = DROITE;
					obj.setVy(0);
					break;
				}
			}
			while(getCollision(obj) == GAUCHE);
		}
		
		// DROITE
		if(!coll && colType == DROITE)
		{
			coll = true;
			if(obj.getVx() > 0)
			{
				obj.setVx(0);
			}
			do
			{
				obj.move(-256, 0);
				if(getCollision(obj) == GAUCHE)
				{
					coll = false;
					obj.setVy(0);
					break;
				}
			}
			while(getCollision(obj) == DROITE);
		}
		return coll;
	}
	
	// Gestion du TP
	public static boolean inPortal(Hitbox obj)
	{
		if (checkTeleportBas(obj)) return true;
		if (checkTeleportHaut(obj)) return true;
		if (checkTeleportGauche(obj)) return true;
		if (checkTeleportDroite(obj)) return true;
		
		return false;
	}
	
	public static boolean checkTeleportHaut(Hitbox obj)
	{
		for (Portal p : GameScreen.portals)
			if (p.checkTeleportHaut(obj) == true)
				return true;
		return false;
	}
	public static boolean checkTeleportBas(Hitbox obj)
	{
		for (Portal p : GameScreen.portals)
			if (p.checkTeleportBas(obj) == true)
				return true;
		return false;
	}
	public static boolean checkTeleportGauche(Hitbox obj)
	{
		for (Portal p : GameScreen.portals)
			if (p.checkTeleportGauche(obj) == true)
				return true;
		return false;
	}
	public static boolean checkTeleportDroite(Hitbox obj)
	{
		for (Portal p : GameScreen.portals)
			if (p.checkTeleportDroite(obj) == true)
				return true;
		return false;
	}
	
	// Clear portals
	public static void clearPortals()
	{
		boolean delete = true;
		// Test boites
		for (Box b : GameScreen.boxes)
			if (b.isUsed() == true && b.isLift() == false)
				if (inPortal(b.getHitbox()) == true)
				{
					delete = false;
					break;
				}
		
		if (delete == true)
		{
			// Test tourelles
			for (Turret t : GameScreen.turrets)
				if (t.isUsed() == true && t.isLift() == false)
					if (inPortal(t.getHitbox()) == true)
					{
						delete = false;
						break;
					}
			
			if (delete == true)
			{
				// Test billes plasmas
				for (Plasma p : GameScreen.plasmaBalls)
					if (inPortal(p.getHitbox()) == true)
					{
						delete = false;
						break;
					}
				
				if (delete == true)
				{
					// Test perso
					if (inPortal(GameScreen.perso.getHitbox()) == false)
					{
						// Clear
						for (int i=0; i<2; i++)
						{
							GameScreen.portals[i].setUsed(false);
							Tools.removeSparkles(i, 3);
						}
					}
				}
			}
		}
	}
}
