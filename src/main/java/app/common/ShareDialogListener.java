/*
 * Handles the buttons of three kinds of prompt dialog, chosen by the type given at construction: 0
 * is a rating prompt, 1 a volunteer-translation prompt, and any other value a share prompt. Each
 * button runs the action for its type, such as opening the rating page, composing a feedback email
 * or sharing a recommendation text, and some also store a preference flag. Every button, for every
 * type, ends by calling the DismissListener if one was supplied.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.preference.PreferenceManager;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.utils.Application;

import java.util.Locale;

import app.loan.util.LoanEnums;
import app.dialog.DialogListener;
import text.StringUtils;
import util.AppUtils;
import util.CommonUtils;

import prefs.PrefUtils;
public final class ShareDialogListener implements DialogListener {
    /**
     * Only 0 and 1 are told apart; every other value takes the share branch in each button
     * handler.
     */
    public final int type;
    public final Context context;
    /**
     * May be null; each handler checks it before calling onDismiss.
     */
    public final DismissListener listener;

    /**
     * The int argument becomes type and picks the behaviour of all four buttons.
     */
    public ShareDialogListener(Context context, DismissListener dismissListener, int i) {
        this.type = i;
        this.context = context;
        this.listener = dismissListener;
    }

    @Override
    public final void onAlternate() {
        int i = this.type;
        DismissListener dismissListener = this.listener;
        // Every type only notifies the listener here and writes no preference.
        switch (i) {
            case 0:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            default:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNegative() {
        int i = this.type;
        DismissListener dismissListener = this.listener;
        // As with onAlternate, each type only notifies the listener.
        switch (i) {
            case 0:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            case 1:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            default:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNeutral() {
        int i = this.type;
        DismissListener dismissListener = this.listener;
        Context context = this.context;
        switch (i) {
            case 0:
                // Opens the rating page and then records the no-more-review flag, which onPositive
                // also records for type 0, but without opening the page.
                Application.openRateApp(context);
                AppUtils.markNoMoreReviewPopup(context);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            case 1:
                String appVersion = CommonUtils.getAppVersion();
                String displayLanguage = AppUtils.getSystemLocale().getDisplayLanguage();
                String country = CommonUtils.getCountry(context);
                // Reads the app name under the English locale by swapping the locale on the shared
                // Resources configuration, then puts the saved locale back; without the restore
                // the Resources would keep resolving strings in English.
                StringBuilder sb = new StringBuilder("[");
                Locale locale = Locale.ENGLISH;
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                Locale locale2 = configuration.locale;
                configuration.locale = locale;
                resources.updateConfiguration(configuration, displayMetrics);
                String string = resources.getString(R.string.app_name);
                configuration.locale = locale2;
                resources.updateConfiguration(configuration, displayMetrics);
                // The subject starts as '[<app name> Translation] <version>, ' and joinStrings
                // then adds the display language and the country.
                LoanEnums.appendAll(sb, string, " Translation] ", appVersion, ", ");
                // The body names the device default language as written in English, so a French
                // default locale gives 'French'.
                CommonUtils.sendFeedbackEmail(context, null, StringUtils.joinStrings(sb, displayLanguage, ", ", country), "I want to participate in the volunteer translation program.\nI am familiar with English and " + Locale.getDefault().getDisplayLanguage(locale) + ".\n", null);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            default:
                // Shares the localized recommendation text with a link appended, under the
                // recommend title.
                String str = context.getString(R.string.recommend_content) + " - http://goo.gl/prMJ4W";
                CommonUtils.shareText(context, context.getString(R.string.recommend), str);
                // Stores no_more_share_popup in the default shared preferences; apply writes it to
                // disk asynchronously.
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putBoolean("no_more_share_popup", true);
                edit.apply();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPositive() {
        int i = this.type;
        DismissListener dismissListener = this.listener;
        Context context = this.context;
        switch (i) {
            case 0:
                // Records the no-more-review flag without opening the rating page.
                AppUtils.markNoMoreReviewPopup(context);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            case 1:
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
            default:
                // Sets the same no_more_share_popup flag as the neutral button, here through
                // StringUtils.putPrefBoolean and only when the context is not null.
                Context context2 = this.context;
                if (context2 != null) {
                    StringUtils.putPrefBoolean(context2, 0, "no_more_share_popup", true);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                    return;
                }
                return;
        }
    }
}
