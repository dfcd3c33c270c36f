/*
 * Holds one moving thing's position, speed and size in 1/256-pixel units. Each frame,
 * manageGravity adds Tools.GRAVITY to the vertical speed and move() then adds the speed to the
 * position, so gravity shows up one move() later. The edge and middle accessors turn the pixel
 * size into fixed-point offsets from the top-left corner.
 */
package com.welbevex.demo;

/**
 * Collision box of every moving thing. Position and speed are fixed point, 256 units per pixel
 * (>> 8 gives pixels); pX and pY are the width and height in pixels.
 */
public class Hitbox
{
    private int x, y;
    private int vx, vy;
    private int pX, pY;
    private String type;
    /**
     * isLifted and canExplode start false and change only through their setters.
     */
    private boolean isLifted;
    private boolean canExplode;
    
    public Hitbox(int x, int y, int vx, int vy, int pX, int pY, String type)
    {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.pX = pX;
        this.pY = pY;
        // Kept as given, so callers can compare it with == against the same literal.
        this.type = type;
        isLifted = false;
        canExplode = false;
    }
    
    public Hitbox(Hitbox hitbox)
    {
        // The delegated constructor resets both flags to false, so they are copied after it runs.
        this(hitbox.x, hitbox.y, hitbox.vx, hitbox.vy, hitbox.pX, hitbox.pY, hitbox.type);
        isLifted = hitbox.isLifted;
        canExplode = hitbox.canExplode;
    }
    
    /**
     * Advances one frame of speed: with vx = 512 the box moves 2 pixels per call.
     */
    public void move()
    {
        x += vx;
        y += vy;
    }
    
    /**
     * Shifts the box by fixed-point amounts and leaves the speed unchanged.
     */
    public void move(int dx, int dy)
    {
        x += dx;
        y += dy;
    }
    
    public void manageGravity()
    {
        // Only the speed changes here; the position follows on the next move().
        vy += Tools.GRAVITY;
    }
    
    public void reverseVX()
    {
        vx = -vx;
    }
    
    public void reverseVY()
    {
        vy = -vy;
    }
    
    public void addVX(int value)
    {
        vx += value;
    }
    
    /**
     * right() and bottom() are the last pixel column and row inside the box.
     */
    public int left()
    {
        return x;
    }
    
    public int top()
    {
        return y;
    }
    
    public int right()
    {
        // With x = 0 and pX = 20, the result is 19 << 8 = 4864, which is pixel column 19.
        return x + ((pX - 1) << 8);
    }
    
    public int bottom()
    {
        return y + ((pY - 1) << 8);
    }
    
    public int middleX()
    {
        // Half the width in fixed point is pX << 7: pX = 20 gives 2560 (10 px), and pX = 15 gives
        // 1920 (7.5 px).
        return x + (pX << 7);
    }
    
    public int middleY()
    {
        return y + (pY << 7);
    }
    
    public int getX()
    {
        return x;
    }
    
    public void setX(int x)
    {
        this.x = x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public void setY(int y)
    {
        this.y = y;
    }
    
    public int getVx()
    {
        return vx;
    }
    
    public void setVx(int vx)
    {
        this.vx = vx;
    }
    
    public int getVy()
    {
        return vy;
    }
    
    public void setVy(int vy)
    {
        this.vy = vy;
    }
    
    public int getpX()
    {
        return pX;
    }
    
    public int getpY()
    {
        return pY;
    }
    
    public String getType()
    {
        return type;
    }
    
    public boolean getIsLifted()
    {
        return isLifted;
    }
    
    public void setIsLifted(boolean isLifted)
    {
        this.isLifted = isLifted;
    }
    
    public boolean getCanExplode()
    {
        return canExplode;
    }
    
    public void setCanExplode(boolean canExplode)
    {
        this.canExplode = canExplode;
    }
}
