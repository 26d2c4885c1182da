package m6world.fun.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import m6world.dots.vs.squares.GameView;

/**
 * Places the squares in the upper part of the view, above the launch circles, whose tops lie
 * 2.4 * width / 6 above the bottom (see GameView.drawShootZone).
 */
public class ItemFactory {
	int tuple;
	Random rand = new Random();

	public ItemFactory(int width, int tuple) {
		this.tuple = tuple;
	}

	static float side(int width) {
		return width / 12f;
	}

	static float maxY(int width, int height) {
		return height - 2.4f * width / 6 - side(width);
	}

	/**
	 * (tuple + 1) * 10 squares of random colours at random places.
	 */
	public List<Target> createItems(int width, int height) {
		float side = side(width);
		float maxX = width - side;
		float maxY = maxY(width, height);
		List<Target> items = new ArrayList<Target>();
		for (int i = 0; i < (tuple + 1) * 10; i++) {
			items.add(new Target(rand.nextFloat() * maxX, rand.nextFloat() * maxY, side, maxX, maxY,
					rand.nextInt(3)));
		}
		return items;
	}

	/**
	 * Moves every square into the view's new size, at the same relative place in its area.
	 */
	public void reArrange(List<Target> items, GameView view) {
		int width = view.getWidth();
		float side = side(width);
		float maxX = width - side;
		float maxY = maxY(width, view.getHeight());
		for (Target it : items) {
			it.x = it.x * maxX / it.maxX;
			it.y = it.y * maxY / it.maxY;
			it.side = side;
			it.maxX = maxX;
			it.maxY = maxY;
		}
	}
}
