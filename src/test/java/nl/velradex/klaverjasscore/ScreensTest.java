/*
 * Drives the app through Robolectric as a user would: each test starts the list screen from the
 * package's launch intent, opens the round screen through the add button, fills it by clicks and
 * text, saves, and reads the list back as text. The helpers openRound and save step both
 * activities through their lifecycles in the order Android uses when one screen starts another and
 * then finishes, so the list shows each stored round. Results are compared as strings built by
 * rows and fields, so a failing assertion prints the whole screen state at once.
 */
package nl.velradex.klaverjasscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * One test for each thing a user can do, each run from the list screen as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Controller of the list screen, replaced by launch when a test restarts the app.
	 */
	private ActivityController<ScoreListActivity> list;

	@Before
	public void startApp() throws Exception {
		list = launch();
	}

	/** Builds the activity that the package manager's launch intent names. */
	@SuppressWarnings("unchecked")
	private static ActivityController<ScoreListActivity> launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is taken from the launch intent's component, so the tests start whatever
		// activity the manifest marks as launcher; the unchecked cast assumes it is
		// ScoreListActivity.
		Class<ScoreListActivity> main = (Class<ScoreListActivity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(main, intent).setup();
	}

	private ActivityController<RoundActivity> openRound() {
		list.get().findViewById(R.id.addRoundButton).performClick();
		// The click only records the intent in the shadow, and the round screen is built from that
		// same intent so anything the list puts in it reaches the round screen.
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		// The list is paused and stopped as it would be behind the new screen; save later restarts
		// it.
		list.pause().stop();
		return Robolectric.buildActivity(RoundActivity.class, intent).setup();
	}

	/** Saves the round and returns to the list, as Android does when the round screen finishes. */
	private void save(ActivityController<RoundActivity> round) {
		click(round.get(), R.id.saveButton);
		assertTrue(round.get().isFinishing());
		round.pause();
		// Android requeries the list's managed cursors on restart; Robolectric's shadow does not.
		for (Cursor cursor : shadowOf(list.get()).getManagedCursors()) {
			assertTrue(cursor.requery());
		}
		// Restarting and resuming the list before stopping and destroying the round screen follows
		// Android's order for a finishing activity.
		list.restart().resume();
		round.stop().destroy();
	}

	private void playRound(String wij) {
		ActivityController<RoundActivity> round = openRound();
		((EditText) round.get().findViewById(R.id.wij_Score_Edit)).setText(wij);
		save(round);
	}

	private static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The list's rows as "wij(marker)-zij(marker);", or the no_game text. */
	private String rows() {
		ListAdapter adapter = list.get().getListAdapter();
		String rows = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list.get().getListView());
			// A row whose id is R.id.text is the no-game row and is taken as its text alone; any
			// other row is a score row, with the wij and zij totals each followed by its marker.
			rows += row.getId() == R.id.text ? text(row, R.id.text) : text(row, R.id.wijScore)
					+ text(row, R.id.natpitwij) + "-" + text(row, R.id.zijScore) + text(row, R.id.natpitzij);
			rows += ";";
		}
		return rows;
	}

	private String noGame() {
		return list.get().getString(R.string.no_game) + ";";
	}

	private void menu(int id) {
		shadowOf(list.get()).clickMenuItem(id);
	}

	@Test
	public void startShowsNoGameRowAddButtonAndMenu() {
		assertEquals(noGame(), rows());
		assertTrue(list.get().findViewById(R.id.addRoundButton).isShown());
		Menu menu = shadowOf(list.get()).getOptionsMenu();
		// The options menu holds exactly these three items in this order.
		assertEquals(3, menu.size());
		assertEquals(R.id.menu_insert_round, menu.getItem(0).getItemId());
		assertEquals(R.id.menu_delete_last_round, menu.getItem(1).getItemId());
		assertEquals(R.id.menu_start_new_game, menu.getItem(2).getItemId());
	}

	@Test
	public void addButtonAndMenuOpenRoundScreen() {
		list.get().findViewById(R.id.addRoundButton).performClick();
		// getNextStartedActivity takes each intent off the queue, so the second check sees only
		// the one started by the menu item.
		assertEquals(RoundActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
		menu(R.id.menu_insert_round);
		assertEquals(RoundActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scoreFillsOtherSideAndAbove162IsUndone() {
		RoundActivity round = openRound().get();
		EditText wij = round.findViewById(R.id.wij_Score_Edit);
		EditText zij = round.findViewById(R.id.zij_Score_Edit);
		zij.setText("40");
		// Typing one side fills the other with 162 minus it: 162 - 40 = 122, then 162 - 100 = 62.
		assertEquals("122", wij.getText().toString());
		wij.setText("100");
		assertEquals("62", zij.getText().toString());
		// 200 exceeds 162, so the edit is undone and both fields keep 62 and 100.
		zij.setText("200");
		assertEquals("62", zij.getText().toString());
		assertEquals("100", wij.getText().toString());
	}

	/** The four fields of the round screen as "wij score/roem-zij score/roem". */
	private static String fields(RoundActivity round) {
		View screen = round.getWindow().getDecorView();
		return text(screen, R.id.wij_Score_Edit) + "/" + text(screen, R.id.wij_Roem_Text) + "-"
				+ text(screen, R.id.zij_Score_Edit) + "/" + text(screen, R.id.zij_Roem_Text);
	}

	@Test
	public void roemStepsByTenAndNeverBelowZero() {
		RoundActivity round = openRound().get();
		// Each plus click adds 10 and each min click takes 10 off, stopping at 0; the score fields
		// stay empty because roem clicks leave them alone.
		click(round, R.id.wij_plus_roem_button, R.id.wij_plus_roem_button, R.id.zij_plus_roem_button);
		assertEquals("/20-/10", fields(round));
		click(round, R.id.wij_min_roem_button, R.id.zij_min_roem_button, R.id.zij_min_roem_button);
		assertEquals("/10-/0", fields(round));
		click(round, R.id.wij_min_roem_button, R.id.wij_min_roem_button);
		assertEquals("/0-/0", fields(round));
	}

	@Test
	public void natGivesOtherSide162AndBothRoem() {
		ActivityController<RoundActivity> round = openRound();
		click(round.get(), R.id.wij_plus_roem_button, R.id.wij_plus_roem_button, R.id.zij_plus_roem_button,
				R.id.wij_nat_button);
		// Wij nat gives zij all 162 points and both sides' roem, 20 + 10 = 30, and sets wij to 0;
		// pressing zij nat afterwards moves all of it to wij.
		assertEquals("0/0-162/30", fields(round.get()));
		click(round.get(), R.id.zij_nat_button);
		assertEquals("162/30-0/0", fields(round.get()));
		save(round);
		// The stored row totals 162 + 30 = 192 for wij and puts the (N) on the zij side, whose nat
		// button was pressed last.
		assertEquals("192-0(N);", rows());
	}

	@Test
	public void pitGives162AndBothRoemPlus100() {
		ActivityController<RoundActivity> round = openRound();
		click(round.get(), R.id.wij_plus_roem_button, R.id.wij_plus_roem_button, R.id.zij_pit_button);
		// Zij pit gives zij 162 and wij's 20 roem plus 100, which is 120; wij pit then moves that
		// to wij and adds another 100, which gives 220.
		assertEquals("0/0-162/120", fields(round.get()));
		click(round.get(), R.id.wij_pit_button);
		assertEquals("162/220-0/0", fields(round.get()));
		save(round);
		// 162 + 220 = 382, marked (P) on wij.
		assertEquals("382(P)-0;", rows());
	}

	@Test
	public void enterClearsNatPitAndHidesKeyboard() {
		// Each pair is a nat or pit button, followed by the score field that receives Enter.
		int[][] rounds = {{R.id.wij_nat_button, R.id.zij_Score_Edit}, {R.id.zij_pit_button, R.id.wij_Score_Edit}};
		for (int[] ids : rounds) {
			ActivityController<RoundActivity> round = openRound();
			InputMethodManager imm = (InputMethodManager) round.get().getSystemService(Context.INPUT_METHOD_SERVICE);
			click(round.get(), ids[0]);
			View field = round.get().findViewById(ids[1]);
			imm.showSoftInput(field, 0);
			field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			assertFalse(shadowOf(imm).isSoftInputVisible());
			save(round);
		}
		// Enter drops the marker but keeps the points: round one gives zij 162, round two gives
		// zij 162 + 100 = 262, so zij totals 424.
		assertEquals("0-162;0-424;", rows());
	}

	@Test
	public void saveStoresRoundWithTotalsAndKeepsItOnRestart() throws Exception {
		ActivityController<RoundActivity> round = openRound();
		click(round.get(), R.id.saveButton);
		// Saving with both score fields empty shows the fout_geen_162 toast and keeps the screen
		// open.
		assertEquals(round.get().getString(R.string.fout_geen_162), ShadowToast.getTextOfLatestToast());
		assertFalse(round.get().isFinishing());
		((EditText) round.get().findViewById(R.id.wij_Score_Edit)).setText("100");
		click(round.get(), R.id.wij_plus_roem_button);
		save(round);
		assertEquals(list.get().getString(R.string.round_saved), ShadowToast.getTextOfLatestToast());
		// Wij has 100 plus 10 roem, against the 62 filled in for zij.
		assertEquals("110-62;", rows());
		// Leaving the round screen briefly keeps what was entered.
		round = openRound();
		click(round.get(), R.id.wij_plus_roem_button, R.id.zij_nat_button);
		// Stopping and restarting the round screen keeps its wij roem and zij nat, worth 162 + 10
		// = 172 to wij, so the wij total rises from 110 to 282.
		round.pause().stop().restart().resume();
		save(round);
		assertEquals("110-62;282-62(N);", rows());
		list.pause().stop().destroy();
		// A new list screen, built after the old one is destroyed, reads the same rows back from
		// storage.
		list = launch();
		assertEquals("110-62;282-62(N);", rows());
	}

	@Test
	public void deleteLastRoundShowsTotalsBeforeIt() {
		playRound("100");
		playRound("50");
		// The second round adds 50 to wij and 112 to zij, giving totals of 150 and 174.
		assertEquals("100-62;150-174;", rows());
		menu(R.id.menu_delete_last_round);
		assertEquals("100-62;", rows());
		menu(R.id.menu_delete_last_round);
		assertEquals(noGame(), rows());
		// Deleting with no rounds left changes nothing, and the no-game row stays.
		menu(R.id.menu_delete_last_round);
		assertEquals(noGame(), rows());
	}

	@Test
	public void newGameRemovesEveryRound() {
		playRound("100");
		playRound("50");
		// One menu action removes both rounds.
		menu(R.id.menu_start_new_game);
		assertEquals(noGame(), rows());
	}
}
