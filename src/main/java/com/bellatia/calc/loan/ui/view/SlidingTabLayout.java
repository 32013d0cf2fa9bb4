/*
 * A horizontally scrolling row of tabs linked to a ViewPager. setViewPager builds one tab per
 * adapter page, inside a TabStrip child, using a custom layout if setCustomTabView was called and
 * a styled TextView if not. It also registers a TabPageListener on the pager. selectTab highlights
 * the chosen tab's title and scrolls the strip so that tab sits near the left edge. Indicator and
 * divider colours are passed to the strip's default colorizer unless a custom TabColorizer is set.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bellatia.calc.loan.R;

import compat.ContextColors;

import androidx.viewpager.widget.PagerAdapter;

import app.calc.ui.TabPageListener;
import app.calc.ui.TabColorizer;
import app.calc.ui.TabStrip;

public class SlidingTabLayout extends HorizontalScrollView {

    public ViewPager viewPager;
    public int selectedPosition;

    /**
     * 24 dp in pixels, for example 48 px at density 2; selectTab subtracts it so some of the
     * previous tab stays visible.
     */
    public final int tabPadding;
    public final TabStrip tabStrip;
    public ViewPager.OnPageChangeListener pageChangeListener;

    public int customTabLayoutId;
    public int customTabTitleId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the strip and padding are always set up.
     * Fill-viewport stretches the strip when the tabs are narrower than the view.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        tabPadding = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be called before setViewPager, which reads both ids while building the tabs.
     */
    public void setCustomTabView(int layoutId, int textViewId) {
        customTabLayoutId = layoutId;
        customTabTitleId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Clearing the custom colorizer makes the strip fall back to its default colorizer, which
        // is given the new colours.
        tabStrip.colorizer = null;
        tabStrip.defaultColorizer.payload = colors;
        tabStrip.invalidate();
    }

    public void setDividerColors(int... colors) {
        tabStrip.colorizer = null;
        tabStrip.defaultColorizer.owner = colors;
        tabStrip.invalidate();
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Existing tabs are removed first, so calling this again rebuilds the strip. The pager's
     * adapter must already be set, because its count and page titles are read here.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new TabPageListener(this));

            final PagerAdapter adapter = this.viewPager.getAdapter();
            final OnClickListener tabClickListener = new TabClickListener(this);

            for (int pageIndex = 0; pageIndex < adapter.getCount(); pageIndex++) {
                View tabView = null;
                TextView tabTitleView = null;

                // With a custom layout, the title view may still be null if the id is not found in
                // it.
                if (customTabLayoutId != 0) {
                    /**
                     * Sanity check
                     * customTabLayoutId must be a reference to a View
                     * customTabTitleId must be a reference to a TextView
                     */
                    tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
                    tabTitleView = (TextView) tabView.findViewById(customTabTitleId);
                }

                // The default tab is a bold 12 sp centred TextView with 16 dp padding and the
                // theme's selectable background, drawn in the dimmed colour that selectTab uses
                // for unselected tabs.
                if (tabView == null) {
                    Context context = getContext();
                    tabTitleView = new TextView(context);
                    tabTitleView.setGravity(Gravity.CENTER);
                    tabTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tabTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                    tabTitleView.setTextColor(ContextColors.getColor(context, R.color.dim_white));

                    TypedValue outValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    tabTitleView.setBackgroundResource(outValue.resourceId);
                    tabTitleView.setAllCaps(true);

                    int padding = (int) (16 * getResources().getDisplayMetrics().density);
                    tabTitleView.setPadding(padding, padding, padding, padding);

                    tabView = tabTitleView;
                }

                // A custom layout whose root is itself a TextView still gets its title when the
                // title id is not found.
                if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                    tabTitleView = (TextView) tabView;
                }

                if (tabTitleView != null) {
                    tabTitleView.setText(adapter.getPageTitle(pageIndex));
                }

                tabView.setOnClickListener(tabClickListener);
                tabStrip.addView(tabView);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Highlights the pager's current page once the view is on screen, with no scroll
            // offset.
            selectTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Out-of-range positions or an empty strip are ignored. Otherwise the previous title is
     * dimmed, the new one turned white, and the strip scrolled. For example, a tab whose left edge
     * is at 300 px, with offset 0 and 48 px padding, scrolls to 252. The first tab with no offset
     * scrolls to 0.
     */
    public void selectTab(int position, int offset) {
        final int tabCount = tabStrip.getChildCount();
        if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
            return;
        }

        Context context = getContext();

        // clear prev selection and select
        {
            // The colour update applies to each tab's title TextView, which is either the tab root
            // or the view found by the custom title id.
            View prevSelectedTab = tabStrip.getChildAt(this.selectedPosition);
            // If the old selectedPosition is past the current tab count, getChildAt returns null
            // and getTabTitleView returns null, so nothing is recoloured.
            TextView prevTextView = getTabTitleView(prevSelectedTab);
            if (prevTextView != null) {
                prevTextView.setTextColor(ContextColors.getColor(context, R.color.dim_white));
            }
        }

        {
            View selectedTab = tabStrip.getChildAt(position);
            TextView textView = getTabTitleView(selectedTab);
            if (textView != null) {
                textView.setTextColor(ContextColors.getColor(context, R.color.white));
            }
            this.selectedPosition = position;
        }

        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            int extraOffset = (position > 0 || offset > 0) ? tabPadding : 0;
            int scrollAmountX = selectedChild.getLeft() + offset - extraOffset;
            scrollTo(scrollAmountX, 0);
        }
    }

    /**
     * Returns the tab root if it is a TextView, otherwise the child found by customTabTitleId if
     * that is a TextView, and null in every other case.
     */
    private TextView getTabTitleView(View tab) {
        if (tab instanceof TextView) {
            return (TextView) tab;
        }
        if (tab != null) {
            View title = tab.findViewById(customTabTitleId);
            if (title instanceof TextView) {
                return (TextView) title;
            }
        }
        return null;
    }

}
