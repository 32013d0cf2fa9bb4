/*
 * Unit-conversion screen with 14 unit pages in a tabbed ViewPager and one keypad shared by all of
 * them. onViewCreated builds the pages, restores the last selected tab from preferences, and sizes
 * the keypad by orientation. PageChangeListener mode 2 saves the new position and calls showPage.
 * showPage attaches new UnitInputHandler listeners to the selected page, then sets the keypad's
 * result mode from whether that page's value is empty. In portrait, the keypad slides out and in,
 * and SlideAnimationListener finishes the slide-out. showPage, updateKeypadMode and the slide
 * methods depend on the views set in onViewCreated.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadSignView;
import com.bellatia.calc.loan.ui.view.SlidingTabLayout;
import com.bellatia.calc.loan.ui.view.UnitPageView;

import java.util.Vector;

import app.history.adapter.UnitPagerAdapter;
import ads.fragment.BaseFragment;
import util.AppUtils;
import app.misc.DeviceUtils;
import util.CalbertonData;

public class UnitFragment extends BaseFragment implements View.OnClickListener {
    public static final int DEFAULT_TAB = 0;

    /**
     * This is indexed by tab position and filled in onViewCreated. showPage looks pages up here.
     */
    public Vector pageViews;
    public UnitPageView currentPage;

    public ViewPager pager;
    public SlidingTabLayout tabLayout;
    public KeypadSignView keypadView;
    public View keypadBackButton;

    public final void clearKeypad() {
        // The null check allows a call before onViewCreated has found the keypad.
        if (keypadView != null) {
            keypadView.updateBackground();
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.keypad_back_imageview) {
            slideInKeypad();
        }
    }

    public final void onKeypadClosed() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The preference reads in onViewCreated depend on appContext being set here.
        appContext = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_unit, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_unit);
            getActivity().invalidateOptionsMenu();
        }

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        pager = (ViewPager) view.findViewById(R.id.viewpager);

        pageViews = new Vector<>();
        // UnitCategory.values()[i] fails if the enum has fewer than 14 constants, and any
        // constants beyond 14 get no page.
        for (int i = 0; i < 14; i++) {
            UnitPageView pageView = new UnitPageView(activity);
            pageView.setUnitEntry(UnitCategory.values()[i]);
            pageViews.add(pageView);
        }
        UnitPagerAdapter adapter = new UnitPagerAdapter();
        adapter.context = activity;
        adapter.pages = pageViews;
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        tabLayout.setDividerColors(Color.WHITE);
        tabLayout.setSelectedIndicatorColors(Color.WHITE);
        tabLayout.setOnPageChangeListener(new PageChangeListener(this, 2));

        keypadView = (KeypadSignView) view.findViewById(R.id.keypad_view);
        // The keypad keeps this handler for its whole life, while showPage attaches new handlers
        // to each page it shows.
        keypadView.setOnKeypadListener(new UnitInputHandler(this));
        keypadView.setClearButtonState(1);
        Context context = getContext();
        // result mode 0 in landscape, 1 otherwise
        keypadView.setResultMode(1 ^ (context.getResources().getConfiguration().orientation == 2 ? 1 : 0));
        keypadBackButton = view.findViewById(R.id.keypad_back_imageview);
        keypadBackButton.setOnClickListener(this);

        int lastPage;
        // Without a context, the screen opens on the first tab.
        if (appContext == null) {
            lastPage = 0;
        } else {
            lastPage = PreferenceManager.getDefaultSharedPreferences(appContext).getInt("last_unit_select_pos", 0);
        }

        pager.setCurrentItem(lastPage);

        // This keeps two pages on each side of the current one alive, so nearby unit pages are not
        // rebuilt on every swipe.
        pager.setOffscreenPageLimit(2);

        if (appContext != null) {
            PreferenceManager.getDefaultSharedPreferences(appContext).getInt("last_unit_select_pos", 0);
        }

        // Page 0 is shown directly here. For any other saved position, the call to showPage relies
        // on PageChangeListener's onPageSelected.
        if (lastPage == 0) {
            showPage(0);
        }

        if (DeviceUtils.isPortrait(getContext())) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                // In portrait the keypad takes half the content height. For example, a content
                // height of 1600 gives a keypad 800 high, spread across the full screen width.
                params.height = (int) (getContentHeight() * 0.5);
                keypadView.setLayoutParams(params);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), params.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            // In landscape the keys fill half the screen width and the full content height.
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0f), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    public final void showPage(int position) {
        // A position outside 0 to 13 makes get throw.
        currentPage = (UnitPageView) pageViews.get(position);
        if (currentPage != null) {
            currentPage.setOnValueTouchListener(new UnitInputHandler(this));
            currentPage.setOnListScrollListener(new UnitInputHandler(this));
            currentPage.setOnValueChangeListener(new UnitInputHandler(this));

            MultiEditText valueEditText = currentPage.valueEditText;
            // An empty or missing value expression is passed through, and updateKeypadMode then
            // picks result mode 0.
            updateKeypadMode(valueEditText == null ? null : valueEditText.expression);
        }
    }

    public final void slideOutKeypad() {
        // This only acts while the keypad is showing and the screen is not landscape. The keypad
        // stays visible until SlideAnimationListener mode 0 hides it after the animation.
        if (keypadView.isShown()) {
            if (!DeviceUtils.isLandscape()) {
                Animation slideDown = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
                slideDown.setAnimationListener(new SlideAnimationListener(this, 0));
                keypadView.startAnimation(slideDown);
            }
        }
    }

    public final void updateKeypadMode(String str) {
        if (keypadView == null) return;

        // In landscape the result mode set in onViewCreated stays unchanged.
        if (DeviceUtils.isPortrait(getContext())) {
            if (CalbertonData.isEmpty(str)) {
                keypadView.setResultMode(0);
            } else {
                keypadView.setResultMode(1);
            }
        }
    }

    public final void slideInKeypad() {
        // The keypad is made visible before its animation starts, so the slide is drawn. The back
        // button is hidden at the same moment.
        if (!keypadView.isShown()) {
            if (!DeviceUtils.isLandscape()) {
                keypadBackButton.setVisibility(View.INVISIBLE);
                keypadView.setVisibility(View.VISIBLE);

                Animation slideUp = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
                slideUp.setAnimationListener(new SlideAnimationListener(this, 1));
                keypadView.startAnimation(slideUp);
            }
        }
    }
}
