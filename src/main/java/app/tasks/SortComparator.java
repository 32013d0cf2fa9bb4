/*
 * Comparator whose ordering is fixed by the kind passed to the constructor. Kind 0 orders byte
 * arrays by length, then by the first differing signed byte. Kind 1 and every other kind compare
 * File objects by delegating to two different static methods of CrashlyticsReportPersistence.
 */
package app.tasks;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object object1, Object object2) {
        switch (this.kind) {
            case 0:
                byte[] bytes1 = (byte[])object1;
                byte[] bytes2 = (byte[]) object2;
                if (bytes1.length != bytes2.length) {
                    // Length decides first, so {5, 9} sorts before {0, 0, 0} even though its first
                    // byte is larger.
                    return bytes1.length - bytes2.length;
                }
                for (int i = 0; i < bytes1.length; i++) {
                    byte b1 = bytes1[i];
                    byte b2 = bytes2[i];
                    if (b1 != b2) {
                        // Bytes are signed here, so (byte) 0x80, which is -128, sorts before 0x01.
                        return b1 - b2;
                    }
                }
                return 0;
            case 1: {
                return CrashlyticsReportPersistence.c(((File) object1), (File) object2);
            }
            default: {
                return CrashlyticsReportPersistence.a(((File) object1), (File) object2);
            }
        }
    }
}
