package v8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bellatia.calc.loan.R;

import java.util.ArrayList;
import java.util.Locale;

import app.common.DismissListener;
import util.AppUtils;

/** Small shared helpers: integer parsing, literal splitting, the feedback mail, the new-apps dialog. */
public final class CommonUtils {

    /** The maker's other apps offered by the new-apps dialog. */
    private static final String[] MY_APPS = {"com.bellatia.level", "com.bellatia.timer", "com.bellatia.music"};

    private CommonUtils() {
    }

    /** An int from plain text ("12", or "12.0" cut to 12); empty or bad text gives 0. */
    public static int parseInt(String text) {
        if (text == null || text.trim().length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) AppUtils.parseDouble(text);
        }
    }

    /** Splits at each occurrence of a literal separator (not a regex): ("1.25", ".") gives ["1", "25"]. */
    public static String[] split(String text, String separator) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        int i;
        while ((i = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, i));
            start = i + separator.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    /** Country of the device, e.g. "US". */
    public static String getCountry(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    /** Opens a mail app with the subject and body filled in; {@code to} may be null. */
    public static void sendFeedbackEmail(Context context, String to, String subject, String body, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to != null ? to : "")));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            AppUtils.logError("sendFeedbackEmail: " + e, "CommonUtils");
        }
    }

    /**
     * Lists the maker's apps that are not installed; a tap opens the store page. The listener
     * hears when the dialog closes.
     */
    public static void showNewAppsDialog(final Activity activity, final DismissListener listener) {
        final ArrayList<String> packages = new ArrayList<>();
        for (String packageName : MY_APPS) {
            if (!AppUtils.isPackageInstalled(activity, packageName)) {
                packages.add(packageName);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.link_app_desc)
                .setItems(packages.toArray(new String[0]), (d, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packages.get(which)));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        AppUtils.logError("showNewAppsDialog: " + e, "CommonUtils");
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        AppUtils.sDialog = dialog;
        dialog.show();
    }
}
