package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.Random;

/**
 * A placed portal. Position and speeds are fixed point with 8 fractional bits, so pixels are
 * multiplied by 256. num picks which of the two portals this is, and the other one is always
 * GameScreen.portals[1 - num].
 */
public class Portal {
	// Attributs
	private int x, y;
	private int vx, vy;
	private int num; // 0 = bleu, 1 = orange
	private boolean used;	// si pas utilisé, pas de collision / transfert
	private int frame;
	private Sprite sprite;
	private int direction;
	private int platform;

	// Constructeur
	public Portal(int num) {
		this.num = num;

		direction = 0;
		frame = 0;
		platform = -1;

		if (num == 0) {
			sprite = new Sprite(Art.bluePortal[frame]);
		} else {
			sprite = new Sprite(Art.redPortal[frame]);
		}
	}

	// Bouge avec la plateforme
	public void move() {
		// Follows horizontal platform motion only once the portal is placed on a platform tile. On
		// plain walls platform stays -1.
		if (used && platform > -1) {
			x += GameScreen.platforms.get(platform).getHitbox().getVx();
		}
	}

	// Oriente le gun
	public static void rotatePortalGun(int mouseX, int mouseY) {
		Perso p = GameScreen.perso;
		// Hitbox coordinates are fixed point, so shift by 8 to get pixels. Then add half the size
		// and the scroll offset to aim from the on-screen centre.
		int x2 = p.getHitbox().getX() >> 8;
		x2 += (p.getHitbox().getpX() >> 1) + Tools.offsetX;
		int y2 = p.getHitbox().getY() >> 8;
		y2 += (p.getHitbox().getpY() >> 1) + Tools.offsetY;

		float angle = Tools.getAngle(x2, y2, mouseX, mouseY);
		Art.portalGun.setRotation(angle);

		// When the mouse is exactly level with the centre on x, the facing is left unchanged.
		if (mouseX > x2) {
			p.flip(1);
		} else if (mouseX < x2) {
			p.flip(-1);
		}
	}

	// Lance un coup de pistolet à portail
	public void launch(int mouseX, int mouseY) {
		rotatePortalGun(mouseX, mouseY); // oriente le sprite
		if (Gdx.input.isPeripheralAvailable(Peripheral.Vibrator))
			Gdx.input.vibrate(30); // petite vibration sur smartphone

		Perso perso = GameScreen.perso;
		perso.setTimePosePortal(0);

		// position du personnage
		int x = perso.getHitbox().left() + (perso.getHitbox().getpX() >> 1 << 8);
		int y = perso.getHitbox().top() + (perso.getHitbox().getpY() >> 1 << 8);

		// vitesse en x et y
		vx = (int) (Tools.getCos(mouseX, mouseY, (x >> 8) + Tools.offsetX, (y >> 8) + Tools.offsetY) * 256d);
		vy = (int) (Tools.getSin(mouseX, mouseY, (x >> 8) + Tools.offsetX, (y >> 8) + Tools.offsetY) * 256d);

		boolean placeOk = false;
		int i = 0;
		int tile;
		int rebond = 0;
		int now = 0;

		// déplacement du tir, jusqu'à toucher une tile, sortir de l'écran ou trop rebondir
		do {
			now++;

			// déplace le tir
			x += vx;
			y += vy;

			// cherche si on touche ou pas une tile proche
			tile = Collisions.getTilePortal(x >> 8, y >> 8);
			// Tile 46 bounces the shot. tile is then reset to 0 so the trace keeps going.
			if (tile == 46) {
				// si on touche le mur "trickshot", on rebondit
				boolean muraut = (Collisions.getTilePortal(x >> 8, (y >> 8) - 1) == 0 ? false : true);
				boolean murbas = (Collisions.getTilePortal(x >> 8, (y >> 8) + 1) == 0 ? false : true);
				boolean muregauche = (Collisions.getTilePortal((x >> 8) - 1, y >> 8) == 0 ? false : true);
				boolean muredroite = (Collisions.getTilePortal((x >> 8) + 1, y >> 8) == 0 ? false : true);

				if ((muraut && murbas) || !muregauche || !muredroite) {
					// mur vertical : inverse la vitesse horizontale
					if ((!muregauche || !muredroite) && muraut && murbas) {
						vx = -vx;
					}
				} else {
					// mur horizontal : inverse la vitesse verticale
					vy = -vy;
				}

				tile = 0;
				rebond++;
			}

			// petites étincelles au passage
			if (i % 6 == 0 && now > 15) {
				int _x = x + (Tools.randMinMax(-8, 8) - 8 << 8);
				int _y = y + (Tools.randMinMax(-8, 8) - 8 << 8);
				int _vx = Tools.randMinMax(-120, 120);
				int _vy = Tools.randMinMax(-120, 120);

				Sparkle.createSparkles(_x, _y, _vx, _vy, 1, num, 1, 255);
			}
			i++;

			// vérifie que le tir ne sort pas de l'écran
			boolean inScreenOK = false;
			if (Tools.inScreen(x >> 8, y >> 8)) {
				inScreenOK = true;
			} else {
				// A shot above the top of the screen still counts as on screen while it heads
				// down, so it can come back into view.
				if (y >> 8 < 0 && vy > 0) {
					inScreenOK = true;
				}
			}

			// Stops on any solid tile, on leaving the screen, or at the fifth bounce. In the last
			// two cases tile is 0.
			if (tile == 0 && inScreenOK && rebond < 5) {
				placeOk = false;
			} else {
				placeOk = true;
			}
		} while (!placeOk);

		// si l'endroit n'est pas valide
		boolean ok = false;
		// Only tiles 1 to 16 and platform tiles 200 to 204 can take a portal.
		if (tile == 0 || (tile > 16 && !(tile >= 200 && tile <= 204))) {
			Sounds.play(Sounds.noPortal); // pas de portail pour toi
			placeNoPortal(x, y);
		} else {
			// cherche les murs où placer le portail et sa direction
			ok = setPortalDir(x >> 8, y >> 8);

			if (ok) {
				if (direction == Collisions.DROITE || direction == Collisions.GAUCHE) {
					platform = -1;
				} else {
					// enregistre les plateformes si ok
					tile = Collisions.getTilePortal(x >> 8, y >> 8);
					if (tile >= 200 && tile <= 204) {
						// Platform tiles 200 to 204 map to platform indices 0 to 4, which move()
						// reads.
						platform = tile - 200;
						if (direction == Collisions.HAUT) {
							// A HAUT portal on a platform is stored 5 pixels lower.
							this.y += 256 * 5;
						}
					} else {
						platform = -1;
					}
				}

				Sounds.play(Sounds.portal[Tools.randMinMax(0, 2)]);
			} else {
				Sounds.play(Sounds.noPortal);
				placeNoPortal(x, y);
			}
		}
	}

