/*
 * Lists scenes in a single-column recycler view whose items are dragged only on request. The
 * adapter is built with this fragment as its color editor contract. The item touch helper's
 * callback wraps the same adapter with long-press dragging off, and startDrag passes a holder on
 * to that helper. Scene data reaches the adapter through the onEvent handlers: a loaded event
 * replaces the scene list, and a changed event redraws the current one.
 */
package nl.norletec.huedisco.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.norletec.huedisco.R;
import nl.norletec.huedisco.touch.ColorEditorContract;
import nl.norletec.huedisco.touch.ColorTouchCallback;
import nl.norletec.huedisco.adapters.ScenesAdapter;
import nl.norletec.huedisco.events.scenes.ScenesChangedEvent;
import nl.norletec.huedisco.events.scenes.ScenesLoadedEvent;

public class FragmentScenes extends BaseFragment implements ColorEditorContract {

    @Bind(R.id.scenesRecyclerView)
    RecyclerView scenesRecyclerView;

    @Bind(R.id.buttonSelectAll)
    Button buttonSelectAll;

    @Bind(R.id.buttonSelectNone)
    Button buttonSelectNone;

    ScenesAdapter adapter;
    private ColorTouchCallback touchCallback;
    private ItemTouchHelper touchHelper;
    private StaggeredGridLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scenes_recycler, container, false);
        ButterKnife.bind(this, view);

        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        adapter = new ScenesAdapter(getContext(), this);

        scenesRecyclerView.setLayoutManager(layoutManager);
        scenesRecyclerView.setAdapter(adapter);

        scenesRecyclerView.setItemAnimator(new c.a.a.a.m(new OvershootInterpolator(1f)));

        adapter.setItemListener(new SceneItemListener(this));

        touchCallback = new ColorTouchCallback(adapter);
        // With long-press dragging off, an item moves only when startDrag is called for its
        // holder.
        touchCallback.setLongPressDragEnabled(false);

        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(scenesRecyclerView);

        return view;
    }

    /**
     * Answers true to the base fragment's selection hook for this screen.
     */
    @Override
    protected boolean isSelectionEnabled() {
        return true;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    //region Events

    public void onEvent(ScenesLoadedEvent event) {
        // A loaded event that arrives before onCreateView has built the adapter is only logged, so
        // its scenes are lost until another load event comes.
        if (adapter != null) {
            Log.e("Load", "Scenes into scenesAdapter");
            adapter.setScenes(event.getScenes());
        } else {
            Log.e("ERROR", "listAdapter not created yet!");
        }
    }

    /**
     * Only redraws from data the adapter already holds; before the view exists the event is
     * ignored.
     */
    public void onEvent(ScenesChangedEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //endregion
}
