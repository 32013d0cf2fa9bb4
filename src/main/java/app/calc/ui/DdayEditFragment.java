/*
 * Edits one saved D-day row. On view creation the fragment wires its fields, reads the last shown
 * row id from default shared preferences and passes it to loadDday. loadDday fills every field
 * from the row cache, stores that id back to preferences and then calls updateDateResults.
 * updateDateResults needs ddayRow, startDate and targetDate, which loadDday sets first. Touching
 * the date, type or target fields opens dialogs, and tapping the thumbnail leads to a camera or
 * gallery picture that cropLauncher sends to the crop contract; each dialog reports back through a
 * callback built with this fragment and a mode number.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.ui.control.MultiEditText;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;

import app.callback.ResultCallback;
import app.dday.DdayDateUtil;
import app.history.RowCache;
import app.image.ImageLoader;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import util.AppUtils;

/**
 * The fragment is its own click, touch and focus listener, so onClick, onTouch and onFocusChange
 * each branch on the id of the view that fired.
 */
public class DdayEditFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {
    // constants
    public static final int INITIAL_VALUE = 0;

    /**
     * Application context, set in onCreateView. loadDday and onViewCreated use it for the row
     * cache, the preferences and the FileProvider, so it is null before that callback runs.
     */
    public Context context;
    /**
     * Set in onAttach. getHostActivity falls back to getActivity while this is still null.
     */
    public Activity hostActivity;

    public TextView titleTextView;
    public ScrollView scrollView;
    public ImageView backgroundImage;
    public ImageView thumbImage;
    public MultiEditText memoEdit;
    public MultiEditText dateEdit;
    public MultiEditText typeEdit;

    public EditText plusDayEdit;
    public EditText minusDayEdit;
    public MultiEditText targetDateEdit;

    public TextView plusDayResultView;
    public TextView minusDayResultView;
    public TextView targetDateResultView;

    /**
     * Row being edited. It is null before a load succeeds or when the requested id is not in the
     * cache, and onTouch checks this before opening any picker.
     */
    public DdayTable$DdayRow ddayRow;
    /**
     * Both dates are rebuilt from ddayRow on every load. updateDateResults reads them but does not
     * assign them.
     */
    public DateTime startDate;
    public DateTime targetDate;

    /**
     * Cleared on every load. PanelStateListener reads it when the panel closes to decide whether
     * to reload the list and update the banner widget.
     */
    public boolean needsRefresh;

    public HostHolder typeHolder;
    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * constructed; the Activity Result API requires registration before the fragment starts. The
     * ResultCallback, with mode 25, receives the cropped picture.
     */
    public final ActivityResultLauncher cropLauncher = registerForActivityResult(new CropImageContract(), new ResultCallback(this, 25));
    /**
     * Picture being edited. loadDday sets it from the saved file and the gallery result replaces
     * it. The camera branch of onActivityResult crops this value without reading the result
     * intent, so it must already point at the capture target.
     */
    public Uri imageUri;

    public DdayEditFragment() {
    }

    @Override
    public final void onAttach(Activity activity) {
        this.hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Adds plusDay minus one days, so day 1 is the start date itself: from March 1 with plusDay
     * 100 the result is June 8 in a non-leap year. The minus line subtracts minusDay in full, so
     * minusDay 10 from March 1 gives February 19.
     */
    public final void updateDateResults() {
        DateTime startDateTime = startDate.clone();
        startDateTime.calendar.add(Calendar.DAY_OF_YEAR, ddayRow.plusDay - 1);
        startDateTime.updateFields();
        plusDayResultView.setText(
                DateFormat.getDateInstance(DateFormat.FULL).format(startDateTime.calendar.getTime()));

        DateTime startDateTime2 = startDate.clone();
        startDateTime2.calendar.add(Calendar.DAY_OF_YEAR, -ddayRow.minusDay);
        startDateTime2.updateFields();
        minusDayResultView.setText(DateFormat.getDateInstance(DateFormat.FULL).format(startDateTime2.calendar.getTime()));

        targetDate.daysUntil(startDate);

        // text view에 표시할 데이트 문자열
        String detailText = AppUtils.buildCountText(hostActivity, DdayDateUtil.DAY_COUNT, startDate, targetDate) + "\n"
                + AppUtils.buildCountText(hostActivity, DdayDateUtil.WEEK_COUNT, startDate, targetDate) + "\n"
                + AppUtils.buildCountText(hostActivity, DdayDateUtil.MONTH_COUNT, startDate, targetDate) + "\n"
                + AppUtils.buildCountText(hostActivity, DdayDateUtil.YEAR_COUNT, startDate, targetDate);
        // Holds four lines in day, week, month and year order, each built from the same start and
        // target dates.
        targetDateResultView.setText(detailText);
    }

    /**
     * Returns false and changes nothing while the view is not yet created, which it detects by a
     * null titleTextView. If the id is missing from the cache it also returns false, but only
     * after setting the title, clearing needsRefresh and leaving ddayRow null. On success every
     * field, the stored last id, the scroll position and the result texts are refreshed.
     */
    public final boolean loadDday(int ddayId) {
        if (titleTextView == null) {
            return false;
        }

        titleTextView.setText(R.string.dday_edit);

        needsRefresh = false;

        RowCache dCache = RowCache.getDdayCache(context);
        ddayRow = dCache.findDdayRow(ddayId);
        if (ddayRow == null) {
            return false;
        }

        // The thumbnail is shown only when a file exists at this id's image path. Otherwise the
        // placeholder is shown and imageUri keeps whatever value it had.
        File imageFile = null;
        String imagePath = AppUtils.getImagePath(ddayId);
        if (imagePath != null) {
            imageFile = new File(imagePath);
        }
        if (imageFile != null && imageFile.isFile()) {
            try {
                // FileProvider throws IllegalArgumentException when the file lies outside the
                // paths configured for this authority, and the catch then falls back to a plain
                // file Uri.
                imageUri = FileProvider.getUriForFile(context, "com.bellatia.calc.loan.fileprovider", imageFile);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                imageUri = Uri.fromFile(imageFile);
            }
            ImageLoader.getInstance().load(imageFile).into(thumbImage, null);
        } else {
            thumbImage.setImageResource(R.drawable.ic_dday_thumb_empty);
        }

        String[] array = getResources().getStringArray(R.array.dday_type_array);
        // dayType is used directly as an index into the type array, so a stored value outside the
        // array throws here.
        typeEdit.setText(array[ddayRow.dayType]);

        memoEdit.setText(ddayRow.memo);
        // These two assignments must come before updateDateResults at the end of this method,
        // which reads both dates.
        startDate = new DateTime(ddayRow.date);
        dateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(startDate.calendar.getTime()));
        targetDate = new DateTime(ddayRow.targetDate);
        targetDateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(targetDate.calendar.getTime()));
        // Concatenating with an empty string turns the counts into text. Setting these texts fires
        // the watchers that onViewCreated attached to the two fields.
        plusDayEdit.setText("" + ddayRow.plusDay);
        minusDayEdit.setText("" + ddayRow.minusDay);

