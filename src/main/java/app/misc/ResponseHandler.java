package app.misc;

/** Answer of an HTTP request made by BillingHelper.client. */
public interface ResponseHandler {

    /**
     * Gets every HTTP status, error statuses included; onFailure covers only exceptions.
     */
    void onResponse(int statusCode, String body);

    void onFailure(Exception e);
}
