package nl.norletec.huedisco;

/** Attribute sets read by the custom views; index 0 of componentColorSwatch is the swatch colour. */
public class StyleAttributes {
    public static final int[] componentColorSwatch = {R.attr.swatchColor};
}
