/*
 * Shows each stored round as a list row with the two sides' running totals, as written by
 * createRound, and at most one nat or pit marker. newView inflates the row layout and binds it at
 * once, and bindView fills a row from the cursor's current position.
 */
package nl.velradex.klaverjasscore;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class ScoreCursorAdapter extends CursorAdapter {

	public ScoreCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		//stel natpit
		int zij_natnum = cursor.getInt(cursor.getColumnIndexOrThrow(RoundsDbAdapter.KEY_ZIJ_NAT));
		int wij_natnum = cursor.getInt(cursor.getColumnIndexOrThrow(RoundsDbAdapter.KEY_WIJ_NAT));
		int wij_pitnum = cursor.getInt(cursor.getColumnIndexOrThrow(RoundsDbAdapter.KEY_WIJ_PIT));
		int zij_pitnum = cursor.getInt(cursor.getColumnIndexOrThrow(RoundsDbAdapter.KEY_ZIJ_PIT));
		TextView natpitwijTextView = (TextView) view.findViewById(R.id.natpitwij);
		TextView natpitzijTextView = (TextView) view.findViewById(R.id.natpitzij);
		// Markers are cleared first because a row view can be reused for another round. At most
		// one marker is shown, chosen in the order wij nat, wij pit, zij nat, zij pit.
		natpitwijTextView.setText(null);
		natpitzijTextView.setText(null);
		if (wij_natnum == 1) {
			natpitwijTextView.setText("(N)");
		} else if (wij_pitnum == 1) {
			natpitwijTextView.setText("(P)");
		} else if (zij_natnum == 1) {
			natpitzijTextView.setText("(N)");
		} else if (zij_pitnum == 1) {
			natpitzijTextView.setText("(P)");
		}
		TextView wijScoreTextView = (TextView) view.findViewById(R.id.wijScore);
		TextView zijScoreTextView = (TextView) view.findViewById(R.id.zijScore);
		// These are the running totals up to this round, not this round's points.
		int wijScoreNum = cursor.getInt(cursor.getColumnIndexOrThrow(RoundsDbAdapter.KEY_WIJ));
		int zijScoreNum = cursor.getInt(cursor.getColumnIndexOrThrow(RoundsDbAdapter.KEY_ZIJ));

		wijScoreTextView.setText(Integer.toString(wijScoreNum));
		zijScoreTextView.setText(Integer.toString(zijScoreNum));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.game_score_row, parent, false);

		bindView(v, context, cursor);
		return v;
	}

}
