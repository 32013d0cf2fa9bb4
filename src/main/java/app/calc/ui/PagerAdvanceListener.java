package app.calc.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class PagerAdvanceListener implements View.OnClickListener {
    public final CalculatorFragment owner;

    public PagerAdvanceListener(CalculatorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Moves to page 1 only from page 2; on any other page the click does nothing.
        ViewPager v = owner.keypad_viewpager;
        if (v.getCurrentItem() == 2) {
            v.setCurrentItem(1);
        }
    }
}
