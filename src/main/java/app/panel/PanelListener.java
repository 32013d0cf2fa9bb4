package app.panel;

import android.view.View;

/** Events of a sliding panel (the drawer). */
public interface PanelListener {

    void onStateChanged(int newState);

    /**
     * panel is the sliding view itself, the same one passed to onOpened and onClosed.
     */
    void onSlide(View panel, float slideOffset);

    void onOpened(View panel);

    void onClosed(View panel);
}
