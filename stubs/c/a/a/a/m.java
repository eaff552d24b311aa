/*
 * Stand-in for the item animator that FragmentBulbs and FragmentScenes use (its support-library
 * release is not served): the support library's DefaultItemAnimator, with the given interpolator on
 * the add and move animations.
 */
package c.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

public class m extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public m(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        // The pending animation runs on the view's own ViewPropertyAnimator, which keeps this.
        holder.itemView.animate().setInterpolator(interpolator);
        return pending;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        boolean pending = super.animateMove(holder, fromX, fromY, toX, toY);
        holder.itemView.animate().setInterpolator(interpolator);
        return pending;
    }
}
