package app.widget;

import android.view.ViewGroup;

/**
 * The size and padding of a button in one of its states.
 */
public interface SizeProvider {
    int getWidth();

    int getHeight();

    /**
     * The two offsets are this state's padding, one for each axis.
     */
    int getHorizontalOffset();

    int getVerticalOffset();

    ViewGroup.LayoutParams getLayoutParams();
}
