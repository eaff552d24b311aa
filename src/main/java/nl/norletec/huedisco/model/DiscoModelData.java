/*
 * Field holder behind DiscoModel, which reads and writes these fields directly. It holds the
 * string keys that PropertyChangedEvent carries to name the value that changed, and the values
 * themselves. The value fields are volatile, so a value written on one thread is seen by readers
 * on other threads.
 */
package nl.norletec.huedisco.model;

import android.graphics.Color;

public class DiscoModelData {
    public static final String PROPERTY_LVL_LEVELCHANGE_PROGRESS = "lvlLevelChangeProgress";
    public static final String PROPERTY_LVL_LEVELDB_PROGRESS = "lvlLevelDbProgress";
    public static final String PROPERTY_DB_KNOB_CHANGED = "PROPERTY_DB_KNOB_CHANGED";
    public static final String PROPERTY_CHANGE_KNOB_CHANGED = "PROPERTY_CHANGE_KNOB_CHANGED";
    public static final String ALERT_DB_HIT_CHANGED = "ALERT_DB_HIT_CHANGED";
    public static final String ALERT_CHANGE_HIT_CHANGED = "ALERT_CHANGE_HIT_CHANGED";
    public static final String PROPERTY_THEME_CHANGED = "PROPERTY_THEME_CHANGED";
    public static final String PROPERTY_BRI_RANGE_CHANGED = "PROPERTY_BRI_RANGE_CHANGED";
    public static final String PROPERTY_BRI_MULT_CHANGED = "PROPERTY_BRI_MULT_CHANGED";
    public static final String PROPERTY_SAT_RANGE_CHANGED = "PROPERTY_SAT_RANGE_CHANGED";
    public static final String PROPERTY_HUE_RANGE_CHANGED = "PROPERTY_HUE_RANGE_CHANGED";
    public static final String PROPERTY_TRANSITION_TYPE_CHANGED = "PROPERTY_TRANSITION_TYPE_CHANGED";
    public static final String PROPERTY_AUTODISCO_CHANGED = "PROPERTY_AUTODISCO_CHANGED";
    /**
     * DiscoModel also uses this as the SharedPreferences key for the strobe mode, so changing the
     * string orphans the saved value.
     */
    public static final String PROPERTY_STROBE_MODE = "propertyStrobeMode";
    public static final String PROPERTY_STROBE_CUSTOM_COLOR_CHANGED = "PROPERTY_STROBE_CUSTOM_COLOR_CHANGED";
    public static final String PROPERTY_STROBE_LINEAR_RANDOM_MODE_CHANGED = "PROPERTY_STROBE_LINEAR_RANDOM_MODE_CHANGED";
    public static final String PROPERTY_USE_BLACK_LIGHT_CHANGED = "PROPERTY_USE_BLACK_LIGHT_CHANGED";
    public static final String PROPERTY_THEME_STROBE_CHANGED = "PROPERTY_THEME_STROBE_CHANGED";
    public static final String PROPERTY_STROBE_DELAY_MULT_CHANGED = "PROPERTY_STROBE_DELAY_MULT_CHANGED";
    public static final String PROPERTY_ALERT_COLOR_CHANGED = "PROPERTY_ALERT_COLOR_CHANGED";


    /**
     * DiscoModel.load enforces these as lower bounds on the stored slider values, and
     * setCommandsFired applies the sensitivity default as its upper cap.
     */
    public final double sldrLevelDefaultValue = 0.35;
    public final double sldrSensDefaultValue = 0.25;
    public volatile double sldrLevelValue;
    public volatile double sldrSensValue;
    /**
     * The meter progress and alert states are never saved and start at zero.
     */
    public volatile double lvlLevelDBProgress;
    public volatile double lvlDBProgress;
    public volatile int alertDBstate = 0;
    public volatile int alertChangeState = 0;
    public volatile int themeID = ThemeModelData.ID_COLORGRADIENT;
    public volatile int briMin = 1;
    public volatile int briMax = 254;
    public volatile float briMult = 1;
    public volatile int satMin = 1;
    public volatile int satMax = 254;
    /**
     * Boxed Long, returned as is by getHueMin and getHueMax; the defaults span 0..65535.
     */
    public volatile Long hueMin = 0L;
    public volatile Long hueMax = 65535L;
    public volatile int transitionType = 0;
    public volatile boolean autoDiscoActive = false;

    private volatile int commandsFired = 0;

    public volatile String strobeMode = "white";
    public volatile int strobeCustomColor = Color.parseColor("#ff0000");
    /**
     * Replaced with a random fully saturated colour whenever the newColor strobe mode is chosen,
     * and never saved.
     */
    public volatile int newColor = Color.parseColor("#ff00ff");
    public volatile boolean strobeLinear = true;
    public volatile boolean useBlackLight = false;
    public volatile int themeStrobeID = ThemeModelData.ID_POLICE;
    public volatile float strobeDelayMult = 1;
}
