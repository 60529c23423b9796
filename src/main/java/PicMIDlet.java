/*
 * Entry point that builds the display, Resource and canvas once and shares them through static
 * fields. startApp shows the canvas, and quitApp stops its timer before destroying the MIDlet, so
 * quitApp needs instance to be set.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class PicMIDlet extends MIDlet {

	public PicMIDlet() {
		instance = this;
		display = Display.getDisplay(this);

		resource = new Resource();
		gameCanvas = new PicCanvas();
		// 初始化数据库
		Resource.initDB();

	}

	public void startApp() {
		display.setCurrent(gameCanvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean flg) {
	}

	public static void quitApp() {
		gameCanvas.exit();
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}

	// Singleton
	public static PicMIDlet instance = null;

	public static Display display;

	// Resource
	public static Resource resource = null;

	// Instance of class
	public static PicCanvas gameCanvas = null;
}
