/*
 * Checks the score store and the list row adapter directly, with no screen started. Each test
 * opens a RoundsDbAdapter on the Robolectric application, writes rounds through createRound, and
 * reads them back through the adapter's ordered cursor or a ScoreCursorAdapter built on it.
 */
package nl.velradex.klaverjasscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules under the screens: running totals, deleting the last round and the row's nat/pit marker.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private Context context;
	private RoundsDbAdapter db;

	@Before
	public void openDb() {
		context = RuntimeEnvironment.getApplication();
		db = new RoundsDbAdapter(context).open();
	}

	@Test
	public void totalsAddEachRoundAndDeleteLastStopsWhenEmpty() {
		db.createRound(100, 62, 20, 0, false, false, false, false);
		db.createRound(0, 162, 0, 50, true, false, false, false);
		db.createRound(162, 0, 100, 0, false, false, true, false);
		Cursor c = db.fetchAllRoundsOrderedById();
		c.moveToLast();
		// The last row holds running totals, with the third and fourth arguments added as roem to
		// the first and second: 100 + 20 + 162 + 100 = 382 for wij, and 62 + 162 + 50 = 274 for
		// zij.
		assertEquals(382, c.getInt(c.getColumnIndexOrThrow(RoundsDbAdapter.KEY_WIJ)));
		assertEquals(274, c.getInt(c.getColumnIndexOrThrow(RoundsDbAdapter.KEY_ZIJ)));
		for (int i = 0; i < 3; i++) {
			assertTrue(db.deleteLastRound());
		}
		// Three rounds allow exactly three deletes, and a fourth on the empty table returns false.
		assertFalse(db.deleteLastRound());
	}

	@Test
	public void rowShowsOneMarkerInOrderAndClearsReusedView() {
		// The four flags are tried in the order wij nat, wij pit, zij nat, zij pit, and only the
		// first set one is shown, as the expected string below traces row by row.
		db.createRound(0, 162, 0, 0, true, true, true, true);
		db.createRound(0, 162, 0, 0, false, true, true, true);
		db.createRound(0, 162, 0, 0, false, true, false, true);
		db.createRound(0, 162, 0, 0, false, false, false, true);
		db.createRound(0, 162, 0, 0, false, false, false, false);
		ScoreCursorAdapter adapter = new ScoreCursorAdapter(context, db.fetchAllRoundsOrderedById());
		View row = null;
		String markers = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing the previous row back in lets the adapter reuse it, so the last, flagless
			// round's empty "|" shows that a marker left from an earlier row is cleared.
			row = adapter.getView(i, row, new FrameLayout(context));
			markers += ((TextView) row.findViewById(R.id.natpitwij)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.natpitzij)).getText() + ";";
		}
		assertEquals("(N)|;(P)|;|(N);|(P);|;", markers);
	}
}
