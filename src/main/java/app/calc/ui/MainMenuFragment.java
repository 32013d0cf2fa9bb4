/*
 * Shows the main menu as a reorderable list and launches the calculator picked from it. onAttach
 * keeps the activity, and onCreateView takes its application context. onViewCreated then tints the
 * background, loads the menu rows from HistoryCache into a MenuAdapter and attaches an
 * ItemTouchHelper. A drag hint loops until touched, after which a preference keeps it hidden.
 * setHistory maps a menu number to an app key for openApp, which launches the installed app or
 * offers the market.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.drag.DragDropCallback;
import app.history.HistoryCache;
import app.history.adapter.MenuAdapter;
import app.loan.util.EnumNames;
import app.misc.DeviceUtils;
import prefs.PrefUtils;
import util.AppUtils;
import util.CommonUtils;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.utils.Application;

import java.util.ArrayList;
import prefs.PrefEditor;

public class MainMenuFragment extends Fragment
        implements View.OnTouchListener {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Application context taken in onCreateView; it stays null until then, yet openApp, the
     * background and the preference calls all read it.
     */
    public Context appContext;

    /**
     * Set in onAttach; getHostActivity falls back to getActivity while it is null.
     */
    public Activity hostActivity;

    public RecyclerView menuList;
    public MenuAdapter menuAdapter;

    public ViewGroup dragHintLayout;
    public ImageView dragHintImage;

    public ImageView backgroundImage;

    /**
     * Does nothing unless DeviceUtils.useClipboardManager is set and the background view has been
     * found. It then fills the image with the calculator background color and multiplies a filter
     * color over it.
     */
    public final void updateBackground() {
        if (DeviceUtils.useClipboardManager) {
            ImageView image = backgroundImage;
            if (image != null) {
                image.setImageDrawable(new ColorDrawable(AppUtils.getCalcBgColor(appContext)));
                backgroundImage.setColorFilter(AppUtils.getCalcBgFilterColor(appContext), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    /**
     * Returns early when there is no host activity. When the chosen menu's lowercase type name
     * equals Application.appSuffix, the entry is the running app, so the method only closes the
     * drawer instead of launching anything.
     */
    public final void setHistory(int i) {
        if (getHostActivity() == null) {
            return;
        }
        if (EnumNames.menuTypeName(i).toLowerCase().equals(Application.appSuffix)) {
            if (getHostActivity() instanceof MainActivity) {
                ((MainActivity) getHostActivity()).closeDrawers();
            }
            return;
        }
        // Menu items are numbered from 1
        if (i == 0) {
            throw null;
        }
        // Shifts to a zero-based index. For example, i = 6 gives case 5 and opens "loan", and i =
        // 18 opens "hex". Any i of 19 or more, or below 0, shows the preparing toast.
        switch (i - 1) {
            case 0:
                openApp("basic");
                return;
            case 1:
                openApp("currency");
                return;
            case 2:
                openApp("discount");
                return;
            case 3:
                openApp("percent");
                return;
            case 4:
                openApp("interest");
                return;
            case 5:
                openApp("loan");
                return;
            case 6:
                openApp("unitprice");
                return;
            case 7:
                openApp("dday");
                return;
            case 8:
                openApp("time");
                return;
            case 9:
                openApp("unit");
                return;
            case 10:
                openApp("salary");
                return;
            case 11:
                openApp("tip");
                return;
            case 12:
                openApp("shopping");
                return;
            case 13:
                openApp("size");
                return;
            case 14:
                openApp("health");
                return;
            case 15:
                openApp("vat");
                return;
            case 16:
                openApp("fuel");
                return;
            case 17:
                openApp("hex");
                return;
            default:
                Toast.makeText(hostActivity, R.string.msg_preparing_function, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    public final Activity getHostActivity() {
        // Prefers the activity kept in onAttach, so the last attached host is still returned after
        // getActivity would give null.
        return hostActivity != null ? hostActivity : getActivity();
    }

    /**
     * Launches the app with package "com.bellatia.calc." + str and finishes this activity. If that app
     * is not installed, shows a confirm dialog that leads to the market.
     */
    public final void openApp(String str) {
        String str2 = "com.bellatia.calc." + str;
        // Example: for "tip", the shared package prefix plus "tip" is checked. If that package is
        // installed, it is launched, and the host, cast to MainActivity, is finished.
        if (CommonUtils.isPackageInstalled(appContext, str2)) {
            startActivity(appContext.getPackageManager().getLaunchIntentForPackage(str2));
            MainActivity mainActivity = (MainActivity) getHostActivity();
            mainActivity.finish();
            return;
        }
        // Builds the string resource name for the dialog title. "basic" becomes menu_calculator
        // and "currency" becomes menu_exchange; other keys take the form menu_ plus the key, such
        // as menu_tip.
        String str3 = "menu_" + str;
        if (str.equals("basic")) {
            str3 = "menu_calculator";
        } else if (str.equals("currency")) {
            str3 = "menu_exchange";
        }
        int identifier = getResources().getIdentifier(str3, "string", appContext.getPackageName());
        // The dialog uses the looked-up title, the shared description and the platform OK and
        // Cancel labels. MenuInstallCallback of kind 0 keeps the key for the market link.
        CommonUtils.showConfirmDialog(getHostActivity(), getString(identifier), getString(R.string.link_app_desc), getString(android.R.string.ok), getString(android.R.string.cancel), true, new MenuInstallCallback(this, str, 0));
    }

    /**
     * Hint sequence: the image blinks (alpha 1 to 0.5 and back, 200 ms each), slides up after 1 s
     * for 1 s, then fades out at 3 s. The listener of kind 1 then plays it again, so the hint loops
     * until it is touched.
     */
    public final void playDragHintAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(200);
        alphaAnimation.setRepeatCount(1);
        // Repeat mode 2 is REVERSE, and one repeat makes the blink dim and then come back.
        alphaAnimation.setRepeatMode(2);
        animationSet.addAnimation((Animation) alphaAnimation);
        // On tablets, the slide starts 0.2 of the image's height above its place and ends 1.2
        // heights up in portrait or 1.6 in landscape. On phones, it slides from its place to 0.7
        // heights up.
        float f;
        float f2;
        if (DeviceUtils.isTablet()) {
            f2 = -0.2f;
            f = DeviceUtils.isPortrait(getContext()) ? -1.2f : -1.6f;
        } else {
            f2 = 0.0f;
            f = -0.7f;
        }
        // Type 1 is Animation.RELATIVE_TO_SELF, so these offsets scale with the image's own size;
        // x stays at 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, f2, 1, f);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setStartOffset(1000);
        translateAnimation.setDuration(1000);
        animationSet.addAnimation((Animation) translateAnimation);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation2.setDuration(200);
        alphaAnimation2.setStartOffset(3000);
        alphaAnimation2.setAnimationListener(new KeypadAnimationListener(this, 1));
        animationSet.addAnimation((Animation) alphaAnimation2);
        dragHintImage.startAnimation(animationSet);
    }

    @Override
    public final void onAttach(Activity activity) {
        // Kept before super.onAttach so that getHostActivity has the activity from the start.
        hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // appContext is set here, before onViewCreated reads it.
        appContext = getHostActivity().getApplicationContext();
        return layoutInflater.inflate(R.layout.fragment_main_menu, viewGroup, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so the hint reacts to the first touch on its own layout.
        if (view.getId() == R.id.drag_drop_hint_layout && motionEvent.getAction() == 0) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new KeypadAnimationListener(this, 0));
            dragHintLayout.startAnimation(alphaAnimation);
            // The layout is made unclickable so that later touches do not restart the fade. The
            // preference is turned off so the hint is not played when the view is created again.
            dragHintLayout.setClickable(false);
            PrefEditor.putBoolean(appContext, 0, "show_menu_drag_drop_hint", false);
        }
        // Returns false so the touch is not consumed.
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        backgroundImage = view.findViewById(R.id.calc_bg_imageview);
        // The tint is applied once the image has been found, since updateBackground skips a null
        // view.
        updateBackground();
        HistoryCache instance = HistoryCache.getMenuInstance(appContext);
        menuList = view.findViewById(R.id.recyclerView);
        menuList.setLayoutManager(new LinearLayoutManager(getActivity()));
        Context context = getHostActivity();
        ArrayList rows = instance.getRows();
        // The adapter's activity, context, rows and callback are filled in before setAdapter. The
        // host is cast to MainActivity, so this fragment needs that activity.
        MenuAdapter menuAdapter2 = new MenuAdapter();
        menuAdapter2.activity = (MainActivity) context;
        menuAdapter2.context = context.getApplicationContext();
        menuAdapter2.items = rows;
        menuAdapter = menuAdapter2;
        menuAdapter2.callback = new MoreMenuCallback(this);
        menuList.setAdapter(menuAdapter2);
        // ItemTouchHelper routes gestures on the list to a DragDropCallback built from the adapter
        // and the array 0, 1.
        new ItemTouchHelper(new DragDropCallback(menuAdapter, new int[]{0, 1})).attachToRecyclerView(menuList);
        dragHintLayout = view.findViewById(R.id.drag_drop_hint_layout);
        dragHintImage = view.findViewById(R.id.drag_drop_hint_imageview);
        dragHintLayout.setOnTouchListener(this);
        // The hint plays unless the preference has been set to false, which onTouch does; with no
        // stored value, it defaults to true.
        if (PrefUtils.getBoolean(appContext, 0, "show_menu_drag_drop_hint", true)) {
            playDragHintAnimation();
        } else {
            dragHintLayout.setVisibility(View.GONE);
        }
        super.onViewCreated(view, bundle);
    }

}
