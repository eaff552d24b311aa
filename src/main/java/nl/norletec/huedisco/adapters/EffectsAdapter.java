/*
 * Shows a growing list of effect cards in a RecyclerView. Callers insert rows through addItem,
 * which also tells the view to animate the insert, and binding fills each recycled holder's title,
 * description and header picture from the row at its position.
 */
package nl.norletec.huedisco.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.model.EffectsDataRow;

/**
 * The effect cards: header picture, title and description.
 */
public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectHolder> {

    private final Context context;
    /**
     * Only addItem changes this list, and it starts empty, so getItemCount is zero until the first
     * insert.
     */
    private final ArrayList<EffectsDataRow> effects = new ArrayList<>();

    public EffectsAdapter(Context context) {
        this.context = context;
    }

    /**
     * position must lie from 0 to the current size, or ArrayList.add throws; e.g. addItem(0, row)
     * on three cards puts the new card on top.
     */
    public void addItem(int position, EffectsDataRow row) {
        effects.add(position, row);
        notifyItemInserted(position);
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(LayoutInflater.from(context).inflate(R.layout.row_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int position) {
        EffectsDataRow row = effects.get(position);
        holder.title.setText(row.title);
        holder.description.setText(row.description);
        // Picasso loads the header asynchronously into the holder's image, replacing whatever a
        // recycled holder showed before.
        Picasso.with(context).load(row.headerDrawable).into(holder.header);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView header;
        final TextView title;
        final TextView description;

        EffectHolder(View view) {
            super(view);
            header = (ImageView) view.findViewById(R.id.effectHeader);
            title = (TextView) view.findViewById(R.id.effectTitle);
            description = (TextView) view.findViewById(R.id.effectDescription);
        }
    }
}
