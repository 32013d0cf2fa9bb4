package layout;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Attaches a view to its container.
 */
public interface ViewAttacher {
    /**
     * The caller supplies the container that view is attached to.
     */
    void attach(View view, FrameLayout container);
}
