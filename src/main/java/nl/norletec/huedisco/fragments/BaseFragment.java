package nl.norletec.huedisco.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;
import nl.norletec.huedisco.event.light.SelectionListUpdateEvent;

/**
 * Base of the tab pages: a page is on the event bus for its whole life, from onCreate to
 * onDestroy (a page without onEvent handlers stays off it).
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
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
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
