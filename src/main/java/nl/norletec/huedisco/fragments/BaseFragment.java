package nl.norletec.huedisco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;
import nl.norletec.huedisco.event.light.SelectionListUpdateEvent;

/**
 * Base of the tab pages: a page is on the event bus while its views live, from onViewCreated
 * to onDestroyView, and first gets the last sticky events (such as the light list) then (a page
 * without onEvent handlers stays off it).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            EventBus.getDefault().registerSticky(this);
        } catch (EventBusException e) {
            // This page has no onEvent handlers.
        }
    }

    /**
     * True for a page that lists the bridge's lights to select: when the user leaves it, the
     * selection made there becomes the list of lights the players use.
     */
    protected boolean isBulbListEnabled() {
        return false;
    }

    /**
     * True for a page whose rows are picked by a tap.
     */
    protected boolean isSelectionEnabled() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isBulbListEnabled()) {
            EventBus.getDefault().post(new SelectionListUpdateEvent());
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
