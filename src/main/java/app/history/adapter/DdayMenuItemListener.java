/*
 * Carries out the D-day popup menu choices for one row: copy to clipboard, delete after a
 * confirmation, edit in the right drawer, or share a screenshot. The row, its position, the holder
 * and the adapter are fixed when the menu is opened. The share path draws the row's view into a
 * bitmap and writes it as a JPEG. It then sends a chooser intent, using a FileProvider URI with a
 * plain file URI as fallback. A failed share ends with a toast.
 */
package app.history.adapter;

import util.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import action.DdayDeleteListener;
import text.StringUtils;
import app.calc.ui.HostHolder;
import app.calc.ui.DdayFragment;
import app.misc.DateTime;
import app.misc.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;

public final class DdayMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final DdayAdapter adapter;
    public final DdayTable$DdayRow row;
    public final DdayViewHolder holder;
    /**
     * Adapter position captured when the menu opened. The delete listener receives it as is.
     */
    public final int position;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for each handled item, so the popup treats the click as consumed. Unknown
        // ids return false.
        switch (menuItem.getItemId()) {
            case R.id.menu_copy_to_clipboard: {
                // An empty memo is replaced by the platform's "untitled" string.
                String subject = this.row.memo.length() == 0 ?
                        this.adapter.activity.getString(android.R.string.untitled)
                        : this.row.memo;
                // The date uses DateFormat.getDateInstance(1), where 1 is DateFormat.LONG, in the
                // default locale.
                String text = StringUtils.builderOf(subject, "\n")
                        .append(DateFormat.getDateInstance(1).format(new
                        DateTime(this.row.date).calendar.getTime())).toString();
                int days = new DateTime(this.row.date).daysUntil
                        (new DateTime());
                // The copied text is three lines: title, date, and day count. A positive count
                // gives "D+3". A negative or zero count gives "D-" with the absolute value, so 0
                // becomes "D-0" and -5 becomes "D-5".
                DeviceUtils.copyToClipboard(StringUtils.builderOf(text, "\n")
                        .append(days > 0 ? "D+" : "D-").append(Math
                        .abs(days)).toString());
                return true;
            }

            case R.id.menu_delete: {
                DdayAdapter adapter = this.adapter;
                DdayTable$DdayRow row = this.row;
                String title = row.memo;
                // When the memo is non-empty the flag stays true and the memo is the dialog title.
                // An empty memo sets it to false and the title becomes "untitled".
                boolean empty = true;
                if (title.length() == 0) {
                    empty = false;
                }

                String target = empty ? title :
                        adapter.activity.getString(android.R.string.untitled);
                Context context = adapter.activity;
                String content =
                        context.getString(R.string.msg_sure_delete);
                String yes = context.getString(android.R.string.ok);
                String no = context.getString(android.R.string.cancel);
                // Deletion happens only through this listener after the user confirms. This case
                // just opens the dialog.
                DdayDeleteListener listener = new DdayDeleteListener
                        (position, row, adapter);
                AppUtils.showConfirmDialog(context, target, content, yes, no, true,
                        listener);
                return true;
            }

            case R.id.menu_edit: {
                // Same steps as a tap on the row in DdayActionClickListener mode 0. With no
                // callback, nothing happens.
                HostHolder callback = this.adapter.callback;
                if (callback != null) {
                    int rowId = this.row.rowId;
                    DdayFragment fragment = callback.screen;
                    fragment.editFragment.loadDday(rowId);
                    MainActivity activity = (MainActivity) fragment.getActivity();
                    activity.mDrawerLayout.openDrawer(activity.mRightDrawer);
                }

                return true;
            }

            case R.id.menu_share: {
                // A fixed file name, so each share overwrites the previous picture at that path.
                String savePath = AppUtils.getPicturesPath() + "/" +
                        "dday_sc.jpg";
                View v = this.holder.itemView;
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Uses the view's last measured size. If either side is 0, no bitmap is made and
                // the failure toast below is shown.
                int width = v.getMeasuredWidth();
                int height = v.getMeasuredHeight();
                Log.i("BDImage", "screen capture: " + width + ", " + height);
                MainActivity context = this.adapter.activity;
                Bitmap capture;

                if (width != 0 && height != 0) {
                    try {
                        // ARGB_8888 uses 4 bytes per pixel. On OutOfMemoryError it retries with
                        // RGB_565 at 2 bytes per pixel. If that also fails, the toast is shown and
                        // the handler returns.
                        capture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError error) {
                        // Retry with a smaller pixel format
                        try {
                            capture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        } catch (OutOfMemoryError retryError) {
                            retryError.printStackTrace();
                            Toast.makeText(context, context.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }

                    Canvas canvas = new Canvas(capture);
                    // Draws the view as currently laid out into the bitmap, at the view's own
                    // size.
                    v.draw(canvas);

                    FileOutputStream output = null;
                    boolean shouldRetry = false;

                    File targetFile = new File(savePath);

                    try {
                        output = new FileOutputStream(targetFile);
                        Log.i("BDImage", "screen capture: " + savePath);
                        // JPEG at quality 80. The flag below becomes true only when the write,
                        // flush and close have all succeeded.
                        capture.compress(format, 80, output);
                        output.flush();
                        output.close();
                        shouldRetry = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream whatever happened in the try block. An error from this
                        // second close is ignored.
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException ex) {
                            }
                        }
                    }

                    // Frees the pixel memory. Compression has already finished, so the bitmap is
                    // no longer needed.
                    capture.recycle();
                    if (shouldRetry) {
                        Uri uri = null;
                        File file = new File(savePath);
                        try {
                            // The authority string must match the app's FileProvider entry. If the
                            // file lies outside the provider's configured paths,
                            // IllegalArgumentException leads to a plain file URI instead.
                            uri = FileProvider.getUriForFile(
                                    this.adapter.context, "com.bellatia.calc.loan.fileprovider", file);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            uri = Uri.fromFile(file);
                        }

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        Intent chooserIntent = Intent.createChooser(shareIntent,
                                context.getString(R.string.menu_share));
                        // The chooser starts only while the activity is still running, with
                        // request code 1008. Either way the case returns true without showing the
                        // failure toast.
                        if (uri != null && !context.isFinishing()) {
                            uri.toString();
                            context.startActivityForResult(chooserIntent, 1008);
                        }
                        return true;
                    }
                }

                // Reached when the size is zero or the file write failed.
                Toast.makeText(context, context.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Parameter order differs from field order. The adapter arrives last, named callback.
     */
    public DdayMenuItemListener(int position, DdayTable$DdayRow row, DdayViewHolder holder, DdayAdapter callback) {
        this.adapter = callback;
        this.row = row;
        this.holder = holder;
        this.position = position;
    }
}
