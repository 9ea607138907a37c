/*
 * Stores each round as one row of an SQLite table and keeps, in the same row, each side's running
 * total up to and including that round. createRound reads the last row by id to extend those
 * totals, deleteLastRound removes the row with the highest id, and the fetch methods return
 * cursors for display. open must be called before any query, insert or delete, since it sets the
 * database handle those methods use.
 */
package nl.velradex.klaverjasscore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class RoundsDbAdapter {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_ZIJ = "zij_total_score"; //integer "score" that Zij has
	public static final String KEY_WIJ = "wij_total_score";
	/**
	 * This round's points without roem, as entered.
	 */
	public static final String KEY_ZIJ_SCORE = "zij_score";
	public static final String KEY_WIJ_SCORE = "wij_score";
	public static final String KEY_ZIJ_ROEM = "zij_roem";
	public static final String KEY_WIJ_ROEM = "wij_roem";

	public static final String KEY_ZIJ_NAT = "zij_nat";
	public static final String KEY_WIJ_NAT = "wij_nat";
	public static final String KEY_ZIJ_PIT = "zij_pit";
	public static final String KEY_WIJ_PIT = "wij_pit";
	private static final String TAG = "KLAVERJAS";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_TABLE = "rounds";
	/**
	 * Raising this makes onUpgrade drop and recreate the table, which deletes all stored rounds.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "data";

	private static final String DATABASE_CREATE =
		"create table rounds (_id integer primary key autoincrement, "
		+ "zij_total_score integer, " // total score of zij till this round
		+ "wij_total_score integer, " // total score of wij till this round
		+ "zij_score integer, " // this rounds score of zij
		+ "wij_score integer, "// this rounds score of wij
		+ "zij_nat integer, "
		+ "wij_nat integer, "
		+ "zij_pit integer, "
		+ "wij_pit integer, "
		+ "wij_roem integer, "
		+ "zij_roem integer);";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "on upgrade" + oldVersion);
			db.execSQL("DROP TABLE IF EXISTS rounds");
			onCreate(db);
		}
	}

	public RoundsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Builds a new helper on each call and gets a writable database, creating the table on first
	 * use; returns this so calls can be chained.
	 */
	public RoundsDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Deletes the row with the highest id. Each row's totals build only on earlier rows, so the
	 * remaining rows stay correct and the next createRound continues from the new last row.
	 * Returns false on an empty table.
	 */
	public boolean deleteLastRound() {
		Log.d(TAG, "begin creater oudn");
		Cursor c  = fetchAllRoundsOrderedById();
		boolean deleted = false;
		if (c.getCount() > 0) {
			c.moveToLast();
			int lastInsertedId = c.getInt(c.getColumnIndexOrThrow(KEY_ROWID)); //id of the last inserted element
			deleted = deleteRound(lastInsertedId);
		}
		c.close();
		return deleted;
	}

	public Cursor fetchAllRoundsOrderedById() {
		return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_ZIJ, KEY_WIJ, KEY_ZIJ_SCORE,
				KEY_WIJ_SCORE, KEY_ZIJ_NAT, KEY_WIJ_NAT,KEY_ZIJ_PIT,KEY_WIJ_PIT, KEY_WIJ_ROEM,
				KEY_ZIJ_ROEM}, null, null, null, null, KEY_ROWID);
	}

	/**
	 * Each total is the round's points plus roem, plus the same total from the row with the
	 * highest id, or plus nothing for the first round. Example: a last row with wij total 300 and
	 * a new round of wij 100 with roem 20 give a wij total of 420. Booleans are stored as 1 or 0.
	 * Returns the new row id, or -1 if the insert fails.
	 */
	public long createRound(int wijScore, int zijScore, int wijRoem, int zijRoem,
			boolean wijNat, boolean zijNat, boolean wijPit, boolean zijPit) {
		int natWij;
		int natZij;
		int pitWij;
		int pitZij;
		natWij = wijNat ? 1 : 0;
		pitWij = wijPit ? 1 : 0;
		natZij = zijNat ? 1 : 0;
		pitZij = zijPit ? 1 : 0;

		int tot_score_wij = wijScore + wijRoem;
		int tot_score_zij = zijScore + zijRoem;

		//get already bijgehouden totaal
		Cursor c  = fetchAllRoundsOrderedById();
		if (c.getCount() > 0) {//if there has already been a round, set the totaal score to previous totaal score plus new score
			c.moveToLast();
			tot_score_wij += c.getInt(c.getColumnIndexOrThrow(KEY_WIJ));
			tot_score_zij += c.getInt(c.getColumnIndexOrThrow(KEY_ZIJ));
		}
		c.close();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_WIJ, tot_score_wij);
		initialValues.put(KEY_ZIJ, tot_score_zij);
		initialValues.put(KEY_ZIJ_SCORE, zijScore);
		initialValues.put(KEY_WIJ_SCORE, wijScore);
		initialValues.put(KEY_WIJ_ROEM, wijRoem);
		initialValues.put(KEY_ZIJ_ROEM, zijRoem);
		initialValues.put(KEY_WIJ_NAT, natWij);
		initialValues.put(KEY_ZIJ_NAT, natZij);
		initialValues.put(KEY_WIJ_PIT, pitWij);
		initialValues.put(KEY_ZIJ_PIT, pitZij);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteRound(long rowId) {
		// Returns true only if a row with that id was removed.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public boolean deleteAllRounds() {
		// Returns false when the table was already empty.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	/**
	 * No order is given, so rows come back in whatever order SQLite returns them;
	 * fetchAllRoundsOrderedById sorts by id.
	 */
	public Cursor fetchAllRounds() {
		return mDb.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_ZIJ, KEY_WIJ, KEY_ZIJ_SCORE,
				KEY_WIJ_SCORE, KEY_ZIJ_NAT, KEY_WIJ_NAT,KEY_ZIJ_PIT,KEY_WIJ_PIT, KEY_WIJ_ROEM,
				KEY_ZIJ_ROEM}, null, null, null, null, null);
	}
}
