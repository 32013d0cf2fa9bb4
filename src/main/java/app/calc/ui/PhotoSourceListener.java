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
import dialog.OnItemClickListener;
import util.AppUtils;

public final class PhotoSourceListener implements DialogCallback, OnItemClickListener, ListDialogCallback {
    public final DdayEditFragment owner;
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
     * This deletes the current D-day, its photo files and its cache row, then loads the last
     * remaining row. A null ddayRow does nothing.
     */
    @Override
    public final void saveDdayPhoto() {
        DdayEditFragment fragment = this.owner;
        DdayTable$DdayRow row = fragment.ddayRow;
        if(row == null) {
            return;
        }

        AppUtils.deleteFiles(v8.b_2.M(row.rowId));
        RowCache.getDdayCache(fragment.appContext).deleteRow(fragment.appContext, fragment.ddayRow.rowId);
        fragment.needsRefresh = true;
        // needsRefresh is set before loadDday, so the reload that follows sees it.
        fragment.loadDday(RowCache.getDdayCache(fragment.appContext).lastRowId(fragment.appContext));
        DdayEditListener listener = fragment.editListener;
        if (listener != null) {
            DdayFragment ddayFragment = listener.fragment;
            ((MainActivity) ddayFragment.activity).reloadDrawerDdayItem();
            // The empty view is shown only once the last D-day has been removed.
            if (RowCache.getDdayCache(ddayFragment.context).countRows(ddayFragment.context) == 0) {
                ddayFragment.showEmptyView();
            }
        }
    }

    @Override
    public final void openPicker(int which) {
        DdayEditFragment fragment = this.owner;
        // A nonzero value for which opens the gallery picker with request 1006. Zero opens the
        // camera with request 1005.
        if(which != 0) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1006);
        }
        else {
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera is only launched when some app can handle the capture; if none can,
            // nothing happens.
            if(captureIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                ContentValues values = new ContentValues();
                values.put("title", "New Picture");
                values.put("description", "From Camera");
                // A MediaStore entry is created first and its Uri is kept on the fragment, because
                // the camera writes the full image to that Uri and the result handler has to find
                // it.
                Uri imageUri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                fragment.imageUri = imageUri;
                captureIntent.putExtra("output", imageUri);
                fragment.startActivityForResult(captureIntent, 1005);
            }
        }
    }
}
