/*
 * At class load, creates the shared helper and picks ThreadLocalRandomProvider when
 * VersionInfo.sdkInt is known and below 34, and a SecureRandomProvider otherwise, including when
 * sdkInt is null.
 */
package util.random;

import util.random.platform.SecureRandomProvider;
import util.version.VersionInfo;

public abstract class RandomSupport {
    public static final RandomHelper helper;
    public static final RandomProvider provider;

    static {
        helper = new RandomHelper();

        Integer sdkInt = VersionInfo.sdkInt;
        provider = (sdkInt != null && sdkInt < 34)
                ? new ThreadLocalRandomProvider()
                : new SecureRandomProvider();
    }
}
