/*
 * Shows the current world's levels as three horizontally scrolling pages of twelve boxes each,
 * coloured by whether each level is unlocked and labelled with its saved best time and a
 * one-to-three cake rating. LevelSelectScreenInput writes drags and releases into scrollX, justUp,
 * upX and upY; update then decides on the next frame whether a release was a page swipe or a tap,
 * starts the chosen GameScreen, and eases scrollX toward the page's resting position. times
 * decides unlocking both when drawing and when tapping.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.ArrayList;

public class LevelSelectScreen implements Screen
{
	/**
	 * Indexed by level number; index 0 holds 10 so that level 1 always sees a finished predecessor
	 * and stays unlocked.
	 */
	private ArrayList<Long> times;
	private final int pages = 3;
	/**
	 * Static, so the page shown survives leaving and re-entering this screen.
	 */
	public static int currentPage = 0;
	public int upX, upY;
	private boolean canWork;
	public int scrollX;
	public boolean justUp, transit;
	
	public LevelSelectScreen()
	{		
		times = new ArrayList<Long>();
		times.add(10L);
		for(int i = 0; i < StillAliveDroidApp.LEVEL; i++)
		{
			String key = StillAliveDroidApp.currentWorld + "-" + (i+1);
			long time = StillAliveDroidApp.prefs.getLong(key, 0);
			times.add(time);
		}
		Sounds.play(Sounds.menuMusic);
	}

	@Override
	public void update()
	{
		if(justUp)
		{
			// move is the drag distance from the page's resting position: beyond 150 pixels it
			// turns the page (clamped to 0..2), and under 5 pixels it counts as a tap.
			int move = scrollX - (currentPage * Tools.WIDTH);
			if(move > 150)
			{
				if(++currentPage == pages)
					currentPage--;
			}
			else if(move < -150)
			{
				if(--currentPage < 0)
					currentPage++;
			}
			else if(Math.abs(move)<5)
			{
				int box = this.getTouchedCase(upX, upY);
				// In the lite version a level is only playable if it is in the lite list and the
				// previous lite level has a stored time; the first lite level is always allowed.
				if(Tools.liteVersion)
				{
					if(!Tools.isLiteLevel(box))
						box = 0;
					else
					{
						int idx = Tools.liteLevelIdx(box);
						if(idx >= 0)
						{
							if(idx != 0)
							{
								if(times.get(Tools.liteLevels[idx-1]) <= 0)
									box = 0;
							}
						}
						else box = 0;
					}
				}
				if(box > 0)
				{
					Sounds.play(Sounds.choiceLvl);
					Sounds.stop(Sounds.menuMusic);
					StillAliveDroidApp.setScreen(new GameScreen(box));
				}
			}
			justUp = false;
			transit = true;
		}
		// Steps 24 pixels per update toward the target and snaps onto it when it overshoots, which
		// also ends the transition.
		if(transit && scrollX != currentPage * Tools.WIDTH)
		{
			if(scrollX < currentPage * Tools.WIDTH)
			{
				scrollX += 24;
				if(scrollX > currentPage * Tools.WIDTH)
				{
					scrollX = currentPage * Tools.WIDTH;
					transit = false;
				}
			}
			else if(scrollX > currentPage * Tools.WIDTH)
			{
				scrollX -= 24;
				if(scrollX < currentPage * Tools.WIDTH)
				{
					scrollX = currentPage * Tools.WIDTH;
					transit = false;
				}
			}
		}
	}
	
	/**
	 * Grid coordinates ignore scrollX, which is valid because a tap is only accepted within 5
	 * pixels of the resting position. Example: column 2, row 1 on page 1 gives 1*4 + 2 + 1 + 12 =
	 * 19. Outside the lite version, a level without a time is returned only if the level before it
	 * has one.
	 */
	private int getTouchedCase(int x, int y)
	{
		for(int i = 0; i < 4; i++)
		{
			for(int j = 0; j < 3; j++)
			{
				int _x = i*160+123;
				int _y = j*133+20;
				if(Tools.pointInZone(x, y, _x, _y, 128, 128))
				{
					int num = j*4+i+1;
					num += currentPage * 12;
					long time = times.get(num);
					return (!Tools.liteVersion && time == 0 ? 
								(times.get(num-1) > 0 ? num : 0) : num);
				}
			}
		}
		return 0;
	}
	
	public void addScroll(int value)
	{
		// Drag offset is measured from the page's resting position, so a drag never accumulates
		// beyond it.
		scrollX = currentPage * Tools.WIDTH + value;
	}
	
	@Override
	public void render()
	{
		// The title is drawn with blending off as an opaque background; blending is then turned
		// back on for the boxes and page dots.
		Art.spriteBatch.disableBlending();
		Art.spriteBatch.begin();
		Art.spriteBatch.draw(Art.title, 0, 0);
		Art.spriteBatch.end();
		Art.spriteBatch.enableBlending();
		Art.spriteBatch.begin();
		int sx;
		for(int i = 0; i < pages; i++)
		{
			this.drawPage(i);
			int width = 90;
			// Page dots start 45 pixels left of centre and are spaced 30 pixels apart; the current
			// page's dot is yellow.
			sx = (Tools.WIDTH>>1)-(width>>1);
			if(currentPage == i)
				Art.circle.setColor(1f, 1f, 0.0f, 1f);
			else
				Art.circle.setColor(1f, 1f, 1f, 1f);
			Art.circle.setPosition(sx+i*30, 440);
			Art.circle.draw(Art.spriteBatch);
		}
		
		for(int i = 0; i < pages; i++)
		{
			int width = 90;
			sx = (Tools.WIDTH>>1)-(width>>1);
			if(currentPage == i)
				Art.circle.setColor(1f, 1f, 0.0f, 1f);
			else
				Art.circle.setColor(1f, 1f, 1f, 1f);
			Art.circle.setPosition(sx+i*30, 440);
			Art.circle.draw(Art.spriteBatch);
		}
		Art.drawText(800, 420, ""+StillAliveDroidApp.currentWorld, 0.5f);
		Art.hudLeft.draw(Art.spriteBatch);
		Art.spriteBatch.end();
	}

	private void drawPage(int page)
	{
		for(int i = 0; i < 4; i++)
		{
			for(int j = 0; j < 3; j++)
			{
				// Each page is offset by its index times the screen width, minus scrollX; boxes
				// fully off screen are skipped.
				int x = i*160+123 - scrollX + (Tools.WIDTH * page);
				int y = j*133+20;
				if(x+Art.lvlBg.getWidth() < 0 || x > Tools.WIDTH)
					continue;
				int num = j*4+i+page*12+1;
				int width = (int) new GlyphLayout(Art.font, ""+num).width;
				long time = times.get(num);
				Art.lvlBg.setPosition(x, y);			
				
				/* Games statuts */
				if(!Tools.liteVersion)
				{
					// The dimming rules mirror getTouchedCase and update, so locked levels look
					// grey.
					if(time == 0)
					{
						if(times.get(num-1) > 0)
							Art.lvlBg.setColor(1, 1, 1, 1);
						else
							Art.lvlBg.setColor(0.3f, 0.3f, 0.3f, 1f);
					}
					else
						Art.lvlBg.setColor(1, 1, 1, 1);
				}
				else
				{
					if(!Tools.isLiteLevel(num))
						Art.lvlBg.setColor(0.3f, 0.3f, 0.3f, 1f);
					else
					{
						int idx = Tools.liteLevelIdx(num);
						if(time == 0 && idx > 0)
						{
							if(times.get(Tools.liteLevels[idx-1]) > 0)
								Art.lvlBg.setColor(1, 1, 1, 1);
							else
								Art.lvlBg.setColor(0.3f, 0.3f, 0.3f, 1f);
						}
						else
							Art.lvlBg.setColor(1, 1, 1, 1);
					}
				}
				Art.lvlBg.draw(Art.spriteBatch);
				
				Art.drawText(x+64-(width>>1), y+20, ""+num, 0.5f);

				if(time > 0)
				{
					String str = Tools.timeToString(time);
					Art.font.getData().setScale(0.3f);
					width = (int) new GlyphLayout(Art.font, str).width;
					Art.drawText(x+64-(width>>1), y+55, str, 0.3f);
					
					/* Etoiles */
					int wld = StillAliveDroidApp.currentWorld-1, lvl = num-1;
					int cakes = 1;
					boolean gold = false;
					// Lower is better: under the author time gives three gold-tinted cakes, under
					// gold three, under silver two, otherwise one; records is indexed from 0,
					// hence the minus ones.
					if(time < StillAliveDroidApp.records[wld][lvl].getAuthor())
					{
						cakes = 3;
						gold = true;
					}
					else if(time < StillAliveDroidApp.records[wld][lvl].getGold())
						cakes = 3;
					else if(time < StillAliveDroidApp.records[wld][lvl].getSilver())
						cakes = 2;
					if(gold)
						Art.cake.setColor(1, 1, 0.3f, 1);
					else
						Art.cake.setColor(1, 1, 1, 1);
					int c;
					for(c = 0; c < cakes; c++)
					{
						Art.cake.setPosition(x + 70 + (c<<1)*12 - (width>>1), y+85);
						Art.cake.draw(Art.spriteBatch);
					}
					// Cakes not earned are still drawn, dimmed, so three always appear, 24 pixels
					// apart.
					if(cakes < 3)
					{
						Art.cake.setColor(0.3f, 0.3f, 0.3f, 1);
						for(c = cakes; c < 3; c++)
						{
							Art.cake.setPosition(x + 70 + (c<<1)*12 - (width>>1), y+85);
							Art.cake.draw(Art.spriteBatch);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void dispose()
	{
		
	}

	@Override
	public void init()
	{
		// Bottom is HEIGHT and top is 0, so y grows downward, matching the converted touch
		// coordinates.
		Art.spriteBatch.getProjectionMatrix().setToOrtho(0, Tools.WIDTH, Tools.HEIGHT, 0, 0, 1);
		Gdx.input.setInputProcessor(new LevelSelectScreenInput(this));
		Art.hudLeft.setPosition(20, Tools.HEIGHT-Art.hudRight.getHeight()-10);
		Art.hudLeft.setColor(1, 1, 1, 0.8f);
		Tools.offsetX = 0;
		Tools.offsetY = 0;
		// Starts at rest on the remembered page with no pending release or transition.
		scrollX = currentPage * Tools.WIDTH;
		justUp = false;
		transit = false;
		Art.cake.setScale(1.0f);
		Art.box.setRotation(0.0f);
		Art.box.setScale(1.0f);
		canWork = true;
	}

	@Override
	public boolean canWork()
	{
		return canWork;
	}

}
