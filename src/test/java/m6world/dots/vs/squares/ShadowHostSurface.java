package m6world.dots.vs.squares;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, which Robolectric leaves out: a valid surface whose canvas is a RecordingCanvas
 * of the view's size. create() calls surfaceCreated, as Android does after the first layout.
 */
@Implements(SurfaceView.class)
public class ShadowHostSurface extends ShadowSurfaceView {
	/** The texts of the last frame posted. */
	public volatile List<String> lastTexts = new ArrayList<String>();

	final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		final Surface surface = new Surface(new SurfaceTexture(0)) {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			return new RecordingCanvas(Bitmap.createBitmap(realView.getWidth(),
					realView.getHeight(), Bitmap.Config.ARGB_8888));
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastTexts = ((RecordingCanvas) canvas).texts;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public void create() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}
}
