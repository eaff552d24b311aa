/*
 * Lists the bridge's scenes in a RecyclerView that can be reordered by dragging. setScenes
 * replaces the rows with a private copy, and each bound row carries its scene as the view tag for
 * the shared click listener. Touching a row's drag handle asks the editor contract to start a
 * drag, and rows are then reordered through moveItem.
 */
package nl.norletec.huedisco.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.model.PHScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.touch.ColorEditorContract;
import nl.norletec.huedisco.touch.ColorTouchCallback;

/**
 * The bridge's scenes; a tap hands the scene (the view's tag) to the item listener, the drag
 * handle starts a drag.
 */
public class ScenesAdapter extends RecyclerView.Adapter<ScenesAdapter.SceneHolder> implements ColorTouchCallback.ItemMover {

    private final LayoutInflater inflater;
    private final ColorEditorContract dragStarter;
    private List<PHScene> scenes = new ArrayList<>();
    private View.OnClickListener itemListener;

    public ScenesAdapter(Context context, ColorEditorContract dragStarter) {
        this.inflater = LayoutInflater.from(context);
        this.dragStarter = dragStarter;
    }

    /**
     * Only rows bound after this call get the new listener; rows already on screen keep the old
     * one until they are rebound.
     */
    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setScenes(List<PHScene> scenes) {
        // The copy keeps later changes to the caller's list out of the adapter, and moveItem can
        // reorder it without touching the caller's list.
        this.scenes = new ArrayList<>(scenes);
        notifyDataSetChanged();
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Swaps the two entries: moveItem(1, 2) on [A, B, C] gives [A, C, B].
        Collections.swap(scenes, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneHolder(inflater.inflate(R.layout.row_scene, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneHolder holder, int position) {
        PHScene scene = scenes.get(position);
        holder.name.setText(scene.getName());
        // The tag is reset on every bind because holders are reused for other positions; the click
        // listener reads the scene from it.
        holder.itemView.setTag(scene);
        holder.itemView.setOnClickListener(itemListener);
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    class SceneHolder extends RecyclerView.ViewHolder {
        final TextView name;

        SceneHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.sceneName);
            view.findViewById(R.id.dragHandle).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the drag starts on press
                    // without swallowing the event.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) dragStarter.startDrag(SceneHolder.this);
                    return false;
                }
            });
        }
    }
}
