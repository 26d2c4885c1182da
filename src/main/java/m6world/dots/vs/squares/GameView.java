/*
 * Runs a touch shooting game on a SurfaceView. A Work thread repaints the canvas in a loop, while
 * a nested Move thread advances targets and dots every DELAY milliseconds, awards ammo on hits and
 * ends the round when no target exists. A drag that starts in one of three colored circles at the
 * bottom and moves upward fires a Dot of that circle's color, costing two ammo. The UI thread and
 * both threads share items, dots, touch points, ammo and flags, guarded by monitors on items,
 * dots, lock_p12 and shootZone. lock_pause parks both loops until resume notifies it.
 */
package m6world.dots.vs.squares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import m6world.MyStore_Mode;
import m6world.SharedPrefStore;
import m6world.SoundFactory;
import m6world.Tool;
import m6world.Values;
import m6world.fun.factory.Dot;
import m6world.fun.factory.ItemFactory;
import m6world.fun.factory.Target;
import m6world.scoring.DrawScore;
import m6world.scoring.Score;

public class GameView extends SurfaceView {
	public double score = 0;
	boolean gameover = false;
	boolean playing = false;
	boolean paused = false;
	boolean fail = false;
	Paint paint = new Paint();
	ItemFactory itemFactory;
	List<Target> items = new ArrayList<Target>();
	public int tuple = 0;
	public int sum = 10;
	public int mode = 0;
	Stack<Target> sitems = new Stack<Target>();
	List<Stack<Target>> fitems = new ArrayList<Stack<Target>>();
	List<Dot> dots = new ArrayList<Dot>();
	List<float[]> lines = new ArrayList<float[]>();
	public boolean saveScoreOnce = true;
	double DELAY = 20;
	Random rand = new Random();
	public int puzzle = 0;

	/**
	 * Stops both loops by clearing playing and the Work flag, then calls resume so a thread parked
	 * on lock_pause wakes up and sees the cleared flags instead of waiting forever.
	 */
	public void kill() {
		playing = false;
		if (work != null)
			work.running = false;
		resume();
	}

