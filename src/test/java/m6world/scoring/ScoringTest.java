/*
 * Checks the scoring classes: the dated Score lists in FileStore, the canvas-drawn score columns
 * of DrawScore, and the list-based columns of ScoreView. Each test starts from an activity that
 * has only been created, so its views exist but no game runs.
 */
package m6world.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import m6world.FileStore;
import m6world.SharedPrefStore;
import m6world.dots.vs.squares.GameView;
import m6world.dots.vs.squares.MainActivity;
import m6world.dots.vs.squares.R;
import m6world.dots.vs.squares.RecordingCanvas;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {
	MainActivity main;

	@Before
	public void setUp() {
		// onCreate alone: the activity's views and no running game.
		main = Robolectric.buildActivity(MainActivity.class).create().get();
	}

	@Test
	public void scoreListsKeepTheirDaysInOrder() {
		// The stored scores are 3 from a second ago, 1 from two days ago and 2 from 31 days ago,
		// and saveScore adds 4. The 30-day list is 1, 3, 4 in ascending order, and the 24-hour
		// list is 3, 4. The file then holds three entries, so the 31-day score is dropped.
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		FileStore.write("id", new ArrayList<Score>(Arrays.asList(new Score(3, now - 1000),
				new Score(1, now - 2 * day), new Score(2, now - 31 * day))));
		Score.saveScore("id", 4);
		assertEquals(Arrays.asList(1.0, 3.0, 4.0), Score.getScore30("id"));
		assertEquals(Arrays.asList(3.0, 4.0), Score.getScore1("id"));
		assertEquals(3, ((List<?>) FileStore.read("id")).size());

		// Sorting is ascending by value, and among equal values the later time comes first.
		// compareTo gives 0 when both value and time match.
		Score older = new Score(5, 1000L), newer = new Score(5, 2000L), lower = new Score(4, 3000L);
		List<Score> scores = new ArrayList<Score>(Arrays.asList(older, newer, lower));
		Collections.sort(scores);
		assertEquals(Arrays.asList(lower, newer, older), scores);
		assertEquals(0, older.compareTo(new Score(5, 1000L)));
	}

	@Test
	public void drawScoresSavesOnceAndDrawsThreeColumns() {
		GameView view = new GameView(main);
		view.layout(0, 0, 480, 800);
		view.score = 12.5;
		DrawScore drawScore = new DrawScore(view);
		RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// It is drawn twice, but the score is saved only once in each store. The score appears
		// drawn with two decimals, next to the three column titles.
		drawScore.drawScores(canvas);
		drawScore.drawScores(canvas);
		assertEquals(Arrays.asList(12.5), SharedPrefStore.getScores(0, 10, main));
		assertEquals(Arrays.asList(12.5), Score.getScore30("0_0_10"));
		assertTrue(canvas.texts.containsAll(Arrays.asList("All time", "30 days", "24 hours", "12.50")));
	}

	int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void scoreViewBuildsRankedColumns() {
		ScoreView scoreView = new ScoreView(main);
		LinearLayout content = main.findViewById(R.id.scoreContent);
		// test() is expected to fill six columns, and clearScoreView to remove them all.
		scoreView.test();
		assertEquals(6, content.getChildCount());
		scoreView.clearScoreView();
		assertEquals(0, content.getChildCount());
		scoreView.addScoreColumn("Mine", Arrays.asList(new Score(1)));
		// With a last score of 2.0, the second row is ranked "2: " and shows "2.00". The rows are
		// expected to be light grey, yellow, light grey and white. Only the first row equal to the
		// last score is yellow, the duplicate after it stays grey, and the higher 3.0 is white.
		scoreView.addScoreColumnD("Last", Arrays.asList(1.0, 2.0, 2.0, 3.0), 2.0);
		assertEquals(2, content.getChildCount());

		View column = content.getChildAt(1);
		assertEquals("Last", ((TextView) column.findViewById(R.id.tvTitle)).getText().toString());
		ListView list = column.findViewById(R.id.lvScoreBox);
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2: ", ((TextView) row.findViewById(R.id.tvRank)).getText().toString());
		assertEquals("2.00", ((TextView) row.findViewById(R.id.tvScore)).getText().toString());
		int[] colours = { Color.LTGRAY, Color.YELLOW, Color.LTGRAY, Color.WHITE };
		for (int i = 0; i < 4; i++)
			assertEquals(colours[i], background(list.getAdapter().getView(i, null, list)));
	}
}
