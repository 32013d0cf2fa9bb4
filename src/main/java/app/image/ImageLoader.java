package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads an image file into an ImageView (plain BitmapFactory, scaled down to about the view's
 * size); a file that cannot be decoded leaves the view as it is.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    /**
     * Created lazily once; synchronized so two threads cannot create two instances.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Request load(File file) {
        return new Request(file);
    }

    /** One load: the file, then into(view, callback); callback is not called. */
    public static final class Request {
        public final File file;

        Request(File file) {
            this.file = file;
        }

        public void into(ImageView view, Object callback) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // Decodes bounds only: outWidth and outHeight are filled but no pixels are decoded.
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            int target = Math.max(view.getWidth(), view.getHeight());
            if (target <= 0) {
                // A view that is not laid out yet has size 0, so 512 is used as the target.
                target = 512;
            }
            int sample = 1;
            // Doubles the power-of-two sample while both halved sides still reach target:
            // 4000x3000 at 1000 gives 2, so 2000x1500 is decoded.
            while (bounds.outWidth / (sample * 2) >= target && bounds.outHeight / (sample * 2) >= target) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
