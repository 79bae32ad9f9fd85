package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.jomt.license.LicenseProvider;

/** The product's name and its licensee. */
public class ProductInfo {
    public static String getProductName() {
        return AppContext.getSystemResource().getProperty("product.name");
    }

    /** The licensee of the registered licence, or "" when there is none. */
    public static String getLicenseeName() {
        return LicenseProvider.getPrimaryLicense() == null ? "" : LicenseProvider.getPrimaryLicense().getLicensee();
    }
}
