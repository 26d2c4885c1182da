package m6world;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

public class Tool {

    /**
     * Decodes the drawable resId from the view's resources and scales it to width x height.
     */
    public static Bitmap getBitmap(View view, int height, int width, int resId) {
        Bitmap b = BitmapFactory.decodeResource(view.getResources(), resId);
        return Bitmap.createScaledBitmap(b, width, height, true);
    }
}
