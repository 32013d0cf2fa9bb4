/*
 * Handles several dialogs of a DdayEditFragment with one object, choosing the action by the index
 * given at construction. onConfirm deletes the row for index 0, and for indexes 1 and 2 it copies
 * the picked start or target date into the row, saves it and recalculates. onItemSelected starts a
 * camera capture or a gallery chooser whose result returns to the fragment. Both paths change
 * fields of the owning fragment directly.
 */
package app.calc.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import app.history.RowCache;
import app.dialog.DialogCallback;
import app.dialog.ListDialogCallback;
import java.text.DateFormat;

import app.dday.DdayDateUtil;
import util.AppUtils;

public final class PhotoSourceListener implements DialogCallback, ListDialogCallback {
    /**
     * Fragment whose row, date fields and image URI these callbacks read and change.
     */
    public final DdayEditFragment owner;
    /**
     * Chooses what onConfirm does; onItemSelected does not read it.
     */
    public final int index;

    public PhotoSourceListener(DdayEditFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }

    /**
     * Index 0: the delete confirmation. 1 and 2: the start or target date was picked (the date
     * picker has already set it), so the row is saved and the differences recalculated.
     */
    @Override
    public final void onConfirm() {
        DdayEditFragment fragment = this.owner;
        switch (index) {
            case 0:
                saveDdayPhoto();
                return;
            case 1:
                fragment.ddayRow.date = fragment.startDate.calendar.getTimeInMillis();
                // DateFormat style 1 is DateFormat.LONG, so the field shows the long date of the
                // picked calendar.
                fragment.dateEdit.setText(DateFormat.getDateInstance(1).format(fragment.startDate.calendar.getTime()));
                break;
            case 2:
                fragment.ddayRow.targetDate = fragment.targetDate.calendar.getTimeInMillis();
                fragment.targetDateEdit.setText(DateFormat.getDateInstance(1).format(fragment.targetDate.calendar.getTime()));
                break;
            default:
                // Any other index returns before the row is saved or the results are refreshed.
                return;
        }
        // The row is saved first, then flagged for refresh, and then the date differences are
        // recomputed from the updated row.
        RowCache.getDdayCache(fragment.context).updateDdayRow(fragment.context, fragment.ddayRow);
        fragment.needsRefresh = true;
        fragment.updateDateResults();
    }

    /** Index 3: the photo source list (0 camera, 1 gallery). */
    @Override
    public final void onItemSelected(int which) {
        openPicker(which);
    }

    public final void saveDdayPhoto() {
        DdayEditFragment fragment = this.owner;
        DdayTable$DdayRow row = fragment.ddayRow;
        // With no loaded row there is nothing to delete.
        if(row == null) {
            return;
        }

        // The image file stored under the row id is removed, then the row itself.
        AppUtils.deleteFileIfExists(DdayDateUtil.getImagePath(row.rowId));
        RowCache.getDdayCache(fragment.context).deleteRow(fragment.context, fragment.ddayRow.rowId);
        fragment.needsRefresh = true;
        // The fragment then shows the row the cache reports as last after the deletion.
        fragment.loadDday(RowCache.getDdayCache(fragment.context).lastRowId(fragment.context));
        HostHolder listener = fragment.typeHolder;
        // With no holder, the drawer and the add hint are left as they are.
        if (listener != null) {
            DdayFragment ddayFragment = listener.screen;
            ((MainActivity) ddayFragment.activity).reloadDrawerDdayItem();
            // Once no rows remain, the list screen shows its add hint.
            if (RowCache.getDdayCache(ddayFragment.context).count(ddayFragment.context) == 0) {
                ddayFragment.showAddHint();
            }
        }
    }

    public final void openPicker(int which) {
        DdayEditFragment fragment = this.owner;
        // Any nonzero choice opens the gallery chooser, and 0 opens the camera; results reach the
        // fragment's onActivityResult under request codes 1006 and 1005.
        if(which != 0) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1006);
        }
        else {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // If no app can handle the capture intent, nothing is started.
            if(captureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                ContentValues values = new ContentValues();
                values.put("title", "New Picture");
                values.put("description", "From Camera");
                // A new MediaStore image entry is created as the capture target, and its URI is
                // kept on the fragment for when the result arrives.
                Uri imageUri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                fragment.imageUri = imageUri;
                // "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the photo
                // to that URI.
                captureIntent.putExtra("output", imageUri);
                fragment.startActivityForResult(captureIntent, 1005);
            }
        }
    }
}
