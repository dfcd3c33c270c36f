/*
 * Declares the methods each screen implements: init, update, render, canWork and dispose.
 */
package com.welbevex.demo;

public interface Screen {
	public void init();

	public void update();

	public void render();

	public boolean canWork();

	public void dispose();
}
