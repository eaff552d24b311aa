/*
 * Settings screen that mirrors SettingsModel in six switches. onCreate binds the views, registers
 * with the default EventBus, gives each row a click listener that holds this activity, and then
 * posts a SettingsChangedEvent, which onEvent handles by setting every switch from the model.
 * Settings are saved on each pause, and the activity leaves the bus when it is destroyed.
 */
package nl.norletec.huedisco;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import de.greenrobot.event.EventBus;

import nl.norletec.huedisco.events.settings.SettingsChangedEvent;
import nl.norletec.huedisco.model.SettingsModel;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Model read by onEvent; it must be set before the first event is posted.
     */
    SettingsModel settings;
    private Tracker tracker;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        settings = App.getInstance().getSettings();
        // Registration comes before the post below so that this activity receives its own initial
        // event.
        EventBus.getDefault().register(this);

        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.setTitle("Settings");
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.appBarLayout.setExpanded(false);

        this.rowAutoStartDisco.setOnClickListener(new AutoStartDiscoClickListener(this));
        this.rowAutoStartMood.setOnClickListener(new AutoStartMoodClickListener(this));
        this.rowFastStrobe.setOnClickListener(new FastStrobeClickListener(this));
        this.rowAdjustSensitivity.setOnClickListener(new AdjustSensitivityClickListener(this));
        this.rowMoodChangeOnShake.setOnClickListener(new MoodChangeOnShakeClickListener(this));
        this.rowAutoStartDiscoAfterStrobeOrBPM.setOnClickListener(new AutoStartDiscoAfterStrobeOrBPMClickListener(this));

        // update switches
        EventBus.getDefault().post(new SettingsChangedEvent());

        tracker = App.getInstance().getTracker();
        tracker.setScreenName("Screen_SettingsActivity");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Found with findViewById rather than bound, and used only to collapse the app bar in
     * onCreate.
     */
    private AppBarLayout appBarLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.switchAutoStartDisco)
    SwitchCompat switchAutoStartDisco;
    @Bind(R.id.rowAutoStartDisco)
    View rowAutoStartDisco;
    @Bind(R.id.rowAutoStartMood)
    View rowAutoStartMood;
    @Bind(R.id.switchAutoStartMood)
    SwitchCompat switchAutoStartMood;
    @Bind(R.id.rowFastStrobe)
    View rowFastStrobe;
    @Bind(R.id.switchUseFastStrobe)
    SwitchCompat switchUseFastStrobe;
    @Bind(R.id.rowAdjustSensitivity)
    View rowAdjustSensitivity;
    @Bind(R.id.switchUseAutoSensitivity)
    SwitchCompat switchUseAutoSensitivity;
    @Bind(R.id.rowMoodChangeOnShake)
    View rowMoodChangeOnShake;
    @Bind(R.id.switchMoodChangeOnShake)
    SwitchCompat switchMoodChangeOnShake;

    @Bind(R.id.rowAutoStartDiscoAfterStrobeOrBPM)
    View rowAutoStartDiscoAfterStrobeOrBPM;
    @Bind(R.id.switchAutoStartDiscoAfterBPMStrobe)
    SwitchCompat switchAutoStartDiscoAfterBPMStrobe;

    /**
     * EventBus finds this method by its name and parameter type and runs it on the posting thread,
     * so the initial post in onCreate has set the switches before onCreate goes on. Any later
     * SettingsChangedEvent posted while the activity is registered refreshes them as well.
     */
    public void onEvent(SettingsChangedEvent event) {
        switchAutoStartDisco.setChecked(settings.isAutoStartDisco());
        switchAutoStartMood.setChecked(settings.isAutoStartMood());
        switchUseFastStrobe.setChecked(settings.isFastStrobe());
        switchUseAutoSensitivity.setChecked(settings.isAutoAdjustSensitivity());
        switchMoodChangeOnShake.setChecked(settings.isChangeMoodOnShake());
        switchAutoStartDiscoAfterBPMStrobe.setChecked(settings.isAutoStartDiscoAfterBPMStrobe());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps changes when the user leaves the screen, even if the
        // activity is never destroyed.
        App.getInstance().getSettings().save();
        settings.debug("onPause");
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register call in onCreate, so no event reaches onEvent
        // after the views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
