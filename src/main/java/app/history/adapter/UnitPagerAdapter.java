package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;

import app.pager.BasePagerAdapter;

import java.util.Vector;

/**
 * Pages are prebuilt views; the pager adds them on create and removes them on destroy, never
 * inflating anything.
 */
public final class UnitPagerAdapter extends BasePagerAdapter {
    public Vector pages;

    @Override
    public final void destroyPage(ViewGroup container, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getPageCount() {
        return this.pages.size();
    }

    @Override
    public final Object createPage(ViewGroup container, int position) {
        View page = (View) this.pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public final boolean isPageView(View view, Object object) {
        // A page's key object is the page view itself, so identity comparison is enough.
        return view == object;
    }
}
