/*
 * Manages the score panel of MainActivity: finds its layouts once in the constructor, shows or
 * hides the panel, sets its title from the stored tuple and fills it with columns. Each column is
 * a score_column layout whose ListView gets a ScoreBoardAdapter over a list of Score.
 * clearScoreView removes all columns, while the add methods only append.
 */
package m6world.scoring;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import m6world.SharedPrefStore;
import m6world.dots.vs.squares.MainActivity;
import m6world.dots.vs.squares.R;

public class ScoreView {
	LinearLayout scoreContent;
	LinearLayout llScoreLayout;
	TextView scoreTitle;
	
	MainActivity main;
	
	ScoreBoardAdapter sbAdapter;
	
	public ScoreView(MainActivity main) {
		this.main = main;
		scoreContent = main.findViewById(R.id.scoreContent);
		llScoreLayout = main.findViewById(R.id.llScoreLayout);
		scoreTitle = main.findViewById(R.id.scoreTitle);
	}

	public void setTitle(){
		// Title shows (tuple + 1) * 10 in brackets, e.g. tuple 2 gives "[30]  Best Scores".
		scoreTitle.setText("["
				+ (((SharedPrefStore.getTuple(MainActivity.context)) + 1) * 10)
				+ "]  Best Scores");
	}
	
	public void hide(){
		llScoreLayout.setVisibility(View.INVISIBLE);
	}
	
	public void show(){
		llScoreLayout.setVisibility(View.VISIBLE);
	}
		
	
	/**
	 * Fills the panel with six columns of random scores from Score.createScores, each column with
	 * one entry marked.
	 */
	public void test() {
		scoreContent.addView(creatScoreColumn("Local\nAll time",
				Score.createScores(20)));
		scoreContent.addView(creatScoreColumn("Local\n30 days",
				Score.createScores(20)));
		scoreContent.addView(creatScoreColumn("Local\n7 days",
				Score.createScores(15)));

		scoreContent.addView(creatScoreColumn("World\nAll Time",
				Score.createScores(10)));
		scoreContent.addView(creatScoreColumn("World\n7 Days",
				Score.createScores(5)));
		scoreContent.addView(creatScoreColumn("World\n1 Dyas",
				Score.createScores(1)));

	}


	private View creatScoreColumn(String title, List<Score> data) {
		// Inflated without a parent; the callers add the returned view to scoreContent themselves.
		View v = main.getLayoutInflater().inflate(R.layout.score_column, null);
		ListView lvScoreBox = v.findViewById(R.id.lvScoreBox);
		TextView tvTitle = v.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		lvScoreBox.setAdapter(new ScoreBoardAdapter(main, data));
		return v;
	}

	public void clearScoreView() {
		scoreContent.removeAllViews();
	}

	public void addScoreColumn(String title, List<Score> data) {
		scoreContent.addView(creatScoreColumn(title, data));
	}

	public void addScoreColumnD(String title, List<Double> data,
			double lastScore) {
		// Converts the doubles into Score rows in the same order; with lastScore 5.0 and data
		// 5.004, 5.0 only the first is marked and the second becomes a plain Score.
		List<Score> t = new ArrayList<Score>();
		Score sc;
		boolean added = false;
		// only the first score matching lastScore gets selected
		for (double d : data) {
			if (!added) {
				sc = new Score(d, lastScore);
				if (sc.isSelected)
					added = true;
			} else
				sc = new Score(d);
			t.add(sc);
		}
		scoreContent.addView(creatScoreColumn(title, t));
	}
}
