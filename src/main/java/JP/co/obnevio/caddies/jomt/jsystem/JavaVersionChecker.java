/*
 * Answers the startup checks on the running JVM: whether its VM name is a known one and whether
 * its feature release is at least the minimum. It also gives the texts shown when either check
 * fails.
 */
package JP.co.obnevio.caddies.jomt.jsystem;

/** Tells whether the running Java is one the program supports. */
public class JavaVersionChecker {
    static final int MIN_VERSION = 17;

    public static boolean isSupportedVendor() {
        String vm = System.getProperty("java.vm.name", "");
        return vm.contains("OpenJDK") || vm.contains("HotSpot");
    }

    public static String getVendorWarning() {
        return "This Java VM (" + System.getProperty("java.vm.name") + ", " + System.getProperty("java.vendor")
                + ") is not supported. Continue?";
    }

    public static boolean isSupportedVersion() {
        // Setting check_jvm_version to false skips the check; otherwise a version of 17.0.2 gives
        // feature 17 and passes.
        return "false".equals(System.getProperty("check_jvm_version"))
                || Runtime.version().feature() >= MIN_VERSION;
    }

    public static String getVersionError() {
        return "Java " + MIN_VERSION + " or later is needed; this is Java " + System.getProperty("java.version") + ".";
    }
}
