/*
 * Drives games through the running MIDlet's menu and keys and checks the sliding picture puzzle.
 * play starts a game and ticks it into play. solve rebuilds the board and makes the last move by
 * key. cell and get read the fields of Picture and Game by reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameTest extends PicTestCase {
	/**
	 * These are the values of Game's curProcess: VIEW begins each stage, PLAY runs the clock, PASS
	 * follows a solved board and WIN follows the last stage.
	 */
	static final int VIEW = 101, PLAY = 102, PASS = 103, WIN = 104;

	// A new game from the menu entry that many rows down, past its view phase and that many seconds
	// into play.
	static Game play(int downs, int seconds) throws Exception {
		// With no saved game, row 0 starts a 3X3 game and row 1 starts a 4X4 one.
		PicCanvas canvas = menu(0, 0);
		for (int i = 0; i < downs; i++)
			arrow(Canvas.DOWN);
		key(SOFT1);
		Game game = (Game) get(canvas, "game");
		assertTrue(game.judgePass());
		// The view phase shows the picture whole, so judgePass holds. Its 50 ticks end the phase,
		// and every 10 more add a second: play(0, 1) leaves time at 1.
		tick(50 + 10 * seconds);
		return game;
	}

	// Puts the stage's picture back whole but for its bottom-left tile in the buffer, then moves
	// that tile up as the player does.
	static void solve(Game game) throws Exception {
		Picture picture = (Picture) get(game, "picture");
		// doDown moves the bottom-left tile into the buffer, as DOWN does. The final UP goes
		// through keyPressed so that Game itself sees the finished board and passes the stage.
		picture.init(1);
		picture.doDown();
		arrow(Canvas.UP);
	}

	static int cell(Picture picture, int col, int row) throws Exception {
		return ((int[][]) get(picture, "pic"))[col][row];
	}

	// A new game is shown whole, then shuffled and timed, with n*n tiles, and saved as stage 1 of
	// size n.
	static void assertNewGame(int downs, int n) throws Exception {
		Game game = play(downs, 1);
		assertFalse(game.judgePass());
		assertEquals(1, get(game, "time"));
		assertEquals(n * n, ((Image[]) get(get(game, "picture"), "picImg")).length);
		assertArrayEquals(new int[] { 1, n }, Resource.load());
	}

	@Test
	public void new3X3Game() throws Exception {
		assertNewGame(0, 3);
	}

	@Test
	public void new4X4Game() throws Exception {
		assertNewGame(1, 4);
	}

	@Test
	public void arrowsSlideTilesThroughTheHoleAndBuffer() throws Exception {
		Picture p = (Picture) get(play(0, 0), "picture");
		// After init(1) the board is in order, with tile r*3+c at column c, row r. Each arrow
		// slides a tile into the hole that way: DOWN buffers 6, LEFT and RIGHT move 7 out and
		// back, DOWN and UP do the same with 3, and the last UP returns 6.
		p.init(1);
		arrow(Canvas.DOWN);
		assertEquals(6, get(p, "buf"));
		assertEquals(-1, cell(p, 0, 2));
		arrow(Canvas.LEFT);
		assertEquals(7, cell(p, 0, 2));
		assertEquals(-1, cell(p, 1, 2));
		arrow(Canvas.RIGHT);
		assertEquals(7, cell(p, 1, 2));
		arrow(Canvas.DOWN);
		assertEquals(3, cell(p, 0, 2));
		assertEquals(-1, cell(p, 0, 1));
		arrow(Canvas.UP);
		assertEquals(3, cell(p, 0, 1));
		assertFalse(p.isOrdinal());
		arrow(Canvas.UP);
		assertEquals(-1, get(p, "buf"));
		assertTrue(p.isOrdinal());
	}

	@Test
	public void solvedStageKeepsTheBestTimeAndMovesOn() throws Exception {
		// Stage 1 of 3X3 keeps its 3 seconds, so the slower 5 is no record. Stage 1 of 4X4 keeps 2
		// seconds in record 11 and leaves record 1 alone.
		Game game = play(0, 3);
		solve(game);
		assertEquals(PASS, get(game, "curProcess"));
		assertTrue((Boolean) get(game, "bNewRecord"));
		assertEquals(3, Resource.getTime(1));
		tick(15);
		assertEquals(2, get(game, "stage"));
		assertEquals(VIEW, get(game, "curProcess"));

		game = play(0, 5);
		solve(game);
		assertFalse((Boolean) get(game, "bNewRecord"));
		assertEquals(3, Resource.getTime(1));

		solve(play(1, 2));
		assertEquals(2, Resource.getTime(11));
		assertEquals(3, Resource.getTime(1));
	}

	@Test
	public void hashSkipsStagesToTheEndAndQuits() throws Exception {
		Game game = play(0, 0);
		key(Canvas.KEY_POUND);
		assertEquals(2, get(game, "stage"));
		// Each # skips one stage, so MAX_STAGE presses from stage 1 reach WIN. Twenty ticks later
		// the MIDlet has quit.
		for (int i = 2; i <= Game.MAX_STAGE; i++)
			key(Canvas.KEY_POUND);
		assertEquals(WIN, get(game, "curProcess"));
		tick(20);
		assertNull(PicMIDlet.instance);
	}

	@Test
	public void softKeysPauseAndContinueTheSameBoard() throws Exception {
		Game game = play(0, 2);
		PicCanvas canvas = PicMIDlet.gameCanvas;
		int[][] board = (int[][]) get(get(game, "picture"), "pic");
		// This is a copy, because a reshuffle in place would change the live array too.
		int[] column = board[1].clone();
		key(SOFT2);
		assertEquals(1, get(canvas, "curMode"));
		assertTrue((Boolean) get(canvas, "bContinueItem"));
		key(SOFT1);
		assertEquals(2, get(canvas, "curMode"));
		assertEquals(PLAY, get(game, "curProcess"));
		assertEquals(2, get(game, "time"));
		assertArrayEquals(column, ((int[][]) get(get(game, "picture"), "pic"))[1]);
		key(SOFT1);
		key(SOFT2);
		assertEquals(2, get(canvas, "curMode"));
		assertEquals(2, get(game, "time"));
	}

	@Test
	public void divideImageCutsTilesRowByRow() {
		// squares.png is a 3X3 grid of solid squares. Each tile's top-left 2X2 must match, in
		// row-major order.
		int[] colours = { 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0x00ffff, 0xff00ff, 0x800000, 0x008000, 0x000080 };
		Image[] tiles = Resource.divideImage("/squares.png", 3);
		assertEquals(9, tiles.length);
		for (int i = 0; i < 9; i++)
			assertArrayEquals(new int[] { colours[i], colours[i], colours[i], colours[i] }, pixels(tiles[i], 0, 0, 2, 2));
	}

	@Test
	public void puzzleLeavesAFullGridAndAnEmptyBuffer() throws Exception {
		for (int n = 3; n <= 4; n++) {
			Picture p = new Picture();
			p.setModel(n);
			p.init(1);
			for (int k = 0; k < 50; k++) {
				p.puzzle();
				assertEquals(-1, get(p, "buf"));
				// If a hole's -1 were left on the grid, seen[-1] would throw. So the check passes
				// only when all n*n tiles appear exactly once.
				boolean[] seen = new boolean[n * n];
				for (int i = 0; i < n; i++)
					for (int j = 0; j < n; j++)
						seen[cell(p, j, i)] = true;
				for (int t = 0; t < n * n; t++)
					assertTrue(seen[t]);
			}
		}
	}
}
