/*
 * Starts the game on desktop by running StillAliveDroidApp in libGDX's LWJGL3 backend inside an
 * 800x480 window.
 */
package com.welbevex.demo;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopStarter
{
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("StillAliveJava");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new StillAliveDroidApp(), config);
	}
}
