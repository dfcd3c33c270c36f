package com.welbevex.demo;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class DesktopStarter
{
	public static void main(String[] args) {
		// Runs the same StillAliveDroidApp in an 800x480 desktop window.
		new JoglApplication(new StillAliveDroidApp(), "StillAliveJava", 800, 480, false);
	}
}
