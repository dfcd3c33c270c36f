/*
 * Models a 20x20 crate that the player can carry, drop on switches, ride on moving platforms and
 * lose into deadly tiles. A frame of move() either lets ObjectManager carry it while it is lifted,
 * or moves it physically and applies platform carry, resets and pushes it off the player's head.
 * Positions are fixed-point values with 8 fractional bits, turned into pixels with >> 8. Every Box
 * draws through the single shared Art.box sprite, so the constructors' scale changes affect all
 * boxes. A separate constructor plus move2 serve a thrown box that simply falls until it leaves
 * the screen.
 */
package com.welbevex.demo;

public class Box
{
    private Hitbox hitbox;
    /**
     * Spawn point that reset() returns the box to.
     */
    private int xOrig, yOrig;
    private boolean lift, used;
    /**
     * Drawing rotation in degrees.
     */
    private int angle;
    /**
     * Index into GameScreen.platforms of the platform the box stands on, or -1 when it is on none.
     */
    private int platform;
    
    public Box()
    {
        this(0, 0);
    }
    
    public Box(int x, int y)
    {
        this(new Hitbox(x, y, 0, 0, 20, 20, "caisse"));
    }
    
    public Box(int x, int y, int vx, int vy)
    {
        this(new Hitbox(x, y, vx, vy, 20, 20, "caisse"));
        // The chained constructor has already set the shared sprite's scale to 1, and this raises
        // it to 1.8 for every box drawn afterwards.
        Art.box.setScale(1.8f);
    }
    
    public Box(Hitbox hitbox)
    {
        this.hitbox = new Hitbox(hitbox);
        xOrig = hitbox.getX();
        yOrig = hitbox.getY();
        lift = false;
        used = true;
        angle = 0;
        platform = -1;
        Art.box.setScale(1);
    }
    
    /**
     * The door opens as soon as the box rests on a switch. Once open, it closes only when neither
     * the box nor the player is on a switch, so either one can hold it open.
     */
    public void manageSwitch()
    {
        Perso p = GameScreen.perso;
        boolean persoOnSwitch = Collisions.onSwitch(p.getHitbox());
        if (!p.isDoorOpen())
        {
            if (Collisions.onSwitch(hitbox))
            {
                p.setDoorOpen(true);
                GameScreen.level.openDoor();
            }
        }
        else
        {
            if (!persoOnSwitch && !Collisions.onSwitch(hitbox))
            {
                p.setDoorOpen(false);
                GameScreen.level.closeDoor();
            }
        }
    }
    
    /**
     * Pure ballistic motion with spin from horizontal speed. The box stops counting as used once
     * it falls below 550 pixels.
     */
    public void move2()
    {
        hitbox.manageGravity();
        hitbox.move();
        angle += hitbox.getVx() >> 8;
        
        if ((hitbox.getY() >> 8) > 550)
            used = false;
    }
    
    public void move()
    {
        if (!lift)
        {
            
            // Spins only while airborne, at vx >> 7 degrees per frame, and snaps upright on
            // landing.
            if (Collisions.touchFloor(hitbox) == 0)
                angle += hitbox.getVx() >> 7;
            else
                angle = 0;
            if (angle >= 360)
                angle -= 360;
            
            ObjectManager.moveObject(hitbox);
            
            if (Collisions.onDeadTile(hitbox))
                reset();
            else
            {
                // onPlateforme returns 0 for no platform, otherwise 200 plus the index, so 203
                // selects platform 3. The box is carried by that platform's horizontal speed, and
                // the carry is undone if it pushes the box into a wall on that side.
                int plt = Collisions.onPlateforme(hitbox);
                if (plt != 0)
                {
                    plt -= 200;
                    Hitbox hb = GameScreen.platforms.get(plt).getHitbox();
                    hitbox.move(hb.getVx(), 0);
                    platform = plt;
                    if (hb.getVx() < 0)
                    {
                        if (Collisions.touchLeft(hitbox))
                        {
                            hitbox.move(-hb.getVx(), 0);
                        }
                    }
                    else if (hb.getVx() > 0)
                    {
                        if (Collisions.touchRight(hitbox))
                        {
                            hitbox.move(-hb.getVx(), 0);
                        }
                    }
                }
                else
                    platform = -1;
                // Falling below 480 pixels returns the box to its spawn point.
                if ((hitbox.getY() >> 8) > 480)
                    reset();
                
                // Lifts the box one pixel (256 units) at a time until it no longer lands on the
                // player's head. It then cancels its fall and halves its horizontal speed so it
                // slides off.
                if (onPerso())
                {
                    while (onPerso())
                    {
                        hitbox.move(0, -256);
                    }
                    hitbox.setVy(0);
                    hitbox.setVx(hitbox.getVx() >> 1);
                    angle = 0;
                }
            }
        }
        else
        {
            ObjectManager.placeObject(hitbox);
            angle++;
            if (angle >= 360)
                angle -= 360;
        }
    }
    
    /**
     * True only while the box is falling and not inside a portal. Two points on its bottom edge, 3
     * and 12 pixels in from the left, are tested against a 4-pixel-tall band at the top of the
     * player's hitbox.
     */
    private boolean onPerso()
    {
        if (hitbox.getVy() > 0)
        {
            if (!Collisions.inPortal(hitbox))
            {
                int x = (hitbox.getX() >> 8) + 3;
                int y = (hitbox.getY() >> 8) + hitbox.getpY();
                
                int x2 = GameScreen.perso.getHitbox().getX() >> 8;
                int y2 = GameScreen.perso.getHitbox().getY() >> 8;
                
                if (x >= x2 && x < hitbox.getpX() + x2 && y >= y2 && y < y2 + 4)
                    return true;
                x += 9;
                if (x >= x2 && x < x2 + 16 && y >= y2 && y < y2 + 4)
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Moves the box back to its spawn point at rest and plays the break sound. It leaves lift and
     * angle unchanged.
     */
    public void reset()
    {
        hitbox.setX(xOrig);
        hitbox.setY(yOrig);
        hitbox.setVx(0);
        hitbox.setVy(0);
        
        Sounds.play(Sounds.woodBreak, 0.3f);
    }
    
    /**
     * Converts the fixed-point position to pixels and adds the screen offsets before drawing the
     * shared sprite.
     */
    public void render()
    {
        Art.box.setPosition((hitbox.getX() >> 8) + Tools.offsetX, (hitbox.getY() >> 8) + Tools.offsetY);
        Art.box.setRotation(angle);
        Art.box.draw(Art.spriteBatch);
    }
    
    public Hitbox getHitbox()
    {
        return hitbox;
    }
    
    public void setHitbox(Hitbox hitbox)
    {
        this.hitbox = hitbox;
    }
    
    public int getxOrig()
    {
        return xOrig;
    }
    
    public void setxOrig(int xOrig)
    {
        this.xOrig = xOrig;
    }
    
    public int getyOrig()
    {
        return yOrig;
    }
    
    public void setyOrig(int yOrig)
    {
        this.yOrig = yOrig;
    }
    
    public boolean isLift()
    {
        return lift;
    }
    
    public void setLift(boolean lift)
    {
        this.lift = lift;
    }
    
    public boolean isUsed()
    {
        return used;
    }
    
    public void setUsed(boolean used)
    {
        this.used = used;
    }
    
    public void setPlateforme(int plat)
    {
        this.platform = plat;
    }
    
    public int getPlateforme()
    {
        return this.platform;
    }
}
