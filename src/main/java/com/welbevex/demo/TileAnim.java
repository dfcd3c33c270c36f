/*
 * Cycles one map cell through tile values from to to, one step every speed calls, but only while
 * the cell holds a value in that range.
 */
package com.welbevex.demo;

public class TileAnim
{
	int tile,from,to,speed,counter,current;
	
	public TileAnim(int tile, int from, int to,int speed)
	{
		this.tile=tile;
		this.from=from;
		this.to=to;
		this.speed=speed;
		counter=0;
		
		current=from;
	}

	public void animate()
	{
		if(Level.map[tile]>=from && Level.map[tile]<=to)
		{
			counter=counter+1;
			if(counter%speed==0)
			{
				counter=0;
				
				current=current+1;
				if(current>to)
					current=from;
				
				Level.map[tile]=current;
			}
		}
	}
}
