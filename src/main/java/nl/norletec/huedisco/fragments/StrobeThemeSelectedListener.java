/*
 * Turns the strobe theme picker's choice into a StrobeThemeChangedEvent holding the theme's unique
 * ID.
 */
package nl.norletec.huedisco.fragments;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.events.strobe.StrobeThemeChangedEvent;
import nl.norletec.huedisco.controllers.BridgeConnector;
import nl.norletec.huedisco.model.ThemeDataRow;

/** The strobe theme picker's choice becomes the strobe theme. */
class StrobeThemeSelectedListener implements BridgeConnector.OnThemeSelectedListener {

    /**
     * The fragment is not kept.
     */
    StrobeThemeSelectedListener(FragmentDisco fragment) {
    }

    @Override
    public void onThemeSelected(ThemeDataRow theme) {
        // Only the ID travels; the row itself is not posted.
        EventBus.getDefault().post(new StrobeThemeChangedEvent(theme.getUniqueID()));
    }
}
