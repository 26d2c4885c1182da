package m6world.fun.factory;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

import m6world.dots.vs.squares.GameView;

/**
 * A square of colour index value (0..2) drifting inside its area: its top-left corner stays within
 * 0..maxX and 0..maxY.
 */
public class Target {
	public boolean exist = true;
	float x, y, side, maxX, maxY, dx, dy;
	int value;
	Paint paint = new Paint();
	static Random rand = new Random();

	Target(float x, float y, float side, float maxX, float maxY, int value) {
		this.x = x;
		this.y = y;
		this.side = side;
		this.maxX = maxX;
		this.maxY = maxY;
		this.value = value;
		paint.setColor(GameView.getColor(value));
	}

	/**
	 * A random direction, at 1/20 to 3/40 of a side per step.
	 */
	public void setForAnimation() {
		double angle = rand.nextDouble() * 2 * Math.PI;
		float speed = side / 20 * (1 + rand.nextFloat() / 2);
		dx = (float) Math.cos(angle) * speed;
		dy = (float) Math.sin(angle) * speed;
	}

	public void move() {
		x += dx;
		y += dy;
		if ((x < 0 && dx < 0) || (x > maxX && dx > 0))
			dx = -dx;
		if ((y < 0 && dy < 0) || (y > maxY && dy > 0))
			dy = -dy;
	}

	public int getValue() {
		return value;
	}

	/**
	 * A dot of the same colour that touches the square removes it and is spent; any other dot
	 * flies on.
	 */
	public boolean hit(Dot d) {
		if (!exist || d.value != value)
			return false;
		float nx = Math.max(x, Math.min(d.x, x + side));
		float ny = Math.max(y, Math.min(d.y, y + side));
		if ((d.x - nx) * (d.x - nx) + (d.y - ny) * (d.y - ny) > d.r * d.r)
			return false;
		exist = false;
		d.hit = true;
		return true;
	}

	public void draw(Canvas canvas) {
		canvas.drawRect(x, y, x + side, y + side, paint);
	}
}
