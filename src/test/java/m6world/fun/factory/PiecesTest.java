/*
 * Checks the pieces on their own, without any view: where squares are placed, when a dot hits a
 * square, and how dots and squares turn at their edges.
 */
package m6world.fun.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PiecesTest {

	@Test
	public void squaresArePlacedAboveTheLaunchCircles() {
		// With width 600, side = 600 / 12 = 50 and maxY = 1000 - 240 - 50 = 710. A corner at or
		// below 710 keeps the square's bottom at or above 760. Tuple 1 gives 20 squares.
		List<Target> items = new ItemFactory(600, 1).createItems(600, 1000);
		assertEquals(20, items.size());
		for (Target it : items) {
			assertTrue(it.x >= 0 && it.x + it.side <= 600);
			// the circles' tops lie 2.4 * 600 / 6 above the bottom
			assertTrue(it.y >= 0 && it.y + it.side <= 760);
			assertTrue(it.getValue() >= 0 && it.getValue() <= 2);
		}
	}

	@Test
	public void onlyATouchingDotOfTheSameColourHits() {
		Target square = new Target(100, 100, 20, 300, 300, 1);
		Dot far = new Dot(480, 800, 50, 50, 0, 0, 1);
		Dot otherColour = new Dot(480, 800, 110, 110, 0, 0, 2);
		// The closest point of the square, which spans 100..120, to (130, 110) is (120, 110), 10
		// px away. That is within the radius 480 / 40 = 12, so it hits.
		Dot edge = new Dot(480, 800, 130, 110, 0, 0, 1); // radius 12, 10 px right of the square
		assertFalse(square.hit(far) || square.hit(otherColour) || otherColour.hit);
		assertTrue(square.exist);
		assertTrue(square.hit(edge));
		assertTrue(edge.hit);
		assertFalse(square.exist);
		assertFalse(square.hit(new Dot(480, 800, 110, 110, 0, 0, 1)));
	}

	@Test
	public void piecesTurnBackAtTheirEdgesAndDotsLeaveThroughTheBottom() {
		// Speed is 500 / 5 = 100 per step. After four more moves the dot is at (0, 400); it still
		// exists there, since y - r = 390 is not past 400. The next move takes y to 500, and the
		// dot is gone.
		Dot d = new Dot(400, 400, 300, 100, 500, -500, 0); // 100 px a step, right and up
		d.move(); // (400, 0): the right wall and the top
		assertTrue(d.vx < 0 && d.vy > 0);
		d.move();
		d.move();
		d.move();
		d.move(); // (0, 400): the left wall
		assertTrue(d.vx > 0 && d.exist);
		d.move(); // below the bottom
		assertFalse(d.exist);

		// The first move takes x to 101, past maxX 100, so dx flips and the second move brings x
		// back to 99.
		Target square = new Target(99, 0, 20, 100, 100, 0);
		square.dx = 2;
		square.move();
		square.move();
		assertEquals(99, square.x, 0);
	}
}
