/*
 * Defines the three theme type strings that ThemeDataRow stores, plus an immutable pairing of a
 * type string with a flag saying whether that type has a hue range bar.
 */
package nl.norletec.huedisco.model;

public class ThemeType {
    public static final String TYPE_COLOR_PALETTE = "TYPE_COLOR_PALETTE";
    public static final String TYPE_GRADIENT_MOOD = "TYPE_GRADIENT_MOOD";
    public static final String TYPE_FXDATA_MOOD = "CANDLE_LIGHT";


    private final String type;
    private final boolean rangeBarHue;

    public ThemeType (String type, boolean hasRangeBarHue) {
        this.type = type;
        this.rangeBarHue = hasRangeBarHue;
    }

    public String getType() {
        return type;
    }

    public boolean hasRangeBarHue() {
        return rangeBarHue;
    }
}