	// Place l'emplacement impossible
	private void placeNoPortal(int x, int y) {
		int posX, posY;
		posX = (x >> 8) + Tools.offsetX - (int) (Art.noPortal.getWidth() / 2f);
		posY = (y >> 8) + Tools.offsetY - (int) (Art.noPortal.getHeight() / 2f);
		Art.noPortal.setPosition(posX, posY);
		Art.noPortal.setColor(1, 1, 1, 1);
	}

	// impose la direction du portail
	private boolean setPortalDir(int x, int y) {
		int vx = this.vx;
		int vy = this.vy;
		int mur = 0;
		int oldDir = direction;

		// cherche autour pour vérifier
		for (int i = y - 16; i < y + 16; i++) {
			int tile = Collisions.getTilePortal(x, i);
			if (tile != 0 && (tile > 0 && tile <= 16 || (tile >= 200 && tile <= 204)))
				mur++;
		}

		// All 32 pixels of the column are wall. The rows 16 pixels above and below are then
		// sampled over 40 pixels, and more than 48 solid samples out of 80 rejects the spot.
		if (mur == 32) {
			/* test le mur pour voir si c'est pas en pente ou sur PO sinon pas le placer */
			mur = 0;

			// test de toute la longeur pour chaque pixel
			for (int i = x - 20; i < x + 20; i++) {
				if (Collisions.getTile(i, y - 16) != 0 && Collisions.getTile(i, y - 16) < 300)
					mur++;
				if (Collisions.getTile(i, y + 16) != 0 && Collisions.getTile(i, y + 16) < 300)
					mur++;
			}

			if (mur > 48)
				return false; // teste si tout droit

			// déplace le portail par rapport au mur
			if (vx < 0) {
				x -= 3;
				direction = Collisions.GAUCHE;
			} else {
				direction = Collisions.DROITE;
			}

			// The wall portal spans 40 pixels, so its top goes 20 pixels above the hit point.
			y -= 20;
			// verifie s'il faut pas mettre 2 portails l'un sur l'autre en cas de mur trop petit
			int x2 = GameScreen.portals[1 - num].x >> 8;
			int y2 = GameScreen.portals[1 - num].y >> 8;

			// Refuses to overlap the other placed portal in the same column within 40 pixels.
			// direction was already overwritten, so it is restored first.
			if (x == x2 && y2 - y > -40 && y2 - y < 40 && GameScreen.portals[1 - num].used) {
				direction = oldDir;
				return false;
			}

			// Frame 1 is the wall sprite and frame 0 the floor or ceiling one. setFrame builds a
			// new Sprite, which render then positions.
			setFrame(1); // met le sprite

			// place le portail
			this.y = y << 8;
			this.x = x << 8;
			used = true; // check collisions

			// étincelles autour du portail
			Tools.removeSparkles(num, 3);

			Sparkle s;
			int i;
			// 17 sparks, one every 2 pixels along a 34 pixel span.
			for (i = 0; i < 34; i += 2) {
				s = new Sparkle();
				s.setX(this.x);
				s.setY(this.y + (i << 8));
				s.setxOrig(s.getX());
				s.setyOrig(s.getY());
				s.setPortalNum(num);
				s.setUsed(true);
				s.setType(3);
				s.setVy(0);
				s.setFading(200);
				s.setColor(num);

				if (direction == Collisions.DROITE) {
					s.setVx(-(new Random().nextInt(256) + 128));
					s.setxOrig(s.getxOrig() - (7 << 8));
				} else {
					s.setVx(new Random().nextInt(256) + 128);
				}

				GameScreen.sparkles.add(s);
			}

			return true;
		}

		// vérifie s'il peut être horizontal
		mur = 0;
		for (int i = x - 16; i < x + 16; i++) {
			int tile = Collisions.getTilePortal(i, y);
			if (tile != 0 && (tile > 0 && tile <= 16 || (tile >= 200 && tile <= 204)))
				mur++;
		}

		// The same checks, turned 90 degrees, for a floor or ceiling portal.
		if (mur == 32) {
			/* test le mur pour voir si c'est pas en pente sinon pas le placer */
			mur = 0;

			// test de toute la longeur pour chaque pixel
			for (int i = y - 20; i < y + 20; i++) {
				if (Collisions.getTile(x - 16, i) != 0 && Collisions.getTile(x - 16, i) < 300)
					mur++;
				if (Collisions.getTile(x + 16, i) != 0 && Collisions.getTile(x + 16, i) < 300)
					mur++;
			}

			if (mur > 48) return false; // teste si tout droit, comme au-dessus

			// place le portail différemment selon le sens du tir
			if (vy < 0) {
				y -= 3;
				// modifie le placement si c'est une PO
				if (Collisions.getTilePortal(x, y) >= 200) {
					y -= 5;
				}
				direction = Collisions.HAUT;
			} else {
				direction = Collisions.BAS;
			}

			x -= 20;
			// vérifier s'il faut pas mettre le portail 1 par dessus l'autre ?
			int x2 = GameScreen.portals[1 - num].x >> 8;
			int y2 = GameScreen.portals[1 - num].y >> 8;

			if (y == y2 && x2 - x > -40 && x2 - x < 40 && GameScreen.portals[1 - num].used) {
				direction = oldDir;
				return false;
			}

			this.y = y << 8;
			this.x = x << 8;
			used = true; // check collisions (passage dedans)
			setFrame(0);

			// effets des étincelles
			Tools.removeSparkles(num, 3);

			Sparkle s;
			int i;
			for (i = 0; i < 34; i += 2) {
				s = new Sparkle();
				s.setX(this.x + (i << 8));
				s.setY(this.y);
				s.setxOrig(s.getX());
				s.setyOrig(s.getY());
				s.setPortalNum(num);
				s.setUsed(true);
				s.setType(3);
				s.setVx(0);
				s.setFading(200);
				s.setColor(num);

				if (direction == Collisions.BAS) {
					s.setVy(-(new Random().nextInt(256) + 128));
					s.setyOrig(s.getyOrig() - (8 << 8));
				} else {
					s.setVy(new Random().nextInt(256) + 128);
				}

				GameScreen.sparkles.add(s);
			}

			return true;
		}

		// Neither a full column nor a full row of wall surrounds the hit point.
		return false; // ça a rien trouvé !!
	}

