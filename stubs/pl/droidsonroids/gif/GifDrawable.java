// Stand-in for the GIF renderer pl.droidsonroids.gif (its native decoder cannot load here): it
// shows only the first frame of the GIF resource, decoded with BitmapFactory.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        InputStream in = res.openRawResource(id);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("cannot decode GIF resource " + id);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    /** Frees the bitmap. */
    public void recycle() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
