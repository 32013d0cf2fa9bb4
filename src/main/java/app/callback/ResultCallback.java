/*
 * Copies the cropped image from the cropper's content URI into the file that
 * DdayDateUtil.getImagePath gives for the edited row's id. It then records the URI on the
 * fragment, flags it for refresh and loads the thumbnail from the copied file.
 */
package app.callback;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.canhub.cropper.CropImageView;

import app.calc.ui.DdayEditFragment;
import app.dday.DdayDateUtil;
import app.image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity results by kind. 25: the image cropper's result for the d-day editor; the cropped
 * image is copied to the row's cover path and shown as the thumbnail.
 */
public final class ResultCallback implements ActivityResultCallback<CropImageView.CropResult> {
    public final Object host;
    public final int kind;

    public ResultCallback(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(CropImageView.CropResult result) {
        if (kind != 25 || result == null || !result.isSuccessful() || result.getUriContent() == null) {
            return;
        }
        DdayEditFragment fragment = (DdayEditFragment) host;
        // Without a row there is no id to build the image path from.
        if (fragment.ddayRow == null) {
            return;
        }
        Context context = fragment.context;
        Uri uri = result.getUriContent();
        File file = new File(DdayDateUtil.getImagePath(fragment.ddayRow.rowId));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; the try block
            // closes both streams.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        fragment.imageUri = uri;
        fragment.needsRefresh = true;
        ImageLoader.getInstance().load(file).into(fragment.thumbImage, null);
    }
}
