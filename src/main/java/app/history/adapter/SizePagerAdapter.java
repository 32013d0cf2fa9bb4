/*
 * ViewPager adapter over prebuilt SizePageView pages held in a Vector. The page count and the
 * title array depend on sizeType. The titles are read from resources the first time one is needed
 * and cached, and each page view is added to and removed from the container as the pager asks.
 */
package app.history.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.view.SizePageView;

import size.Gender;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Vector;

public final class SizePagerAdapter extends PagerAdapter {

    public final Context context;
    public String[] titles;
    public final Vector pages;

    /**
     * Must be set before the pager first asks for its count or titles. MEN gives 6 pages, and any
     * other value, including null, gives 5.
     */
    public Gender sizeType;

    public SizePagerAdapter(Activity activity, Vector pages) {
        context = activity;
        this.pages = pages;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in pages and is added again when the pager returns to
        // it.
        container.removeView(((View) object));
    }

    @Override
    public final int getCount() {
        int count;
        if (sizeType == Gender.MEN) {
            count = 6;
        } else {
            count = 5;
        }

        return count;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The array is loaded once. A later change of sizeType keeps the titles already cached.
        if (titles == null) {
            int resid;
            if (sizeType == Gender.MEN) {
                resid = R.array.size_men_title_array;
            } else {
                resid = R.array.size_women_title_array;
            }

            titles = context.getResources().getStringArray(resid);
        }

        // The title array is expected to have at least getCount() entries.
        return titles[position];
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Returns the prebuilt view itself as the page key, which isViewFromObject relies on.
        // pages must hold at least getCount() views.
        SizePageView sizePageView = (SizePageView) pages.get(position);
        container.addView(sizePageView);
        return sizePageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view it added.
        return view == object;
    }
}
