/*
 * Serves a fixed set of 14 prebuilt unit pages to a ViewPager. A page's view is added to the
 * container when the pager asks for it and removed when the pager releases it. Page titles are
 * read lazily from the unit title array.
 */
package app.history.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.view.UnitPageView;

import java.util.Vector;

public final class UnitPagerAdapter extends PagerAdapter {
    public Context context;
    public Vector pages;
    public String[] titles;

    @Override
    public final int getCount() {
        // The pages vector and the title array must each hold at least 14 entries, or
        // instantiateItem or getPageTitle reads past their end.
        return 14;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // A plain identity check is enough, because instantiateItem returns the page view itself
        // as the key object.
        return view == obj;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Titles load on the first call and are cached; context must be set before then.
        if (this.titles == null) {
            this.titles = this.context.getResources().getStringArray(R.array.unit_title_array);
        }
        return this.titles[i];
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        UnitPageView unitPageView = (UnitPageView) this.pages.get(i);
        viewGroup.addView(unitPageView);
        return unitPageView;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        // This only detaches the view; the page stays in pages, and the next instantiateItem adds
        // the same instance again.
        viewGroup.removeView((View) obj);
    }
}
