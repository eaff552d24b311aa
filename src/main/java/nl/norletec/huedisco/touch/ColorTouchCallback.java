/*
 * Lets ItemTouchHelper drag list rows up and down by long press while swiping stays off. Each
 * onMove passes the two adapter positions to the ItemMover and sets a flag. clearView runs when
 * the drag ends and posts a single movedItem event only if that flag is set. A drag that never
 * crossed another row therefore posts nothing.
 */
package nl.norletec.huedisco.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.lights.ListActionEvent;

/**
 * Drags rows up and down a list (no swipe). The adapter moves its rows; on drop a
 * ListActionEvent("movedItem") is posted so the new order can be kept.
 */
public class ColorTouchCallback extends ItemTouchHelper.Callback {

    /**
     * An adapter whose rows can be moved.
     */
    public interface ItemMover {
        void moveItem(int fromPosition, int toPosition);
    }

    /**
     * Carries out every step of a drag; this callback keeps no list of its own.
     */
    private final ItemMover mover;
    private boolean longPressDragEnabled = true;
    /**
     * Set by onMove and cleared in clearView, so one drag posts one event however many rows it
     * passed.
     */
    private boolean moved = false;

    public ColorTouchCallback(ItemMover mover) {
        this.mover = mover;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both positions are read before the adapter moves its rows. Returning true tells
        // ItemTouchHelper the move took place, so it keeps dragging from the new position.
        mover.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            moved = false;
            EventBus.getDefault().post(new ListActionEvent("movedItem"));
        }
    }
}
