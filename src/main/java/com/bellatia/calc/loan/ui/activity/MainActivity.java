/*
 * Runs the app's main screen: one calculator fragment fills the content area, with a menu drawer
 * on the left, a right drawer whose contents other code supplies, a toolbar, banner and
 * interstitial ads, and purchase state. onCreate builds or restores the content fragment through
 * createFragment's integer menu types, then gets ad consent, sets up the drawers and the floating
 * button, and starts billing. onResume and onResumeFragments refresh colours, ads and touch sound,
 * and recreate the activity when the static Application.sNeedToRestart flag is set.
 * onActivityResult swaps the content fragment after request 1002 when
 * Application.sNeedToSwitchContent is set. The back key first closes drawers or keypads, then
 * needs a second press within two seconds to exit, and it may show one reminder popup instead of
 * exiting.
 */
package com.bellatia.calc.loan.ui.activity;

import app.adapter.BridgeAdapter;
import ads.InterstitialLoadCallback;
import billing.BillingHelper;
import app.calc.ui.CalcInputFragment;
import app.calc.ui.CalculatorFragment;
import app.calc.ui.DdayFragment;
import app.calc.ui.DiscountFragment;
import app.calc.ui.ExchangeFragment;
import app.calc.ui.HealthFragment;
import app.calc.ui.HexFragment;
import app.calc.ui.InterestFragment;
import app.calc.ui.LoanFragment;
import app.calc.ui.MainMenuFragment;
import app.calc.ui.PercentFragment;
import app.calc.ui.SalaryFragment;
import app.calc.ui.ShoppingFragment;
import app.calc.ui.SizeFragment;
import app.calc.ui.TimeFragment;
import app.calc.ui.TipFragment;
import app.calc.ui.UnitFragment;
import app.calc.ui.UnitPriceFragment;
import app.calc.ui.VatFragment;
import app.callbacks.MainDismissListener;
import app.callbacks.MainResultListener;
import ads.fragment.BaseFragment;
import app.common.CalcConstants;
import app.common.ShareDialogListener;
import app.loan.util.EnumNames;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import app.panel.PanelListener;
import prefs.PrefUtils;
import support.ContextUtils;
import text.StringUtils;
import util.AppUtils;
import util.CommonUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.base.BillingAdBaseActivity;
import com.bellatia.calc.loan.utils.Application;
import com.bellatia.libjee.utils.PApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Most screen work goes to mContentFragment: the toolbar menu, the floating button and the share,
 * send, archive and copy actions all call into whichever fragment is current. Drawer events go to
 * mFragmentManager. Ads, consent and billing fields such as adLayout and consentHelper come from
 * the base activity.
 */
public class MainActivity extends BillingAdBaseActivity {
    /**
     * Integer menu types, 1 to 18. createFragment takes values from EnumNames.menuTypeValueOf and
     * AppUtils.getLastMenu, and onResume compares getLastMenu with these, so the numbering has to
     * match what those return.
     */
    private static final int CALCULATOR_FRAGMENT = 1;
    private static final int EXCHANGE_FRAGMENT = 2;
    private static final int DISCOUNT_FRAGMENT = 3;
    private static final int PERCENT_FRAGMENT = 4;
    private static final int INTEREST_FRAGMENT = 5;
    private static final int LOAN_FRAGMENT = 6;
    private static final int UNITPRICE_FRAGMENT = 7;
    private static final int DDAY_FRAGMENT = 8;
    private static final int TIME_FRAGMENT = 9;
    private static final int UNIT_FRAGMENT = 10;
    private static final int SALARY_FRAGMENT = 11;
    private static final int TIP_FRAGMENT = 12;
    private static final int SHOPPING_FRAGMENT = 13;
    private static final int SIZE_FRAGMENT = 14;
    private static final int HEALTH_FRAGMENT = 15;
    private static final int VAT_FRAGMENT = 16;
    private static final int CALC_INPUT_FRAGMENT = 17;
    private static final int HEX_FRAGMENT = 18;

    /**
     * The fragment shown in R.id.content_layout. It is saved and restored under the
     * "mContentFragment" key and read by almost every method, so most methods assume it is
     * non-null after onCreate.
     */
    public BaseFragment mContentFragment;
    public DrawerLayout mDrawerLayout;
    public FrameLayout mLeftDrawer;
    public FrameLayout mRightDrawer;
    public MainMenuFragment mLeftDrawerFragment;
    public ImageView mBackgroundImageView;
    public FloatingActionButton mFab;
    /**
     * Receives the four drawer callbacks forwarded in onCreate; when it is null the events are
     * dropped.
     */
    public PanelListener mFragmentManager;

    /**
     * Set to true in onCreate, onResume and onResumeFragments and to false in onSaveInstanceState;
     * in this class it is only logged.
     */
    public boolean mAllowCommit;
    /**
     * True for two seconds after a first back press; a second back press in that window takes the
     * exit path.
     */
    public boolean mBackPressedOnce = false;
    /**
     * Set by onNewIntent when the intent carries "run_from_widget"; onResume reads it and clears
     * it.
     */
    public boolean mIsLaunchFromWidget;

    /**
     * Set by a long press on back so that the matching key-up is swallowed instead of counting as
     * a back press.
     */
    public boolean mLongPressBack;

