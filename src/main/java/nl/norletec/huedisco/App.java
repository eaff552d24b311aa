/*
 * Application object that builds the app's shared objects once in onCreate and exposes them
 * through a static instance and getters. The network parts are built first (HTTP client, light
 * controller, network), then the models, then the player manager. Last, the object registers
 * itself on the default EventBus. From then on, player events posted on the bus become
 * PlayerManager calls: start and disco requests toggle the named player, stop requests stop it,
 * and the all-lights events are handled on the main thread. Pausing the main screen saves five of
 * the models.
 */
package nl.norletec.huedisco;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;
import com.philips.lighting.data.HueSharedPreferences;
import com.philips.lighting.model.PHBridgeResourcesCache;

import de.greenrobot.event.EventBus;
import nl.norletec.huedisco.event.player.AllLightsOffEvent;
import nl.norletec.huedisco.event.player.AllLightsOnEvent;
import nl.norletec.huedisco.event.player.DiscoStartRequest;
import nl.norletec.huedisco.event.player.PlayerInitEvent;
import nl.norletec.huedisco.event.player.PlayerStartRequest;
import nl.norletec.huedisco.events.player.PlayerStopRequest;
import nl.norletec.huedisco.events.player.PlayersStopEvent;
import nl.norletec.huedisco.model.BridgeModel;
import nl.norletec.huedisco.model.DiscoModel;
import nl.norletec.huedisco.model.HelpModel;
import nl.norletec.huedisco.model.LightsModel;
import nl.norletec.huedisco.model.MoodModel;
import nl.norletec.huedisco.model.PlayerManager;
import nl.norletec.huedisco.model.SettingsModel;
import nl.norletec.huedisco.model.ThemeModel;
import nl.norletec.huedisco.network.HueHttpClient;
import nl.norletec.huedisco.network.LightController;
import nl.norletec.huedisco.network.Network;

/**
 * The application: creates and holds the models, the player manager and the network parts, and
 * turns the player requests posted on the bus into player actions.
 */
public class App extends Application {

    /**
     * Set in onCreate; getInstance returns null before the Application is created.
     */
    private static App instance;

    public HueHttpClient httpClient;
    public LightController lightController;
    public Network network;
    /**
     * Stays empty if the package info cannot be read.
     */
    public String appVersion = "";

    private SettingsModel settingsModel;
    private DiscoModel discoModel;
    private MoodModel moodModel;
    private LightsModel lightsModel;
    private ThemeModel themeModel;
    private HelpModel helpModel;
    private PlayerManager playerManager;
    private Tracker tracker;
    private long bootTime;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so any constructor below that calls App.getInstance() gets this object.
        instance = this;
        bootTime = System.currentTimeMillis();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("App", "no package info", e);
        }
        tracker = new Tracker(this);
        httpClient = new HueHttpClient();
        // The controller is built on the shared HTTP client, so the client has to exist first.
        lightController = new LightController(httpClient);
        network = new Network(this);
        settingsModel = new SettingsModel(this);
        themeModel = new ThemeModel(this);
        discoModel = new DiscoModel(this);
        moodModel = new MoodModel(this);
        lightsModel = new LightsModel(this);
        helpModel = new HelpModel(this);
        playerManager = new PlayerManager();
        // Registered last, so no bus event reaches the handlers before every field they use is
        // set.
        EventBus.getDefault().register(this);
    }

    public SettingsModel getSettings() {
        return settingsModel;
    }

    public ThemeModel getThemes() {
        return themeModel;
    }

    public DiscoModel getDiscoModel() {
        return discoModel;
    }

    public MoodModel getMoodModel() {
        return moodModel;
    }

    public LightsModel getLightSelection() {
        return lightsModel;
    }

    public HelpModel getHelpModel() {
        return helpModel;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public long getBootTime() {
        return bootTime;
    }

    public HueSharedPreferences getPreferences() {
        return HueSharedPreferences.getInstance(this);
    }

    public boolean hasRecordAudioPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public void setupBridge(String ip, String username) {
        BridgeModel.updateBridgeModel(ip, username);
    }

    public void loadCachedLights(PHBridgeResourcesCache cache) {
        lightsModel.loadLightsFromBridge(cache);
    }

    /**
     * Makes the same call as a PlayerInitEvent: asks the player manager to fire its state event.
     */
    public void onActivityResumed() {
        playerManager.activityStartedFireStateEvent();
    }

    /**
     * The main screen went to the background: every model keeps what the user set.
     */
    public void onActivityPaused() {
        settingsModel.save();
        discoModel.save();
        moodModel.save();
        lightsModel.save();
        themeModel.save();
    }

    public void onEvent(PlayerInitEvent e) {
        playerManager.activityStartedFireStateEvent();
    }

    public void onEvent(PlayerStartRequest e) {
        // A start request named stopBpmPlayer stops the BPM player instead of toggling anything.
        // Every other name toggles the player of that name.
        if ("stopBpmPlayer".equals(e.getPlayerName())) {
            playerManager.stopPlayer(PlayerManager.BPM_PLAYER);
        } else {
            playerManager.togglePlayer(e.getPlayerName());
        }
    }

    /**
     * Makes the same toggle as a start request, without the stopBpmPlayer case.
     */
    public void onEvent(DiscoStartRequest e) {
        playerManager.togglePlayer(e.getPlayerName());
    }

    public void onEvent(PlayerStopRequest e) {
        playerManager.stopPlayer(e.getPlayerName());
    }

    public void onEvent(PlayersStopEvent e) {
        playerManager.stopCurrentPlayer();
    }

    /**
     * The onEventMainThread handlers run on the main thread whichever thread posted the event; the
     * onEvent handlers run on the posting thread.
     */
    public void onEventMainThread(AllLightsOnEvent e) {
        playerManager.turnAllLightsOn();
    }

    public void onEventMainThread(AllLightsOffEvent e) {
        playerManager.turnAllLightsOff();
    }
}
