/*
 * Holds the sliding-puzzle state for one stage: an n×n grid of tile numbers in pic[column][row],
 * with -1 for the blank, plus one buffer slot below the bottom-left cell. Across the grid and
 * buffer exactly one place is empty. left, right, up and down each hold the tile that would slide
 * that way into it, or -1, and each move that happens resets all four. Game calls setModel, then
 * init for each stage, puzzle() to shuffle, then the moves and isOrdinal().
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Picture {

	public void setModel(int n) {
		this.n = n;
		if (pic != null) {
			pic = null;
		}
		pic = new int[this.n][this.n];
		if (picImg != null)
			picImg = null;
		picImg = new Image[this.n * this.n];
	}

	//
	// 分割图片来源于保存的stage
	//
	public void init(int stage) {
		picImg = Resource.divideImage("/picture" + stage + ".png", n);
		// 初始化顺序
		int ord = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				// Tiles are numbered row by row, so the tile at column j, row i is i*n+j; for n=3
				// the bottom-left tile is 6.
				pic[j][i] = ord;
				ord++;
			}
		}
		// 缓冲区初始化
		buf = -1;
		// get picture width and height
		picWidth = picImg[0].getWidth();
		picHeight = picImg[0].getHeight();
		System.out.println("pic width is " + picWidth);
		System.out.println("pic height is " + picHeight);

		left = -1;
		right = -1;
		up = -1;
		// At the start the grid is full and the buffer empty, so the only move is the bottom-left
		// tile dropping into the buffer.
		down = pic[0][n - 1];
	}

	public void draw(Graphics g) {
		g.setColor(0xfe7f58);
		g.fillRect(0, 0, PicMIDlet.gameCanvas.getWidth(), PicMIDlet.gameCanvas
				.getHeight());

		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (pic[j][i] != -1) {
					g.drawImage(picImg[pic[j][i]], j * picWidth + j,  i
							* picHeight + i, g.TOP | g.LEFT);
				} else {
					g.setColor(0x555555);
					g.fillRect(j * picWidth + j,  i * picHeight
							+ i, picWidth, picHeight);
				}
			}
		}

		// Cells are separated by one-pixel gaps, and the buffer is drawn at x=0 below the last
		// row.
		if (buf != -1) {
			g.drawImage(picImg[buf], 0, picHeight * n + n,
					g.TOP | g.LEFT);
		} else {
			g.setColor(0x555555);
			g.fillRect(0, picHeight * n + n, picWidth,
					picHeight);
		}
	}

	public void doLeft() {

		if (left != -1) {
			exit: for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					if (pic[j][i] == left) {
						// The tile slides into the blank on its left, the blank takes its old
						// cell, and that cell's neighbours become the new candidates.
						pic[j - 1][i] = left;
						right = left;
						pic[j][i] = -1;
						if (i - 1 >= 0) {
							down = pic[j][i - 1];
						} else {
							down = -1;
						}
						if (i + 1 < n) {
							up = pic[j][i + 1];
						} else {
							up = -1;
						}
						if (j + 1 < n) {
							left = pic[j + 1][i];
						} else {
							left = -1;
						}
						break exit;
					}
				}
			}
		}

	}

	public void doRight() {

		if (right != -1) {
			exit: for (int i = 0; i < n; i++) {
				for (int j = 0; j < n; j++) {
					if (pic[j][i] == right) {
						pic[j + 1][i] = right;
						left = right;
						// 源位置置空
						pic[j][i] = -1;
						if (i - 1 >= 0) {
							down = pic[j][i - 1];
						} else {
							down = -1;
						}
						if (i + 1 < n) {
							up = pic[j][i + 1];
						} else {
							// When the blank lands in the bottom-left cell, the buffered tile
							// below it becomes the one that can move up.
							if ((j == 0) && (i + 1 == n)) {
								// go buffer
								up = buf;
							} else {
								up = -1;
							}
						}
						if (j - 1 >= 0) {
							right = pic[j - 1][i];
						} else {
							right = -1;
						}
						break exit;
					}
				}
			}
		}
	}

	//
	// 上移
	//
	public void doUp() {
		if (up != -1) {
			// up equal to buf means the blank is the bottom-left cell and the buffered tile is
			// lifted in; after that the grid is full and only down can move.
			if (buf != up) {
				exit: for (int i = 0; i < n; i++) {
					for (int j = 0; j < n; j++) {
						if (pic[j][i] == up) {
							pic[j][i - 1] = up;
							down = up;
							pic[j][i] = -1;
							if (j - 1 >= 0) {
								right = pic[j - 1][i];
							} else {
								right = -1;
							}
							if (j + 1 < n) {
								left = pic[j + 1][i];
							} else {
								left = -1;
							}
							if (i + 1 < n) {
								up = pic[j][i + 1];
							} else {
								if ((j == 0) && (i + 1 == n)) {
									up = buf;
								} else {
									up = -1;
								}
							}
							break exit;
						}
					}
				}
			} else {
				buf = -1;
				pic[0][n - 1] = up;
				down = up;
				up = -1;
				left = -1;
				right = -1;
			}
		}
	}

	//
	// 下移
	//
	public void doDown() {
		try {
			if (down != -1) {
				// A filled buffer means the blank is inside the grid; an empty buffer means the
				// blank is the buffer itself, so the bottom-left tile drops into it.
				if (buf != -1) {
					exit: for (int i = 0; i < n; i++) {
						for (int j = 0; j < n; j++) {
							if (pic[j][i] == down) {
								pic[j][i + 1] = down;
								up = down;
								// 源位置空
								pic[j][i] = -1;
								if (j - 1 >= 0) {
									right = pic[j - 1][i];
								} else {
									right = -1;
								}
								if (j + 1 < n) {
									left = pic[j + 1][i];
								} else {
									left = -1;
								}
								if (i - 1 >= 0) {
									down = pic[j][i - 1];
								} else {
									down = -1;
								}
								break exit;
							}
						}
					}
				} else {
					buf = down;
					// 源位置空
					pic[0][n - 1] = -1;
					up = down;
					down = pic[0][n - 2];
					left = pic[1][n - 1];
					right = -1;
				}
			}

		} catch (Exception e) {
			System.out.println("doDown exception: " + e.toString());
		}
	}

	//
	// Puzzle algorithm
	//
	public void puzzle() {
		int rand;
		int side = 0;
		int i = 0;
		// These opening moves put the bottom-left tile in the buffer and leave the blank at column
		// 1, row n-2.
		doDown();
		doLeft();
		doDown();
		// 100 random moves
		while (i < 100) {
			// A draw whose direction has no candidate is retried without counting, so the loop
			// makes exactly 100 moves.
			rand=Resource.getRandomInt(0,4000);
			if ((rand >= 0) && (rand < 1000)) {
				if (left != -1) {
					doLeft();
					side = 1;
					i++;
				}
			} else if ((rand >= 1000) && (rand < 2000)) {
				if (right != -1) {
					doRight();
					side = 2;
					i++;
				}
			} else if ((rand >= 2000) && (rand < 3000)) {
				if (up != -1) {
					doUp();
					side = 3;
					i++;
				}
			} else if ((rand >= 3000) && (rand <= 4000)) {
				if (down != -1) {
					doDown();
					side = 4;
					i++;
				}
			}
		}
		// Three right moves carry the blank to column 0, and the up moves take it to the bottom
		// row and lift the buffered tile in, so for n of 3 or 4 play starts with the buffer empty.
		doRight();
		doRight();
		doRight();
		doUp();
		doUp();
		doUp();
		doUp();

	}

	public void print() {
	}

	//
	// 判断是否已经完整
	//
	public boolean isOrdinal() {
		// A tile in the buffer means the grid still has a blank, so the picture cannot be
		// complete.
		if (buf != -1) {
			return false;
		}

		int ord = 0;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (pic[j][i] != ord) {
					return false;
				} else {
					ord++;
				}
			}
		}
		return true;

	}

	private int[][] pic = null;
	private int buf;

	private Image[] picImg = null;

	// four sides status record
	private int left;
	private int right;
	private int up;
	private int down;

	private int n;
	private int picWidth;
	private int picHeight;

	private int index = 0;
	private int counter = 0;

}