    /**
     * Type 0 is not a screen: createFragment throws for it, and onResume uses 0 for a fragment it
     * cannot match.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Maps a menu type to a new, unattached fragment. For example, 6 gives a LoanFragment and 18 a
     * HexFragment. The caller must add it with a transaction and make it mContentFragment.
     */
    public static BaseFragment createFragment(int type) {
        // `throw null` raises a NullPointerException, so type 0 never reaches the switch.
        if (type == 0) {
            throw null;
        }
        BaseFragment fragment = null;
        switch (type) {
            case CALCULATOR_FRAGMENT:
                fragment = new CalculatorFragment();
                break;
            case EXCHANGE_FRAGMENT:
                fragment = new ExchangeFragment();
                break;
            case DISCOUNT_FRAGMENT:
                fragment = new DiscountFragment();
                break;
            case PERCENT_FRAGMENT:
                fragment = new PercentFragment();
                break;
            case INTEREST_FRAGMENT:
                fragment = new InterestFragment();
                break;
            case LOAN_FRAGMENT:
                fragment = new LoanFragment();
                break;
            case HEALTH_FRAGMENT:
                fragment = new HealthFragment();
                break;
            case TIME_FRAGMENT:
                fragment = new TimeFragment();
                break;
            case UNITPRICE_FRAGMENT:
                fragment = new UnitPriceFragment();
                break;
            case DDAY_FRAGMENT:
                fragment = new DdayFragment();
                break;
            case VAT_FRAGMENT:
                fragment = new VatFragment();
                break;
            case CALC_INPUT_FRAGMENT:
                fragment = new CalcInputFragment();
                break;
            case SIZE_FRAGMENT:
                fragment = new SizeFragment();
                break;
            case SHOPPING_FRAGMENT:
                fragment = new ShoppingFragment();
                break;
            case UNIT_FRAGMENT:
                fragment = new UnitFragment();
                break;
            case TIP_FRAGMENT:
                fragment = new TipFragment();
                break;
            case SALARY_FRAGMENT:
                fragment = new SalaryFragment();
                break;
            case HEX_FRAGMENT:
                fragment = new HexFragment();
                break;
            // Any number outside 1 to 18, such as 19 or a negative value, falls back to the plain
            // calculator.
            default:
                fragment = new CalculatorFragment();
                break;
        }
        return fragment;
    }

    /**
     * Billing reports each purchase result here. A new grant marks the user premium and removes
     * ads; any other result clears premium and brings the banner back.
     */
    @Override
    public final void onPurchaseResult(boolean newGrant, Purchase purchase) {
        // A fresh grant writes premium to storage before hideAds, so the later isPremium checks,
        // such as those in onResumeFragments, already see it.
        if (newGrant) {
            AppUtils.setPremium(getApplicationContext(), true);
            hideAds();
        } else {
            // When the grant is not new and the purchase reports a state other than 1 (purchased),
            // the purchase is reported to the billing helper if one exists. Premium is then turned off
            // and the banner is shown with true. Without a purchase, or with state 1, only
            // premium is turned off and the banner is shown with false.
            if (purchase != null && purchase.getPurchaseState() != 1) {
                BillingHelper billingHelper = BillingHelper.getInstance(getApplicationContext());
                if (billingHelper != null) {
                    billingHelper.reportPurchase(DeviceUtils.getAndroidId(getApplicationContext()), purchase.getPurchaseToken(), purchase.getPurchaseState(), new MainDismissListener(this, 1));
                    AppUtils.setPremium(getApplicationContext(), false);
                    // Right after premium is cleared, isPremium is expected to be false, so the
                    // premium drawer entry is turned on once and the menu list is redrawn to show
                    // it. The same step repeats in the other two branches.
                    if (!AppUtils.isPremium(MainActivity.this)) {
                        if (!AppUtils.isPremiumMenuShown(MainActivity.this)) {
                            AppUtils.setPremiumMenuShown(MainActivity.this, true);
                            mLeftDrawerFragment.menuAdapter.notifyDataSetChanged();
                        }
                    }
                    showBannerAd(true);
                } else {
                    AppUtils.setPremium(getApplicationContext(), false);
                    if (!AppUtils.isPremium(MainActivity.this)) {
                        if (!AppUtils.isPremiumMenuShown(MainActivity.this)) {
                            AppUtils.setPremiumMenuShown(MainActivity.this, true);
                            mLeftDrawerFragment.menuAdapter.notifyDataSetChanged();
                        }
                    }
                    showBannerAd(true);
                }
            } else {
                AppUtils.setPremium(getApplicationContext(), false);
                if (!AppUtils.isPremium(MainActivity.this)) {
                    if (!AppUtils.isPremiumMenuShown(MainActivity.this)) {
                        AppUtils.setPremiumMenuShown(MainActivity.this, true);
                        mLeftDrawerFragment.menuAdapter.notifyDataSetChanged();
                    }
                }

                showBannerAd(false);
            }
        }
    }

    /**
     * Repaints the theme from stored colours: the solid background, the drawer background, the
     * floating button tint, the status bar and then the content fragment. The background view, the
     * floating button and mContentFragment must already be set, which is why onCreate calls this
     * only after finding the views.
     */
    public final void updateColors() {
        int bgColor = AppUtils.getBackgroundColor(getApplicationContext());
        mBackgroundImageView.setImageDrawable(new ColorDrawable(bgColor));

        int accentColor = AppUtils.getThemeColor(getApplicationContext());
        // Only when this DeviceUtils flag is set is the accent multiplied over the background
        // colour, tinting it toward the accent.
        if (DeviceUtils.useClipboardManager) {
            mBackgroundImageView.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
        }

        if (mLeftDrawerFragment != null) {
            mLeftDrawerFragment.updateBackground();
        }

        // The button tint is the accent's RGB complement, passed through CommonUtils.shadeColor
        // with 0.8. For example, an accent of (30, 136, 229) gives (225, 119, 26) before shading,
        // so the button always contrasts with the accent.
        int rotateColor = CommonUtils.shadeColor(0.8f, Color.rgb(255 - Color.red(accentColor), 255 - Color.green(accentColor), 255 - Color.blue(accentColor)));
        ViewCompat.setBackgroundTintList(mFab, ColorStateList.valueOf(rotateColor));

        // The status bar is coloured only under this DeviceUtils flag, using the accent shaded
        // with 0.1.
        if (DeviceUtils.useNewBilling) {
            getWindow().setStatusBarColor(CommonUtils.shadeColor(0.1f, accentColor));
        }

        // Runs last so the fragment repaints after the activity-level colours have changed.
        mContentFragment.applyColors();
    }

