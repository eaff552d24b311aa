/*
 * Shows the bridge's lights as a single-column list in which bulbs can be selected and dragged.
 * onCreateView inflates the layout and binds its views. It then connects the RecyclerView, a
 * BulbListAdapter, the selection and select-all/none listeners, and an ItemTouchHelper driven by a
 * ColorTouchCallback. The adapter is handed this fragment as its ColorEditorContract, which
 * exposes startDrag. Light lists arrive through onEvent methods that fill or clear the adapter,
 * and onDestroyView releases the bound views.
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
import nl.norletec.huedisco.adapters.BulbListAdapter;
import nl.norletec.huedisco.events.lights.AllLightsEvent;
import nl.norletec.huedisco.events.lights.LightsClearedEvent;
import nl.norletec.huedisco.touch.ColorEditorContract;
import nl.norletec.huedisco.touch.ColorTouchCallback;

public class FragmentBulbs extends BaseFragment implements ColorEditorContract {

    @Bind(R.id.buttonSelectAll)
    Button buttonSelectAll;
    @Bind(R.id.buttonSelectNone)
    Button buttonSelectNone;
    @Bind(R.id.bulbsRecyclerView)
    RecyclerView bulbsRecyclerView;

    /**
     * Package-visible and created only in onCreateView; until then it is null, which is why both
     * event handlers test it first.
     */
    BulbListAdapter listAdapter;

    private StaggeredGridLayoutManager layoutManager;
    private ColorTouchCallback touchCallback;
    private ItemTouchHelper itemTouchHelper;

    public FragmentBulbs() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_bulbs_recycler, container, false);
        ButterKnife.bind(this, rootView);

        // One span with vertical orientation lays the bulbs out as a plain vertical list.
        this.layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        this.listAdapter = new BulbListAdapter(getContext(), this);
        this.bulbsRecyclerView.setLayoutManager(layoutManager);
        this.bulbsRecyclerView.setAdapter(listAdapter);
        this.bulbsRecyclerView.setItemAnimator(new c.a.a.a.m(new OvershootInterpolator(1f)));
        this.listAdapter.setSelectionListener(new BulbSelectionListener(this));

        this.touchCallback = new ColorTouchCallback(this.listAdapter);
        // Long-press drag is switched off, so the helper starts a drag only when startDrag hands
        // it a view holder.
        this.touchCallback.setLongPressDragEnabled(false);
        this.itemTouchHelper = new ItemTouchHelper(touchCallback);
        this.itemTouchHelper.attachToRecyclerView(this.bulbsRecyclerView);

        buttonSelectAll.setOnClickListener(new SelectAllClickListener(this));
        buttonSelectNone.setOnClickListener(new SelectNoneClickListener(this));

        return rootView;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder)
    {
        this.itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Lights that arrive before onCreateView has built the adapter are logged and dropped, not
     * kept for later, so the list stays empty until another AllLightsEvent comes in.
     */
    public void onEvent(AllLightsEvent event)
    {
        if (listAdapter != null) {
            Log.e("Load", "Lights");
            this.listAdapter.setLights(event.getLights());
        } else {
            Log.e("ERROR", "listAdapter not created yet!");
        }
    }

    public void onEvent(LightsClearedEvent event)
    {
        if (listAdapter != null) {
            this.listAdapter.clear();
        }
    }

    @Override
    protected boolean isBulbListEnabled()
    {
        return true;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Runs the binder's unbind, which nulls the two buttons and the RecyclerView; listAdapter,
        // the layout manager and the touch helper keep their references.
        ButterKnife.unbind(this);
    }

}
