/*
 * Satisfies Preferences with no storage: each getter returns a fixed default (false, 0 or a
 * constant string) and each setter drops its value, so nothing persists between runs.
 */
package com.welbevex.demo;

public class DesktopPreferences implements Preferences {
	@Override
	public String getString(String key) {
		return "";
	}

	@Override
	public void setString(String key, String value) {
	}

	@Override
	public int getInt(String key) {
		return 0;
	}

	@Override
	public void setInt(String key, int value) {
	}

	@Override
	public long getLong(String key) {
		return 0;
	}

	@Override
	public void setLong(String key, long value) {
	}

	@Override
	public boolean getBoolean(String key) {
		return false;
	}

	@Override
	public void setBoolean(String key, boolean value) {
	}
}