	// check si le Hitbox entre dans le portail et renvoie vrai si collision
	public boolean checkTeleportGauche(Hitbox obj) {
		// Returns true whenever the hitbox is inside the mouth, even if it is not moved yet. It
		// crosses only once half its width is past the opening and it is moving inward.
		if (used && direction == Collisions.GAUCHE) {
			// cherche une destination
			if (!GameScreen.portals[1 - num].used) {
				// pas utilisé, pas d'effets bizarres
				return false;
			}

			// position
			int x = obj.left() >> 8;
			int y = obj.top() >> 8;
			x--;

			if (obj.getType() == "plasma" && obj.getVx() == 0)
				return false;

			// si le hitbox y entre
			int tx = (this.x >> 8) + 3;
			int ty = this.y >> 8;
			if (y >= ty - 8 && y + obj.getpY() <= ty + 48 && x < tx && tx - x <= 25) {
				// écrête le hitbox sur le portail
				int ecrt = 40 - obj.getpY() >> 1;
				obj.setY(ty + ecrt << 8);

				// déplace l'objet si c'est dans le sens du portail
				if (tx - x >= obj.getpX() >> 1 && obj.getVx() < 0) {
					transfert(obj);
				}

				return true;
			}
		}

		return false;
	}

	// check si le Hitbox entre dans le portail et renvoie vrai si collision
	public boolean checkTeleportDroite(Hitbox obj) {
		if (used && direction == Collisions.DROITE) {
			// cherche une destination
			if (!GameScreen.portals[1 - num].used) {
				return false;
			}

			// position
			int x = obj.getX() >> 8;
			int y = obj.getY() >> 8;
			x += obj.getpX();

			if (obj.getType() == "plasma" && obj.getVx() == 0)
				return false;

			// si le hitbox y entre
			int tx = this.x >> 8;
			int ty = this.y >> 8;
			if (y >= ty - 8 && y + obj.getpY() <= ty + 48 && x > tx && x - tx <= 25) {
				// écrête le hitbox sur le portail
				int ecrt = 40 - obj.getpY() >> 1;
				obj.setY(ty + ecrt << 8);

				// déplace l'objet si c'est dans le sens du portail
				if (x - tx >= obj.getpX() >> 1 && obj.getVx() > 0) {
					transfert(obj);
				}

				return true;
			}
		}

		return false;
	}

