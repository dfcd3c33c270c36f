/*
 * Loads a 32×24 tile level from a space-separated text file, turns entity codes into objects in
 * GameScreen's shared lists, and keeps the resulting grid live for door, plasma and finish checks
 * during play. loadMap first resets all of GameScreen's per-level state, then fills map and its
 * untouched copy iMap either from the file or from tmpMap staged by loadTmp, then walks every cell
 * once to spawn platforms, cakes, turrets, boxes, plasma balls and the player position. The grids
 * are static, so each new Level or loadMap call overwrites what every other class reads from them.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Level
{
	/**
	 * Live tile grid in row-major order: cell i sits in row i >> 5 and column i - row*32; entity
	 * codes are replaced by 0 once their objects are created.
	 */
	public static int[] map;
	public int currentMap;
	/**
	 * Codes exactly as read, before any entity code is cleared; closeDoor and openDoor search it
	 * so they still find door cells after map has changed.
	 */
	public static int[] iMap;
	/**
	 * Staging grid filled by loadTmp and copied into map and iMap when loadMap runs with useTmp
	 * true.
	 */
	public static int[] tmpMap;
	public static ArrayList<Long> records; 
	
	/**
	 * The arrays must exist before loadMap, which writes into them but never allocates; because
	 * they are static, building a new Level replaces the grids for all readers.
	 */
	public Level(int lvl)
	{
		map = new int[32*24];
		iMap = new int[32*24];
		tmpMap = new int[32*24];
		loadMap(lvl, false);
		currentMap = lvl;
	}
	
	/**
	 * Replaces every per-level list, counter, the player and both portals, so a reload never keeps
	 * objects from the previous run.
	 */
	private void resetStuffs()
	{
		GameScreen.sparkles = new ArrayList<Sparkle>();
		GameScreen.cakes =  new ArrayList<Cake>();
		GameScreen.boxes =  new ArrayList<Box>();
		GameScreen.turrets =  new ArrayList<Turret>();
		GameScreen.plasmaBalls =  new ArrayList<Plasma>();
		GameScreen.platforms =  new ArrayList<Platform>();
		GameScreen.tilesAnim = new ArrayList<TileAnim>();
		Art.cake.setColor(1, 1, 1, 1);
		GameScreen.CAKELEFT = 0;
		GameScreen.perso = new Perso();
		GameScreen.time = 0;
		GameScreen.oldTime = System.currentTimeMillis();
		GameScreen.portals = new Portal[2];
		GameScreen.portals[0] = new Portal(0);
		GameScreen.portals[1] = new Portal(1);
		Art.portalGun.setRotation(0);		
	}
	
	/**
	 * Only the first line of the file is parsed; if an exception is thrown, the copy stops and the
	 * cells after that point keep their previous values.
	 */
	public static void loadTmp(int lvl)
	{
		InputStream is = Gdx.files.internal("data/"+StillAliveDroidApp.currentWorld+"/level" + lvl + ".sad").read();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try
		{
			String line = reader.readLine();
			String[] tiles = line.split(" ");
			for(int i = 0; i < tmpMap.length; i++)
				tmpMap[i] = Integer.parseInt(tiles[i]);
			reader.close();
			is.close();
		}
		catch(Exception e){}		
	}
	
	public void loadMap(int lvl, boolean useTmp)
	{
		// Must run before parsing, because parsing appends to the lists created here and positions
		// the Perso created here.
		resetStuffs();
		// The saved best time uses a key of the form world-level, e.g. world 2, level 5 gives
		// "2-5"; 0 means no time stored.
		String key = StillAliveDroidApp.currentWorld + "-" + lvl;
		long current = StillAliveDroidApp.prefs.getLong(key, 0);
		if(current > 0)
		{
			// The scale is set before measuring so that bestWidth matches the text drawn at that
			// scale.
			Art.font.getData().setScale(0.3f);
			GameScreen.best = "Best : "+Tools.timeToString(current); 
			GameScreen.bestWidth = (int) new GlyphLayout(Art.font, GameScreen.best).width;
		}
		else
		{
			GameScreen.best = "";
			GameScreen.bestWidth = 0;
		}
		
		if(!useTmp)
		{			
			InputStream is = Gdx.files.internal("data/"+StillAliveDroidApp.currentWorld+"/level" + lvl + ".sad").read();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try
			{
				String line = reader.readLine();
				String[] tiles = line.split(" ");
				for(int i = 0; i < map.length; i++)
				{
					map[i] = Integer.parseInt(tiles[i]);
					iMap[i] = map[i];			
				}
				reader.close();
				is.close();
			}
			catch(Exception e){}
		}
		else
		{
			for(int i = 0; i < map.length; i++)
			{
				map[i] = tmpMap[i];
				iMap[i] = tmpMap[i];
			}
		}
		
		// Example: i = 70 gives y = 70 >> 5 = 2 and x = 70 - 64 = 6.
		for(int i = 0; i < map.length; i++)
		{
			int y = i >> 5;
			int x = i - (y << 5);
			// animate receives the code before any replacement below, so it sees the value from
			// the file.
			this.animate(map[i], i);
			if(map[i] == 105) // Cubes de plateformeX
			{
				int vx = 1 << 8;
				// Multiplication binds tighter than the shift, so x = 3 gives (3*20) << 8 = 15360,
				// the pixel position with 8 fractional bits; vx = 1 << 8 is one unit in that same
				// format.
				GameScreen.platforms.add(new Platform(x*20 << 8, y*20 << 8, vx));
				map[i] = 0;// Vide
			}
			else if(map[i] == 106) // Cubes de plateformeX
			{
				int vx = -1 << 8;
				GameScreen.platforms.add(new Platform(x*20 << 8, y*20 << 8, vx));
				map[i] = 0;// Vide
			}
			
			else if(map[i] == 103)
			{
				GameScreen.cakes.add(new Cake(x*20 << 8, y*20 << 8));
				map[i] = 0;
				GameScreen.CAKELEFT++;
			}
			else if(map[i] == 100)
			{
				map[i] = 0;
				GameScreen.turrets.add(new Turret(x*20 << 8, y*20 << 8, -1));
			}
			else if(map[i] == 101)
			{
				map[i] = 0;
				GameScreen.turrets.add(new Turret(x*20 << 8, y*20 << 8, 1));
			}
			else if(map[i] == 102)
			{
				GameScreen.boxes.add(new Box(x*20 << 8, y*20 << 8));
				map[i] = 0;
			}
			else if(map[i] == 22)
			{
				// The exit is stored as 35 and only returns to 22, the value touchFinish looks
				// for, through openFinish.
				map[i] = 35;
			}
			else if(map[i] == 104)
			{
				// The player's start cell is not cleared, so code 104 stays in map.
				GameScreen.perso.getHitbox().setX(x*20 << 8);
				GameScreen.perso.getHitbox().setY(y*20 << 8);
			} 
			else if(map[i] == 20)
			{
				// Neighbours outside the grid count as occupied; cells to the left and above have
				// already been rewritten by this loop, while cells to the right and below still
				// hold raw codes.
				boolean droite = true, gauche = true, bas = true, haut = true;
				if(x+1 < 32)
					droite = (map[x+1+(y<<5)] == 0 ? false : true);
				if(x-1 >= 0)
					gauche = (map[x-1+(y<<5)] == 0 ? false : true);
				if(y+1 < 24)
					bas = (map[x+((y+1)<<5)] == 0 ? false : true);
				if(y-1 >= 0)
					haut = (map[x+((y-1)<<5)] == 0 ? false : true);
				
				boolean push = false;
				int x2 = 0, y2 = 0;
				int vx = 0, vy = 0;
				// With exactly the right side free, a ball is spawned one cell to the right moving
				// at +424; each branch spawns into the one open side, and cells with two or more
				// open sides spawn nothing.
				if(haut && bas && gauche)
				{
					vx = 424;
					vy = 0;
					x2 = (x+1) * 20 << 8;
					y2 = y*20 << 8;
					push = true;
				}
				else if(haut && bas && droite)
				{
					vx = -424;
					vy = 0;
					x2 = (x-1) * 20 << 8;
					y2 = y*20 << 8;
					push = true;
				}
				else if(droite && bas && gauche)
				{
					vx = 0;
					vy = -424;
					x2 = x*20 << 8;
					y2 = (y-1) * 20 << 8;
					push = true;
				}
				else if(gauche && droite && haut)
				{
					vx = 0;
					vy = 424;
					x2 = x*20 << 8;
					y2 = (y+1) * 20 << 8;
					push = true;
				}
				if(push)
				{
					GameScreen.plasmaBalls.add(new Plasma(x2, y2, vx, vy));
				}
			}
		}
		// If the level contains no cake code, the exit is opened at once.
		if(GameScreen.CAKELEFT == 0)
		{
			this.openFinish();
		}
	}

	
	/**
	 * Cells whose code falls in one of five ranges get a TileAnim cycling over that range; 36–39
	 * use 12 as the last argument, the others 4.
	 */
	private void animate(int tile, int numTile)
	{
		if(tile >= 23 && tile <= 28)
			GameScreen.tilesAnim.add(new TileAnim(numTile, 23, 28, 4));
		else if(tile >= 29 && tile <= 34)
			GameScreen.tilesAnim.add(new TileAnim(numTile, 29, 34, 4));
		else if(tile >= 36 && tile <= 37)
			GameScreen.tilesAnim.add(new TileAnim(numTile, 36, 37, 12));
		else if(tile >= 38 && tile <= 39)
			GameScreen.tilesAnim.add(new TileAnim(numTile, 38, 39, 12));
		else if(tile >= 40 && tile <= 45)
			GameScreen.tilesAnim.add(new TileAnim(numTile, 40, 45, 4));
	}
	
	/**
	 * After doors close, frees anything that a door tile now overlaps: portals lose their used
	 * state and sparkles, while boxes and plasma balls are reset.
	 */
	private void removeDoorStuck()
	{
		ArrayList<Integer> coll = new ArrayList<Integer>();
		for(int i = 23; i < 29; i++)
			coll.add(i);
		coll.add(23);
		for(Portal p : GameScreen.portals)
		{
			if(p.used())
			{
				// Positions are shifted right by 8 bits to whole pixels, nudged according to the
				// portal direction, then 40 pixels are probed along the portal's length:
				// vertically for GAUCHE and DROITE, horizontally otherwise.
				int x = p.getX() >> 8;
				int y = p.getY() >> 8;
				if(p.getDirection() == Collisions.HAUT)
					y += 8;
				else if(p.getDirection() == Collisions.GAUCHE)
					x += 8;
				else if(p.getDirection() == Collisions.DROITE)
					x -= 3;
				else if(p.getDirection() == Collisions.BAS)
					y -= 3;
				if(p.getDirection() == Collisions.GAUCHE || p.getDirection() == Collisions.DROITE)
				{
					for(int j = 0; j < 40; j++)
					{
						if(coll.contains(Collisions.getTileSimple(x, y+j)))
						{
							p.setUsed(false);
							Tools.removeSparkles(p.getNum(), 3);
							break;
						}
					}
				}
				else
				{
					for(int j = 0; j < 40; j++)
					{
						if(coll.contains(Collisions.getTileSimple(x + j, y)))
						{
							p.setUsed(false);
							Tools.removeSparkles(p.getNum(), 3);
							break;
						}
					}
				}
			}
		}
		for(Box b : GameScreen.boxes)
		{
			int x = b.getHitbox().getX() >> 8;
			int y = b.getHitbox().getY() >> 8;
			int span = b.getHitbox().getpX() - 1;
			// Probes the four corners of the hitbox, span = getpX() - 1 pixels apart.
			if(coll.contains(Collisions.getTileSimple(x, y)) ||
			   coll.contains(Collisions.getTileSimple(x + span, y)) ||
			   coll.contains(Collisions.getTileSimple(x, y + span)) ||
			   coll.contains(Collisions.getTileSimple(x + span, y + span)))
				b.reset();
		}
		for(Plasma p : GameScreen.plasmaBalls)
		{
			int x = p.getHitbox().getX() >> 8;
			int y = p.getHitbox().getY() >> 8;
			int span = p.getHitbox().getpX() - 1;
			if(coll.contains(Collisions.getTileSimple(x, y)) ||
			   coll.contains(Collisions.getTileSimple(x + span, y)) ||
			   coll.contains(Collisions.getTileSimple(x, y + span)) ||
			   coll.contains(Collisions.getTileSimple(x + span, y + span)))
				p.reset();
		}
	}
	
	/**
	 * Door cells are found through iMap, so doors opened earlier (set to 0 in map) are closed
	 * again; removeDoorStuck runs afterwards because it reads the new 23 tiles.
	 */
	public void closeDoor()
	{
		for(int i = 0; i < iMap.length; i++)
			if(iMap[i] >= 23 && iMap[i] <= 28)
				map[i] = 23;
		this.removeDoorStuck();
		Sounds.play(Sounds.interrupt);
	}
	
	public void openDoor()
	{
		for(int i = 0; i < iMap.length; i++)
			if(iMap[i] >= 23 && iMap[i] <= 28)
				map[i] = 0;
		Sounds.play(Sounds.interrupt);
	}
	
	/**
	 * Clears every tile coded 29 to 34 from the live grid; iMap keeps the original codes.
	 */
	public static void openPlasma()
	{
		for(int i = 0; i < map.length; i++)
		{
			if(map[i] >= 29 && map[i] <= 34)
				map[i] = 0;
		}
	}
	
	/**
	 * Returns true while at least one tile coded 21 remains in the live grid.
	 */
	public static boolean isMorePlasma()
	{
		for(int i = 0; i < map.length; i++)
		{
			if(map[i] == 21)
				return true;
		}
		return false;
	}
	
	/**
	 * Turns every closed exit tile (35) back into 22, the code touchFinish tests.
	 */
	public void openFinish()
	{
		for(int i = 0; i < map.length; i++)
		{
			if(map[i] == 35)
				map[i] = 22;
		}
	}
	
	/**
	 * Never reports a finish while the hitbox is in a portal; otherwise it probes the whole-pixel
	 * points from (x+2, y+2) to (x+18, y+18) in steps of 2 for tile 22.
	 */
	public boolean touchFinish(Hitbox obj)
	{
		if(!Collisions.inPortal(obj))
		{
			int x,y;
			for(int i = 6; i <= 35; i+=2)
			{
				for(int j = 2; j <= 18; j+=2)
				{
					x = (obj.getX() >> 8) + j;
					y = (obj.getY() >> 8) + j;
					if(Collisions.getTileSimple(x, y) == 22)
						return true;
				}
			}
		}
		return false;
	}
}
