package app.parcel;

import android.os.IInterface;

/**
 * The binder interface of a result receiver, under its platform descriptor.
 */
public interface ResultReceiverInterface extends IInterface {
    /**
     * Both ends of the binder check this descriptor, so it must stay exactly as it is.
     */
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
