/*
 * Checks start-up: a logo first, then after 2.6 seconds the menu's colour at one pixel, and a
 * store of 21 records.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest extends PicTestCase {

	@Test
	public void logoThenMenuAndRecordStore() throws Exception {
		PicCanvas canvas = PicMIDlet.gameCanvas;
		assertNotEquals(0xf7d11e, pixels(paint(canvas), 150, 200, 1, 1)[0]);
		Thread.sleep(2600);
		assertEquals(0xf7d11e, pixels(paint(canvas), 150, 200, 1, 1)[0]);
		RecordStore rs = RecordStore.openRecordStore("picture", false);
		assertEquals(21, rs.getNumRecords());
		rs.closeRecordStore();
		// A first start reads record 21 before initDB makes it, and must still close the store.
		RecordStore.deleteRecordStore("picture");
		// deleteRecordStore throws while the store is open, so this second delete shows that the
		// canvas closed it.
		new PicCanvas().exit();
		RecordStore.deleteRecordStore("picture");
	}
}
