// A stand-in for the device's EGL so the activity can start under Robolectric: android-all's
// EGL10 builds its EGL_NO_* constants from native classes (GLImpl) that Robolectric lacks.
// Test class path only (stubs/, added by build-helper's add-test-source), ahead of android-all.
// It keeps just what libGDX 1.11.0's AndroidGraphics.checkGL20() uses.
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	boolean eglInitialize(EGLDisplay display, int[] majorMinor);

	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);

	boolean eglTerminate(EGLDisplay display);
}
