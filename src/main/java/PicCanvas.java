/*
 * Hosts the whole application on one full-screen canvas, switching between the logo, menu, game
 * and score modes held in curMode. A Timer calls onTimer every 100 ms, which advances the logo
 * countdown or the game's frame() and then asks for a repaint; paint() draws whatever the current
 * mode shows. keyPressed turns direction keys into menu selection or Game moves, and soft keys
 * into menu actions, pausing or score paging. onTimer and keyPressed are synchronized on the
 * canvas, so timer ticks and key handling do not interleave.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PicCanvas extends FullCanvas {

	public PicCanvas() {
		game = new Game(getWidth(), getHeight());

		curMode = C_Mode_Logo;

		menuItem = new Image[5];
		for (int i = 0; i < menuItem.length; i++) {
			menuItem[i] = Resource.loadImage("/menu" + i + ".png");
		}
		okImg = Resource.loadImage("/ok.png");
		backImg = Resource.loadImage("/back.png");
		// The continue item starts out visible only when getTime(21) is positive; pausing a game
		// also turns it on.
		if(Resource.getTime(21)>0)
			bContinueItem=true;
		
		task = new TimerTask() {
			public void run() {
				onTimer();
			}
		};
		timer = new Timer();
		// The first tick comes after 100 ms and then every 100 ms; Game times its phases in ticks
		// of this period.
		timer.schedule(task, 100, 100);
	}

	public void paint(Graphics g) {
		switch (curMode) {
		case C_Mode_Logo: {
			Image img = Resource.loadImage("/piclogo.png");
			g.drawImage(img, 0, 0, g.TOP | g.LEFT);
			break;
		}
		case C_Mode_Menu: {
			// 1) clear background screen with color
			g.setColor(247,209,30);
			g.fillRect(0, 0, getWidth(), getHeight());
			// 2) draw menu list
			if (bContinueItem) {
				for (int i = 0; i < menuItem.length; i++) {
					g.drawImage(menuItem[i], 35, i
							* (menuItem[0].getHeight() + 3) + 10, g.TOP
							| g.LEFT);
				}
			} else {
				for (int i = 1; i < menuItem.length; i++) {
					g.drawImage(menuItem[i], 35, (i - 1)
							* (menuItem[0].getHeight() + 3) + 10, g.TOP
							| g.LEFT);
				}
			}
			// 3) draw selection index
			g.drawImage(Resource.loadImage("/index.png"), 33, curMenuSelect
					* (menuItem[0].getHeight() + 3) + 8, g.TOP | g.LEFT);
			// okImg and backImg
			g.drawImage(okImg, 3, 100, g.TOP | g.LEFT);
			g.drawImage(backImg, 101, 100, g.TOP | g.LEFT);

			break;
		}
		case C_Mode_Game: {
			// perform game
			game.draw(g);
			break;
		}

		case C_Mode_Score: {
			// get each 3X3 and 4X4 n level time
			if (bNeedScore) {
				g.setColor(247,209,30);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
				g.setColor(0x000000);
				// Pages 1 and 2 belong to the 3X3 table, pages 3 and 4 to the 4X4 table.
				if ((scorePages == 1) || (scorePages == 2)) {
					g.drawString("3X3\u6392\u884c\u699c", 40, 5, g.TOP
							| g.LEFT);
				} else if ((scorePages == 3) || (scorePages == 4)) {
					g.drawString("4X4\u6392\u884c\u699c", 40, 5, g.TOP
							| g.LEFT);
				}
				// get recordTime from DB
				for (int i = 1 + 5 * (scorePages - 1); i <= 5 * scorePages; i++) {
					// Page p reads records 5(p-1)+1 to 5p in rows 15 pixels apart; page 3 reads
					// records 11 to 15 and labels them 1 to 5 by subtracting 10.
					time4display = Resource.getTimeFromSeconds(Resource
							.getTime(i));
					if ((scorePages == 1) || (scorePages == 2)) {
						g.drawString("\u7b2c" + i + "\u5173:", 15, 20 + (i - 1 - 5
								* (scorePages - 1)) * 15, g.TOP | g.LEFT);
					} else if ((scorePages == 3) || (scorePages == 4)) {
						g.drawString("\u7b2c" + (i - 10) + "\u5173:", 15, 20
								+ (i - 1 - 5 * (scorePages - 1)) * 15, g.TOP
								| g.LEFT);
					}
					for (int k = 0; k < 3; k++) {
						if (k < 2)
							g.drawString(new Integer(time4display[k]).toString()
									+ ": ", 65 + k * 15, 23 + (i - 1 - 5
									* (scorePages - 1)) * 15, g.TOP | g.LEFT);
						else
							g.drawString(new Integer(time4display[k]).toString(),
									65 + k * 15, 23 + (i - 1 - 5 * (scorePages - 1))
											* 15, g.TOP | g.LEFT);
					}
				}

				// okImg and backImg
				g.drawImage(okImg, 3, 100, g.TOP | g.LEFT);
				g.drawImage(backImg, 101, 100, g.TOP | g.LEFT);
				bNeedScore = false;
			}
			break;
		}
		}
		g.setColor(0x000000);
		// draw application frame
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

	final synchronized void onTimer() {
		switch (curMode) {
		case C_Mode_Logo: {
			// The counter is tested before it is incremented, so the logo stays for 21 ticks,
			// about 2.1 seconds.
			if (logoCounter >= 20) {
				curMode = C_Mode_Menu;
				bRepaint = true;
				logoCounter = 0;
			}
			logoCounter++;
			break;
		}
		case C_Mode_Menu: {
			break;
		}
		case C_Mode_Game: {
			game.frame();
			break;
		}

		case C_Mode_Score: {
			break;
		}
		}

		repaint();
	}

	public synchronized void keyPressed(int keycode) {
		// Soft keys are split off first; every other key gets the '#' check and then goes through
		// getGameAction.
		if (keycode != KEY_SOFT1 && keycode != KEY_SOFT2
				&& keycode != KEY_SOFT3) {
			// '#' key skips the current stage
			if (keycode == KEY_POUND) {
				if (curMode == C_Mode_Game) {
					game.doPass();
				}
			}

			int action = getGameAction(keycode);
			switch (action) {
			case Canvas.UP:
				switch (curMode) {
				case C_Mode_Menu: {
					if (bContinueItem) {
						// Up and down wrap around the visible rows: 0 to 4 with the continue item,
						// 0 to 3 without it.
						if (curMenuSelect == 0)
							curMenuSelect = 4;
						else
							curMenuSelect--;
					} else {
						if (curMenuSelect == 0)
							curMenuSelect = 3;
						else
							curMenuSelect--;
					}
					break;
				}
				case C_Mode_Game:
					game.doUp();
					break;
				}
				break;

			case Canvas.LEFT:
				switch (curMode) {
				case C_Mode_Game: {
					game.doLeft();
					break;
				}
				}
				break;

			case Canvas.RIGHT:
				switch (curMode) {
				case C_Mode_Game: {
					game.doRight();
					break;
				}
				}
				break;

			case Canvas.DOWN:
				switch (curMode) {
				case C_Mode_Menu:
					if (bContinueItem) {
						if (curMenuSelect == 4)
							curMenuSelect = 0;
						else
							curMenuSelect++;
					} else {
						if (curMenuSelect == 3)
							curMenuSelect = 0;
						else
							curMenuSelect++;
					}
					break;
				case C_Mode_Game: {
					game.doDown();
					break;
				}
				}
				break;
			}
		} else {
			// soft keys
			switch (curMode) {
			case C_Mode_Menu: {
				if (keycode == KEY_SOFT1) {
					// without the continue item the menu list starts at item 1
					int item;
					if (bContinueItem)
						item = curMenuSelect;
					else
						item = curMenuSelect + 1;
					switch (item) {
					case 0: {
						// A paused game resumes as it was; otherwise the saved stage (index 0) and
						// grid size (index 1) are loaded, or a 3×3 game starts at stage 1 when
						// load returns null.
						if (bPause) {
							bPause = false;
						} else {
							int[] saved = Resource.load();
							if (saved != null) {
								game.setModel(saved[1]);
								game.init(saved[0]);
							} else {
								game.setModel(3);
								game.init(1);
							}
						}
						curMode = C_Mode_Game;
						break;
					}
					case 1: {
						game.setModel(3);
						game.init(1);
						curMode = C_Mode_Game;
						break;
					}
					case 2: {
						game.setModel(4);
						game.init(1);
						curMode = C_Mode_Game;
						break;
					}
					case 3: {
						bNeedScore = true;
						scorePages = 1;
						curMode = C_Mode_Score;
						break;
					}
					case 4: {
						PicMIDlet.quitApp();
						break;
					}
					}
				} else if (keycode == KEY_SOFT2 && bPause) {
					bPause = false;
					curMode = C_Mode_Game;
				}
				break;
			}
			case C_Mode_Game: {
				// pause and return back to menu
				bPause = true;
				bContinueItem = true;
				curMode = C_Mode_Menu;
				break;
			}
			case C_Mode_Score: {
				if (keycode == KEY_SOFT1) {
					if (scorePages == 4)
						scorePages = 1;
					else
						scorePages++;
					bNeedScore = true;
				}
				if (keycode == KEY_SOFT2) {
					curMode = C_Mode_Menu;
				}
				break;
			}
			}
		}
	}

	public void exit() {
		// Stops the tick thread; PicMIDlet.quitApp calls this before the MIDlet is destroyed.
		timer.cancel();
	}

	private static final int KEY_SOFT1 = -6;
	private static final int KEY_SOFT2 = -7;
	private static final int KEY_SOFT3 = -5;

	// Modes
	private static final int C_Mode_Logo = 0;
	private static final int C_Mode_Menu = 1;
	private static final int C_Mode_Game = 2;
	private static final int C_Mode_Score = 3;

	private Image menuItem[] = null;
	private Image okImg = null;
	private Image backImg = null;

	// Instance of class
	private Game game = null;

	// Operation mode
	private int curMode;

	private Timer timer = null;
	private TimerTask task = null;
	private int curMenuSelect = 0;
	private int logoCounter = 0;
	private boolean bRepaint = false;
	/**
	 * Whether menu row 0 is the continue item, which changes how curMenuSelect maps to items.
	 */
	private boolean bContinueItem = false;
	private boolean bNeedScore = false;
	private boolean bPause = false;

	// Used to display time
	private int time4display[] = null;

	// score pages
	private int scorePages = 1;
}
