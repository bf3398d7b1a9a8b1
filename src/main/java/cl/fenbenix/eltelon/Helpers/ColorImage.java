/*
 * Returns a new width-by-height ARGB_8888 bitmap filled with one color, drawn as a single
 * full-size rectangle; Bitmap.createBitmap rejects zero or negative sizes.
 */
package cl.fenbenix.eltelon.Helpers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorImage {

    public static Bitmap createImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}
