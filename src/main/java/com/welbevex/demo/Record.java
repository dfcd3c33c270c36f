/*
 * Reads three long values for one level from an internal data file named by world and level
 * number, falling back to zero for any value it cannot read.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Record {
	long gold;
	long silver;
	long author;

	/**
	 * For world 2, level 5 the file read is data/2/level5.hs. Any read or parse failure is
	 * swallowed, so values parsed before it keep their value and the rest stay 0.
	 */
	public Record(int world, int lvl) {
		gold = 0;
		silver = 0;
		author = 0;
		// The reader and its stream are closed on every path, a failed parse included.
		try (InputStream is = Gdx.files.internal("data/" + world + "/level" + lvl + ".hs").read();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
			// The file lists author first, then gold, then silver.
			author = Long.parseLong(reader.readLine());
			gold = Long.parseLong(reader.readLine());
			silver = Long.parseLong(reader.readLine());
		} catch (Exception e) {

		}
	}

	public long getGold() {
		return gold;
	}

	public void setGold(long gold) {
		this.gold = gold;
	}

	public long getSilver() {
		return silver;
	}

	public void setSilver(long silver) {
		this.silver = silver;
	}

	public long getAuthor() {
		return author;
	}

	public void setAuthor(long author) {
		this.author = author;
	}

}
