// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which cannot be had here. Consent is answered at once as "not required", and no form is ever shown.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);
}
