package nl.norletec.huedisco.fragments;

/** A tap on the strobe theme's image opens the strobe theme picker, as its drop-down does. */
class StrobeThemeImagesClickListener extends StrobeThemeDropDownClickListener {

    StrobeThemeImagesClickListener(FragmentDisco fragment) {
        super(fragment);
    }
}
