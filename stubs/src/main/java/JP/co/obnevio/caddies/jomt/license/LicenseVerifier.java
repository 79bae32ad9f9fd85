package JP.co.obnevio.caddies.jomt.license;

import java.io.File;

import unnamed.License;

/**
 * STAND-IN for the maker's licence verification and licence server, which cannot be had here.
 * It accepts no licence: every licence file and every server check-out is refused.
 */
public class LicenseVerifier {
    public static License verify(File licenseFile, String mode) {
        return null;
    }

    public static License checkOut(String server, String mode) {
        return null;
    }
}
