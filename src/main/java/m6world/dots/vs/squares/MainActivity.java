package m6world.dots.vs.squares;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import m6world.SharedPrefStore;
import m6world.SoundFactory;
import m6world.Values;
import m6world.scoring.Score;
import m6world.scoring.ScoreView;

public class MainActivity extends Activity {
	/**
	 * Read by the stores, Values, MyColors and ScoreView; set first in onCreate.
	 */
	public static Context context;
	GameView gameView;
	ScoreView scoreView;
	TextView tvAmmos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		SoundFactory.init(this);
		setContentView(R.layout.main);
		tvAmmos = findViewById(R.id.tvAmmos);
		gameView = new GameView(this);
		// GameView has no XML constructor, so it goes in here, beneath the other views.
		((FrameLayout) findViewById(R.id.game)).addView(gameView, 0);
		scoreView = new ScoreView(this);
		findViewById(R.id.btNewGame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scoreView.hide();
				newGame();
			}
		});
		// The squares are placed from the view's size, which it has only after layout.
		gameView.post(new Runnable() {
			@Override
			public void run() {
				newGame();
			}
		});
	}

	void newGame() {
		gameView.startGame(SharedPrefStore.getTuple(this), SharedPrefStore.getSum());
	}

	/**
	 * Called from the game's threads too, so the views change on the UI thread.
	 */
	public void setAmmos(final double[] ammos) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvAmmos.setText(String.format(Locale.US, "%.1f / %.1f / %.1f",
						ammos[0], ammos[1], ammos[2]));
			}
		});
	}

	public void gameOver(final String scoreid, final int tuple, final int sum) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				double last = SharedPrefStore.getLastScore(MainActivity.this, tuple, sum);
				scoreView.clearScoreView();
				scoreView.setTitle();
				scoreView.addScoreColumnD("All time",
						SharedPrefStore.getScores(tuple, sum, MainActivity.this), last);
				scoreView.addScoreColumnD("30 days", Score.getScore30(scoreid), last);
				scoreView.addScoreColumnD("24 hours", Score.getScore1(scoreid), last);
				scoreView.show();
			}
		});
	}

	public void unlocked() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.this, Values.puzzle(MainActivity.this) + " "
						+ SharedPrefStore.getUnlocked(MainActivity.this), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		gameView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.resume();
	}

	@Override
	protected void onDestroy() {
		gameView.kill();
		super.onDestroy();
	}
}