	// check si le Hitbox entre dans le portail et renvoie vrai si collision
	public boolean checkTeleportBas(Hitbox obj) {
		if (used && direction == Collisions.BAS) {
			// cherche une destination
			if (!GameScreen.portals[1 - num].used) {
				return false;
			}

			// position
			int x = obj.getX() >> 8;
			int y = obj.getY() >> 8;
			y += obj.getpY();

			if (obj.getType() == "plasma" && obj.getVy() == 0)
				return false;

			// si le hitbox y entre
			int tx = this.x >> 8;
			int ty = this.y >> 8;
			// Snaps the object 10 pixels in from the portal's left edge. It crosses once 20 pixels
			// deep and moving down.
			if (x >= tx - 5 && x + obj.getpX() < tx + 45 && y >= ty && y - ty <= 25) {
				// écrête le hitbox sur le portail
				obj.setX(tx + 10 << 8);

				// déplace l'objet si c'est dans le sens du portail
				if (y - ty >= 20 && obj.getVy() > 0) {
					transfert(obj);
				}

				return true;
			}
		}

		return false;
	}

	// check si le Hitbox entre dans le portail et renvoie vrai si collision
	public boolean checkTeleportHaut(Hitbox obj) {
		if (used && direction == Collisions.HAUT) {
			// cherche une destination
			if (!GameScreen.portals[1 - num].used) {
				return false;
			}

			// position
			int x = obj.getX() >> 8;
			int y = obj.getY() >> 8;
			y--;

			if (obj.getType() == "plasma" && obj.getVy() == 0)
				return false;

			// si le hitbox y entre
			int tx = this.x >> 8;
			// The mouth of a HAUT portal is checked 5 pixels below its stored y.
			int ty = (this.y >> 8) + 5;
			if (x >= tx - 5 && x + obj.getpX() < tx + 45 && y < ty && ty - y <= 25) {
				// écrête le hitbox sur le portail
				obj.setX(tx + 10 << 8);

				// déplace l'objet si c'est dans le sens du portail
				if (ty - y >= 20 && obj.getVy() < 0) {
					transfert(obj);
				}

				return true;
			}
		}

		return false;
	}

