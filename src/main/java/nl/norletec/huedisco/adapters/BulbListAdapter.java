/*
 * RecyclerView adapter for the light list. It works on the list it is given, not a copy: setLights
 * stores the reference, and moveItem, the ColorTouchCallback.ItemMover hook, swaps entries in that
 * list. A touch down on a row's drag handle asks the ColorEditorContract to start a drag of that
 * holder. Each bound row carries its BulbDataRow as its view tag and shares one click listener.
 */
package nl.norletec.huedisco.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.model.BulbDataRow;
import nl.norletec.huedisco.touch.ColorEditorContract;
import nl.norletec.huedisco.touch.ColorTouchCallback;

/**
 * The bulb list. It shows the model's own row list, so a drag reorders the list the model saves;
 * a tap hands the row (the view's tag) to the selection listener.
 */
public class BulbListAdapter extends RecyclerView.Adapter<BulbListAdapter.BulbHolder> implements ColorTouchCallback.ItemMover {

    private final LayoutInflater inflater;
    private final ColorEditorContract dragStarter;
    /**
     * Starts empty, so counting and binding work before setLights is called.
     */
    private ArrayList<BulbDataRow> lights = new ArrayList<>();
    private View.OnClickListener selectionListener;

    public BulbListAdapter(Context context, ColorEditorContract dragStarter) {
        this.inflater = LayoutInflater.from(context);
        this.dragStarter = dragStarter;
    }

    public void setSelectionListener(View.OnClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setLights(ArrayList<BulbDataRow> lights) {
        // The reference is kept, so drags change the owner's list, and the owner's changes show
        // after the next notify call.
        this.lights = lights;
        notifyDataSetChanged();
    }

    /**
     * Every row's selection was reset at once; redraws them.
     */
    public void clear() {
        // Only notifies, because the data lives in the shared rows that were already changed.
        notifyDataSetChanged();
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Swaps the two entries. When moves arrive as steps to adjacent positions, a drag from 0
        // to 2 comes as swaps 0-1 then 1-2 and leaves the row at 2.
        Collections.swap(lights, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public BulbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BulbHolder(inflater.inflate(R.layout.row_bulb, parent, false));
    }

    @Override
    public void onBindViewHolder(BulbHolder holder, int position) {
        BulbDataRow row = lights.get(position);
        holder.name.setText(row.name);
        holder.type.setText(row.type);
        holder.selected.setChecked(row.selected);
        // The tag lets the one shared click listener tell which row was tapped.
        holder.itemView.setTag(row);
        // Set on every bind, so a listener set after rows were bound reaches them only when they
        // are bound again.
        holder.itemView.setOnClickListener(selectionListener);
    }

    @Override
    public int getItemCount() {
        return lights.size();
    }

    class BulbHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView type;
        final CheckBox selected;

        BulbHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.bulbName);
            type = (TextView) view.findViewById(R.id.bulbType);
            selected = (CheckBox) view.findViewById(R.id.bulbSelected);
            view.findViewById(R.id.dragHandle).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the down event starts the drag, so dragging begins at the first touch
                    // rather than after a long press.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dragStarter.startDrag(BulbHolder.this);
                    // Returning false does not consume the event, so other touch handling still
                    // receives it.
                    return false;
                }
            });
        }
    }
}
