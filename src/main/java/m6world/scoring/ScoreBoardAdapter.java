/*
 * Backs a ListView column of Score rows, showing each row's rank and two-decimal value and
 * painting the isSelected entry yellow. getView inflates a fresh row for every call and attaches
 * click and long-click listeners that take no action; the long-click one returns false, so the
 * event is not consumed.
 */
package m6world.scoring;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import m6world.dots.vs.squares.R;

public class ScoreBoardAdapter extends BaseAdapter {

	private int selectedPos = -1;
	private List<Score> scores;

	Activity activity;

	public ScoreBoardAdapter(Activity activity, List<Score> listScores) {
		this.activity = activity;
		this.scores = listScores;
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		// Storing a new position asks attached lists to redraw their rows.
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPos;
	}

	@Override
	public int getCount() {
		return scores.size();
	}

	@Override
	public Object getItem(int position) {
		return scores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Score score = scores.get(position);
		View vi = activity.getLayoutInflater().inflate(R.layout.score_item,
				null);
		TextView tvRank = vi.findViewById(R.id.tvRank);
		TextView tvScore = vi.findViewById(R.id.tvScore);
		// Rank is one-based: position 0 shows "1: ".
		tvRank.setText((position + 1) + ": ");
		tvScore.setText(score.getValue());

		if (score.isSelected) {
			vi.setBackgroundColor(Color.YELLOW);
		} else {
			// Unselected rows alternate light gray on even positions and white on odd ones.
			vi.setBackgroundColor((position % 2 == 0) ? Color.LTGRAY
					: Color.WHITE);
		}

		vi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		vi.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		vi.invalidate();
		return vi;
	}
}
