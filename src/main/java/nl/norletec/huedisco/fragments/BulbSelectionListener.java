package nl.norletec.huedisco.fragments;

import android.view.View;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.light.LightSelectedEvent;
import nl.norletec.huedisco.event.light.SelectionListUpdateEvent;
import nl.norletec.huedisco.model.BulbDataRow;

/**
 * A tap on a bulb row (the row is the view's tag): toggles its selection, makes the light blink
 * and has the active light list rebuilt.
 */
class BulbSelectionListener implements View.OnClickListener {

    private final FragmentBulbs fragment;

    BulbSelectionListener(FragmentBulbs fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BulbDataRow row = (BulbDataRow) view.getTag();
        row.toggle();
        fragment.listAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new LightSelectedEvent(row.index));
        EventBus.getDefault().post(new SelectionListUpdateEvent());
    }
}
