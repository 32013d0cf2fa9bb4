package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/** View lookups of the screens written as view bindings (ViewBindings.findChildViewById). */
public final class ViewLookup {

    private ViewLookup() {
    }

    /**
     * Takes the id first, unlike ViewBindings; null when no descendant has it.
     */
    public static <T extends View> T findChildById(int id, View rootView) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
