/*
 * Turns the disco theme picker's choice into a ThemeChangedEvent holding the theme's unique ID.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.disco.ThemeChangedEvent;
import nl.norletec.huedisco.controllers.BridgeConnector;
import nl.norletec.huedisco.model.ThemeDataRow;

/** The disco theme picker's choice becomes the disco theme. */
class ThemeSelectedListener implements BridgeConnector.OnThemeSelectedListener {

    /**
     * The fragment is not kept.
     */
    ThemeSelectedListener(FragmentDisco fragment) {
    }

    @Override
    public void onThemeSelected(ThemeDataRow theme) {
        // Only the ID is posted, not the row.
        EventBus.getDefault().post(new ThemeChangedEvent(theme.getUniqueID()));
    }
}
