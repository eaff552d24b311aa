package nl.norletec.huedisco;

/**
 * Build-time switches. The licence check is never skipped.
 */
public class AppConfig {
    public static final boolean DEBUG = false;
    public static final boolean debugMode = false;
    public static final boolean isAmazon = false;
    public static final boolean skipLicenseCheck = false;
}
