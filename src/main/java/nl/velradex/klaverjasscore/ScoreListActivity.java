/*
 * Shows the rounds stored through RoundsDbAdapter as a list and lets the user add a round, delete
 * the last one or clear them all for a new game. The database is opened in onCreate and closed in
 * onDestroy. fillData rebuilds the list adapter on every onResume and after each successful
 * delete, so returning from RoundActivity shows its new round.
 */
package nl.velradex.klaverjasscore;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

public class ScoreListActivity extends ListActivity {

	private static final String TAG = "KLAVERJAS";

	private RoundsDbAdapter mDbHelper;
	private Button addButton;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game_score_list);

		// Keeps the display on and hides the status bar while scores are being kept.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ListView listView = getListView();
		View viewFooter = getLayoutInflater().inflate(R.layout.footer_view,
				listView, false);

		// Rows are display-only: not clickable or focusable, and the transparent selector shows no
		// highlight when touched.
		listView.setClickable(false);
		listView.setFocusable(false);
		listView.setSelector(android.R.color.transparent);
		// The footer is added here, before fillData sets any adapter, because older ListView
		// versions reject footers added after an adapter.
		listView.addFooterView(viewFooter);

		// The database stays open until onDestroy: the managed cursors are requeried on restart,
		// before onResume.
		mDbHelper = new RoundsDbAdapter(this);
		mDbHelper.open();

		addButton = (Button) findViewById(R.id.addRoundButton);

		registerButton();
	}

	private void registerButton() {
		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newRound();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		mDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "on resume score list activity");

		fillData();
	}

	/**
	 * An empty cursor gets a single placeholder row showing R.string.no_game instead of a
	 * ScoreCursorAdapter with no rows.
	 */
	private void fillData() {
		Cursor cursor = mDbHelper.fetchAllRoundsOrderedById();

		startManagingCursor(cursor);

		if (cursor.getCount() == 0) {
			String[] vals = { getResources().getString(R.string.no_game) };
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.no_rounds_row, R.id.text, vals);
			setListAdapter(adapter);
		} else {
			ScoreCursorAdapter adapter = new ScoreCursorAdapter(this, cursor);
			setListAdapter(adapter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case R.id.menu_insert_round:
			newRound();
			result = true;
			break;
		case R.id.menu_delete_last_round:
			deleteLastRound();
			result = true;
			break;
		case R.id.menu_start_new_game:
			startNewGame();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void startNewGame() {
		// The list is only refreshed when the adapter reports a deletion; otherwise it stays as it
		// was.
		boolean deleted = mDbHelper.deleteAllRounds();
		if (deleted) {
			fillData();
		}
	}

	private void deleteLastRound() {
		Log.d("KLAVERJASISCOOL", "onc reate round activity");
		boolean deleted = mDbHelper.deleteLastRound();

		if (deleted) {
			fillData();
		}
	}

	/**
	 * No result is requested; onResume reloads the list when this activity returns to the front.
	 */
	private void newRound() {
		Intent intent = new Intent(this, RoundActivity.class);
		startActivity(intent);
	}
}
