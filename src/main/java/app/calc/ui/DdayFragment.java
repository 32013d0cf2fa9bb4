/*
 * Shows the stored D-day rows in a RecyclerView and links them to a DdayEditFragment placed in the
 * host's right-hand panel. onViewCreated must run before addNewItem: it creates editFragment,
 * gives it a HostHolder pointing back here, and builds the adapter and recyclerView that
 * addNewItem later notifies. addNewItem stores a blank row after the highest saved position
 * through RowCache. It then fills the edit panel with the current date, records the row id in
 * preferences and refreshes the list. The add hint fades in while no rows exist and fades out once
 * one does, locking or unlocking the right drawer with it.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import ads.fragment.BaseFragment;
import app.core.ActivityProvider;
import app.drag.DragDropCallback;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import app.history.adapter.DdayAdapter;
import app.misc.DateTime;

import java.text.DateFormat;

public class DdayFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ActivityProvider {

    /**
     * Set in onAttach; getHostActivity prefers it to getActivity().
     */
    public Activity activity = null;

    public DdayAdapter adapter;
    public RecyclerView recyclerView;
    public Context context;

    public TextView addHintView;
    public DdayEditFragment editFragment;

    /**
     * Returns the activity captured in onAttach, or getActivity() when onAttach has not stored
     * one.
     */
    @Override
    public final Activity getHostActivity() {
        return (activity == null ? getActivity() : activity);
    }

    @Override
    public final void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context is what every RowCache call in this fragment is given.
        context = getHostActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_dday, container, false);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The host must be an AppCompatActivity, and MainActivity below, or these casts throw
        // ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_dday);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = new PanelStateListener(this, 0);

        // A fresh edit panel is made each time the view is created, and addNewItem writes into
        // this instance, so this has to happen before any add.
        editFragment = new DdayEditFragment();
        ((MainActivity) getHostActivity()).showRightFragment(editFragment);

        // Lets the edit panel reach back to this fragment; addNewItem uses it to notify this
        // fragment's adapter.
        editFragment.typeHolder = new HostHolder(this);

        addHintView = (TextView) view.findViewById(R.id.add_hint_textview);
        // With rows already stored the hint is hidden at once (duration 0); with none it fades in
        // over 500 ms.
        if (RowCache.getDdayCache(context).countRows(context) > 0) {
            hideAddHint(0);
        } else {
            showAddHint();
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DdayAdapter(getActivity());
        adapter.reloadItems(false);
        adapter.callback = new HostHolder(this);
        recyclerView.setAdapter(adapter);

        // Attaches drag handling to the list through ItemTouchHelper, with the adapter as the data
        // the callback works on.
        DragDropCallback dragDropCallback =
                new DragDropCallback(adapter, new int[] { 0, 2 });
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragDropCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
            default:
                break;
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }

    @Override
    public final void addNewItem() {
        // The count is taken before the insert below, so only going from zero rows to one fades
        // the hint out.
        if (RowCache.getDdayCache(context).countRows(context) == 0) {
            hideAddHint(500);
        }

        DdayEditFragment edit = editFragment;
        edit.titleTextView.setText(R.string.dday_add);
        // Both dates start at the current moment.
        edit.targetDate = (edit.startDate = new DateTime()).clone();
        RowCache cache = RowCache.getDdayCache(edit.context);
        DdayTable$DdayRow row = new DdayTable$DdayRow();
        edit.ddayRow = row;
        row.rowId = -1;
        row.date = edit.startDate.calendar.getTimeInMillis();
        edit.ddayRow.targetDate = edit.targetDate.calendar.getTimeInMillis();
        DdayTable$DdayRow newRow = edit.ddayRow;
        Context editContext = edit.context;
        // a new row goes after the highest stored position
        int lastPosition;
        // Holding the helper's monitor keeps this open, query and close from interleaving with
        // other code that synchronizes on the same instance.
        synchronized (CalcDatabaseHelper.getInstance(editContext)) {
            // Ordering by pos descending with limit "0, 1" returns only the highest position. With
            // no rows the cursor is empty and -1 is used, so the first row gets pos 0. Example:
            // stored positions 0 to 4 give lastPosition 4 and a new pos of 5.
            Cursor cursor = CalcDatabaseHelper.openDatabase().query("Dday", new String[]{"pos"}, null, null, null, null, "pos desc", "0, 1");
            lastPosition = cursor.moveToFirst() ? cursor.getInt(0) : -1;
            CalcDatabaseHelper.closeDatabase();
            cursor.close();
        }
        newRow.pos = lastPosition + 1;
        cache.insertDdayRow(edit.context, edit.ddayRow);
        edit.imageUri = null;
        // dayType is used as an index into this array, so it must stay within the array's bounds.
        String[] typeNames = edit.getResources().getStringArray(R.array.dday_type_array);
        edit.typeEdit.setText(typeNames[edit.ddayRow.dayType]);
        edit.thumbImage.setImageResource(R.drawable.ic_dday_thumb_empty);
        edit.memoEdit.setText(edit.ddayRow.memo);
        // Style 1 is DateFormat.LONG, a long localized date.
        edit.dateEdit.setText(DateFormat.getDateInstance(1).format(edit.startDate.calendar.getTime()));
        edit.plusDayEdit.setText("" + edit.ddayRow.plusDay);
        edit.minusDayEdit.setText("" + edit.ddayRow.minusDay);
        edit.targetDateEdit.setText(DateFormat.getDateInstance(1).format(edit.targetDate.calendar.getTime()));
        Context prefsContext = edit.context;
        // rowId is read after insertDdayRow, so last_dday_id gets whatever id the row holds after
        // the insert.
        int lastId = edit.ddayRow.rowId;
        // Without a context no preference is written; apply() saves asynchronously.
        if (prefsContext != null) {
            SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(prefsContext)
                    .edit();
            editor.putInt("last_dday_id", lastId);
            editor.apply();
        }
        edit.scrollView.scrollTo(0, 0);
        edit.updateDateResults();
        // typeHolder was set to this fragment in onViewCreated, so this notifies this fragment's
        // own adapter and scrolls to the top.
        HostHolder holder = edit.typeHolder;
        if (holder != null) {
            DdayFragment fragment = holder.screen;
            fragment.adapter.notifyItemRangeInserted(0, 1);
            fragment.recyclerView.smoothScrollToPosition(0);
        }

        adapter.reloadItems(false);
    }

    /**
     * Fades the hint to transparent over duration ms, and setFillAfter keeps it that way; the view
     * itself is not set GONE. Lock mode 0 (DrawerLayout's unlocked mode) lets the right drawer
     * open again.
     */
    public final void hideAddHint(long duration) {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        addHintView.startAnimation(animation);
        MainActivity mainActivity = (MainActivity) getHostActivity();
        mainActivity.mDrawerLayout.setDrawerLockMode(0, mainActivity.mRightDrawer);
    }

    /**
     * Mirror of hideAddHint with a fixed 500 ms fade-in; lock mode 1 (locked closed) keeps the
     * right drawer shut while no rows exist.
     */
    public final void showAddHint() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        addHintView.startAnimation(animation);
        MainActivity mainActivity = (MainActivity) getHostActivity();
        mainActivity.mDrawerLayout.setDrawerLockMode(1, mainActivity.mRightDrawer);
    }
}
