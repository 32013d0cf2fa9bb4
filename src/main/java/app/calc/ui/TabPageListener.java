/*
 * Keeps a SlidingTabLayout's tab strip in step with a ViewPager. Scroll progress moves the strip's
 * indicator and the selected tab. Each event is then passed on to the layout's own page-change
 * listener when one is set. The last scroll state is remembered, so a page selection snaps the
 * indicator only while the pager is idle.
 */
package app.calc.ui;

import android.view.View;

import com.bellatia.calc.loan.ui.view.SlidingTabLayout;

import androidx.viewpager.widget.ViewPager;

public final
class TabPageListener implements ViewPager.OnPageChangeListener {

    /**
     * Last state reported by onPageScrollStateChanged; 0 is ViewPager's idle state.
     */
    public int scrollState;
    public final SlidingTabLayout tabStrip;

    public TabPageListener(SlidingTabLayout tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View selectedTitle;
        SlidingTabLayout layout = this.tabStrip;
        int tabCount = layout.tabStrip.getChildCount();
        // Positions outside the tab range are ignored, as is every event when there are no tabs,
        // and then the forwarded callback is skipped as well.
        if (tabCount != 0 && position >= 0 && position < tabCount) {
            TabStrip strip = layout.tabStrip;
            strip.selectedPosition = position;
            strip.positionOffset = positionOffset;
            strip.invalidate();
            selectedTitle = layout.tabStrip.getChildAt(position);
            // Pixel offset into the current title, e.g. an offset of 0.5 over a 200 px title gives
            // 100.
            int extraOffset = selectedTitle != null ? (int)(positionOffset * (float) selectedTitle.getWidth()) : 0;
            layout.selectTab(position, extraOffset);
            ViewPager.OnPageChangeListener listener = layout.pageChangeListener;
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
        ViewPager.OnPageChangeListener listener = this.tabStrip.pageChangeListener;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // While dragging or settling, onPageScrolled already places the indicator, so only a
        // selection made while idle snaps it here with zero offset.
        if (this.scrollState == 0) {
            TabStrip strip = this.tabStrip.tabStrip;
            strip.selectedPosition = position;
            strip.positionOffset = 0.0F;
            strip.invalidate();
            this.tabStrip.selectTab(position, 0);
        }

        ViewPager.OnPageChangeListener listener = this.tabStrip.pageChangeListener;
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }
}
