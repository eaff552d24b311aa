/*
 * Turns the mood theme picker's choice into a ThemeEvent carrying the theme's unique ID.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.mood.ThemeEvent;
import nl.norletec.huedisco.controllers.BridgeConnector;
import nl.norletec.huedisco.model.ThemeDataRow;

/** The mood theme picker's choice becomes the mood theme. */
class MoodBridgeListener implements BridgeConnector.OnThemeSelectedListener {

    /**
     * The fragment is not kept.
     */
    MoodBridgeListener(FragmentMood fragment) {
    }

    @Override
    public void onThemeSelected(ThemeDataRow theme) {
        // Only the ID is sent, not the row.
        EventBus.getDefault().post(new ThemeEvent(theme.getUniqueID()));
    }
}
