/*
 * Plain holder for the current mood settings used by MoodModel. It also holds the property names
 * that MoodModel posts in a PropertyChangeEvent when a setting changes.
 */
package nl.norletec.huedisco.model;

public class MoodModelData {
    //SETTINGS
    public volatile float speed = 1;
    /**
     * The hue bounds default to the full range 0 to 65535. They are boxed Long values, matching
     * MoodModel.getHueMin and getHueMax.
     */
    public volatile Long hueMinValue = 0l;
    public volatile Long hueMaxValue = 65535l;
    /**
     * Brightness, saturation and the two positions stay 0 until MoodModel.load fills them from
     * preferences.
     */
    public volatile int brightness;
    public volatile int saturation;
    public volatile float percentageCycleDone = 0;
    public volatile int themeID = ThemeModelData.ID_COLORGRADIENT;
    public volatile int sameColorPosition;
    public volatile int stepSecondsPosition;

    public volatile int transition_mode = 0;

    public boolean shakeActive;

    public static final String PROPERTY_HUE_CHANGED = "PROPERTY_HUE_CHANGED";
    public static final String PROPERTY_SAT_CHANGED = "PROPERTY_SAT_CHANGED";
    public static final String PROPERTY_BRI_CHANGED = "PROPERTY_BRI_CHANGED";
    public static final String PROPERTY_SAMECOLOR_CHANGED = "PROPERTY_SAMECOLOR_CHANGED";
    public static final String PROPERTY_MOOD_SPEED_CHANGED = "PROPERTY_MOOD_SPEED_CHANGED";
    public static final String PROPERTY_THEME_CHANGED = "PROPERTY_THEME_CHANGED";
    public static final String PROPERTY_STEPSECONDS_CHANGED = "PROPERTY_STEPSECONDS_CHANGED";
    public static final String PROPERTY_PERCENTAGECYCLE_CHANGED = "PROPERTY_PERCENTAGECYCLE_CHANGED";
    public static final String PROPERTY_TRANSITION_MODE = "PROPERTY_TRANSITION_MODE";
}