    /** Redraws the drawer's menu rows, e.g. after a D-day cover changed. */
    public final void reloadDrawerDdayItem() {
        if (mLeftDrawerFragment != null && mLeftDrawerFragment.menuAdapter != null) {
            mLeftDrawerFragment.menuAdapter.notifyDataSetChanged();
        }
    }

    public final void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    public final boolean isRightDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mRightDrawer);
    }

    /**
     * Uses a plain commit, which the support fragment manager rejects after onSaveInstanceState.
     * Call it only while the activity is active.
     */
    public final void showRightFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.right_drawer, fragment);
        transaction.commit();
    }

    /**
     * Only request 1002 is handled here; every request still reaches super afterwards, so the
     * fragments get their own results.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtils.logD("onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode, "MainActivity");
        switch (requestCode) {
            case 1002:
                CommonUtils.logD("onActivityResult, resultCode: " + resultCode + ", Application.sNeedToRestart: " + Application.sNeedToRestart, "MainActivity");
                // Result 3001 only hides ads; the content-switch branch below is skipped for it.
                if (resultCode == 3001) {
                    hideAds();
                } else {
                    // The static flag is cleared before it is acted on, so a single settings
                    // change causes exactly one content swap.
                    if (Application.sNeedToSwitchContent) {
                        Application.sNeedToSwitchContent = false;

                        Context applicationContext = getApplicationContext();
                        String contentString;
                        if (applicationContext == null) {
                            contentString = null;
                        } else {
                            // The launch setting names a menu type. Its default "LAST", or a
                            // missing application context, means reopening the last used menu.
                            contentString = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                                    .getString("setting_on_launch", "LAST");
                        }
                        // For example, a setting naming the loan screen goes through
                        // EnumNames.menuTypeValueOf and is expected to give 6, which builds a
                        // LoanFragment. "LAST" instead takes the number from AppUtils.getLastMenu.
                        BaseFragment fragment = createFragment(contentString != null && !contentString.equals("LAST")
                                ? EnumNames.menuTypeValueOf(contentString)
                                : AppUtils.getLastMenu(getApplicationContext()));
                        CommonUtils.logD("switchContentFragment from fragment: " + mContentFragment.getScreenName(), "MainActivity");
                        CommonUtils.logD("switchContentFragment to fragment: " + fragment.getScreenName(), "MainActivity");
                        CommonUtils.logD("mAllowCommit: " + mAllowCommit, "MainActivity");

                        mContentFragment = fragment;
                        CommonUtils.logD("switchContentFragment: " + mContentFragment.getScreenName(), "MainActivity");
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_layout, fragment);
                        // Activity results arrive before onResume, possibly while the state is
                        // still saved. A plain commit would then throw IllegalStateException, so
                        // this commit accepts losing the change if the state is later restored.
                        transaction.commitAllowingStateLoss();

                        Application.getAnalytics(MainActivity.this).setCurrentScreen(MainActivity.this, mContentFragment.getScreenName(), null);

                        // Interstitial Ad load
                        if (!AppUtils.isPremium(getApplicationContext())) {
                            if (!AppUtils.isPremium(getApplicationContext())) {
                                // An interstitial is fetched only for non-premium users, when
                                // AppUtils allows it and none is already held, so repeated swaps
                                // do not stack loads.
                                if (AppUtils.shouldShowInterstitial(getApplicationContext())) {
                                    if (!hasInterstitialAd()) {
                                        InterstitialAd.load(MainActivity.this, "ca-app-pub-0000000000000000/0000000000",
                                                new AdRequest.Builder().build(), new InterstitialLoadCallback(MainActivity.this));
                                    }
                                }
                            }
                        }

                        // Both drawers close and the theme is reapplied so that the new fragment
                        // gets its colours through applyColors.
                        closeDrawers();
                        updateColors();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        int screenWidthDp = newConfig.screenWidthDp;

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets up the whole screen. Order matters: the content fragment must exist before
     * setContentView and the transactions, and the views must be found before updateColors, the
     * drawer listener and the floating button handler use them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.currentTimeMillis();

        CommonUtils.logD("onCreate", "MainActivity");
        CommonUtils.logD("onCreate, locale: " + Locale.getDefault(), "MainActivity");
        CommonUtils.logD("onCreate, locale(sys): " + Resources.getSystem().getConfiguration().locale, "MainActivity");

        CalcConstants.updateSeparators();

        Handler handler = new Handler();
        mAllowCommit = true;
        mIsLaunchFromWidget = false;

        // After a configuration change the saved content fragment is taken back from the fragment
        // manager, so its state survives and no fresh instance replaces it.
        if (savedInstanceState != null) {
            // UI 변경등으로 인한 재생성시
            mContentFragment = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mContentFragment");
            CommonUtils.logD("onCreate, has savedInstanceState, mContentFragment: " + mContentFragment, "MainActivity");
        } else {
            // count how many times the app was started
            Context applicationContext = getApplicationContext();
            if (applicationContext != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
                // Counts fresh launches only; a recreated activity does not count again. A stored
                // 4 becomes 5.
                int runCount = sharedPreferences.getInt("run_count", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("run_count", runCount + 1);
                editor.apply();
            }
        }

        // With no saved fragment, the start screen comes from Application.appSuffix, upper-cased
        // and mapped to a menu type; an unmatched name falls to createFragment's default.
        if (mContentFragment == null) {
            mContentFragment = createFragment(EnumNames.menuTypeValueOf(Application.appSuffix.toUpperCase()));
        }

        // The layout has to be inflated before any findViewById call below, including the two ad
        // containers.
        setContentView(R.layout.activity_main);
        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        adEmptyLayout = (ViewGroup) findViewById(R.id.ad_empty_layout);

        // ask for consent before ads are requested
        ConsentInformation consentHelper = this.consentHelper;
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this).build();
        ConsentRequestParameters requestParams = new ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build();
        // After the update the consent form is shown if one is required; once it is dismissed,
        // ads start if consent allows them. A failed update leaves ads to the check below.
        consentHelper.requestConsentInfoUpdate(this, requestParams,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(MainActivity.this, formError -> {
                    if (consentHelper.canRequestAds()) {
                        initAds();
                    }
                }),
                requestConsentError -> AppUtils.logDebug("consent update failed: "
                        + requestConsentError.getMessage(), "MainActivity"));
        // canRequestAds reflects consent already stored on the device, so ads can start at once
        // without waiting for the asynchronous update.
        if (this.consentHelper.canRequestAds()) {
            initAds();
        }

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar icon opens the menu drawer.
        toolbar.setNavigationOnClickListener(view -> mDrawerLayout.openDrawer(mLeftDrawer));

        // commit() runs asynchronously, so the content and menu fragments attach after onCreate
        // returns. By then mDrawerLayout is set, and onAttachFragment can apply the right-drawer
        // lock.
        FragmentTransaction contentTransaction = getSupportFragmentManager().beginTransaction();
        contentTransaction.replace(R.id.content_layout, mContentFragment);
        contentTransaction.commit();

        // The menu fragment is always created new here; onPurchaseResult, onResume and
        // onResumeFragments reach its menuAdapter through this field.
        mLeftDrawerFragment = new MainMenuFragment();
        FragmentTransaction leftTransaction = getSupportFragmentManager().beginTransaction();
        leftTransaction.replace(R.id.left_drawer, mLeftDrawerFragment);
        leftTransaction.commit();

        Context appContext = getApplicationContext();
        // An install_time of 0 means none was stored yet. The first launch writes the current
        // time, and later launches keep it.
        long installTime = appContext == null ? 0L
                : PreferenceManager.getDefaultSharedPreferences(appContext).getLong("install_time", 0L);
        if (installTime == 0L) {
            Context context = getApplicationContext();
            if (context != null) {
                SharedPreferences.Editor editor = ContextUtils.getEditor(context, 0);
                editor.putLong("install_time", System.currentTimeMillis());
                editor.apply();
            }
        }

        // These drawer views are assigned only now; fragment attaches that happen earlier, while
        // super.onCreate restores state, see mDrawerLayout as null.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mLeftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        mRightDrawer = (FrameLayout) findViewById(R.id.right_drawer);

        // Drawer will not get focus and will not pop up keyboard.
        mDrawerLayout.setFocusable(false);
        // Drawer events go to the panel listener the content fragment set, if any.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (mFragmentManager != null) {
                    mFragmentManager.onSlide(drawerView, slideOffset);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                if (mFragmentManager != null) {
                    mFragmentManager.onOpened(drawerView);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (mFragmentManager != null) {
                    mFragmentManager.onClosed(drawerView);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                if (mFragmentManager != null) {
                    mFragmentManager.onStateChanged(newState);
                }
            }
        });

        mBackgroundImageView = (ImageView) findViewById(R.id.calc_bg_imageview);

        // FAB init for add new item
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        // Hidden by default; onCreateOptionsMenu shows it only for screens that add list items. A
        // click asks the current fragment to add one.
        mFab.hide();
        mFab.setOnClickListener(view -> mContentFragment.addNewItem());

        // First theming pass, once the background view, the floating button and mContentFragment
        // all exist.
        updateColors();

        // Billing connects only when a BillingHelper exists and the device reports an active
        // network. Otherwise the base activity's unavailable path runs at once, so no connection
        // is ever attempted offline.
        BillingHelper billingHelper = BillingHelper.getInstance(getApplicationContext());
        if (billingHelper != null) {
            if (((ConnectivityManager) PApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo() != null) {
                billingHelper.startConnection(new MainResultListener(this, 0));
            } else {
                onBillingUnavailable();
            }
        } else {
            onBillingUnavailable();
        }

        // The empty placeholder keeps the banner's room only while no banner is laid out.
        adLayout.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // For premium users the placeholder's visibility is not touched. For others, a
            // laid-out banner of any height hides it, and a height of 0 shows it again.
            if (!AppUtils.isPremium(getApplicationContext())) {
                adEmptyLayout.setVisibility(bottom - top > 0 ? View.GONE : View.VISIBLE);
            }
        });

        System.currentTimeMillis();
    }

    /**
     * Runs whenever the options menu is built or invalidated, and ties both the floating button
     * and the toolbar actions to the current content fragment's type.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (mContentFragment instanceof DdayFragment
                || mContentFragment instanceof ShoppingFragment
                || mContentFragment instanceof UnitPriceFragment) {
            if (mContentFragment instanceof DdayFragment) {
                mFab.setImageResource(R.drawable.ic_add_new_dday);
            } else if (mContentFragment instanceof ShoppingFragment) {
                mFab.setImageResource(R.drawable.ic_add_new_shopping);
            } else {
                mFab.setImageResource(R.drawable.ic_action_new);
            }
            mFab.show();
        } else {
            mFab.hide();
        }

        // -1 marks screens that get no toolbar actions at all; menu_empty and menu_hex are
        // inflated for their screens, and every other screen gets menu_common_calc.
        int toolbarMenuRes = R.menu.menu_common_calc;
        if (mContentFragment instanceof CalculatorFragment
                || mContentFragment instanceof ExchangeFragment
                || mContentFragment instanceof DiscountFragment
                || mContentFragment instanceof ShoppingFragment
                || mContentFragment instanceof TimeFragment
                || mContentFragment instanceof UnitPriceFragment) {
            toolbarMenuRes = -1;
        } else if (mContentFragment instanceof DdayFragment
                || mContentFragment instanceof UnitFragment
                || mContentFragment instanceof SizeFragment) {
            toolbarMenuRes = R.menu.menu_empty;
        } else if (mContentFragment instanceof HexFragment) {
            toolbarMenuRes = R.menu.menu_hex;
        }
        mContentFragment.getScreenName();
        if (toolbarMenuRes != -1) {
            getMenuInflater().inflate(toolbarMenuRes, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes the dialog shared through CommonUtils.sDialog so it does not outlive this activity's
     * window. The reference is cleared only when dismiss succeeds, and any exception from dismiss
     * is ignored.
     */
    @Override
    public final void onDestroy() {
        CommonUtils.logD("onDestroy: Calc end~~~~~~~~~~~~~~~~~", "MainActivity");
        Dialog dialog = CommonUtils.sDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                CommonUtils.sDialog.dismiss();
                CommonUtils.sDialog = null;
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }

    /**
     * Android reports a long press before the key-up. The flag makes onKeyUp consume that release
     * instead of treating it as a back press.
     */
    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mLongPressBack = true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Back and menu keys are handled on release, not on press. Menu toggles the left drawer. Back
     * unwinds one layer at a time: open keypad, right drawer, left drawer, then the two-press
     * exit.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // menu key
            if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                mDrawerLayout.closeDrawer(mLeftDrawer, true);
            } else {
                mDrawerLayout.openDrawer(mLeftDrawer);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The long-press flag is used once: it is cleared here and that release does nothing
            // else.
            if (mLongPressBack) {
                mLongPressBack = false;
                return true;
            }
            // back key
            if (mContentFragment != null) {
                // In portrait the exchange keypad can be open; back hides it and stops there. In
                // landscape the keypad is not hidden and back goes on to the drawers.
                if (mContentFragment instanceof ExchangeFragment) {
                    ExchangeFragment f = (ExchangeFragment) mContentFragment;
                    if (f.binding.keypadView.isShown() && DeviceUtils.isPortrait(f.requireContext())) {
                        f.hideKeypad();
                        return true;
                    }
                }
                if (mContentFragment instanceof InterestFragment) {
                    InterestFragment f = (InterestFragment) mContentFragment;
                }
                if (mContentFragment instanceof DdayFragment) {
                    DdayFragment f = (DdayFragment) mContentFragment;
                }
                if (mContentFragment instanceof DiscountFragment) {
                    DiscountFragment f = (DiscountFragment) mContentFragment;
                }
                if (mContentFragment instanceof PercentFragment) {
                    PercentFragment f = (PercentFragment) mContentFragment;
                }
                if (mContentFragment instanceof LoanFragment) {
                    LoanFragment f = (LoanFragment) mContentFragment;
                }
                // The unit screen follows the same portrait-only keypad rule, using its own
                // slide-out animation.
                if (mContentFragment instanceof UnitFragment) {
                    UnitFragment f = (UnitFragment) mContentFragment;
                    if (f.keypadView.isShown() && DeviceUtils.isPortrait(f.getContext())) {
                        f.slideOutKeypad();
                        return true;
                    }
                }
                if (mContentFragment instanceof SalaryFragment) {
                    SalaryFragment f = (SalaryFragment) mContentFragment;
                }
                if (mContentFragment instanceof HealthFragment) {
                    HealthFragment f = (HealthFragment) mContentFragment;
                }
                if (mContentFragment instanceof TipFragment) {
                    TipFragment f = (TipFragment) mContentFragment;
                }
                if (mContentFragment instanceof VatFragment) {
                    VatFragment f = (VatFragment) mContentFragment;
                }
                if (mContentFragment instanceof CalcInputFragment) {
                    CalcInputFragment f = (CalcInputFragment) mContentFragment;
                }
                if (mContentFragment instanceof ShoppingFragment) {
                    ShoppingFragment f = (ShoppingFragment) mContentFragment;
                }
                if (mContentFragment instanceof TimeFragment) {
                    TimeFragment f = (TimeFragment) mContentFragment;
                }
                if (mContentFragment instanceof UnitPriceFragment) {
                    UnitPriceFragment f = (UnitPriceFragment) mContentFragment;
                }
                if (mContentFragment instanceof HexFragment) {
                    HexFragment f = (HexFragment) mContentFragment;
                }
            }

            // The right drawer is checked before the left one, so one press closes only one
            // drawer.
            if (mDrawerLayout.isDrawerOpen(mRightDrawer)) {
                mDrawerLayout.closeDrawer(mRightDrawer, true);
            } else if (mDrawerLayout.isDrawerOpen(mLeftDrawer)) {
                mDrawerLayout.closeDrawer(mLeftDrawer, true);
            } else {

                // Only a second press within the two-second window reaches this point. Premium
                // users, and anyone within 240 minutes of the last check, exit directly.
                if (mBackPressedOnce) {
                    Context context = getApplicationContext();

                    if (!AppUtils.isPremium(context)) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        long lastFinishActionTime = sharedPreferences.getLong("last_finish_action_time", 0L);
                        long now = System.currentTimeMillis();
                        // Elapsed whole minutes since the last check. For example, 14,340,000 ms
                        // is 14,340 s, which is 239 minutes, still below the threshold. A stored 0
                        // always gives a large value, so the first check runs.
                        int passedMinute = (int) ((now - lastFinishActionTime) / 1000 / 60);

                        // At most once every four hours, a popup may replace the exit. Exit then
                        // needs another double press.
                        if (passedMinute >= 240) {
                            // 4시간 경과후 1회 실행
                            String lang = CommonUtils.getLanguage();
                            boolean canFinish;

                            // 평점주기 팝업
                            boolean noMorePopupRate = PrefUtils.getBoolean(context, 0, "no_more_review_popup", false);
                            // The rating request comes first and needs more than 1 in
                            // AppUtils.getCalcCount and no "never again" choice. When it shows, no
                            // other popup is considered.
                            if (!noMorePopupRate && AppUtils.getCalcCount(context) > 1) {
                                MainResultListener rateListener = new MainResultListener(MainActivity.this, 1);
                                CommonUtils.showThreeButtonDialog(MainActivity.this, getString(R.string.title_rate_us_popup),
                                        getString(R.string.msg_rate_us), false, getString(R.string.menu_review),
                                        getString(R.string.menu_later), getString(R.string.menu_no_more),
                                        false, new ShareDialogListener(MainActivity.this, rateListener, 0));
                                canFinish = false;
                            } else {
                                // 추천유니버셜 링크 팝업
                                boolean noMorePopupRecommendApp = PrefUtils.getBoolean(
                                        context, 0, "no_more_share_popup", false);
                                // The other popups need growing AppUtils.getCalcCount values: over
                                // 2 for recommend, over 3 for translation, and over 4 for premium.
                                boolean reqRecommendApp = !noMorePopupRecommendApp
                                        && AppUtils.getCalcCount(context) > 2;

                                // 번역 번명 팝업
                                boolean noMoreVolunteerTranslation = PrefUtils.getBoolean(
                                        context, 0, "req_volunteer_translation", false);
                                // Translation help is asked only when the language string contains
                                // none of "en", "nl" or "ko"; "ko_KR", for example, is excluded.
                                boolean reqTranslation = !noMoreVolunteerTranslation
                                        && AppUtils.getCalcCount(context) > 3
                                        && !lang.contains("en") && !lang.contains("nl") && !lang.contains("ko");

                                // 프리미엄 버전 팝업
                                boolean reqPremium = !PrefUtils.getBoolean(context, 0, "no_more_premium_popup", false)
                                        && !AppUtils.isPremium(context)
                                        && AppUtils.getCalcCount(context) > 4;

                                // new apps popup, once the scheduled time has passed
                                boolean reqNewAppsPopup = false;
                                long nextScreenTime = PreferenceManager.getDefaultSharedPreferences(context)
                                        .getLong("new_app_ads_next_req_time", 0L);
                                // A stored -1 turns the new-apps popup off. A stored 0 only
                                // schedules the next time through AppUtils and shows nothing this
                                // round. Any other value is a time that has to have passed.
                                if (nextScreenTime != -1L) {
                                    if (nextScreenTime == 0L) {
                                        AppUtils.setNewAppAdsNextReqTime(context);
                                    } else {
                                        DateTime nowDateTime = new DateTime();
                                        DateTime nextDateTime = new DateTime(nextScreenTime);
                                        nowDateTime.toNumericId();
                                        nextDateTime.toNumericId();
                                        Calendar nextCalendar = nextDateTime.calendar;
                                        // Difference in seconds between now and the scheduled
                                        // time, after each DateTime goes through toNumericId; 0 or
                                        // more means the time has been reached.
                                        int diff = (int) ((nowDateTime.calendar.getTimeInMillis() - nextCalendar.getTimeInMillis()) / 1000L);
                                        if (diff >= 0) {
                                            boolean isMyAppInstalled = CommonUtils.isPackageInstalled(context, "com.bellatia.music");
                                            boolean isMyApp2Installed = CommonUtils.isPackageInstalled(context, "com.bellatia.timer");
                                            boolean isMyApp3Installed = CommonUtils.isPackageInstalled(context, "com.bellatia.level");
                                            // The popup is wanted only while at least one of the
                                            // three listed packages is still missing; with all
                                            // three installed it stays off.
                                            if (!(isMyAppInstalled && isMyApp2Installed && isMyApp3Installed)) {
                                                reqNewAppsPopup = true;
                                            }
                                        }
                                    }
                                }
                                AppUtils.shouldShowInterstitial(context);

                                // A random choice runs only if recommend, translation or premium
                                // is enabled. New apps can be drawn here too, but only when it is
                                // also enabled. canFinish stays true if the loop ends without
                                // showing anything.
                                if (reqRecommendApp || reqTranslation || reqPremium) {
                                    // pick one of the enabled popups at random
                                    boolean searching = true;
                                    canFinish = true;
                                    int count = 0;
                                    while (searching && count < 10) {
                                        Random random = new Random();
                                        random.setSeed((new Date()).getTime());
                                        // The draw is a fraction scaled to 0 to 99 and reduced
                                        // modulo 4. For example, 0.57 gives 57, and 57 % 4 = 1,
                                        // which picks the translation popup.
                                        int value = (int) (random.nextDouble() * 100) % 4;
                                        if (value == 0) {
                                            if (!reqRecommendApp) {
                                                // A disabled choice jumps back to the top of the
                                                // loop and draws again without advancing count; a
                                                // shown popup ends the loop through searching.
                                                continue;
                                            }
                                            // 추천앱 팝업
                                            MainResultListener recommendListener = new MainResultListener(MainActivity.this, 2);
                                            CommonUtils.showThreeButtonDialog(MainActivity.this,
                                                    getString(R.string.recommend),
                                                    getString(R.string.recommend_desc), true,
                                                    getString(R.string.menu_review), getString(R.string.menu_later),
                                                    getString(R.string.menu_no_more), true,
                                                    new ShareDialogListener(MainActivity.this, recommendListener, 2));
                                            searching = false;
                                            canFinish = false;
                                        } else if (value == 1) {
                                            if (!reqTranslation) {
                                                continue;
                                            }
                                            // 다국어 팝업
                                            MainDismissListener dismissListener = new MainDismissListener(MainActivity.this, 3);

                                            // Stored before the dialog opens, so the translation
                                            // request appears at most once whatever the user
                                            // answers.
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                                            editor.putBoolean("req_volunteer_translation", true);
                                            editor.apply();

                                            CommonUtils.showTwoButtonDialog(MainActivity.this,
                                                    getString(R.string.join_translation_title),
                                                    getString(R.string.join_translation_popup_msg),
                                                    getString(R.string.menu_join), getString(android.R.string.cancel),
                                                    true, new ShareDialogListener(MainActivity.this, dismissListener, 1));
                                            searching = false;
                                            canFinish = false;
                                        } else if (value == 2) {
                                            if (!reqPremium) {
                                                continue;
                                            }
                                            // 프리미엄 버전 팝업
                                            MainResultListener listener = new MainResultListener(MainActivity.this, 3);
                                            String message = ContextUtils.appendString(MainActivity.this, R.string.premium_benefit_adfree,
                                                    StringUtils.concat(getString(R.string.premium_benefit_desc), "\n\n- "));
                                            message = ContextUtils.appendString(MainActivity.this, R.string.premium_benefit_support_us,
                                                    StringUtils.concat(message, "\n- "));

                                            CommonUtils.showTwoButtonDialog(MainActivity.this,
                                                    getString(R.string.premium_version), message, getString(R.string.menu_purchase),
                                                    getString(android.R.string.cancel), true, new BridgeAdapter(listener, 25));

                                            // The premium offer is likewise marked done when
                                            // shown, so it is never drawn again.
                                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
                                            editor.putBoolean("no_more_premium_popup", true);
                                            editor.apply();
                                            searching = false;
                                            canFinish = false;
                                        } else if (value == 3) {
                                            if (!reqNewAppsPopup) {
                                                continue;
                                            }
                                            CommonUtils.showNewAppsDialog(MainActivity.this, new MainDismissListener(MainActivity.this, 0));
                                            searching = false;
                                            canFinish = false;
                                        }
                                        count++;
                                    }
                                } else if (!reqNewAppsPopup) {
                                    canFinish = true;
                                } else {
                                    CommonUtils.showNewAppsDialog(MainActivity.this, new MainDismissListener(MainActivity.this, 2));
                                    canFinish = false;
                                }
                            }

                            // The four-hour clock restarts every time this branch runs, even when
                            // no popup was shown and the app exits.
                            SharedPreferences.Editor editor = ContextUtils.getEditor(context, 0);
                            editor.putLong("last_finish_action_time", System.currentTimeMillis());
                            editor.apply();
                            // When a popup is showing, the key is consumed and the activity stays
                            // open behind it.
                            if (!canFinish) {
                                return true;
                            }
                        }
                    }
                    // Reached by premium users, before the four hours have passed, or when no
                    // popup was chosen.
                    finish();
                } else {
                    Toast.makeText(this, R.string.msg_back_pressed, Toast.LENGTH_SHORT).show();
                    mBackPressedOnce = true;
                    // The flag is reset after 2 seconds, so only a quick second press exits.
                    new Thread(() -> {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                        }
                        mBackPressedOnce = false;
                    }).start();
                }
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Only records whether the new intent came from the widget; onResume acts on it, because
     * onNewIntent runs before onResume on an existing activity.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        mIsLaunchFromWidget = intent.hasExtra("run_from_widget");
        CommonUtils.logD("onNewIntent, mIsLaunchFromWidget: " + mIsLaunchFromWidget, "MainActivity");
        super.onNewIntent(intent);
    }

    /**
     * Each action is passed to the current content fragment or opens the right drawer. Every item
     * still reaches super, and the value it returns is what this method returns.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_view_history:
                // The lock that onAttachFragment sets stops only the edge swipe: this still opens it.
                mDrawerLayout.openDrawer(mRightDrawer);
                break;
            case R.id.menu_share:
                mContentFragment.share();
                break;
            case R.id.menu_send:
                mContentFragment.send();
                break;
            case R.id.menu_archive:
                mContentFragment.archive();
                break;
            case R.id.menu_copy_to_clipboard:
                mContentFragment.copyToClipboard();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (isFinishing()) {
        }
    }

    /**
     * A restart flag set elsewhere forces recreate; the code below still runs on this instance
     * first.
     */
    @Override
    public final void onResume() {
        CommonUtils.logD("onResume", "MainActivity");
        super.onResume();

        if (Application.sNeedToRestart) {
            Application.sNeedToRestart = false;
            CommonUtils.logD("recreate in onResume", "MainActivity");
            recreate();
        }
        mAllowCommit = true;

        // After a widget launch the instanceof chain turns the current fragment back into its menu
        // number, for comparison with the stored last menu.
        if (mIsLaunchFromWidget) {
            int lastFragmentInt = AppUtils.getLastMenu(getApplicationContext());
            int currFragmentInt;
            if (mContentFragment instanceof CalculatorFragment) {
                currFragmentInt = CALCULATOR_FRAGMENT;
            } else if (mContentFragment instanceof ExchangeFragment) {
                currFragmentInt = EXCHANGE_FRAGMENT;
            } else if (mContentFragment instanceof InterestFragment) {
                currFragmentInt = INTEREST_FRAGMENT;
            } else if (mContentFragment instanceof DdayFragment) {
                currFragmentInt = DDAY_FRAGMENT;
            } else if (mContentFragment instanceof DiscountFragment) {
                currFragmentInt = DISCOUNT_FRAGMENT;
            } else if (mContentFragment instanceof PercentFragment) {
                currFragmentInt = PERCENT_FRAGMENT;
            } else if (mContentFragment instanceof LoanFragment) {
                currFragmentInt = LOAN_FRAGMENT;
            } else if (mContentFragment instanceof UnitFragment) {
                currFragmentInt = UNIT_FRAGMENT;
            } else if (mContentFragment instanceof SalaryFragment) {
                currFragmentInt = SALARY_FRAGMENT;
            } else if (mContentFragment instanceof HealthFragment) {
                currFragmentInt = HEALTH_FRAGMENT;
            } else if (mContentFragment instanceof TipFragment) {
                currFragmentInt = TIP_FRAGMENT;
            } else if (mContentFragment instanceof VatFragment) {
                currFragmentInt = VAT_FRAGMENT;
            } else if (mContentFragment instanceof CalcInputFragment) {
                currFragmentInt = CALC_INPUT_FRAGMENT;
            } else if (mContentFragment instanceof ShoppingFragment) {
                currFragmentInt = SHOPPING_FRAGMENT;
            } else if (mContentFragment instanceof SizeFragment) {
                currFragmentInt = SIZE_FRAGMENT;
            } else if (mContentFragment instanceof TimeFragment) {
                currFragmentInt = TIME_FRAGMENT;
            } else if (mContentFragment instanceof UnitPriceFragment) {
                currFragmentInt = UNITPRICE_FRAGMENT;
            } else if (mContentFragment instanceof HexFragment) {
                currFragmentInt = HEX_FRAGMENT;
            } else {
                // A fragment that matches no listed class is numbered 0, so it never equals a
                // stored menu from 1 to 18.
                currFragmentInt = 0;
            }

            CommonUtils.logD("onStart, lastMenu: " + EnumNames.menuTypeToString(lastFragmentInt)
                    + ", currMenu: " + EnumNames.menuTypeToString(currFragmentInt), "MainActivity");

            // When the widget opened a different screen from the stored last menu, the drawer
            // fragment is given the stored number through setHistory.
            if (lastFragmentInt != currFragmentInt) {
                mLeftDrawerFragment.setHistory(lastFragmentInt);
            }
            mIsLaunchFromWidget = false;
        }

        CalcConstants.updateSeparators();

        // 구글 애널리틱스
        Application.getAnalytics(MainActivity.this).setCurrentScreen(MainActivity.this, mContentFragment.getScreenName(), null);

        updateColors();
    }

    /**
     * Saves mContentFragment under "mContentFragment", the key onCreate reads back. putFragment is
     * called after super, so it writes into the same bundle that super filled.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CommonUtils.logD("onSaveInstanceState", "MainActivity");
        // From here until the next resume, fragment commits can no longer be made without losing
        // state.
        mAllowCommit = false;

        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);

        getSupportFragmentManager().putFragment(outState, "mContentFragment", mContentFragment);
    }

    @Override
    public final void onStart() {
        CommonUtils.logD("onStart", "MainActivity");
        super.onStart();
    }

    @Override
    public final void onStop() {
        CommonUtils.logD("onStop", "MainActivity");
        super.onStop();
    }

    /**
     * Locks or unlocks the right drawer for each attached content fragment. Swiping it open is
     * disabled on screens such as exchange or hex. Fragments in neither list, such as the menu
     * fragment, leave the lock unchanged.
     */
    @Override
    public final void onAttachFragment(Fragment fragment) {
        // This could be called before onCreate()
        if (mDrawerLayout != null) {
            CommonUtils.logD("onAttachFragment: ".concat(fragment.getClass().getName()), "MainActivity");
            if ((fragment instanceof ExchangeFragment)
                    || (fragment instanceof UnitFragment)
                    || (fragment instanceof ShoppingFragment)
                    || (fragment instanceof SizeFragment)
                    || (fragment instanceof HexFragment)) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightDrawer);
            } else if ((fragment instanceof CalculatorFragment)
                    || (fragment instanceof InterestFragment)
                    || (fragment instanceof DdayFragment)
                    || (fragment instanceof DiscountFragment)
                    || (fragment instanceof PercentFragment)
                    || (fragment instanceof LoanFragment)
                    || (fragment instanceof SalaryFragment)
                    || (fragment instanceof HealthFragment)
                    || (fragment instanceof TipFragment)
                    || (fragment instanceof VatFragment)
                    || (fragment instanceof CalcInputFragment)
                    || (fragment instanceof TimeFragment)
                    || (fragment instanceof UnitPriceFragment)) {
                CommonUtils.logD("onAttachFragment, LOCK_MODE_UNLOCKED, right", "MainActivity");
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightDrawer);
            }
        }
    }

    /**
     * Runs after restored fragments resume, so it handles work that touches them: hiding ads for
     * premium users, redrawing the menu drawer and preparing touch sounds.
     */
    @Override
    public final void onResumeFragments() {
        CommonUtils.logD("onResumeFragments", "MainActivity");
        mAllowCommit = true;

        super.onResumeFragments();

        if (AppUtils.isPremium(getApplicationContext())) {
            hideAds();
        }
        mLeftDrawerFragment.menuAdapter.notifyDataSetChanged();
        Context applicationContext = getApplicationContext();
        // The keypad touch sound is loaded when the setting is on; the setting defaults to on, and
        // sound is also loaded if the application context is null.
        if (applicationContext == null
                || PrefUtils.getBoolean(applicationContext, 0, "setting_keypad_touch_sound_onoff", true)) {
            CommonUtils.initSound(getApplicationContext(), AppUtils.getTouchSoundVolume(getApplicationContext()), null);
        }

        CommonUtils.logD("onResumeFragments, Application.sNeedToRestart: " + Application.sNeedToRestart, "MainActivity");
        // The restart flag is checked here as well as in onResume. Whichever runs first clears it,
        // so the activity is recreated only once.
        if (Application.sNeedToRestart) {
            Application.sNeedToRestart = false;
            recreate();
        }
    }
}
