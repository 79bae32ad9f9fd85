/*
 * Holds the accepted licences in static fields shared by the whole program.
 */
package JP.co.obnevio.caddies.jomt.license;

import unnamed.License;

/** The licences accepted at the start. */
public class LicenseProvider {
    private static License primaryLicense;
    private static License secondaryLicense;

    public static License getPrimaryLicense() {
        return primaryLicense;
    }

    public static License getSecondaryLicense() {
        return secondaryLicense;
    }

    /**
     * Package-private, so only code in this package, such as LicenseManager, can set it.
     */
    static void setPrimaryLicense(License license) {
        primaryLicense = license;
    }
}
