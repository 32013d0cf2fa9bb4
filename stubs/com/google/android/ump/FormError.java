// Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform),
// which cannot be had here. Consent is answered at once as "not required", and no form is ever shown.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
