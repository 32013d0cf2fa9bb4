/*
 * Shows size conversion tables in a tabbed pager, with one page per category for the selected
 * gender. When the view is created, it copies the bundled size.json asset into a data folder,
 * reads it back and rebuilds the shared AppUtils.sizeData map, where each category's sizes become
 * rows keyed by normalized country names. It then restores the last gender and category from
 * preferences, builds the pages and binds the tabs to the pager. Choosing another gender in the
 * spinner rebuilds the pages and maps the current tab onto the new list. A long-tap hint pulses
 * until it is touched once.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.view.SizePageView;
import com.bellatia.calc.loan.ui.view.SlidingTabLayout;
import com.bellatia.libjee.utils.PApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.history.adapter.SizePagerAdapter;
import app.loan.util.LoanEnums;
import ads.fragment.BaseFragment;
import util.AppUtils;
import prefs.PrefUtils;
import size.Gender;
import size.SizeCategory;
import app.util.SizeUtils;
import app.util.DataDir;
import prefs.PrefWriter;

public class SizeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Application context set in onCreateView; the preference reads below fall back to defaults
     * when it is null.
     */
    public Context appContext;
    /**
     * Activity stored in onAttach; getHostActivity prefers it over getActivity(), and it is the
     * context for the adapters and page views.
     */
    public Activity hostActivity;

    // design components
    public Spinner genderSpinner;
    public SlidingTabLayout tabs;
    public ViewPager pager;
    /**
     * SizePageView objects, one per category of the current gender in tab order; the whole vector
     * is replaced when the gender changes.
     */
    public Vector pages;
    public ViewGroup longTapHint;
    public ImageView longTapHintIcon;

    // values
    public Gender selectedGender;

    /**
     * Falls back to getActivity() when onAttach has not stored an activity.
     */
    @Override
    public final Activity getHostActivity() {
        if (hostActivity != null) {
            return hostActivity;
        }
        return getActivity();
    }

    @Override
    public final void onAttach(Activity activity) {
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set here, before onViewCreated, because the asset copy, the JSON load and the preference
        // reads there all use appContext.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_size, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatActivity appCompatActivity = ((AppCompatActivity) getActivity());
        // The title is set only when the activity has a support action bar; invalidateOptionsMenu
        // then has the menu rebuilt for this screen.
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_size);
            getActivity().invalidateOptionsMenu();
        }

        // copy size.json from the assets to the data folder.
        final String sizeFilePath = new DataDir(PApplication.instance, 5).path + "/size.json";
        // Both streams start as null so the finally block closes only the ones that were actually
        // opened.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = appContext.getAssets().open("size.json");
            // FileOutputStream replaces any earlier copy, so every view creation rewrites the file
            // from the asset.
            os = new FileOutputStream(new File(sizeFilePath));
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only the bytes
            // read in each pass are written.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // A failed copy is only logged, and the load below still runs.
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure while closing the input does not
            // stop the output from being closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // load size data from the copied file.
        final String fileName = new DataDir(PApplication.instance, 5).path + "/size.json";
        String jsonString = AppUtils.readFile(fileName);
        // If there is no file content, the whole load is skipped and AppUtils.sizeData keeps its
        // previous contents.
        if (jsonString != null) {
            // Two-letter country code of the default locale, such as "US"; each entry key is
            // matched against it by substring.
            String country = Locale.getDefault().getCountry();
            try {
                JSONObject json = new JSONObject(jsonString);
                // The shared map is created once and cleared on later loads, so the category lists
                // are rebuilt rather than appended to.
                if (AppUtils.sizeData == null) {
                    AppUtils.sizeData = new HashMap();
                } else {
                    AppUtils.sizeData.clear();
                }
                // Each top-level key is a category whose value is an array of objects, each
                // holding one country key mapped to that country's size list.
                Iterator<String> catIter = json.keys();
                while (catIter.hasNext()) {
                    String categoryKey = catIter.next();
                    // One map per size position: every country puts its jth value into row j, so a
                    // row lines up one size across all countries.
                    List<Map<String, String>> sizes = new ArrayList<Map<String, String>>();
                    AppUtils.sizeData.put(categoryKey, sizes);

                    JSONArray entries = json.getJSONArray(categoryKey);
                    // the first entry whose key contains the current country goes first
                    String countryKey = null;
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject obj = entries.getJSONObject(i);
                        // Only the first key of each object is read.
                        String key = obj.keys().next();
                        if (!key.contains(country)) {
                            continue;
                        }
                        countryKey = key;

                        JSONArray sizeArray = obj.getJSONArray(countryKey);
                        // The matching country creates the rows, so its array length sets the row
                        // count and its column comes first in each LinkedHashMap.
                        for (int j = 0; j < sizeArray.length(); j++) {
                            Map<String, String> entry = new LinkedHashMap<String, String>();
                            sizes.add(entry);
                        }

                        for (int j = 0; j < sizeArray.length(); j++) {
                            Map<String, String> entry = sizes.get(j);
                            // Column names pass through SizeUtils.normalizeKey, so the rows hold
                            // normalized names rather than the raw JSON keys.
                            entry.put(SizeUtils.normalizeKey(countryKey), sizeArray.getString(j));
                        }
                        // Stops at the first match; later entries that also contain the country
                        // code go through the second loop like any other.
                        break;
                    }

                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject obj = entries.getJSONObject(i);
                        String key = obj.keys().next();
                        // The country already added first is skipped here.
                        if (key.equals(countryKey)) {
                            continue;
                        }

                        JSONArray sizeArray = obj.getJSONArray(key);
                        // If no entry matched the locale, the first remaining country creates the
                        // rows instead.
                        if (sizes.size() == 0) {
                            for (int j = 0; j < sizeArray.length(); j++) {
                                Map<String, String> entry = new LinkedHashMap<String, String>();
                                sizes.add(entry);
                            }
                        }

                        // Adds this country as a column: for example, rows created from a
                        // three-item list receive this country's first, second and third values.
                        for (int j = 0; j < sizeArray.length(); j++) {
                            Map<String, String> entry = sizes.get(j);
                            entry.put(SizeUtils.normalizeKey(key), sizeArray.getString(j));
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON ends the load at that point, and sizeData keeps the categories
                // that were read before it.
                e.printStackTrace();
            }
        }

        // The gender restored below defaults to WOMEN when there is no context or no saved value;
        // a saved name is parsed with Gender.valueOf.
        int categoryCount = -1;
        SizeCategory[] categoryTypes = null;

        // gender spinner
        selectedGender = (appContext == null ? Gender.WOMEN
                : Gender.valueOf(androidx.preference.PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getString("last_size_gender", Gender.WOMEN.name())));
        genderSpinner = (Spinner) view.findViewById(R.id.gender_spinner);
        ArrayAdapter<CharSequence> sizeTypeSpinnerAdapter = ArrayAdapter.createFromResource(hostActivity,
                R.array.size_gender_array, R.layout.simple_spinner_item);
        sizeTypeSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(sizeTypeSpinnerAdapter);
        // The selection uses the Gender ordinal, while onItemSelected maps position 0 to WOMEN and
        // any other position to MEN.
        genderSpinner.setSelection(selectedGender.ordinal());
        // The listener is set after setSelection; when the ordinal and position mapping agree, the
        // spinner's first callback sees the same gender and changes nothing.
        genderSpinner.setOnItemSelectedListener(this);

        tabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        pager = (ViewPager) view.findViewById(R.id.viewpager);

        // Women get five categories and men six, and the loop reads categoryTypes up to that
        // count, so each array must be at least that long.
        categoryCount = (selectedGender == Gender.WOMEN ? 5 : 6);
        categoryTypes = (selectedGender == Gender.WOMEN ? SizeCategory.forWomen()
                : SizeCategory.forMen());
        pages = new Vector();
        for (int i = 0; i < categoryCount; i++) {
            SizePageView sizePageView = new SizePageView(hostActivity);
            sizePageView.setSizeEntry(hostActivity, selectedGender, categoryTypes[i]);
            pages.add(sizePageView);
        }

        SizePagerAdapter pagerAdapter = new SizePagerAdapter(hostActivity, pages);
        // The adapter also receives the gender, in addition to the page list.
        pagerAdapter.sizeType = selectedGender;

        pager.setAdapter(pagerAdapter);

        tabs.setViewPager(pager);
        tabs.setDividerColors(-1);
        tabs.setSelectedIndicatorColors(-1);
        tabs.setOnPageChangeListener(new PageChangeListener(this, 1));
        // Restores the tab saved under last_size_select_category, or the first tab when there is
        // no context.
        final int lastsize_select_category = (appContext == null ? 0
                : androidx.preference.PreferenceManager.getDefaultSharedPreferences(appContext)
                        .getInt("last_size_select_category", 0));
        pager.setCurrentItem(lastsize_select_category);
        // Keeps two pages on each side of the current one alive, so neighbouring tabs are not
        // recreated when the user swipes.
        pager.setOffscreenPageLimit(2);

        if (appContext != null) {
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(appContext)
                    .getInt("last_size_select_category", 0);
        }
        if (lastsize_select_category == 0) {
            SizePageView sizePageView = (SizePageView) pages.get(0);
        }

        // long tap hint
        longTapHint = (ViewGroup) view.findViewById(R.id.long_tap_hint_layout);
        longTapHintIcon = (ImageView) view.findViewById(R.id.long_tap_hint_imageview);
        // Touches on the hint are handled by this fragment's onTouch.
        longTapHint.setOnTouchListener(this);
        // The hint shows until it is dismissed once; onTouch writes false under the same key.
        final boolean show_long_tap_hint = PrefUtils.getBoolean(appContext, 0, "show_size_long_tap_hint", true);
        if (show_long_tap_hint) {
            // The icon fades between full and half opacity, 500 ms each way, and repeats without
            // end until the hint is dismissed.
            AnimationSet set = new AnimationSet(true);
            Animation animation = new AlphaAnimation(1.0f, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(-1);
            animation.setRepeatMode(Animation.REVERSE);
            set.addAnimation(animation);
            longTapHintIcon.startAnimation(set);
        } else {
            longTapHint.setVisibility(View.GONE);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * On the first touch of the hint it fades the hint out over 500 ms, makes it unclickable and
     * saves the flag so the hint is not shown again; HideAnimationListener handles the end of the
     * fade.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.long_tap_hint_layout:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(500);
                    animation.setAnimationListener(new HideAnimationListener(this, 1));
                    longTapHint.startAnimation(animation);
                    longTapHint.setClickable(false);
                    PrefWriter.putBoolean(appContext, 0, "show_size_long_tap_hint", false);
                }
                break;
            default:
                break;
        }

        // Returning false leaves the touch unconsumed for the view.
        return false;
    }

    /**
     * Does work only when the gender actually changes: it saves the new gender, rebuilds the pages
     * and adapter, and moves the pager to the corresponding position.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int items = 0;
        SizeCategory[] categoryTypes = null;
        switch (parent.getId()) {
            case R.id.gender_spinner:
                Gender oldSelectedGender = selectedGender;
                // Position 0 is WOMEN; any other position is MEN.
                Gender newSelectedGender = (position == 0 ? Gender.WOMEN : Gender.MEN);
                if (oldSelectedGender != newSelectedGender) {
                    selectedGender = newSelectedGender;
                    if (appContext != null) {
                        LoanEnums.getPrefsEditor(appContext, 0).putString("last_size_gender", selectedGender.name())
                                .apply();
                    }
                    // The current tab is read before setAdapter replaces the pages.
                    int oldPos = pager.getCurrentItem();
                    items = (selectedGender == Gender.WOMEN ? 5 : 6);
                    categoryTypes = (selectedGender == Gender.WOMEN ? SizeCategory.forWomen()
                            : SizeCategory.forMen());
                    pages = new Vector();
                    for (int i = 0; i < items; i++) {
                        SizePageView sizePageView = new SizePageView(hostActivity);
                        sizePageView.setSizeEntry(hostActivity, selectedGender, categoryTypes[i]);
                        pages.add(sizePageView);
                    }

                    SizePagerAdapter pagerAdapter = new SizePagerAdapter(hostActivity, pages);
                    pagerAdapter.sizeType = selectedGender;

                    pager.setAdapter(pagerAdapter);

                    // Maps the old tab onto the new list. Going to women: 2 and 3 fall back to 0,
                    // 4 becomes 3, 5 becomes 4, and 0 and 1 stay. Going to men: 2 falls back to 0,
                    // 3 becomes 4, 4 becomes 5, and the others stay; for example, women tab 3
                    // becomes men tab 4.
                    int newPos;
                    if (selectedGender == Gender.WOMEN) {
                        if (oldPos == 2 || oldPos == 3) {
                            newPos = 0;
                        } else {
                            newPos = (oldPos == 4 ? 3 : (oldPos == 5 ? 4 : oldPos));
                        }
                    } else { // MEN
                        if (oldPos == 2) {
                            newPos = 0;
                        } else {
                            newPos = (oldPos == 3 ? 4 : (oldPos == 4 ? 5 : oldPos));
                        }
                    }

                    pager.setCurrentItem(newPos);
                    // The tabs are bound again after the new adapter is set, so they reflect the
                    // new page list.
                    tabs.setViewPager(pager);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
