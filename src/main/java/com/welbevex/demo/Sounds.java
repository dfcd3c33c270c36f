/*
 * Keeps every sound effect and the menu music in static fields, loaded in batches by
 * load(counter), and plays them only while StillAliveDroidApp.wantSound is set.
 */
package com.welbevex.demo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Sounds {
	public static Sound[] step;
	public static Sound choice, choiceLvl, die, backMenu, jump, win, boom, noPortal, pause, teleport, trans, grab, throwing, woodBreak, miam, shoot, interrupt;
	public static Sound[] portal;
	public static Music menuMusic;

	/**
	 * Only counters 32, 96, 160 and 224 load anything, so all sounds are loaded only after a
	 * caller has passed each of these values; each field stays null until its batch runs.
	 */
	public static void load(int counter) {
		if (counter == 32) {
			// bruit de pas
			step = new Sound[3];
			portal = new Sound[2];

			int i;
			for (i = 0; i < step.length; i++) {
				// File names are 1-based, so step1.mp3 to step3.mp3.
				step[i] = load("sfx/step" + (i + 1) + ".mp3");
			}

			for (i = 0; i < portal.length; i++) {
				portal[i] = load("sfx/portal" + (i + 1) + ".mp3");
			}

		} else if (counter == 96) {
			shoot = load("sfx/shoot.mp3");
			pause = load("sfx/pause.mp3");
			teleport = load("sfx/teleport.wav");
			jump = load("sfx/jump.wav");
			backMenu = load("sfx/backMenu.wav");
		} else if (counter == 160) {
			miam = load("sfx/miam.wav");
			noPortal = load("sfx/noPortal.mp3");
			interrupt = load("sfx/switch.mp3");
			boom = load("sfx/boom.mp3");
			throwing = load("sfx/throw.mp3");
			grab = load("sfx/grab.wav");
		} else if (counter == 224) {
			win = load("sfx/win.mp3");
			trans = load("sfx/trans.mp3");
			woodBreak = load("sfx/woodBreak.mp3");
			die = load("sfx/die.mp3");
			choice = load("sfx/choice.wav");
			choiceLvl = load("sfx/choiceLvl.wav");
			menuMusic = loadMusic("sfx/menuMusic.mp3");
			// Looping is set once here, so each later play(Music) keeps repeating the track until
			// stop.
			menuMusic.setLooping(true);
		}
	}

	// Charge un son
	private static Sound load(String name) {
		return Gdx.audio.newSound(Gdx.files.internal(name));
	}

	// Charge une musique
	private static Music loadMusic(String name) {
		return Gdx.audio.newMusic(Gdx.files.internal(name));
	}

	// Joue des sons
	public static void play(Sound s) {
		// wantSound is checked on every call, so turning it off silences later plays only.
		if (StillAliveDroidApp.wantSound) {
			s.play();
		}
	}

	public static void play(Sound s, float volume) {
		if (StillAliveDroidApp.wantSound) {
			s.play(volume);
		}
	}

	public static void play(Music m) {
		// The isPlaying check lets this be called repeatedly without touching music already
		// playing.
		if (StillAliveDroidApp.wantSound && !m.isPlaying()) {
			m.play();
		}
	}

	/**
	 * stop ignores wantSound, so music can still be stopped after sound is switched off.
	 */
	public static void stop(Music m) {
		if (m.isPlaying()) {
			m.stop();
		}
	}
}
