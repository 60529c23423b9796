/*
 * Runs one puzzle session as a small state machine over view, play, pass and win phases, drawing
 * each phase and passing moves to Picture. The canvas calls frame() on each timer tick and draw()
 * on each repaint, and forwards direction keys to the do* methods, which act only during play.
 * frame() counts ticks in counter to time each phase, and time holds elapsed seconds of play.
 * setModel must run before init so Picture has a grid of the chosen size to fill.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Game {
	public Game(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;

		// Map is used here only to place the info area under the grid.
		map = new Map(this.screenWidth, this.screenHeight, n);
		picture = new Picture();
	}

	//
	// start the given stage
	//
	public void init(int stage) {
		this.stage = stage;
		picture.init(stage);
		time = 0;
		bNewRecord = false;
		// Every stage opens in the view phase, which shows the unshuffled picture until frame()
		// shuffles it.
		curProcess = C_Process_View;
	}

	//
	// method to set pattern n=3,or 4
	//
	public void setModel(int n) {
		this.n = n;
		picture.setModel(n);
	}

	public void draw(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

		switch (curProcess) {
		case C_Process_View: {
			picture.draw(g);

			// start tip
			g.setColor(0x000000);
			g.drawString("5\u79d2\u949f\u540e\u5f00\u59cb", map.getInfoAreaX() + 10, map.getInfoAreaY() + 10,
					g.TOP | g.LEFT);

			break;
		}
		case C_Process_Game: {
			picture.draw(g);

			// information area
			g.setColor(0xffffff);
			g.drawImage(Resource.loadImage("/stageicon.png"), map.getInfoAreaX()+5, map.getInfoAreaY() + 12,
					g.TOP | g.LEFT);
			g.drawString(new Integer(stage).toString(), map.getInfoAreaX()+17, map.getInfoAreaY() + 12,
					g.TOP | g.LEFT);
			if(time4display!=null)
				time4display=null;
			// getTimeFromSeconds yields three numbers, drawn 12 pixels apart with a colon after
			// the first two.
			time4display = Resource.getTimeFromSeconds(time);
			g.drawImage(Resource.loadImage("/timeicon.png"), map.getInfoAreaX()+30, map.getInfoAreaY() + 12,
					g.TOP | g.LEFT);
			for (int i = 0; i < 3; i++) {
				if (i < 2)
					g.drawString(new Integer(time4display[i]).toString()+": ", map.getInfoAreaX()
							+ 45+i*12, map.getInfoAreaY() + 12, g.TOP | g.LEFT);
				else
					g.drawString(new Integer(time4display[i]).toString(), map.getInfoAreaX()
							+ 45+i*12, map.getInfoAreaY() + 12, g.TOP | g.LEFT);

			}
			break;
		}

		case C_Process_Pass: {
			picture.draw(g);

			// pass tips
			g.setColor(0x000000);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE));
			g.drawString("\u8fc7\u5173",64,
					64, g.TOP | g.HCENTER);
			g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			if (bNewRecord) {
				g.drawString("\u606d\u559c\uff0c\u65b0\u7eaa\u5f55", map.getInfoAreaX() + 10, map.getInfoAreaY() + 10,
						g.TOP | g.LEFT);
			}
			break;
		}
		case C_Process_Win: {
			// game over page
			g.drawImage(Resource.loadImage("/end.png"), 0, 0, g.TOP | g.LEFT);
			break;
		}
		}
	}

	public void doLeft() {
		if (curProcess == C_Process_Game) {
			picture.doLeft();
		}
	}

	public void doRight() {
		if (curProcess == C_Process_Game) {
			picture.doRight();
		}
	}

	//
	// run logic of game
	//
	public void doUp() {
		if (curProcess == C_Process_Game) {
			picture.doUp();
			// Only an up move can complete the puzzle: isOrdinal needs the buffer empty, and only
			// Picture.doUp empties it, so the other moves skip this check.
			if (judgePass()) {
				// The result of addDB decides whether the pass screen shows its extra message.
				bNewRecord = Resource.addDB(time, stage, n);
				curProcess = C_Process_Pass;
			}

		}
	}

	public void doDown() {
		if (curProcess == C_Process_Game) {
			picture.doDown();
		}
	}

	//
	// judge if stage is pass
	//
	public boolean judgePass() {
		return picture.isOrdinal();
	}

	//
	// perform frame
	//
	public void frame() {
		switch (curProcess) {
		case C_Process_View: {
			// With PicCanvas ticking every 100 ms, 50 ticks give a five-second look at the solved
			// picture before it is shuffled and the stage and size are saved.
			counter++;
			if (counter >= 50) {
				picture.puzzle();
				System.out.println("game n=" + n);
				Resource.save(stage, n);
				curProcess = C_Process_Game;
				counter = 0;
			}
			break;
		}

		case C_Process_Game: {
			counter++;
			// Ten ticks make one second of play time.
			if (counter >= 10) {
				time++;
				counter = 0;
			}
			break;
		}

		case C_Process_Pass: {
			counter++;
			// The pass screen stays for 15 ticks before the next stage starts.
			if (counter >= 15) {
				doPass();
				counter = 0;
			}
			break;
		}

		case C_Process_Win: {
			counter++;
			if (counter >= 20) {
				// Exit the game
				PicMIDlet.quitApp();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Also reached from the '#' key in PicCanvas; past MAX_STAGE the win screen shows, and frame()
	 * quits 20 ticks later.
	 */
	public void doPass() {
		stage++;
		if (stage > MAX_STAGE) {
			curProcess = C_Process_Win;
		} else {
			init(stage);
			curProcess = C_Process_View;
		}
	}

	private int screenWidth;
	private int screenHeight;
	private int n;
	private int time;
	private int stage;
	private int time4display[] = new int[3];
	private boolean bNewRecord = false;

	public static final int MAX_STAGE = 10;

	private Map map = null;
	private Picture picture = null;

	private static final int C_Process_View = 101;
	private static final int C_Process_Game = 102;
	private static final int C_Process_Pass = 103;
	private static final int C_Process_Win = 104;
	private static final int C_Process_Fail = 105;
	private int curProcess;
	private int counter = 0;
}
