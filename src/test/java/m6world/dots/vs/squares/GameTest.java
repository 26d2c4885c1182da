/*
 * Runs the whole game through MainActivity and its GameView under Robolectric. The view's shadow,
 * a ShadowHostSurface, supplies the surface and keeps the texts of the last frame. The game moves
 * on its own threads, Work and its move thread, so the helpers poll with sleeps and bounds. idle()
 * then runs the UI updates those threads post to the main looper. end() stops and joins both
 * threads after each test, so no game thread runs on into the next test.
 */
package m6world.dots.vs.squares;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import m6world.SharedPrefStore;
import m6world.SoundFactory;
import m6world.fun.factory.Dot;
import m6world.fun.factory.Target;
import m6world.scoring.Score;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<MainActivity> controller;
	MainActivity main;
	GameView view;
	ShadowHostSurface surface;

	/**
	 * Launches the app, gives the view its surface and waits until the game takes touches.
	 */
	void start() throws InterruptedException {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		view = main.gameView;
		surface = Shadow.extract(view);
		// surfaceCreated is delivered by hand here, and waitForPlay then waits for the game to
		// run.
		surface.create();
		waitForPlay();
	}

	void waitForPlay() throws InterruptedException {
		// Polls every 10 ms for up to about 3 s, until the game is playing and all three launch
		// circles are laid out. The idle afterwards applies any posted view changes, such as the
		// ammo text.
		for (int i = 0; i < 300 && !(view.playing && view.shootZone.size() == 3); i++)
			Thread.sleep(10);
		idle();
	}

	@After
	public void end() throws InterruptedException {
		// The Work reference is taken before kill, because a new game replaces view.work. Both
		// Work and its move thread are joined so that neither outlives the test.
		GameView.Work work = view.work;
		view.kill();
		work.join(2000);
		work.move.join(2000);
	}

	static void idle() {
		// Runs what is queued on the main thread, including the runOnUiThread blocks from
		// setAmmos, gameOver and unlocked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SoundPool soundPool() throws Exception {
		// The pool is read by reflection, and its Robolectric shadow then reports which resources
		// were played.
		Field pool = SoundFactory.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return (SoundPool) pool.get(null);
	}

	String ammoText() {
		return main.tvAmmos.getText().toString();
	}

	View board() {
		return main.findViewById(R.id.llScoreLayout);
	}

	void touch(int action, float x, float y) {
		// The event has down time and event time 0 and no meta state. It goes straight to
		// onTouchEvent, with no dispatch through the view tree.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void drag(float x, float y, float dx, float dy) {
		// A drag is a down at (x, y), a single move by (dx, dy) and an up at the end point.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/**
	 * Where the square is drawn.
	 */
	static RectF place(Target square) {
		// A 1 x 1 bitmap is enough, because the canvas records calls instead of drawing.
		// Target.draw issues one drawRect, so the first rect is the square.
		RecordingCanvas canvas = new RecordingCanvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		square.draw(canvas);
		return canvas.rects.get(0);
	}

	Dot dotOn(Target square) {
		RectF at = place(square);
		// The dot has zero speed and sits at the square's centre in the square's colour, so the
		// next hit check removes the square. It is added under the lock on view.dots because the
		// game threads iterate that list.
		Dot dot = new Dot(view.getWidth(), view.getHeight(), at.centerX(), at.centerY(), 0, 0,
				square.getValue());
		synchronized (view.dots) {
			view.dots.add(dot);
		}
		return dot;
	}

	int squaresLeft() {
		int n = 0;
		// Locks view.items as well, because the game threads change the squares while this counts.
		synchronized (view.items) {
			for (Target it : view.items)
				if (it.exist)
					n++;
		}
		return n;
	}

	/**
	 * Puts a dot of each square's colour on it until the game is won, then lets the win finish.
	 */
	void win() throws InterruptedException {
		// Up to 50 rounds, 60 ms apart, each placing fresh dots on the squares still standing. It
		// then waits up to 2 s for the move thread to end and idles, so the board posted by
		// gameOver is shown.
		for (int i = 0; i < 50 && !view.gameover; i++) {
			for (Target it : view.items)
				if (it.exist)
					dotOn(it);
			Thread.sleep(60);
		}
		view.work.move.join(2000);
		idle();
	}

	@Test
	public void startRunsAGame() throws Exception {
		start();
		assertSame(main, MainActivity.context);
		// The default tuple 0 gives (0 + 1) * 10 = 10 squares.
		assertEquals(10, view.items.size());
		assertEquals(view.getWidth(), view.bg.getWidth());
		assertEquals("5.0 / 5.0 / 5.0", ammoText());
		assertEquals(View.INVISIBLE, board().getVisibility());
		double time = view.time;
		Thread.sleep(100);
		// The clock only advances while the game is playing.
		assertTrue(view.time > time);
	}

	@Test
	public void dragUpFromACircleShootsADot() throws Exception {
		start();
		// Each shootZone entry is used as {centre x, centre y, radius}, and index 1 fires colour
		// 1. Dragging up by half a radius fires, and ammo drops from 5 to 3. The text shows the
		// new value only after idle.
		float[] green = view.shootZone.get(1);
		drag(green[0], green[1], 0, -green[2] / 2);
		assertEquals(1, view.dots.get(0).value);
		assertEquals(3, view.ammos[1], 0);
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.shoot));
		idle();
		assertEquals("5.0 / 3.0 / 5.0", ammoText());
	}

	@Test
	public void dragsThatFireNothing() throws Exception {
		start();
		float[] red = view.shootZone.get(0);
		float r = red[2];
		// Each drag is one case. Only the fourth fires: red starts at 1 and ends at 0. That leaves
		// exactly one dot and ammo of {0, 5, 5}.
		drag(red[0], red[1] - 3 * r, 0, -r / 2); // starts outside every circle
		drag(red[0], red[1], 0, r / 2); // goes down
		drag(red[0], red[1], 0, -6); // too short
		view.ammos[0] = 1;
		drag(red[0], red[1], 0, -r / 2); // fires, and red falls to 0, not below
		drag(red[0], red[1], 0, -r / 2); // red has none left
		assertEquals(1, view.dots.size());
		assertArrayEquals(new double[] { 0, 5, 5 }, view.ammos, 0);
	}

	@Test
	public void sameColourDotRemovesASquareAndRefillsAmmo() throws Exception {
		start();
		Target square = view.items.get(0);
		Dot dot = dotOn(square);
		// Waits up to 1 s for the square to go. The extra 50 ms gives the refill time to land.
		for (int i = 0; i < 100 && squaresLeft() == 10; i++)
			Thread.sleep(10);
		Thread.sleep(50);
		assertEquals(9, squaresLeft());
		double[] expected = { 5.5, 5.5, 5.5 };
		// After a hit, the hit square's colour goes from 5 to 6 and the other two go from 5 to
		// 5.5.
		expected[square.getValue()] = 6;
		assertArrayEquals(expected, view.ammos, 0);
		assertTrue(dot.hit);
	}

	@Test
	public void noAmmoForTheSquaresLeftFailsTheGame() throws Exception {
		start();
		// With squares left and no ammo in any colour, the game should fail. The clock stops, and
		// the last frame shows "YOU FAIL!".
		Arrays.fill(view.ammos, 0);
		Thread.sleep(100);
		assertTrue(view.fail);
		double time = view.time;
		Thread.sleep(100);
		assertEquals(time, view.time, 0);
		assertTrue(surface.lastTexts.contains("YOU FAIL!"));
	}

	@Test
	public void clearingTheLastSquareWinsSavesAndShowsTheBoard() throws Exception {
		MainActivity.context = RuntimeEnvironment.getApplication();
		// Tuple 2 is stored before launch, so the game starts with (2 + 1) * 10 = 30 squares.
		SharedPrefStore.setTuple(MainActivity.context, 2);
		start();
		assertEquals(30, view.items.size());
		win();
		assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.applause));
		double score = view.score;
		assertTrue(score > 0);
		// The win score goes to three places: the last score and the all-time list for tuple 2 and
		// sum 10, and the Score list under "0_2_10".
		assertEquals(score, SharedPrefStore.getLastScore(main, 2, 10), 0);
		assertEquals(Arrays.asList(score), SharedPrefStore.getScores(2, 10, main));
		assertEquals(Arrays.asList(score), Score.getScore30("0_2_10"));

		assertEquals(View.VISIBLE, board().getVisibility());
		// The title shows the square count, 30, in brackets.
		assertEquals("[30]  Best Scores",
				((TextView) main.findViewById(R.id.scoreTitle)).getText().toString());
		LinearLayout content = main.findViewById(R.id.scoreContent);
		String[] titles = { "All time", "30 days", "24 hours" };
		assertEquals(3, content.getChildCount());
		for (int i = 0; i < 3; i++) {
			View column = content.getChildAt(i);
			assertEquals(titles[i], ((TextView) column.findViewById(R.id.tvTitle)).getText().toString());
			ListView list = column.findViewById(R.id.lvScoreBox);
			View row = list.getAdapter().getView(0, null, list);
			// The only score so far equals the last score, so the first row of every column is
			// yellow.
			assertEquals(Color.YELLOW, ((ColorDrawable) row.getBackground()).getColor());
		}
		// The first win unlocks puzzle 1, and the toast joins the puzzle string with that number.
		assertEquals(1, SharedPrefStore.getUnlocked(main));
		assertEquals("Puzzle 1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newGameHidesTheBoardAndStartsAfresh() throws Exception {
		start();
		float[] red = view.shootZone.get(0);
		touch(MotionEvent.ACTION_DOWN, red[0], red[1]);
		// The touch is left down with no up when the game ends. The new game below must still
		// start and take drags.
		touch(MotionEvent.ACTION_MOVE, red[0], red[1] - red[2] / 2); // held as the game ends
		win();
		assertEquals(View.VISIBLE, board().getVisibility());
		// The sum is changed between games. The later last score saved under (0, 20) shows that
		// newGame reads it afresh.
		SharedPrefStore.setSum(20);
		main.findViewById(R.id.btNewGame).performClick();
		assertEquals(View.INVISIBLE, board().getVisibility());
		waitForPlay();
		assertFalse(view.gameover);
		assertEquals(10, squaresLeft());
		assertEquals("5.0 / 5.0 / 5.0", ammoText());
		float[] blue = view.shootZone.get(2);
		drag(blue[0], blue[1], 0, -blue[2] / 2);
		assertEquals(2, view.dots.get(0).value);
		win();
		assertEquals(view.score, SharedPrefStore.getLastScore(main, 0, 20), 0);

		main.findViewById(R.id.btNewGame).performClick();
		waitForPlay();
		GameView.Work old = view.work;
		// A new game in mid-play replaces Work. The quick second tap replaces it again. The joins
		// below expect the old threads and the first replacement to end within a second each.
		main.findViewById(R.id.btNewGame).performClick(); // mid-game
		assertNotSame(old, view.work);
		GameView.Work tapped = view.work;
		main.findViewById(R.id.btNewGame).performClick(); // a quick second tap
		old.join(1000);
		tapped.join(1000);
		assertFalse(old.isAlive() || old.move.isAlive() || tapped.isAlive());
		waitForPlay();

		controller.pause();
		Thread.sleep(100);
		old = view.work;
		// A new game while paused must also stop the old Work and its move thread. After resume,
		// play starts again.
		main.findViewById(R.id.btNewGame).performClick(); // while paused
		old.join(1000);
		assertFalse(old.isAlive() || old.move.isAlive());
		controller.resume();
		waitForPlay();
	}

	@Test
	public void pauseFreezesResumeContinuesAndResizeKeepsPlaces() throws Exception {
		start();
		controller.pause();
		Thread.sleep(100);
		double time = view.time;
		int w = view.getWidth(), h = view.getHeight();
		List<RectF> before = new ArrayList<RectF>();
		for (Target it : view.items)
			before.add(place(it));
		Thread.sleep(100);
		// The clock stays still while paused.
		assertEquals(time, view.time, 0);

		// Halving the view is expected to rearrange the squares. The side becomes (w / 2) / 12 = w
		// / 24. Each corner keeps its position relative to its range: left over maxX, and top over
		// maxY, where maxY is the height minus the circles' 2.4 * width / 6 minus one side.
		view.layout(0, 0, w / 2, h / 2);
		float side = w / 24f;
		for (int i = 0; i < before.size(); i++) {
			RectF a = before.get(i), b = place(view.items.get(i));
			assertEquals(side, b.width(), 1e-3);
			assertEquals(a.left / (w - a.width()), b.left / (w / 2 - side), 1e-4);
			float maxY = h / 2 - 2.4f * w / 2 / 6 - side;
			assertEquals(a.top / (h - 2.4f * w / 6 - a.width()), b.top / maxY, 1e-4);
		}

		controller.resume();
		Thread.sleep(100);
		assertTrue(view.time > time);
	}
}
