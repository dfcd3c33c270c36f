// A stand-in for the device's EGL so the activity can start under Robolectric: android-all's
// EGLContext hands out EGLImpl, whose native code Robolectric lacks (UnsatisfiedLinkError).
// Test class path only (stubs/, added by build-helper's add-test-source), ahead of android-all.
// Its EGL answers libGDX 1.11.0's AndroidGraphics.checkGL20() with success: one GLES 2.0 config.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = new EGL10() {
		@Override
		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return new EGLDisplay() {};
		}

		@Override
		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			return true;
		}

		@Override
		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
			numConfig[0] = 1;
			return true;
		}

		@Override
		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}
	};

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
