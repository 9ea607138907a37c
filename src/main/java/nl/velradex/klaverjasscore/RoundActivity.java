/*
 * Collects the points and roem of one round for the two sides, wij and zij, and stores them as one
 * row through RoundsDbAdapter. Each score field's watcher writes 162 minus its value into the
 * other field, so the two points add up to 162, and the roem buttons change roem in steps of ten.
 * The nat and pit buttons overwrite both scores and move the roem. The save button checks the 162
 * sum before calling createRound. The private fields hold the values that get saved, and the
 * database is opened in onResume and closed in onPause.
 */
package nl.velradex.klaverjasscore;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Screen for entering the scores, roem, nat and pit of a single round.
 */
public class RoundActivity extends Activity {
	/**
	 * Side codes passed to nat and pit to say which side's button was pressed.
	 */
	private static final int WIJ_ID = 0;
	private static final int ZIJ_ID = 1;
	private RoundsDbAdapter mDbHelper;
	private static final String TAG = "KLAVERJAS";

	private EditText mZijScoreText;
	private EditText mWijScoreText;
	private TextView mZijRoemText;
	private TextView mWijRoemText;
	private Button mSaveButton;
	private Button mWijMinRoemButton;
	private Button mZijMinRoemButton;
	private Button mWijPlusRoemButton;
	private Button mZijPlusRoemButton;
	private Button mWijNatButton;
	private Button mZijNatButton;
	private Button mWijPitButton;
	private Button mZijPitButton;

	/**
	 * Round values that saveState() stores. The watchers and the roem, nat and pit handlers set
	 * them, and onCreate zeroes them.
	 */
	private int wijScore;
	private int zijScore;
	private int wijRoem;
	private int zijRoem;
	private boolean wijNat = false;
	private boolean zijNat = false;
	private boolean wijPit = false;
	private boolean zijPit = false;

