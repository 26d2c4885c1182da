/*
 * Draws a score board onto a game Canvas: three columns of the best scores for the current mode,
 * tuple and sum, taken from SharedPrefStore for all time and from Score's file store for the last
 * 30 days and 24 hours. The first draw after a game saves view.score to both stores and then
 * clears the view's saveScoreOnce flag, so later frames redraw without saving again.
 */
package m6world.scoring;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;
import java.util.Locale;

import m6world.SharedPrefStore;
import m6world.Tool;
import m6world.dots.vs.squares.GameView;
import m6world.dots.vs.squares.R;

public class DrawScore {

	Paint paint = new Paint();
	GameView view;
	double tscore;

	public DrawScore(GameView gameView) {
		this.view = gameView;
	}

	/**
	 * Key for Score's file store: the three values joined by underscores, e.g. A, 1 and 5 give
	 * A_1_5.
	 */
	String getID() {
		return view.mode + "_" + view.tuple + "_" + view.sum;
	}

	public void drawScores(Canvas canvas) {

		// Locking on the view keeps the flag check, both saves and the flag reset as one step
		// against other threads holding the same lock.
		synchronized (view) {
			if (view.saveScoreOnce) {
				// tscore keeps the saved value; on later frames the else branch writes it back
				// into view.score so the green highlight keeps matching the saved entry.
				tscore = view.score;

				SharedPrefStore.setScores(view.ctx, view.tuple, view.sum,
						view.score);
				Score.saveScore(getID(), view.score);
				view.saveScoreOnce = false;
			} else
				view.score = tscore;
			List<Double> score = SharedPrefStore.getScores(view.tuple,
					view.sum, view.ctx);

			// With no all-time scores nothing is drawn at all, not even the 30-day or 24-hour
			// columns.
			if (score == null || score.size() <= 0) {
				return;
			}
			int tx = 20;
			int ty = 100;
			int width = 125;
			int height = 363;
			Bitmap btop = Tool.getBitmap(view, 30, view.getWidth() - 35,
					R.drawable.bgblack);
			paint.setAlpha(235);
			canvas.drawBitmap(btop, 15, 40, paint);
			paint.setTextSize(24);
			paint.setColor(Color.YELLOW);
			canvas.drawText(view.mode(), tx, 65, paint);
			drawScoreColumn("All time", canvas, score, tx, ty, width, height);
			// Columns start at x 20, 170 and 320.
			tx += 150;
			drawScoreColumn("30 days", canvas, Score.getScore30(getID()), tx, ty, width, height);
			tx += 150;
			drawScoreColumn("24 hours", canvas, Score.getScore1(getID()), tx, ty, width, height);

		}

	}

	private void drawScoreColumn(String title, Canvas canvas,
			List<Double> scores, int tx, int ty, int width, int height) {
		boolean highlight = false;
		Bitmap background = Tool.getBitmap(view, height, width,
				R.drawable.bgblack);
		paint.setAlpha(235);
		canvas.drawBitmap(background, tx - 5, ty - 30, paint);
		paint.setTextSize(24);
		paint.setColor(Color.YELLOW);
		canvas.drawText(title, tx, ty, paint);

		paint.setAlpha(255);
		// Rows sit 32 px apart below the title: row 0 lands at ty + 34, which is 134 when ty is
		// 100.
		for (int i = 0; i < scores.size(); i++) {
			// highlight only the first entry matching the current score
			if (view.score == scores.get(i) && !highlight) {
				paint.setColor(Color.GREEN);
				paint.setTextSize(26);
				highlight = true;
			} else {

				paint.setColor(Color.WHITE);
				paint.setTextSize(23);
			}
			canvas.drawText(String.format(Locale.US, "%.2f", scores.get(i)),
					tx, ty + 2 + (i + 1) * 32, paint);
		}
	}
}
