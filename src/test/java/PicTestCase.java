/*
 * These helpers drive the static PicMIDlet.gameCanvas: key and arrow send key codes, tick runs
 * onTimer, paint and pixels read the screen as RGB, and get reads private fields.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode once per test JVM. Tests then drive a
 * canvas as the phone does: keys into keyPressed, and ticks through onTimer with its own timer
 * stopped.
 */
public abstract class PicTestCase {
	static final int SOFT1 = -6;
	static final int SOFT2 = -7;

	@BeforeClass
	public static void startMIDlet() {
		// Test classes in one JVM share the emulator and its static canvas, so it starts only
		// once. The records are kept in memory.
		if (PicMIDlet.gameCanvas == null)
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "PicMIDlet" });
	}

	// A new canvas on the menu, as at start-up, with no saved game unless one is given.
	static PicCanvas menu(int savedStage, int savedN) {
		// Saving first decides whether the new canvas offers a game to continue.
		Resource.save(savedStage, savedN);
		PicMIDlet.gameCanvas = new PicCanvas();
		PicMIDlet.gameCanvas.exit();
		tick(21);
		return PicMIDlet.gameCanvas;
	}

	static void tick(int count) {
		for (int i = 0; i < count; i++)
			PicMIDlet.gameCanvas.onTimer();
	}

	static void key(int code) {
		PicMIDlet.gameCanvas.keyPressed(code);
	}

	static void arrow(int gameAction) {
		key(PicMIDlet.gameCanvas.getKeyCode(gameAction));
	}

	// The canvas painted as the phone would paint it.
	static Image paint(PicCanvas canvas) {
		Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(img.getGraphics());
		return img;
	}

	static int[] pixels(Image img, int x, int y, int w, int h) {
		int[] px = new int[w * h];
		img.getRGB(px, 0, w, x, y, w, h);
		// Clearing the alpha byte lets pixels compare with 0xRRGGBB values.
		for (int i = 0; i < px.length; i++)
			px[i] &= 0xffffff;
		return px;
	}

	static Object get(Object o, String name) throws Exception {
		// getDeclaredField searches only the runtime class and not its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
