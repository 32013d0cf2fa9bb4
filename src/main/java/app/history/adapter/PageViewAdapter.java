/*
 * Serves prebuilt views as ViewPager pages; each page object is the view itself, added when shown
 * and removed when dropped, so isViewFromObject compares by identity. pages must be set before the
 * pager asks for the count.
 */
package app.history.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Vector;

public final class PageViewAdapter extends PagerAdapter {
    public Vector pages;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = (View) this.pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
