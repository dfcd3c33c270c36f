/*
 * Models a collectible cake that bobs up and down until the player overlaps it. Eating it counts
 * down GameScreen.CAKELEFT, and the level's finish opens when that count reaches zero. A second
 * constructor plus move2 serve a thrown cake that falls under gravity until it leaves the screen.
 */
package com.welbevex.demo;

public class Cake
{
    int x, y, vx, vy;
    /**
     * Vertical bob offset in fixed-point units, kept between -512 and 512 (±2 pixels) and added to
     * y only when drawing.
     */
    int lim;
    Boolean used;
    
    public Cake(int x, int y)
    {
        this.x = x;
        this.y = y;
        // Random start phase and speed, so cakes do not bob in step.
        lim = Tools.randMinMax(-512, 512);
        vy = Tools.randMinMax(24, 36);
        used = true;
        Art.cake.setScale(1);
    }
    
    public Cake(int x, int y, int vx, int vy)
    {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        used = true;
        // Changes the scale of the shared cake sprite, which affects every cake drawn afterwards.
        Art.cake.setScale(1.8f);
    }
    
    public void render()
    {
        if (used)
        {
            Art.cake.setPosition((x >> 8) + Tools.offsetX, ((y + lim) >> 8) + Tools.offsetY);
            Art.cake.draw(Art.spriteBatch);
        }
    }
    
    public void move2()
    {
        vy += Tools.GRAVITY;
        x += vx;
        y += vy;
        if ((y >> 8) > 550)
            used = false;
    }
    
    public void move()
    {
        if (used)
        {
            lim += vy;
            
            // Clamps the offset and reverses direction at each bound. For example, lim 500 with vy
            // 30 reaches 530, so lim becomes 512 and vy becomes -30.
            if (lim > 512)
            {
                lim = 512;
                vy = -vy;
            }
            else if (lim < -512)
            {
                lim = -512;
                vy = -vy;
            }
            
            // Each cake is eaten only once because used turns false here, and move skips unused
            // cakes.
            if (grabbed())
            {
                used = false;
                Sounds.play(Sounds.miam);
                GameScreen.CAKELEFT--;
                Sparkle.createCakeOrSmokeSparkles(x, y, 8, 6, 180);
                if (GameScreen.CAKELEFT == 0)
                    GameScreen.level.openFinish();
            }
        }
    }
    
    /**
     * Box overlap in pixels between the player's pX x pY hitbox and a 20 x 15 area at the cake's
     * unbobbed position.
     */
    private boolean grabbed()
    {
        Hitbox perso = GameScreen.perso.getHitbox();
        int posx = perso.getX() >> 8;
        int posy = perso.getY() >> 8;
        int pX = perso.getpX();
        int pY = perso.getpY();
        int _x = x >> 8;
        int _y = y >> 8;
        
        return posx + pX > _x && _x + 20 > posx && posy + pY > _y && _y + 15 > posy;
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
    
    public Boolean isUsed()
    {
        return used;
    }
    
    public void setUsed(Boolean used)
    {
        this.used = used;
    }
}
