/*
 * Declares a settings store keyed by string, with a getter and a setter for each of long, boolean,
 * String and int values.
 */
package com.welbevex.demo;

public interface Preferences {

	public abstract long getLong(String score);

	public abstract void setLong(String s, long l);

	public abstract boolean getBoolean(String s);

	public abstract String getString(String s);

	public abstract void setBoolean(String s, boolean b);

	public abstract void setString(String s, String string);

	public abstract int getInt(String string);

	public abstract void setInt(String string, int i);

}
