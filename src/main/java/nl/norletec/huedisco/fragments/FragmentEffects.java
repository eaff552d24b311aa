/*
 * Shows a list of effects in a vertical staggered grid. When the view is created it binds the
 * recycler view and picks one column in portrait or two in landscape. It then fills a new adapter
 * with four fixed rows and attaches the adapter and layout manager. The bound field is released
 * when the view is destroyed.
 */
package nl.norletec.huedisco.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.adapters.EffectsAdapter;
import nl.norletec.huedisco.model.EffectsDataRow;

public class FragmentEffects extends BaseFragment {
    @Bind(R.id.effectsRecyclerView)
    RecyclerView effectsRecyclerView;

    private EffectsAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    private int spanCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects, container, false);
        ButterKnife.bind(this, view);

        // Orientation is read from the current configuration each time the view is created, so
        // every rebuilt view gets the span count for the orientation at that moment.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 2;
        } else {
            spanCount = 1;
        }

        adapter = new EffectsAdapter(getContext());

        adapter.addItem(0, new EffectsDataRow("Thunderstorm", "Some desc", R.drawable.effect_thunderstorm_small, true));
        adapter.addItem(1, new EffectsDataRow("Candle Light", "Some desc", R.drawable.effect_candle_light_small, true));
        adapter.addItem(2, new EffectsDataRow("Fire Place", "Some desc", R.drawable.effect_fire_place_small, true));
        adapter.addItem(3, new EffectsDataRow("Rainy Day", "Some desc", R.drawable.effect_rain_small, true));

        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        effectsRecyclerView.setAdapter(adapter);
        effectsRecyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the superclass call drops the recycler view reference, which stays null
        // until the next onCreateView binds it again.
        ButterKnife.unbind(this);
    }
}
