//
// picture map
//

public class Map {
	public Map(int width, int height, int count) {
		this.width = width;
		this.height = height;
		//set fixed pattern
		n = 3;
		init();
	}

	//
	// initialize map
	//
	private void init() {
		// Cells divide the shorter side by n and the longer by n+1, leaving a spare band; a
		// 128×128 screen gives 42×32-pixel cells.
		if (width <= height) {
			picWidth = width / n;
			picHeight = height / (n + 1);
		} else {
			picWidth = width / (n + 1);
			picHeight = height / n;
		}
	}

	public int getInfoAreaX() {

		return picWidth;

	}

	/**
	 * The info area sits below the n cell rows, at (42, 96) for that screen.
	 */
	public int getInfoAreaY() {
		return picHeight * n;

	}

	private int width;
	private int height;
	private int n;
	private int picWidth;
	private int picHeight;
}
