package com.welbevex.demo;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

/**
 * Test harness: libGDX's headless backend with a GL20 stand-in, an 800x480 screen and an input
 * that keeps its processor. Each test starts the real StillAliveDroidApp and runs its splash to
 * the title screen.
 */
public abstract class GameHarness {

	private static HeadlessApplication headless;
	protected StillAliveDroidApp app;
	/** What the last look() drew: the texts, and the colour of each cake. */
	protected final List<String> texts = new ArrayList<String>();
	protected final List<Color> cakes = new ArrayList<Color>();

	/** GL20 that answers what SpriteBatch needs to build: shaders compile and link. */
	public static GL20 mockGL() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (p, m, a) -> {
			String name = m.getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram"))
				return 1;
			if ((name.equals("glGetShaderiv") && (Integer) a[1] == GL20.GL_COMPILE_STATUS)
					|| (name.equals("glGetProgramiv") && (Integer) a[1] == GL20.GL_LINK_STATUS))
				((IntBuffer) a[2]).put(0, 1);
			Class<?> r = m.getReturnType();
			if (r == boolean.class)
				return false;
			if (r == int.class)
				return 0;
			if (r == float.class)
				return 0f;
			return null;
		});
	}

	/** Sets the GL, an 800x480 screen with a fixed frame time and an input that keeps its processor. */
	public static void installDevices() {
		Gdx.gl = Gdx.gl20 = mockGL();
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}

			@Override
			public float getDeltaTime() {
				return 0.0223f;
			}
		};
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
	}

	@Before
	public void startGame() {
		if (headless == null)
			headless = new HeadlessApplication(new ApplicationAdapter() {});
		Gdx.app = headless;
		installDevices();
		Gdx.app.getPreferences("SaPrefs").clear();
		Gdx.app.getPreferences("SaPrefs").flush();
		boot();
	}

	/** Starts the program as a user does, keeping its saved preferences, and runs the splash. */
	protected void boot() {
		app = new StillAliveDroidApp();
		app.create();
		frames(400);
		watchDrawing();
	}

	/** Swaps the shared font and cake sprite for copies that note what they draw. */
	protected void watchDrawing() {
		Art.font = new BitmapFont(Gdx.files.internal("gfx/yikes.fnt"), Gdx.files.internal("gfx/yikes.png"), true) {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
				texts.add(str.toString());
				return super.draw(batch, str, x, y);
			}
		};
		Art.cake = new Sprite(Art.cake) {
			@Override
			public void draw(Batch batch) {
				cakes.add(new Color(getColor()));
				super.draw(batch);
			}
		};
	}

	/** Renders the current screen once, noting what it shows. */
	protected void look() {
		texts.clear();
		cakes.clear();
		screen().render();
	}

	/** One frame of the program: its render runs the screen's update and render. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++)
			app.render();
	}

	protected InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** A tap at (x, y) in the 800x480 game space. */
	protected void tap(int x, int y) {
		input().touchDown(x, y, 0, 0);
		input().touchUp(x, y, 0, 0);
	}

	protected Screen screen() {
		return StillAliveDroidApp.screen;
	}
}
