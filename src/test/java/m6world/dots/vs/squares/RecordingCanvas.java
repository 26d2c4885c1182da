/*
 * Records drawing calls, so tests can check texts and square placement: GameTest reads rects to
 * find a Target, and ShadowHostSurface keeps each posted frame's texts. Only these two overloads
 * are overridden, and the paint is ignored.
 */
package m6world.dots.vs.squares;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the texts and rectangles drawn on it, since Robolectric draws no pixels.
 */
public class RecordingCanvas extends Canvas {
	public final List<String> texts = new ArrayList<String>();
	public final List<RectF> rects = new ArrayList<RectF>();

	public RecordingCanvas(Bitmap bitmap) {
		super(bitmap);
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
	}

	@Override
	public void drawRect(float left, float top, float right, float bottom, Paint paint) {
		rects.add(new RectF(left, top, right, bottom));
	}
}
