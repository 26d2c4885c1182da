package m6world.fun.factory;

import android.graphics.Canvas;
import android.graphics.Paint;

import m6world.dots.vs.squares.GameView;

/**
 * A shot: a filled circle of colour index value (0..2) flying from the release point along the drag.
 */
public class Dot {
	public int value;
	public boolean hit = false;
	public boolean exist = true;
	int width, height;
	float x, y, vx, vy, r;
	Paint paint = new Paint();

	/**
	 * Each step covers a fifth of the drag (dx, dy), so a longer drag flies faster.
	 */
	public Dot(int width, int height, float x, float y, float dx, float dy, int value) {
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
		this.vx = dx / 5;
		this.vy = dy / 5;
		this.value = value;
		r = width / 40f;
		paint.setColor(GameView.getColor(value));
	}

	/**
	 * Bounces off the left, right and top walls; the bottom is open, and a dot that leaves through
	 * it is gone.
	 */
	public void move() {
		x += vx;
		y += vy;
		if ((x < r && vx < 0) || (x > width - r && vx > 0))
			vx = -vx;
		if (y < r && vy < 0)
			vy = -vy;
		if (y - r > height)
			exist = false;
	}

	public void draw(Canvas canvas) {
		canvas.drawCircle(x, y, r, paint);
	}
}