	// Transfère un objet vers l'autre portail
	private void transfert(Hitbox obj) {
		// Sound
		if (!obj.getIsLifted()) {
			Sounds.play(Sounds.teleport);
		}

		Portal otherP = GameScreen.portals[1 - num];
		int entree = direction;
		int sortie = otherP.direction;

		// reactive l'explode de la turret
		if (obj.getType() == "turret") {
			obj.setCanExplode(true);
		}

		// entrée par un portail latéral : annule la vitesse verticale
		if (entree == Collisions.DROITE || entree == Collisions.GAUCHE)
			obj.setVy(0);

		// replace l'objet de l'autre côté
		if (sortie == Collisions.DROITE) {
			// écrête l'objet sur le portail
			int ecrt = 40 - obj.getpY() >> 1;
			obj.setX(otherP.x - (obj.getpX() >> 1 << 8));
			obj.setY(otherP.y + (ecrt << 8));
		} else if (sortie == Collisions.GAUCHE) {
			// écrête l'objet sur le portail
			int ecrt = 40 - obj.getpY() >> 1;
			obj.setX(otherP.x - (obj.getpX() >> 1 << 8));
			obj.setY(otherP.y + (ecrt << 8));
		} else if (sortie == Collisions.HAUT) {
			obj.setX(otherP.x + (8 << 8));
			obj.setY((otherP.y - (obj.getpY() >> 1 << 8)) + (4 << 8));
		} else if (sortie == Collisions.BAS) {
			obj.setX(otherP.x + (8 << 8));
			obj.setY(otherP.y - (obj.getpY() >> 1 << 8));
		}

		// modifie la vitesse suivant les cas
		// BAS vers ...
		if (entree == Collisions.BAS && sortie == Collisions.BAS) {
			obj.reverseVY();

			if (obj.getVy() > -1100)
				obj.setVy(-1100);
		} else if (entree == Collisions.BAS && sortie == Collisions.GAUCHE) {
			int oldx = obj.getVx();
			obj.setVx(obj.getVy());
			obj.setVy(oldx);
		} else if (entree == Collisions.BAS && sortie == Collisions.DROITE) {
			int oldx = obj.getVx();
			obj.setVx(-obj.getVy());
			obj.setVy(oldx);
		}

		// HAUT vers ...
		else if (entree == Collisions.HAUT && sortie == Collisions.HAUT) {
			obj.reverseVY();

			if (obj.getVy() < 1100)
				obj.setVy(1100);
		} else if (entree == Collisions.HAUT && sortie == Collisions.GAUCHE) {
			int oldx = obj.getVx();
			obj.setVx(-obj.getVy());
			obj.setVy(oldx);
		} else if (entree == Collisions.HAUT && sortie == Collisions.DROITE) {
			int oldx = obj.getVx();
			obj.setVx(obj.getVy());
			obj.setVy(oldx);
		}

		// GAUCHE / DROITE vers ...
		else if (entree == Collisions.GAUCHE && sortie == Collisions.BAS) {
			obj.setVy(-1000);
		} else if (entree == Collisions.DROITE && sortie == Collisions.BAS) {
			obj.setVy(-1000);
		} else if (entree == Collisions.DROITE && sortie == Collisions.DROITE) {
			obj.setVx(-1000);
		} else if (entree == Collisions.GAUCHE && sortie == Collisions.GAUCHE) {
			obj.setVx(1000);
		} else if (entree == Collisions.GAUCHE && sortie == Collisions.DROITE) {
			obj.setVx(-650);
		} else if (entree == Collisions.DROITE && sortie == Collisions.GAUCHE) {
			obj.setVx(650);
		} else if (entree == Collisions.DROITE && sortie == Collisions.HAUT) {
			obj.setVy(650);
		} else if (entree == Collisions.GAUCHE && sortie == Collisions.HAUT) {
			obj.setVy(650);
		} else if (entree == Collisions.HAUT && sortie == Collisions.BAS) {
			obj.setVy(-1000);
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean used() {
		return used;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public int getNum() {
		return num;
	}

	public void render() {
		// Place le portail
		int x = (this.x >> 8) + Tools.offsetX;
		int y = (this.y >> 8) + Tools.offsetY;
		sprite.setPosition(x, y);

		// Rendu
		sprite.draw(Art.spriteBatch);
	}

	// Affichage du portail
	public void setFrame(int frame) {
		this.frame = frame;
		if (num == 0) {
			sprite = new Sprite(Art.bluePortal[this.frame]);
		} else {
			sprite = new Sprite(Art.redPortal[this.frame]);
		}
	}

	public int getPlateforme() {
		return platform;
	}

	public void setPlateforme(int plateforme) {
		this.platform = plateforme;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}
}
