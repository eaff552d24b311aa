package nl.norletec.huedisco.touch;

import android.support.v7.widget.RecyclerView;

/**
 * What a list's rows may ask of their screen: to begin dragging a row (from its drag handle).
 */
public interface ColorEditorContract {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
