package nl.norletec.huedisco.license;

/**
 * Posted when the licence check refuses this app; the open screen then shows NoLicense.
 */
public class LicenseEvent {
}
