/*
 * Loads every game texture into shared static sprites and regions and offers helpers that draw
 * buttons and shadowed text with them. loadSplash must run first, because it builds the batch with
 * a y-down projection and loads the font and splash images. load(counter) then loads one batch of
 * assets at each counter value of 64, 128, 192 and 256, and at 384 it marks the splash as
 * finished. placeHud positions HUD sprites from the 128 and 256 batches, so it can only run once
 * both exist. The draw helpers change the shared font's scale and colour and leave them set, and
 * disposeAll releases the textures at shutdown.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class Art
{
    public static TextureRegion logo;
    public static TextureRegion title;
    public static Sprite demo;
    public static Sprite libgdx;
    public static SpriteBatch spriteBatch;
    public static BitmapFont font;
    
    public static Sprite[] sparkles;
    public static Sprite[] tiles;
    public static Sprite[] hudSides;
    public static TextureRegion[] txHead;
    public static TextureRegion[] txBody;
    public static Sprite[][] turrets;
    public static Sprite[] plasma;
    public static ArrayList<TextureRegion> bg;
    public static Sprite noPortal, noSound;
    public static TextureRegion[] redPortal;    
    public static TextureRegion[] bluePortal;    
    public static Sprite portalGun;
    public static Sprite hudBorder;
    public static Sprite circle;
    public static Sprite lvlBg;
    public static Sprite[] helps;
    public static Sprite pauseBg;
    public static Sprite[] pauseIcons;
    /**
     * Opacity applied to the jump and arrow HUD buttons in placeHud; hudAlpha2 is used for the
     * more opaque clear-portal buttons.
     */
    public static float hudAlpha = 0.6f;
    public static float hudAlpha2 = 0.8f;
    public static Sprite[] sndHelp;
    public static Sprite hudJump1;
    public static Sprite hudLeft;
    public static Sprite hudJump2;
    public static Sprite hudRight;
    public static Sprite wldBg;
    public static Sprite[] wldImg;
    public static Sprite transitFull;
    public static Sprite platform;
    public static Sprite[] clearPortal;
    public static Sprite button;
    public static Sprite cake;
    public static Sprite box;
    public static Sprite promo;
    public static Sprite transit;
    
    public static void loadSplash()
    {
        spriteBatch = new SpriteBatch();
        // Puts the origin at the top-left with y growing downward, which is why loadTxSprite,
        // split and splitToTx flip regions vertically and the font is loaded flipped.
        spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
        // Unlike loadTxSprite, load returns an unflipped region, as do title and the bg levels.
        logo = load("gfx/logo.png", 442, 292);
        demo = new Sprite(loadTxSprite("gfx/demo.png", 155, 118));
        title = load("gfx/title.png", 854, 480);
        // The final true flips the glyphs to match the y-down projection.
        font = new BitmapFont(Gdx.files.internal("gfx/yikes.fnt"), Gdx.files.internal("gfx/yikes.png"), true);
        libgdx = new Sprite(loadTxSprite("gfx/libgdx.png", 64, 64));
    }
    
    public static void placeHud()
    {
        int size, xL, xR, yD;
        size = 64;
        xL = 0;
        xR = (Tools.WIDTH - size - 0);
        // For example, with HEIGHT 480 and offsetY 0, yD is 480 - 64 - 5 = 411 and yU is 411 - 64
        // - 48 = 299, so each jump button sits 48 pixels above its arrow.
        yD = Tools.HEIGHT - size - 5 - Tools.offsetY;
        int yU = yD - size - 48;
        hudJump2.setPosition(xL, yU);
        hudJump2.setColor(1, 1, 1, hudAlpha);
        hudLeft.setPosition(xL, yD);
        hudLeft.setColor(1, 1, 1, hudAlpha);
        // Both clear-portal buttons sit 40 pixels from the top, one on each side, above the jump
        // and arrow pairs.
        clearPortal[0].setPosition(xL, 40);
        clearPortal[0].setColor(1, 1, 1, hudAlpha2);
        hudJump1.setPosition(xR, yU);
        hudJump1.setColor(1, 1, 1, hudAlpha);
        clearPortal[1].setPosition(xR, 40);
        clearPortal[1].setColor(1, 1, 1, hudAlpha2);
        hudRight.setPosition(xR, yD);
        hudRight.setColor(1, 1, 1, hudAlpha);
    }
    
    
    /**
     * Acts only on the exact values 64, 128, 192, 256 and 384, and any other counter does nothing.
     * The caller must reach every value, because later code and placeHud rely on the fields each
     * branch fills.
     */
    public static void load(int counter)
    {
        if (counter == 64)
        {
            // One sprite per entry in GameScreen.helpScreens, read from gfx/help0.png upward, so
            // the count of image files must match that list.
            helps = new Sprite[GameScreen.helpScreens.size()];
            // Offsets of half the 466x256 help image centre it on screen.
            int x = (Tools.WIDTH >> 1) - 233;
            int y = (Tools.HEIGHT >> 1) - 128;
            for (int i = 0; i < GameScreen.helpScreens.size(); i++)
            {
                helps[i] = new Sprite(loadTxSprite("gfx/help"+ i +".png", 466, 256));
                helps[i].setPosition(x, y);
                helps[i].setScale(1);
            }
            tiles = split("gfx/tileset.png", 20, 20, false, 1);
            sparkles = split("gfx/sparkle.png", 10, 10);
            pauseIcons = split("gfx/pauseIcones.png", 128, 105);
            hudSides = split("gfx/hudSides.png",80,480);
            hudSides[0].setPosition(0, 0);
            // The second side strip starts offsetX pixels from the right edge.
            hudSides[1].setPosition(Tools.WIDTH - Tools.offsetX, 0);
            pauseBg = new Sprite(loadTxSprite("gfx/pauseBg.png", 800,200));
            noPortal = new Sprite(loadTxSprite("gfx/noPortal.png", 28,28));
            // Copies noPortal's sprite, so noSound draws the same image with its own position and
            // colour.
            noSound = new Sprite(noPortal);
            turrets = new Sprite[2][];
            turrets[0] = split("gfx/turret.png", 20, 40);
            // Loads the same file a second time as a separate Texture and mirrors every frame
            // horizontally, giving left-facing and right-facing turret sets.
            turrets[1] = split("gfx/turret.png", 20, 40, true, 1);
            plasma = split("gfx/plasma.png", 20, 20);
            txHead = splitToTx("gfx/head.png", 20, 20);
            txBody = splitToTx("gfx/body.png", 20, 20);
        }
        else if (counter == 128)
        {
            bg = new ArrayList<TextureRegion>();
            // Loads eleven backgrounds, level1 to level11, so bg index 0 holds level1.
            for (int i = 1; i < 12; i++)
                bg.add(load("gfx/level" + i + ".png", 640, 480));
            
            sndHelp = split("gfx/sound.png",78,64);
            redPortal = splitToTx("gfx/redPortal.png", 40,40);
            bluePortal = splitToTx("gfx/bluePortal.png", 40,40);
            portalGun = new Sprite(loadTxSprite("gfx/portalGun.png", 28, 13));
            // Sets the pivot for rotating the gun to the left edge, 8 pixels down.
            portalGun.setOrigin(0, 8);
            clearPortal = new Sprite[2];
            clearPortal[0] = new Sprite(loadTxSprite("gfx/clearPortal.png", 64, 64));
            clearPortal[1] = new Sprite(loadTxSprite("gfx/clearPortal.png", 64, 64));
            wldImg = split("gfx/wldImg.png", 128, 128);
        }
        else if (counter == 192)
        {
            hudBorder = new Sprite(loadTxSprite("gfx/hudBorder.png", 32, 480));
            circle = new Sprite(loadTxSprite("gfx/circle.png", 24, 24));
            lvlBg = new Sprite(loadTxSprite("gfx/lvlBg.png", 128, 128));
            wldBg = new Sprite(loadTxSprite("gfx/wldBg.png", 256, 256));
            transitFull = new Sprite(loadTxSprite("gfx/transitFull.png", 854, 480));
            platform = new Sprite(loadTxSprite("gfx/platform.png", 60, 20));
            button = new Sprite(loadTxSprite("gfx/button.png", 128, 64));
            cake = new Sprite(loadTxSprite("gfx/cake.png", 20, 20));
            box = new Sprite(loadTxSprite("gfx/box.png", 20, 20));
            transit = new Sprite(loadTxSprite("gfx/transit.png", 313, 170));
            // With the origin at the top-left, the 2.2 scale enlarges the image right and down
            // from its position.
            transit.setOrigin(0, 0);
            transit.setScale(2.2f);
        }
        else if (counter == 256)
        {
            int size = 64;
            hudJump2 = new Sprite(loadTxSprite("gfx/jump.png", size, size));
            hudLeft = new Sprite(loadTxSprite("gfx/arrow.png", size, size));
            hudJump1 = new Sprite(loadTxSprite("gfx/jump.png", size, size));
            hudRight = new Sprite(loadTxSprite("gfx/arrow.png", size, size));
            // The right arrow reuses the left-arrow image mirrored horizontally.
            hudRight.flip(true, false);
            promo = new Sprite(loadTxSprite("gfx/promo.png", 512, 384));
            // Centres the 512x384 promo image at (WIDTH/2 - 256, HEIGHT/2 - 192).
            promo.setPosition((Tools.WIDTH >> 1) - ((int) promo.getWidth() >> 1), (Tools.HEIGHT >> 1) - ((int) promo.getHeight() >> 1));
            
            // Must follow the creation of the hud sprites above and of clearPortal in the 128
            // step, otherwise placeHud dereferences null fields.
            placeHud();
        }
        else if (counter == 384)
        {
            StillAliveDroidApp.splashOver = true;
        }
    }
    
    private static Sprite[] split(String name, int width, int height)
    {
        return split(name, width, height, false, 1);
    }
    
    /**
     * Cuts the texture into a grid of width x height cells stored row by row at index x + y *
     * xSlices, all sharing one Texture. For example, a 60x40 image cut into 20x20 cells gives 3 x
     * 2 = 6 sprites, and the cell in column 1, row 1 lands at index 4. Pixels beyond a whole cell
     * are dropped by the integer division.
     */
    private static Sprite[] split(String name, int width, int height, boolean flipX, float scale)
    {
        Texture texture = new Texture(Gdx.files.internal(name));
        texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
        int xSlices = texture.getWidth() / width;
        int ySlices = texture.getHeight() / height;
        Sprite[] res = new Sprite[xSlices * ySlices];
        for (int y = 0; y < ySlices; y++)
            for (int x = 0; x < xSlices; x++)
            {
                res[x + (y * xSlices)] = new Sprite(new TextureRegion(texture, x * width, y * height, width, height));
                // Every frame is flipped vertically for the y-down projection, and flipX only adds
                // a horizontal mirror.
                res[(y * xSlices) + x].flip(flipX, true);
                // Moves the pivot to the top-left only when scaling, so a scaled sprite grows away
                // from its set position rather than around its centre.
                if (scale != 1)
                    res[(y * xSlices) + x].setOrigin(0, 0);
                res[(y * xSlices) + x].setScale(scale);
            }
        return res;
    }
    
    private static TextureRegion[] splitToTx(String name, int width, int height)
    {
        return splitToTx(name, width, height, false, true);
    }
    
    /**
     * Uses the same row-by-row grid as split but returns bare regions. The three-argument form
     * flips them only vertically.
     */
    private static TextureRegion[] splitToTx(String name, int width, int height, boolean flipX, boolean flipY)
    {
        Texture texture = new Texture(Gdx.files.internal(name));
        texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
        int xSlices = texture.getWidth() / width;
        int ySlices = texture.getHeight() / height;
        TextureRegion[] res = new TextureRegion[xSlices * ySlices];
        for (int y = 0; y < ySlices; y++)
            for (int x = 0; x < xSlices; x++)
            {
                res[x + (y * xSlices)] = new TextureRegion(texture, x * width, y * height, width, height);
                res[(y * xSlices) + x].flip(flipX, flipY);
            }
        return res;
    }
    
    /**
     * Region of the given size taken from the image's top-left corner, with nearest-neighbour
     * filtering and no flip.
     */
    public static TextureRegion load(String name, int width, int height)
    {
        Texture texture = new Texture(Gdx.files.internal(name));
        texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
        return new TextureRegion(texture, 0, 0, width, height);
    }
    
    /**
     * Same as load but flipped vertically so the image appears upright under the y-down batch.
     */
    public static TextureRegion loadTxSprite(String name, int width, int height)
    {
        Texture texture = new Texture(Gdx.files.internal(name));
        texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
        TextureRegion region = new TextureRegion(texture, 0, 0, width, height);
        region.flip(false, true);
        return region;
    }
    
    /**
     * Wraps a Pixmap in a Texture with the same nearest-neighbour filtering as the loaded images.
     */
    public static Texture toTexture(Pixmap pixmap)
    {
        Texture texture = new Texture(pixmap);
        texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
        return texture;
    }
    
    
    /**
     * Sizes the shared button sprite from the text. The button is scaled to 1.5 times the text's
     * size relative to its own image size, so wider text gives a wider button. The text is then
     * drawn inside it with drawText.
     */
    public static void drawButton(int x, int y, float scale, String text)
    {
        font.getData().setScale(scale);
        GlyphLayout tb = new GlyphLayout(font, text);
        float scaleX = tb.width / button.getWidth();
        float scaleY = tb.height / button.getHeight();
        if (scale != 1f)
        {
            float w = button.getWidth();
            float h = button.getHeight();
            // When scale is not 1, x moves by half the width lost to scaling, and y by half the
            // height lost. For example, a 128-wide button at scale 0.5 loses 64 pixels, so x moves
            // 32 to the right.
            float ex = w - (w * scale);
            float ey = h - (h * scale);
            ex /= 2;
            // The compound assignment casts the float sum back to int, so fractional offsets are
            // truncated.
            x += ex;
            y += ey / 2;
        }
        button.setOrigin(0, 0);
        button.setScale(1.5f * scaleX, scaleY * 1.5f);
        button.setPosition(x, y);
        button.draw(Art.spriteBatch);
        // Indents the text 23 pixels scaled by scaleX, then pulls it back by 3 * scale in both
        // axes.
        x += 23f * scaleX;
        x -= 3 * scale;
        y -= 3 * scale;
        
        drawText(x, y, text, scale);
    }
    
    /**
     * Draws a black shadow at 70% opacity shifted 3 * scale up and left, then the text in opaque
     * yellow on top. It leaves the shared font yellow and at this scale.
     */
    public static void drawText(int x, int y, String text, float scale)
    {
        Art.font.setColor(0, 0, 0, 0.7f);
        Art.font.getData().setScale(scale);
        Art.font.draw(Art.spriteBatch, text, x - (3 * scale), y - (3 * scale));
        Art.font.setColor(1, 1, 0, 1);
        Art.font.draw(Art.spriteBatch, text, x, y);
    }
    
    /**
     * Stretches the button to width x height times scale, then centres the text in a 114 x 42 area
     * scaled the same way and draws it with a fixed 3-pixel shadow.
     */
    public static void drawFixedButton(int x, int y, int width, int height, String text, float scale)
    {
        Art.font.getData().setScale(scale);
        // The target size is truncated to an int before dividing by the image size, so scaleX is
        // that whole-pixel width divided by the button's image width.
        float scaleX = (int) (width * scale) / button.getWidth();
        float scaleY = (int) (height * scale) / button.getHeight();
        if (scale != 1f)
        {
            float w = width;
            float h = height;
            float ex = w - (w * scale);
            float ey = h - (h * scale);
            ex /= 2;
            x += ex;
            y += ey / 2;
        }
        
        button.setOrigin(0, 0);
        button.setScale(scaleX, scaleY);
        button.setPosition(x, y);
        button.draw(Art.spriteBatch);
        
        int txtWidth = (int) new GlyphLayout(Art.font, text).width >> 1;
        int txtHeight = (int) new GlyphLayout(Art.font, text).height >> 1;
        // Subtracts half the text size from half the scaled 114 x 42 area. For example, with
        // scaleX 1 and text 60 pixels wide, the offset is 57 - 30 = 27.
        txtWidth = ((int) (114f * scaleX) >> 1) - txtWidth;
        x += txtWidth;
        txtHeight = ((int) (42f * scaleY) >> 1) - txtHeight;
        y += txtHeight;
        
        Art.font.setColor(0, 0, 0, 0.7f);
        Art.font.draw(Art.spriteBatch, text, x - 3, y - 3);
        Art.font.setColor(1, 1, 0, 1);
        Art.font.draw(Art.spriteBatch, text, x, y);
    }
    
    /**
     * Disposes the textures behind most of the loaded assets, then the font and the batch, so none
     * of them can be drawn afterwards.
     */
    public static void disposeAll()
    {
        // The first exception, for example from a field that was never loaded, ends all remaining
        // disposals and is not reported.
        try
        {
            int i;
            for (i = 0; i < tiles.length; i++)
                tiles[i].getTexture().dispose();
            for (i = 0; i < sparkles.length; i++)
                sparkles[i].getTexture().dispose();
            for (i = 0; i < hudSides.length; i++)
                hudSides[i].getTexture().dispose();
            for (i = 0; i < turrets[0].length; i++)
                turrets[0][i].getTexture().dispose();
            for (i = 0; i < turrets[1].length; i++)
                turrets[1][i].getTexture().dispose();
            for (i = 0; i < plasma.length; i++)
                plasma[i].getTexture().dispose();
            for (i = 0; i < txHead.length; i++)
                txHead[i].getTexture().dispose();
            for (i = 0; i < txBody.length; i++)
                txBody[i].getTexture().dispose();
            for (i = 0; i < bg.size(); i++)
                bg.get(i).getTexture().dispose();
            logo.getTexture().dispose();
            title.getTexture().dispose();
            for (i = 0; i < redPortal.length; i++)
                redPortal[i].getTexture().dispose();
            for (i = 0; i < bluePortal.length; i++)
                bluePortal[i].getTexture().dispose();
            portalGun.getTexture().dispose();
            hudBorder.getTexture().dispose();
            circle.getTexture().dispose();
            lvlBg.getTexture().dispose();
            transitFull.getTexture().dispose();
            button.getTexture().dispose();
            cake.getTexture().dispose();
            box.getTexture().dispose();
            transit.getTexture().dispose();
            hudJump2.getTexture().dispose();
            hudLeft.getTexture().dispose();
            hudJump1.getTexture().dispose();
            hudRight.getTexture().dispose();
            font.dispose();
            spriteBatch.dispose();
        }
        catch (Exception ex)
        {
        }
    }
}
