/*
 * Abstract base for a pane. It keeps its host activity from onAttach and an application context
 * from onCreate; both methods are final, so attach must come before create. Once its view exists
 * it looks up the ad_layout container. Every refresh-style call, and hideKeypad, is passed to the
 * single abstract onAdLayoutReady, which subclasses implement.
 */
package ads.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bellatia.calc.loan.R;

public abstract class HistoryPaneFragment extends Fragment {
    public Context appContext;

    public FrameLayout adLayout;

    public Activity activity;

    /**
     * Falls back to getActivity() until onAttach has stored the activity.
     */
    public final Activity getHostActivity() {
        return (activity != null) ? activity : getActivity();
    }

    public final Activity getParentActivity() {
        return getHostActivity();
    }

    public final Activity getOwnerActivity() {
        return getHostActivity();
    }

    @Override
    public final void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        appContext = getHostActivity().getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Null when the inflated layout has no view with the ad_layout id.
        adLayout = view.findViewById(R.id.ad_layout);
    }

    public abstract void onAdLayoutReady();

    public void updateVisibility() {
        onAdLayoutReady();
    }

    public void refresh() {
        onAdLayoutReady();
    }

    public void refreshViews() {
        onAdLayoutReady();
    }

    public void refreshState() {
        onAdLayoutReady();
    }

    public void refreshList() {
        onAdLayoutReady();
    }

    public void hideKeypad() {
        onAdLayoutReady();
    }

    public void refreshEmptyState() {
        onAdLayoutReady();
    }
}