        // remember the last shown dday
        Context appContext = context;
        int lastId = ddayRow.rowId;
        // Without a context the id is not saved, and the next onViewCreated falls back to id 0.
        if (appContext != null) {
            SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(appContext).edit();
            editor.putInt("last_dday_id", lastId);
            editor.apply();
        }

        // Scrolls back to the top so a newly loaded row does not open at the previous scroll
        // position.
        scrollView.scrollTo(0, 0);

        updateDateResults();

        return true;
    }

    /**
     * Request 1006 is the gallery chooser started in onClick, and 1005 is a camera capture. Both
     * successful results go to the crop screen with guidelines shown. Cancelled or failed results
     * do nothing apart from the call to the superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1006) {
            // picked picture
            if (resultCode == Activity.RESULT_OK) {
                // A gallery pick returns the chosen content Uri in the result intent, and that Uri
                // replaces imageUri before cropping.
                imageUri = data.getData();

                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                CropImageContractOptions cropInput = new CropImageContractOptions(imageUri, options);
                cropLauncher.launch(cropInput);
            }
        } else if (requestCode == 1005) {
            // taken picture
            if (resultCode == Activity.RESULT_OK) {
                // The camera result carries no Uri that is read here, so cropping uses imageUri
                // exactly as it was before the capture.
                CropImageOptions options = new CropImageOptions();
                options.guidelines = CropImageView.Guidelines.ON;
                CropImageContractOptions cropInput = new CropImageContractOptions(imageUri, options);
                cropLauncher.launch(cropInput);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final Activity getHostActivity() {
        return hostActivity == null ? getActivity() : hostActivity;
    }

    /**
     * The delete button shows a confirm dialog titled with the memo, or the platform "untitled"
     * string when the memo is empty; the listener with mode 0 handles the answer. The thumbnail
     * offers take or pick when a camera app exists and otherwise opens the gallery chooser
     * directly.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.delete_button) {
            View focusView = getHostActivity().getCurrentFocus();
            if (focusView != null) {
                DeviceUtils.hideKeyboard(focusView);
            }

            String title = memoEdit.getText().toString();
            if (title.length() == 0) {
                title = getString(android.R.string.untitled);
            }
            String message = getString(R.string.msg_sure_delete);
            String okButton = getString(android.R.string.ok);
            String cancelButton = getString(android.R.string.cancel);
            AppUtils.showMessageDialog(getHostActivity(), title, message, okButton, cancelButton, true,
                    new PhotoSourceListener(this, 0));
        } else if (id == R.id.thumb_imageview) {
            // Focus is cleared first and then read again, because clearing can move focus to
            // another view, and the keyboard is hidden from whichever view holds focus now.
            View focusView = getHostActivity().getCurrentFocus();
            if (focusView != null) {
                focusView.clearFocus();
            }
            focusView = getHostActivity().getCurrentFocus();
            if (focusView != null) {
                DeviceUtils.hideKeyboard(focusView);
            }

            Context appContext = context;
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // An empty match list means no installed activity handles ACTION_IMAGE_CAPTURE, so
            // only the gallery is offered.
            if (appContext.getPackageManager().queryIntentActivities(takePictureIntent, 0).size() > 0) {
                CharSequence[] items = new CharSequence[2];
                items[0] = getString(R.string.take_picture);
                items[1] = getString(R.string.pick_picture);
                AppUtils.showItemsDialog(getHostActivity(), getString(R.string.select_picture),
                        items, false, new PhotoSourceListener(this, 3));
            } else {
                // no camera app, pick from gallery only
                Intent pickPictureIntent = new Intent();
                pickPictureIntent.setType("image/*");
                pickPictureIntent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result comes back to onActivityResult under request 1006.
                startActivityForResult(Intent.createChooser(pickPictureIntent, "Select Picture"), 1006);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onViewCreated, which needs this context for the background colors and the
        // saved last id.
        this.context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_dday_edit, container, false);
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            View focusView = getHostActivity().getCurrentFocus();
            if (focusView != null) {
                DeviceUtils.hideKeyboard(focusView);
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Without a loaded row, as after the last one was deleted, the fields open nothing.
        if (action == MotionEvent.ACTION_DOWN && ddayRow != null) {
            int id = view.getId();
            if (id == R.id.date_edittext) {
                AppUtils.showDatePickerDialog(getHostActivity(), getString(R.string.dday_date), startDate,
                        getString(android.R.string.ok), getString(android.R.string.cancel), new PhotoSourceListener(this, 1));
            } else if (id == R.id.type_edittext) {
                String[] array = getResources().getStringArray(R.array.dday_type_array);
                AppUtils.showChoiceDialog(getHostActivity(), getString(R.string.dday_type), array, ddayRow.dayType, null, null,
                        new MenuCallback(this, array, 1));
            } else if (id == R.id.target_date_edittext) {
                AppUtils.showDatePickerDialog(getHostActivity(), null, targetDate,
                        getString(android.R.string.ok), getString(android.R.string.cancel), new PhotoSourceListener(this, 2));
            }
        }
        return false;
    }

    /**
     * All views are looked up and all listeners attached before loadDday runs, because loadDday
     * returns early while titleTextView is null and writes into every field.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        backgroundImage = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        // The background color and tint are applied only when this flag is set and the layout
        // contains the background view.
        if (DeviceUtils.useClipboardManager && backgroundImage != null) {
            backgroundImage.setImageDrawable(new ColorDrawable(PrefUtils.getBackgroundColor(context)));
            backgroundImage.setColorFilter(PrefUtils.getTintColor(context), PorterDuff.Mode.MULTIPLY);
        }
        titleTextView = (TextView) view.findViewById(R.id.title_textview);

        scrollView = (ScrollView) view.findViewById(R.id.scrollview);

        thumbImage = (ImageView) view.findViewById(R.id.thumb_imageview);

        memoEdit = (MultiEditText) view.findViewById(R.id.memo_edittext);
        dateEdit = (MultiEditText) view.findViewById(R.id.date_edittext);
        typeEdit = (MultiEditText) view.findViewById(R.id.type_edittext);

        plusDayEdit = (EditText) view.findViewById(R.id.plus_day_edittext);
        plusDayResultView = (TextView) view.findViewById(R.id.plus_day_result_textview);
        minusDayEdit = (EditText) view.findViewById(R.id.minus_day_edittext);
        minusDayResultView = (TextView) view.findViewById(R.id.minus_day_result_textview);
        targetDateEdit = (MultiEditText) view.findViewById(R.id.target_date_edittext);
        targetDateResultView = (TextView) view.findViewById(R.id.target_date_result_textview);

        // thumb image
        thumbImage.setOnClickListener(this);

        if (DeviceUtils.useNewBilling) {
            memoEdit.setShowSoftInputOnFocus(true);
        }
        memoEdit.addTextChangedListener(new EditTextWatcher(this, 0));

        dateEdit.setFocusOnly();
        dateEdit.setOnTouchListener(this);
        dateEdit.setOnFocusChangeListener(this);

        typeEdit.setFocusOnly();
        typeEdit.setOnTouchListener(this);
        typeEdit.setOnFocusChangeListener(this);

        if (DeviceUtils.useNewBilling) {
            plusDayEdit.setShowSoftInputOnFocus(true);
        }
        plusDayEdit.addTextChangedListener(new EditTextWatcher(this, 1));

        if (DeviceUtils.useNewBilling) {
            minusDayEdit.setShowSoftInputOnFocus(true);
        }
        minusDayEdit.addTextChangedListener(new EditTextWatcher(this, 2));

        targetDateEdit.setFocusOnly();
        targetDateEdit.setOnTouchListener(this);
        targetDateEdit.setOnFocusChangeListener(this);

        // delete button
        view.findViewById(R.id.delete_button).setOnClickListener(this);

        // load last dday id
        int defaultId = 0;
        // Id 0 is used when there is no context or no saved id. If the cache has no row 0,
        // loadDday leaves ddayRow null and the fields stay empty.
        if (context != null) {
            SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
            defaultId = pref.getInt("last_dday_id", 0);
        }
        loadDday(defaultId);

        super.onViewCreated(view, savedInstanceState);
    }
}
