package com.bellatia.calc.loan.ui.view;

import android.view.View;

/** Tab click of SlidingTabLayout: shows the page of the tab that was tapped. */
public final class TabClickListener implements View.OnClickListener {
    public final SlidingTabLayout layout;

    public TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (view == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
