/*
 * Holds the six boolean settings in volatile fields, so a write on one thread is seen by readers
 * on others; the starting values equal the defaults SettingsModel.load uses.
 */
package nl.norletec.huedisco.model;

public class SettingsModelData {
    public volatile boolean autoStartDisco = false;
    public volatile boolean autoStartMood = false;
    public volatile boolean fastStrobe = true;
    public volatile boolean autoAdjustSensitivity = true;
    public volatile boolean changeMoodOnShake = true;
    public volatile boolean autoStartDiscoAfterBPMStrobe = true;


    @Override
    public String toString() {
        // Starts with a newline and adds one "name : value" line per field, for log output.
        String debug = "\n";
        debug += "autoStartDisco : " + autoStartDisco + "\n";
        debug += "autoStartMood : " + autoStartMood + "\n";
        debug += "fastStrobe : " + fastStrobe + "\n";
        debug += "changeMoodOnShake : " + changeMoodOnShake + "\n";
        debug += "autoAdjustSensitivity : " + autoAdjustSensitivity + "\n";
        return debug;
    }
}
