package JP.co.obnevio.caddies.jomt.license;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.io.File;

import unnamed.License;

/** Checks that a genuine licence for the edition is present before the program starts. */
public class LicenseManager {

    /**
     * Looks for the edition's licence files in the licence folder (preference license.folder, else
     * the settings folder) and hands each to the licence verification. True only for a licence it
     * accepts; a licence server, when one is set, is asked instead.
     */
    public boolean validate() {
        if (AppContext.isLicenseServerMode()) {
            return accept(LicenseVerifier.checkOut(AppContext.preferences.getString("license.server"), AppContext.getMode()));
        }
        File[] files = getLicenseFolder().listFiles((dir, name) -> isLicenseFileName(name));
        if (files != null) {
            for (File file : files) {
                if (accept(LicenseVerifier.verify(file, AppContext.getMode()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean accept(License license) {
        if (license == null) {
            return false;
        }
        LicenseProvider.setPrimaryLicense(license);
        return true;
    }

    static boolean isLicenseFileName(String name) {
        String lower = name.toLowerCase();
        return lower.contains("license") && lower.endsWith(".xml");
    }

    File getLicenseFolder() {
        String folder = AppContext.preferences == null ? null : AppContext.preferences.getString("license.folder");
        return new File(folder == null || folder.isEmpty() ? AppContext.getAstahPropFolder() : folder);
    }

    /** A value of the registered licence of the given edition type; null when there is none. */
    public String getLicenseValue(String type, String key) {
        License license = LicenseProvider.getPrimaryLicense();
        return license == null || type == null || !type.equals(license.getType()) ? null : license.getValue(key);
    }
}