	/**
	 * Attached to the zij field, yet it rewrites the wij field. It is detached while its own field
	 * is set from code, so that update does not bounce back.
	 */
	private TextWatcher inputTextWatcherZij = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			updateWijScore();
		}
	};

	/**
	 * Attached to the wij field; it rewrites the zij field, and is detached in the same way while
	 * that field is set from code.
	 */
	private TextWatcher inputTextWatcherWij = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			updateZijScore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and hides the status bar while scores are entered.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mDbHelper = new RoundsDbAdapter(this);
		setContentView(R.layout.round_score_list);
		mWijScoreText = (EditText)findViewById(R.id.wij_Score_Edit);
		mZijScoreText = (EditText)findViewById(R.id.zij_Score_Edit);
		mWijRoemText = (TextView)findViewById(R.id.wij_Roem_Text);
		mZijRoemText = (TextView)findViewById(R.id.zij_Roem_Text);
		mSaveButton = (Button) findViewById(R.id.saveButton);

		mWijMinRoemButton = (Button) findViewById(R.id.wij_min_roem_button);
		mZijMinRoemButton = (Button) findViewById(R.id.zij_min_roem_button);
		mWijPlusRoemButton = (Button) findViewById(R.id.wij_plus_roem_button);
		mZijPlusRoemButton= (Button) findViewById(R.id.zij_plus_roem_button);
		mWijNatButton= (Button) findViewById(R.id.wij_nat_button);
		mZijNatButton= (Button) findViewById(R.id.zij_nat_button);
		mWijPitButton= (Button) findViewById(R.id.wij_pit_button);
		mZijPitButton= (Button) findViewById(R.id.zij_pit_button);
		registerButtonListeners();
		resetScores();
	}

	private void registerButtonListeners() {
		mSaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveState();
			}
		});
		mWijScoreText.addTextChangedListener(inputTextWatcherWij);
		mZijScoreText.addTextChangedListener(inputTextWatcherZij);

		// Enter on the keyboard clears all nat and pit flags, so a score typed after nat or pit is
		// saved as an ordinary round, though roem moved by nat or pit stays. Returning false lets
		// the key event still reach the field's own handling.
		mWijScoreText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						wijNat = false;
						zijNat = false;
						wijPit = false;
						zijPit = false;
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mWijScoreText.getWindowToken(), 0);
						return false;
					}
				}
				return false;
			}});
		// Same Enter handling as for the wij field.
		mZijScoreText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_ENTER:
						wijNat = false;
						zijNat = false;
						wijPit = false;
						zijPit = false;
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mZijScoreText.getWindowToken(), 0);
						return false;
					}
				}
				return false;
			}});

		// The roem buttons add or remove ten; the update methods refuse any result below zero.
		mWijPlusRoemButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				updateWijRoem(10);
			}
		});

		mZijPlusRoemButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				updateZijRoem(10);
			}
		});

		mWijMinRoemButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				updateWijRoem(-10);
			}
		});

		mZijMinRoemButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				updateZijRoem(-10);
			}
		});
		mWijNatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				nat(WIJ_ID);
			}
		});

		mZijNatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				nat(ZIJ_ID);
			}
		});
		mWijPitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pit(WIJ_ID);
			}
		});

		mZijPitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pit(ZIJ_ID);
			}
		});
	}

	/**
	 * Gives the chosen side all 162 points, plus both sides' current roem and 100 extra, and sets
	 * only that side's pit flag. Example: wij roem 20 and zij roem 50, then pit(WIJ_ID), gives wij
	 * score 162 with roem 170, and zij 0 with roem 0. Setting the two score fields fires both
	 * watchers, which recompute the same 162 and 0 pair.
	 */
	private void pit(int wie_id) {
		int newRoem = wijRoem + zijRoem + 100;
		if (wie_id == ZIJ_ID) {
			wijNat = false;
			zijNat = false;
			wijPit = false;
			zijPit = true;
			zijScore = 162;
			wijScore = 0;
			wijRoem = 0;
			zijRoem = newRoem;
			mWijRoemText.setText(Integer.toString(0));
			mZijRoemText.setText(Integer.toString(newRoem));
			mWijScoreText.setText(Integer.toString(0));
			mZijScoreText.setText(Integer.toString(162));
		} else if (wie_id == WIJ_ID) {
			wijNat = false;
			zijNat = false;
			wijPit = true;
			zijPit = false;
			wijScore = 162;
			zijScore = 0;
			zijRoem = 0;
			wijRoem = newRoem;
			mWijRoemText.setText(Integer.toString(newRoem));
			mZijRoemText.setText(Integer.toString(0));
			mWijScoreText.setText(Integer.toString(162));
			mZijScoreText.setText(Integer.toString(0));
		}
	}

	/**
	 * The side passed in goes nat: it scores 0 and loses its roem, while the other side gets 162
	 * and the roem of both. Example: wij roem 20 and zij roem 50, then nat(WIJ_ID), sets wijNat
	 * and gives zij score 162 with roem 70, and wij 0 with roem 0.
	 */
	private void nat(int wie_id) {
		int newRoem = wijRoem + zijRoem;
		Log.d(TAG, "new roem: " + newRoem);
		if (wie_id == WIJ_ID) {
			wijNat = true;
			zijNat = false;
			wijPit = false;
			zijPit = false;
			zijScore = 162;
			wijScore = 0;
			wijRoem = 0;
			zijRoem = newRoem;
			mWijRoemText.setText(Integer.toString(0));
			mZijRoemText.setText(Integer.toString(newRoem));
			mWijScoreText.setText(Integer.toString(0));
			mZijScoreText.setText(Integer.toString(162));
		} else if (wie_id == ZIJ_ID) {
			wijNat = false;
			zijNat = true;
			wijPit = false;
			zijPit = false;
			wijScore = 162;
			zijScore = 0;
			zijRoem = 0;
			wijRoem = newRoem;
			mWijRoemText.setText(Integer.toString(newRoem));
			mZijRoemText.setText(Integer.toString(0));
			mWijScoreText.setText(Integer.toString(162));
			mZijScoreText.setText(Integer.toString(0));
		}
	}
	/**
	 * Starts from the text shown, not from wijRoem, and treats unparseable text as 0. A result
	 * below zero is dropped, leaving the field and text unchanged: 0 with amount -10 stays 0,
	 * while 30 with -10 becomes 20.
	 */
	private void updateWijRoem(int amount) {
		String roemString= mWijRoemText.getText().toString();
		int roem = 0;
		try {
			roem = Integer.parseInt(roemString);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
		int roemNew = roem+amount;
		if (roemNew >= 0) {
			wijRoem = roemNew;
			mWijRoemText.setText(Integer.toString(roemNew));
		}
	}

	/**
	 * Same as updateWijRoem, for the zij side.
	 */
	private void updateZijRoem(int amount) {
		String roemString= mZijRoemText.getText().toString();
		int roem = 0;
		try {
			roem = Integer.parseInt(roemString);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
		int roemNew = roem+amount;
		if (roemNew >= 0) {
			zijRoem = roemNew;
			mZijRoemText.setText(Integer.toString(roemNew));
		}
	}

	/**
	 * Runs when the zij field changes. Wij becomes 162 minus zij, empty or unparseable zij text
	 * counts as 0, and both fields are set before the range check: zij 100 gives wij 62. If zij is
	 * above 162 the wij field is left alone, and updateZijScore rewrites the zij field from the
	 * current wij text instead, so zij 170 with wij 10 turns zij back to 152.
	 */
	private void updateWijScore() {
		String zijScoreString= mZijScoreText.getText().toString();
		int scoreZij = 0;
		try {
			scoreZij = Integer.parseInt(zijScoreString);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
		int scoreWij = 162 - scoreZij;
		wijScore = scoreWij;
		zijScore = scoreZij;
		if (scoreWij >= 0) {
			// The wij watcher is detached during setText; otherwise writing this field would call
			// updateZijScore and rewrite the zij field being typed in.
			mWijScoreText.removeTextChangedListener(inputTextWatcherWij);
			mWijScoreText.setText(Integer.toString(scoreWij));
			mWijScoreText.addTextChangedListener(inputTextWatcherWij);
		}
		else {
			updateZijScore();
		}

	}

	/**
	 * Mirror of updateWijScore, run when the wij field changes: zij becomes 162 minus wij, and a
	 * wij above 162 makes updateWijScore rewrite the wij field from the zij text.
	 */
	private void updateZijScore() {
		Log.d("KLAVERJASISCOOL","update zij score edittext");
		String wijScoreString= mWijScoreText.getText().toString();
		int scoreWij = 0;
		try {
			scoreWij = Integer.parseInt(wijScoreString);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
		int scoreZij = 162 - scoreWij;
		wijScore = scoreWij;
		zijScore = scoreZij;
		if (scoreZij >= 0) {
			mZijScoreText.removeTextChangedListener(inputTextWatcherZij);
			mZijScoreText.setText(Integer.toString(scoreZij));
			mZijScoreText.addTextChangedListener(inputTextWatcherZij);
		} else {
			updateWijScore();
		}
	}

	/**
	 * Saves only when the held scores add up to 162; roem is not part of the check. On success it
	 * shows a toast and closes the screen. An insert failure makes createRound return -1, which
	 * shows an error toast and keeps the screen open.
	 */
	private void saveState() {
		Log.d(TAG, "save state");
		long rowId;
		if (zijScore+wijScore == 162) {
			Log.d(TAG, "wij: " + wijScore + " zij: " + zijScore);
			Log.d(TAG, "wij roem: " + wijRoem + " zij roem: " + zijRoem);

			Log.d(TAG, "wij pit: " + wijPit + " zij pit: " + zijPit);
			Log.d(TAG, "wij nat: " + wijNat + " zij nat: " + zijNat);
			rowId = mDbHelper.createRound(wijScore, zijScore,wijRoem,zijRoem,wijNat,zijNat,wijPit,zijPit);
			if (rowId != -1) {
				Toast.makeText(this, R.string.round_saved, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.fout_geen_162, Toast.LENGTH_LONG).show();
		}
	}

	private void resetScores() {
		zijRoem = 0;
		wijRoem = 0;
		wijScore = 0;
		zijScore = 0;
		wijNat = false;
		zijNat = false;
		zijPit = false;
		wijPit = false;
	}
	/**
	 * The adapter is open only between onResume and onPause, which covers the time the save button
	 * can be pressed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDbHelper.open();
	}

}
