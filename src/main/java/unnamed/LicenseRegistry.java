/*
 * One shared instance collects licences in registration order; register appends each one
 * unchecked, duplicates included.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The licences registered with the running program. */
public class LicenseRegistry {
    private static final LicenseRegistry instance = new LicenseRegistry();
    private final List<License> licenses = new ArrayList<>();

    public static LicenseRegistry getInstance() {
        return instance;
    }

    public void register(License license) {
        licenses.add(license);
    }
}
