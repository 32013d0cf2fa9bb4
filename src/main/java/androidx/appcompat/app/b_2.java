package androidx.appcompat.app;

import android.view.View;

import com.bellatia.calc.loan.ui.view.SlidingTabLayout;

/** Tab click of SlidingTabLayout: shows the page of the tab that was tapped. */
public final class b_2 implements View.OnClickListener {
    public final SlidingTabLayout layout;

    public b_2(SlidingTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Views are matched by identity among the strip's children, so the child index is the page
        // index; a view outside the strip changes nothing.
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (view == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
