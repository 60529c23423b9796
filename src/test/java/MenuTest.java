/*
 * Checks the menu and the Resource helpers on the shared MIDlet. menu(stage, n) saves a game and
 * opens a fresh menu, where arrows move the selection and SOFT1 picks a row or turns a page.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest extends PicTestCase {

	@Test
	public void menuWrapsOverFourRowsThenFive() throws Exception {
		PicCanvas canvas = menu(0, 0);
		// Without a saved game there are four rows, so UP wraps from 0 to 3. A saved game adds a
		// fifth row, Continue.
		arrow(Canvas.UP);
		assertEquals(3, get(canvas, "curMenuSelect"));
		arrow(Canvas.DOWN);
		assertEquals(0, get(canvas, "curMenuSelect"));
		canvas = menu(2, 3);
		arrow(Canvas.UP);
		assertEquals(4, get(canvas, "curMenuSelect"));
		arrow(Canvas.DOWN);
		assertEquals(0, get(canvas, "curMenuSelect"));
	}

	@Test
	public void continueLoadsTheSavedGame() throws Exception {
		// Continue is row 0, so SOFT1 loads stage 6 of 4X4.
		PicCanvas canvas = menu(6, 4);
		assertTrue((Boolean) get(canvas, "bContinueItem"));
		key(SOFT1);
		Object game = get(canvas, "game");
		assertEquals(6, get(game, "stage"));
		assertEquals(4, get(game, "n"));
	}

	@Test
	public void rankingsTurnPagesAndShowStoredTimes() throws Exception {
		// This stores 3725 seconds for stage 7 of 4X4.
		assertTrue(Resource.addDB(3725, 7, 4));
		PicCanvas canvas = menu(0, 0);
		arrow(Canvas.DOWN);
		arrow(Canvas.DOWN);
		key(SOFT1);
		int[] pages = new int[5];
		for (int i = 0; i < 5; i++) {
			pages[i] = ((Integer) get(canvas, "scorePages")).intValue();
			key(SOFT1);
		}
		assertArrayEquals(new int[] { 1, 2, 3, 4, 1 }, pages);
		key(SOFT1);
		// The loop ended on page 2, so two presses open page 4.
		key(SOFT1);
		// 4X4 stages 6 and 7 head the fourth page: 0: 0: 0, then the stored 1: 2: 5
		Image page = paint(canvas);
		// These are the time rows of stages 6 and 7, 15 pixels apart. They differ only if the
		// stored time was drawn.
		assertFalse(Arrays.equals(pixels(page, 65, 23, 45, 12), pixels(page, 65, 38, 45, 12)));
		key(SOFT2);
		assertEquals(1, get(canvas, "curMode"));
	}

	@Test
	public void exitQuitsTheMIDlet() throws Exception {
		menu(0, 0);
		arrow(Canvas.UP);
		key(SOFT1);
		assertNull(PicMIDlet.instance);
	}

	@Test
	public void timesAndRandomNumbers() {
		// 3725 = 3600 + 120 + 5 seconds.
		assertArrayEquals(new int[] { 1, 2, 5 }, Resource.getTimeFromSeconds(3725));
		boolean low = false, high = false;
		for (int i = 0; i < 2000; i++) {
			int r = Resource.getRandomInt(1, 3);
			assertTrue(r >= 1 && r <= 3);
			low |= r == 1;
			high |= r == 3;
		}
		assertTrue(low && high);
		try {
			// Both bounds are inclusive, and equal bounds throw.
			Resource.getRandomInt(5, 5);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void savedGameSharesRecord21WithTheContinueCheck() {
		Resource.save(7, 4);
		assertArrayEquals(new int[] { 7, 4 }, Resource.load());
		// getTime(21) reads the saved stage, 7, while record 20 stays 0.
		assertEquals(7, Resource.getTime(21));
		assertEquals(0, Resource.getTime(20));
	}

	@Test
	public void mapLeavesTheInfoAreaOnTheLongerSide() {
		Map tall = new Map(176, 220, 3);
		assertEquals(58, tall.getInfoAreaX());
		assertEquals(165, tall.getInfoAreaY());
		Map wide = new Map(220, 176, 3);
		assertEquals(55, wide.getInfoAreaX());
		assertEquals(174, wide.getInfoAreaY());
	}
}
