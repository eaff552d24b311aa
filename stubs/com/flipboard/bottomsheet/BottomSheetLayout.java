/*
 * Stand-in for the bottom-sheet layout library (its release is not served): a FrameLayout that
 * holds the page as its first child and, on show(), lays a sheet view over the page's bottom,
 * translated so that getPeekSheetTranslation() pixels of it show. Only the members that
 * BottomSheetExtended and FragmentDisco call.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {

    private View sheetView;
    private boolean peekOnDismiss = false;
    private float peekSheetTranslation = -1;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPeekOnDismiss(boolean peekOnDismiss) {
        this.peekOnDismiss = peekOnDismiss;
    }

    public void setPeekSheetTranslation(float translation) {
        this.peekSheetTranslation = translation;
    }

    /** How much of the sheet shows when it peeks; by default a third of the layout's height. */
    public float getPeekSheetTranslation() {
        return peekSheetTranslation >= 0 ? peekSheetTranslation : getHeight() / 3f;
    }

    /** How far the sheet can be pulled up: the layout's height. */
    public float getMaxSheetTranslation() {
        return getHeight();
    }

    /** Sets the view shown as the sheet (replacing any earlier one); it stays hidden until show(). */
    public void setContent(View view) {
        if (sheetView == view) {
            return;
        }
        if (sheetView != null) {
            removeView(sheetView);
        }
        sheetView = view;
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        if (sheetView == null) {
            return;
        }
        sheetView.setVisibility(VISIBLE);
        sheetView.setTranslationY(Math.max(0, sheetView.getHeight() - getPeekSheetTranslation()));
    }

    /** Hides the sheet; with peek-on-dismiss it drops back to its peek position instead. */
    public void hide() {
        if (sheetView == null) {
            return;
        }
        if (peekOnDismiss) {
            sheetView.setTranslationY(Math.max(0, sheetView.getHeight() - getPeekSheetTranslation()));
        } else {
            sheetView.setVisibility(GONE);
        }
    }

}