	public GameView(MainActivity parent) {
		super(parent.getApplicationContext());

		plines.setStrokeWidth(5);
		plines.setStyle(Style.STROKE);
		plines.setColor(Color.BLUE);

		setKeepScreenOn(true);

		this.ctx = parent.getApplicationContext();
		this.main = parent;

		tuple = SharedPrefStore.getTuple(ctx);
		sum = SharedPrefStore.getSum();
		holder = getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// The first surface, or any surface while no round plays, loads the background
				// bitmap sized to the view; a paused round only gets its surface blanked.
				if (holder.getSurface().isValid()) {
					Canvas lc = holder.lockCanvas();
					if (init || !playing) {
						bg = Tool.getBitmap(GameView.this, getHeight(),
								getWidth(), R.drawable.bg0);
					} else if (playing & paused)
						lc.drawRGB(0, 0, 0);
					holder.unlockCanvasAndPost(lc);
				}
				// Cleared after the first surface, so a later surface during unpaused play draws
				// nothing here.
				init = false;
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {
			}
		});
	}

	/**
	 * Holding this monitor, stops any running round, waits 200 ms, resets score, time, dots and
	 * touch state, builds fresh targets for the current view size and starts a new Work thread.
	 */
	public void startGame(int tuple, int sum) {
		synchronized (this) {
			kill();
			try {
				// Gives the old Work and Move threads time to leave their loops before the shared
				// lists are cleared.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			help = false;
			border = true;
			// Shows the ammo left from the previous round; Work.run replaces the array with five
			// of each color after its own delay.
			main.setAmmos(ammos);

			this.time = 0f;
			this.score = 0f;
			sitems.clear();
			fitems.clear();
			synchronized (dots) {
				dots.clear();
			}
			synchronized (lock_p12) {
				touchStart = touchEnd = null;
			}
			mode = MyStore_Mode.getMode();
			int w = getWidth();
			this.tuple = tuple;
			this.sum = sum;
			itemFactory = new ItemFactory(w, tuple);

			paused = false;
			gameover = false;
			// Swapped under the items monitor because the draw and move loops iterate that list
			// while holding the same lock.
			synchronized (items) {
				items = itemFactory.createItems(getWidth(), getHeight());
			}
			sitems.clear();
			for (Target it : items) {
				it.setForAnimation();
			}
			// playing stays false until Work.run starts Move, so onTouchEvent ignores touches
			// during the startup delay.
			playing = false;
			work = new Work();
			work.start();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		synchronized (this) {
		if (itemFactory != null && items != null && items.size()>0)
			itemFactory.reArrange(items, this);
		}
	}

	/**
	 * Maps a shoot-zone index to its paint color: 0 red, 1 green, 2 blue, and anything else,
	 * including the -1 from dotColor, yellow.
	 */
	public static int getColor(int index){
		switch (index){
		case 0:return Color.RED;
		case 1: return Color.GREEN;
		case 2: return Color.BLUE;
		}
		return Color.YELLOW;
	}
	
	/**
	 * Converts density-independent pixels to pixels for this display, e.g. 15 dp becomes 30 px at
	 * a density of 2.
	 */
	public float px(int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	public String mode() {
		return "Default";
	}

	/**
	 * Render thread: after a start delay it resets ammo, starts Move, then redraws the whole scene
	 * on each pass until running is cleared.
	 */
	public class Work extends Thread {
		public boolean running = true;
		

		public void kill() {
			running = false;
			playing = false;
		}

		public void drawTime(Canvas canvas) {

			paint.setColor(ctx.getResources().getColor(R.color.yellowgreen));
			paint.setAlpha(0xff);

			float ts = px(15);
			paint.setTextSize(ts);
			// Prints elapsed time with two decimals at the bottom left, 5 dp above the bottom
			// edge.
			canvas.drawText(String.format("%.2f " + Values.seconds(), time),
					10, getHeight() - px(5), paint);

			canvas.drawText(mode(), getWidth() / 2, getHeight() - px(5),
					paint);
		}

		Move move;

		/**
		 * Simulation thread: each tick sleeps DELAY ms, moves targets, tests every live target
		 * against every unhit dot, moves dots, updates the fail flag and the clock, and ends the
		 * round once no target is live.
		 */
		public class Move extends Thread {
			@Override
			public void run() {
				playing = true;
				running = true;
				saveScoreOnce = true;
				fail = false;
				time = 0f;
				while (running && playing) {
					// Blocks while paused until resume notifies lock_pause.
					synchronized (lock_pause) {
						if (paused) {
							try {
								lock_pause.wait();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					try {
						{
							sleep((int) DELAY);
							int count = 0;
							int[] counts = new int[3];
							synchronized (items) {
								for (int i = 0; i < items.size(); i++) {
									Target it = items.get(i);
									it.move();
									if (it.exist) {
										count++;
										// counts holds live targets per color index, which must be
										// 0, 1 or 2 to fit the array.
										counts[it.getValue()]++;
										synchronized (dots) {
											for (Dot d : dots) {
												if (!d.hit && it.hit(d)) {
													// A hit refills ammo: one unit for the dot's own
													// color and half a unit for each other color, e.g. a
													// red dot gives 1, 0.5 and 0.5.
													ammos[0] += (d.value == 0) ? 1
															: 0.5;
													ammos[1] += (d.value == 1) ? 1
															: 0.5;
													ammos[2] += (d.value == 2) ? 1
															: 0.5;
													main.setAmmos(ammos);
												}
											}
										}
									}
								}
							}
							synchronized (dots) {
								for (Dot d : dots) {
									if (!d.hit)
										d.move();
								}
							}
							// fail becomes true when no live target's color has ammo: tprod sums
							// ammo times live targets per color, so ammo 0, 0, 3 with counts 2, 1,
							// 0 gives 0. With no live target, fail keeps its value.
							float tprod = 0f;
							float tsum = 0f;
							for (int i = 0; i < 3; i++) {
								tprod += ammos[i] * counts[i];
								tsum += counts[i];
							}
							if (tsum != 0)
								fail = tprod == 0;

							// The clock, which becomes the score, runs only while a hit is still
							// possible, adding DELAY/1000 = 0.02 s per tick.
							if (!fail)
								time += DELAY / 1000;
							
							// No live target left: the elapsed time is saved as the score locally
							// and through Score, the activity is told, and the loop exits.
							if (count <= 0) {
								SoundFactory.applause();
								
								gameover = true;
								running = false;
								playing = false;
								score = time;
								postInvalidate();

								SharedPrefStore.setLastScore(ctx, tuple, sum,
										score);
								SharedPrefStore.setScores(ctx, tuple, sum,
										score);

								String scoreid = (mode + "_" + tuple + "_" + sum);
								Score.saveScore(scoreid, score);
								main.gameOver(scoreid,tuple,sum);
								int pz = SharedPrefStore.getUnlocked(ctx);
								// unlock puzzles in turn
								int t_sum = puzzle % 41 + 10;
								int t_tuple = (puzzle / 41) + 2;
								if (pz == puzzle && (sum>= t_sum && tuple >= t_tuple)) {
									SharedPrefStore.setUnlocked(ctx, puzzle + 1);
								}
								main.unlocked();
								break;
							}
						}
					} catch (Exception e) {
						// An exception skips only the rest of this tick; the loop goes on.
						e.printStackTrace();
					}
					postInvalidate();
				}
			}
		}

		@Override
		public void run() {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!running) // killed during the wait
				return;
			// Each round starts with five ammo of each color, which drawShootZone draws as rings
			// 15 px thick.
			ammos = new double[] { 5, 5, 5 };
			main.setAmmos(ammos);
			move = new Move();
			playing = true;
			move.start();
			while (running) {
				try {
					// Frames are drawn only while the surface is valid; otherwise the loop only
					// checks pause and repeats.
					if (holder.getSurface().isValid()) {
						Canvas lc = holder.lockCanvas();

						lc.drawRGB(0, 0, 0);
						lc.drawBitmap(bg, 0, 0, paint);

						drawShootZone(lc);

						synchronized (items) {
							for (Target it : items) {// thread lock
								if (it.exist)
									it.draw(lc);
							}
						}
						synchronized (lock_p12) {
							if (touchStart != null && touchEnd != null) {
								// The aiming line takes the color of the circle the drag started
								// in.
								plines.setColor(getColor(dotColor(touchStart[0], touchStart[1])));
								lc.drawLine(touchEnd[0], touchEnd[1],
										touchStart[0], touchStart[1], plines);
							}
						}
						synchronized (dots) {
							for (Dot d : dots) {
								// Removes at most one finished or hit dot per frame and breaks
								// right away, since removing inside a for-each and continuing
								// would throw ConcurrentModificationException.
								if (!d.exist || d.hit) {
									dots.remove(d);
									break;
								}
							}
							for (Dot d : dots) {
								if (!d.hit)
									d.draw(lc);
							}
						}

						// The failure text appears once no ammo can hit a live target and no fired
						// dot remains in the list.
						if (fail && dots.isEmpty()) {
							pfail.setTextSize(getWidth()/7.5f);
							lc.drawText("YOU FAIL!", getWidth()/3-pfail.getTextSize(), getHeight()/2-pfail.getTextSize()/2f, pfail);
						}
						drawTime(lc);
						drawBorder(lc);
						sleep(5);

						holder.unlockCanvasAndPost(lc);
					}
					synchronized (lock_pause) {
						if (paused) {
							try {
								lock_pause.wait();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	Bitmap bg;
	Work work;
	public double time;
	Paint plines = new Paint();
	int firstDraw = 0;
	DrawScore ds = new DrawScore(this);
	Paint pcircle = new Paint();
	{
		pcircle.setColor(Color.LTGRAY);
		pcircle.setStrokeWidth(2);
		pcircle.setStyle(Style.STROKE);
	}
	Paint pfail = new Paint();
	{
		pfail.setTextSize(50);
		pfail.setColor(Color.YELLOW);
		pfail.setStrokeWidth(5);
		pfail.setStyle(Style.FILL_AND_STROKE);
	}
	Paint psr = new Paint();
	{
		psr.setColor(Color.GREEN);
		psr.setStrokeWidth(10);
		psr.setStyle(Style.STROKE);
	}

	List<float[]> shootZone = new ArrayList<float[]>();
	int borderMargin = 0;

	/**
	 * Draws three rings along the bottom, a third of the width apart, with radius a sixth of the
	 * width and stroke three times that color's ammo, so an empty color draws nothing. It then
	 * stores each center and radius in shootZone, e.g. a 600 by 1000 canvas gives radius 100 and
	 * centers at x 100, 300, 500, y 860.
	 */
	void drawShootZone(Canvas lc) {
		float dx = lc.getWidth() / 3f;
		float blockSize = dx / 2f;
		float sr = blockSize;
		float dy = sr / 2.5f + sr;
		float x = blockSize;
		float y = lc.getHeight() - dy;
		float[] a = new float[] { x, y };
		float[] b = new float[] { x + dx, y };
		float[] c = new float[] { x + dx + dx, y };
		
		int strokePerAmmo = 3;
		float stroke = (float) ammos[0]*strokePerAmmo;
		psr.setColor(Color.RED);
		psr.setStrokeWidth(stroke);
		if (psr.getStrokeWidth()>0)
			lc.drawCircle(a[0], a[1], sr, psr);
		
		stroke = (float) ammos[1]*strokePerAmmo;
		psr.setColor(Color.GREEN);
		psr.setStrokeWidth(stroke);
		if (psr.getStrokeWidth()>0)
			lc.drawCircle(b[0], b[1], sr, psr);
		
		stroke = (float) ammos[2]*strokePerAmmo;
		psr.setColor(Color.BLUE);
		psr.setStrokeWidth(stroke);
		if (psr.getStrokeWidth()>0)
			lc.drawCircle(c[0], c[1], sr, psr);
		
		// Be thread safe
		synchronized (shootZone){
			// Assume the shootZone is set correctly, simply replace the 3 components
			if (shootZone.isEmpty()){
				// Filled on the first frame and overwritten on every frame after, so readers see
				// either zero or three entries.
				shootZone.add(new float[] { a[0], a[1], sr });
				shootZone.add(new float[] { b[0], b[1], sr });
				shootZone.add(new float[] { c[0], c[1], sr });
			}else{
				shootZone.set(0,new float[]{ a[0], a[1], sr });
				shootZone.set(1, new float[] { b[0], b[1], sr });
				shootZone.set(2, new float[] { c[0], c[1], sr });
			}
		}
	}

	/**
	 * True when both points lie inside the same circle, with the squared radius scaled by 1.5,
	 * about 1.22 times the drawn radius. Before the first frame the zone is empty and every touch
	 * is rejected.
	 */
	boolean isShootingInRange(float x0, float y0, float x1, float y1) {
		if (shootZone.size() != 3) return false;
		for (int i = 0; i < shootZone.size(); i++) {
			float sr[] = shootZone.get(i);
			float d0 = (x0 - sr[0]) * (x0 - sr[0]) + (y0 - sr[1])
					* (y0 - sr[1]);
			float d1 = (x1 - sr[0]) * (x1 - sr[0]) + (y1 - sr[1])
					* (y1 - sr[1]);
			if (d0 < 1.5f * sr[2] * sr[2] && d1 < 1.5f * sr[2] * sr[2]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the index of the first zone circle holding the point under the same 1.5
	 * squared-radius test, or -1 when none does or the zone is not built yet.
	 */
	int dotColor(float x0, float y0) {
		if (shootZone.size() != 3) return -1;
		for (int i = 0; i < shootZone.size(); i++) {
			float sr[] = shootZone.get(i);
			float d0 = (x0 - sr[0]) * (x0 - sr[0]) + (y0 - sr[1])
					* (y0 - sr[1]);
			if (d0 < 1.5f * sr[2] * sr[2]) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Connects consecutive points in lines with the plines stroke; fewer than two points draw
	 * nothing.
	 */
	public void drawLines(Canvas lc) {
		synchronized (this) {
			for (int i = 0; i + 1 < lines.size(); i++) {
				lc.drawLine(lines.get(i)[0], lines.get(i)[1],
						lines.get(i + 1)[0], lines.get(i + 1)[1], plines);
			}
		}
	}

	int hitZoneIndex = -1;
	float[] touchEnd = null, touchStart;
	int pc;
	int pit;
	int pr;

	Object lock_pause = new Object();
	/**
	 * Ammo per color index, 0 red, 1 green, 2 blue; read and written by Move, the renderer and
	 * touch handling, and replaced with a new array in Work.run.
	 */
	double[] ammos = { 0, 0, 0 };

	boolean init = true, help = true;

	boolean border = true;

	/**
	 * Draws the top, left and right edges inset by borderMargin, leaving the bottom edge undrawn;
	 * gray while border is true, red otherwise.
	 */
	public void drawBorder(Canvas lc) {
		paint.setStrokeWidth(5);
		paint.setColor(border ? Color.LTGRAY : Color.RED);
		lc.drawLine(borderMargin, borderMargin, getWidth() - borderMargin,
				borderMargin, paint);
		lc.drawLine(borderMargin, borderMargin, borderMargin, getHeight()
				- borderMargin, paint);
		lc.drawLine(getWidth() - borderMargin, getHeight() - borderMargin,
				getWidth() - borderMargin, borderMargin, paint);
	}

	public boolean isPause() {
		return paused;
	}
	
	/**
	 * Clears the flag before notifying, so a woken thread does not wait again.
	 */
	public void resume(){
		setPause(false);
		synchronized (lock_pause){
			lock_pause.notifyAll();
		}		
	}

	private void setPause(boolean p) {
		paused = p;
	}

	/**
	 * Only sets the flag; each loop parks at its next check of lock_pause.
	 */
	public void pause() {
		setPause(true);
	}

	public Context ctx;
	Object lock_p12 = new Object();
	MainActivity main;
	protected SurfaceHolder holder;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored outside a live round; returning false on the down event also stops
		// the rest of that gesture from arriving.
		if(!playing || gameover) return false;
		float x = event.getX();
		float y = event.getY();
		synchronized (lock_p12) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				 // A drag starts only inside a zone circle; a later point becomes the end only
				 // while it and the start share one circle, so the last such point is kept.
				 if(touchStart==null){
				 if (isShootingInRange(x, y, x, y))
				 touchStart=new float[] { x, y } ;
				 } else {
					 if (isShootingInRange(x, y, touchStart[0], touchStart[1]))
					 touchEnd = new float[] { x, y };
				 }
				break;
			}
			case MotionEvent.ACTION_UP: {
				 if(touchEnd!=null){// Shoot a bullet
					 float dx = (touchEnd[0]-touchStart[0]);
					 float dy = (touchEnd[1]-touchStart[1]);
					 // Fires only for an upward drag of more than 5 px whose Manhattan length
					 // exceeds a twentieth of the width, e.g. 30 px on a 600 px view.
					 if (dy<-5 && (Math.abs(dx)+Math.abs(dy))>getWidth()/20){// at least dozens of pixels move upwards
						int c = dotColor(touchStart[0], touchStart[1]);
						if (c>-1 && ammos[c]>0){
							Dot d=new Dot(getWidth(), getHeight(), touchEnd[0], touchEnd[1],
							dx, dy, c);
							synchronized (dots){
								// Each shot costs two ammo, clamped at zero, so a color with 1 or
								// 0.5 left still fires once.
								ammos[c]=Math.max(ammos[c]-2, 0);
								dots.add(d);// each time of touch will add (at most) one dot on screen
							}						
							SoundFactory.shoot();
							main.setAmmos(ammos);
						}
				 }
				 }
				  // The touch state is cleared on every release, whether a shot was fired or not.
				  synchronized (lock_p12){
				  touchEnd = null;
				  touchStart = null;
				  }
				break;
			}
			}
		}
		return true;
	}
}
