package nl.norletec.huedisco.views;

import android.content.Context;
import android.util.AttributeSet;

/*
    A bottom sheet that slides out further: its peek position is the parent's maximum translation.
 */
public class BottomSheetExtended extends com.flipboard.bottomsheet.BottomSheetLayout {
    public BottomSheetExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sheet peeks at the position the parent would use as fully open.
     */
    @Override
    public float getPeekSheetTranslation() {
        return super.getMaxSheetTranslation();
    }

    /**
     * Opens to the view height minus top padding, e.g. 800 px tall with 24 px padding gives 776.
     */
    @Override
    public float getMaxSheetTranslation() {
        return getHeight() - getPaddingTop();
    }
}
