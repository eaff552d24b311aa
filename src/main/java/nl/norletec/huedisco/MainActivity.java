/*
 * Runs the app's main screen: a tabbed ViewPager of player pages, a navigation drawer, an options
 * menu and floating buttons that start or stop the disco, strobe, BPM and mood players. Buttons
 * and menu items don't drive players directly; they post request events on the default EventBus,
 * and player state comes back as PlayerStateEvent, which recolors the buttons and shows or hides
 * them. onCreate must bind views, register on the bus and find a selected bridge before it posts
 * PlayerInitEvent; without a bridge it opens the connect screen and finishes. currentPage, updated
 * on each page change, decides which buttons and menu items are visible.
 */
package nl.norletec.huedisco;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.philips.lighting.data.HueSharedPreferences;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.quickstart.PHHomeActivity;

import de.greenrobot.event.EventBus;

import nl.norletec.huedisco.adapter.SectionsPagerAdapter;
import nl.norletec.huedisco.animation.AnimationHelper;
import nl.norletec.huedisco.dialog.LayoutDialog;
import nl.norletec.huedisco.dialog.SleepTimerDialog;
import nl.norletec.huedisco.event.bpm.BpmPulseEvent;
import nl.norletec.huedisco.event.disco.DiscoToggleEvent;
import nl.norletec.huedisco.event.light.LightSelectedEvent;
import nl.norletec.huedisco.event.light.SelectAllStateEvent;
import nl.norletec.huedisco.event.light.SelectionListUpdateEvent;
import nl.norletec.huedisco.event.mood.MoodProgressEvent;
import nl.norletec.huedisco.event.player.AllLightsOffEvent;
import nl.norletec.huedisco.event.player.AllLightsOnEvent;
import nl.norletec.huedisco.event.player.DiscoStartRequest;
import nl.norletec.huedisco.event.player.PlayerInitEvent;
import nl.norletec.huedisco.event.player.PlayerStartRequest;
import nl.norletec.huedisco.events.player.PlayerStateEvent;
import nl.norletec.huedisco.event.sleeptimer.SleepTimerSelectedEvent;
import nl.norletec.huedisco.event.coloreditor.ColorEditByIdEvent;
import nl.norletec.huedisco.event.coloreditor.ColorEditEvent;
import nl.norletec.huedisco.network.HueHttpClient;
import nl.norletec.huedisco.util.EmergencyStopper;
import nl.norletec.huedisco.util.HueBridgeConnector;
import nl.norletec.huedisco.util.MailSender;
import nl.norletec.huedisco.license.LicenseEvent;
import nl.norletec.huedisco.util.UrlOpener;
import nl.norletec.huedisco.model.BridgeModel;
import nl.norletec.huedisco.services.SleepTimer.SleepTimerService;

/**
 * Handles drawer item clicks itself through the navigation listener interface, which onCreate
 * registers on navigationView.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Bind(R.id.appbar) AppBarLayout appbar;
    @Bind(R.id.toolbar) android.support.v7.widget.Toolbar toolbar;
    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.container) ViewPager mViewPager;
    @Bind(R.id.drawer_layout) DrawerLayout drawer;
    @Bind(R.id.nav_view) NavigationView navigationView;
    @Bind(R.id.fab_BPM) FloatingActionButton fabBpm;
    @Bind(R.id.fab_BPMstop) FloatingActionButton fabBPMstop;
    @Bind(R.id.fab_strobe) FloatingActionButton fabStrobe;
    @Bind(R.id.fab_disco) FloatingActionButton fabDisco;
    @Bind(R.id.fab_mood) FloatingActionButton fabMood;

    SectionsPagerAdapter sectionsAdapter;
    Tracker analyticsTracker;
    /**
     * Index of the visible page: 0 disco, 1 mood, 2 lights. updateFabsForPage and
     * onPrepareOptionsMenu read it.
     */
    int currentPage = 0;
    /**
     * Last BPM state reported by PlayerStateEvent. It is kept so that updateFabsForPage shows the
     * BPM stop button only on page 0 while BPM runs.
     */
    private boolean bpmRunning = false;
    boolean strobeOn = false;

    private HueBridgeConnector bridgeConnector;
    private HueHttpClient bridgeClient;

    private App app;

    /**
     * Only onPageSelected acts; the scroll callbacks are intentionally empty.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateFabsForPage(position);
            // The menu items depend on the page, so onPrepareOptionsMenu runs again.
            invalidateOptionsMenu();
            // Closes the drawer so that switching tabs doesn't leave it open over the new page.
            if (drawer != null) drawer.closeDrawer(GravityCompat.START);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind below, which looks views up in it.
        setContentView(R.layout.main_activity);

        // Orientation is locked only when this resource flag is true, so the choice comes from
        // resources rather than code.
        if(this.getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Log.v("flowMainActivity", "onCreate()");
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        appbar.setExpanded(false);
        analyticsTracker = App.getInstance().getTracker();

        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(sectionsAdapter);
        // With the offscreen limit equal to the page count, every page's fragment stays alive and
        // switching tabs doesn't recreate them.
        mViewPager.setOffscreenPageLimit(sectionsAdapter.getCount());
        mViewPager.addOnPageChangeListener(pageChangeListener);
        mViewPager.setCurrentItem(0);
        // Button visibility is set for page 0 directly rather than through the page listener.
        updateFabsForPage(0);

        tabLayout.setupWithViewPager(mViewPager);

        // On layouts without a drawer no toggle is created, and the toolbar gets no drawer icon.
        if (drawer != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }
        navigationView.setNavigationItemSelectedListener(this);

        bridgeClient = App.getInstance().httpClient;
        app = App.getInstance();
        // From here on, the onEvent and onEventMainThread methods below receive posted events;
        // onDestroy unregisters, including after the early finish further down.
        EventBus.getDefault().register(this);

        // In the debug configuration no bridge connector is started.
        if(!AppConfig.DEBUG) {
            bridgeConnector = new HueBridgeConnector(this);
            bridgeConnector.start();
        }

        // Restores the bridge from the IP address and username saved by the last successful
        // connection.
        app.setupBridge(HueSharedPreferences.getInstance(MainActivity.this).getLastConnectedIPAddress(), HueSharedPreferences.getInstance(MainActivity.this).getUsername());
        // Without a bridge the connect screen takes over and the steps below, which start players
        // and dialogs, are skipped.
        if(PHHueSDK.getInstance().getSelectedBridge() == null) {
            Log.v("flowMainActivity", "Starting PHHomeActivity, because getSelectedBridge() == null");
            startActivity(new Intent(this, PHHomeActivity.class));
            finish();
            return;
        } else {
            Log.v("flowMainActivity", "Loading cached lights from resource");
            // Fills the app's light list from the bridge's resource cache, so pages have lights
            // before the bridge answers.
            app.loadCachedLights(PHHueSDK.getInstance().getSelectedBridge().getResourceCache());

        }

        Log.v("flowMainActivity", "App BootTime:"+App.getInstance().getBootTime() + " current:"+System.currentTimeMillis());

        // Posted before the button listeners exist and before any auto-start request below, so the
        // players get their init event first.
        EventBus.getDefault().post(new PlayerInitEvent());

        setupFabListeners();

        // When both auto-start settings are on, both requests are posted and the pager ends on
        // page 1, because the mood check runs second.
        if(App.getInstance().getSettings().isAutoStartDisco()) {
            EventBus.getDefault().post(new PlayerStartRequest("discoPlayer"));
            mViewPager.setCurrentItem(0);
        }
        if(App.getInstance().getSettings().isAutoStartMood()) {
            EventBus.getDefault().post(new PlayerStartRequest("moodPlayer"));
            mViewPager.setCurrentItem(1);
        }

        // Runs last, so the permission dialog appears over a fully set up screen.
        checkRecordPermission();
    }

    /**
     * When permission is missing, an explanation dialog appears first; only its positive button
     * triggers the system request, with code 100, which onRequestPermissionsResult matches. When
     * permission is already granted, nothing happens.
     */
    private void checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            LayoutDialog.show(this, R.layout.record_permission_required, false, "Ok", new OnPositivePressed() {
                @Override
                public void onPositivePressed(MaterialDialog dialog) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // A grant starts disco at once through toggleDisco. A denial, or an empty result
                // from an interrupted request, leaves everything as it was.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toggleDisco();
                }
            }
        }
    }

    /**
     * Any license event replaces this screen with the no-license screen and finishes this
     * activity.
     */
    public void onEventMainThread(LicenseEvent e) {
        startActivity(new Intent(getApplicationContext(), NoLicense.class));
        finish();
    }

    private void setupFabListeners() {
        fabBpm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayerStartRequest("bpmPlayer"));
            }
        });

        fabBPMstop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayerStartRequest("stopBpmPlayer"));
            }
        });

        fabStrobe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayerStartRequest("strobePlayer"));
            }
        });

        fabDisco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleDisco();
            }
        });
        fabMood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayerStartRequest("moodPlayer"));
            }
        });
    }

    /**
     * Events from elsewhere go through the same permission check as the disco button.
     */
    public void onEvent(DiscoToggleEvent e) {
        toggleDisco();
    }

    /**
     * Posts the disco request only when the app reports record permission. Otherwise it shows the
     * explanation dialog again, so that a grant then starts disco through
     * onRequestPermissionsResult.
     */
    final void toggleDisco() {
        if(App.getInstance().hasRecordAudioPermission()){
            EventBus.getDefault().post(new DiscoStartRequest("discoPlayer"));
        } else {
            Log.v("Flow", "startStopDisco -> again -> request permission");
            checkRecordPermission();
        }
    }

    /**
     * Each of the four state flags sets its own button's icon and color independently; the BPM
     * flag also decides whether the stop button is shown.
     */
    public void onEvent(PlayerStateEvent e) {
        if(e.isBpmRunning()) {
            bpmRunning=true;
            fabBpm.setColorNormal(ContextCompat.getColor(this, R.color.colorAccentInverse));
            fabBPMstop.setVisibility(View.VISIBLE);
        } else {
            bpmRunning=false;
            fabBpm.setColorNormal(ContextCompat.getColor(this, R.color.lightGray));
            fabBPMstop.setVisibility(View.GONE);
        }

        if(e.isStrobeOn()) {
            fabStrobe.setImageResource(R.drawable.ic_flash_off_white_24dp);
            fabStrobe.setColorNormal(ContextCompat.getColor(this, R.color.colorAccentInverse));
            strobeOn = true;
        } else {
            fabStrobe.setImageResource(R.drawable.ic_flash_on_black_24dp);
            fabStrobe.setColorNormal(ContextCompat.getColor(this, R.color.lightGray));
            strobeOn = false;
        }
        if(e.isDiscoRunning()) {
            fabDisco.setImageResource( R.drawable.ic_stop_white_24dp);
            fabDisco.setColorNormal(ContextCompat.getColor(this, R.color.colorAccentInverse));
        } else {
            fabDisco.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            fabDisco.setColorNormal(ContextCompat.getColor(this, R.color.colorAccent));
        }
        if(e.isMoodRunning()) {
            fabMood.setShowProgressBackground(true);
            fabMood.setImageResource( R.drawable.ic_stop_white_24dp);
            fabMood.setColorNormal(ContextCompat.getColor(this, R.color.colorAccentInverse));
        } else {
            fabMood.setShowProgressBackground(false);
            // When mood stops, its progress ring is reset to 0 and hidden, so the next run starts
            // from an empty ring.
            fabMood.setProgress(0, false);
            fabMood.hideProgress();
            fabMood.setImageResource( R.drawable.ic_play_arrow_white_24dp);
            fabMood.setColorNormal(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * Delivered on the main thread so the view may be updated; the null check covers events that
     * arrive when no view is bound.
     */
    public void onEventMainThread(MoodProgressEvent event) {
        if(fabMood!=null) fabMood.setProgress(event.getProgress(), false);
    }

    public void onEventMainThread(BpmPulseEvent event) {
        if(fabBpm != null) {
            // Scales the BPM button to 1.2 times its size on each beat pulse.
            AnimationHelper.pulse(fabBpm, 1.2f);
        }
    }

    public void onEvent(SleepTimerSelectedEvent e) {
        // Indexed by the dialog's selection, which must be 0 to 6. Index 0 gives 0 ms, meaning
        // cancel; selection 3 gives 30 * 60 * 1000 = 1,800,000 ms.
        final long[] durations = new long[]{0, 5 * 60 * 1000L, 10 * 60 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L, 90 * 60 * 1000L, 120 * 60 * 1000L};

        Context appContext = App.getInstance().getApplicationContext();
        Intent intent = new Intent(appContext, SleepTimerService.class);

        Log.v("flowMainActivity", "Off in: "+durations[e.getSelection()]);
        // The duration travels to the service as a long extra under "TimerDuration".
        intent.putExtra("TimerDuration", durations[e.getSelection()]);


        // The same start action is used for cancelling; the zero duration is what tells the
        // service apart.
        intent.setAction("SERVICESTART");
        appContext.startService(intent);

        // The message follows the same index: 0 reports a cancel, any other value shows the
        // dialog's duration text.
        if(e.getSelection() == 0) {
            Snackbar.make(this.appbar, "Sleep Timer Cancelled!", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(this.appbar, "Lights will turn of in " + e.getDurationText(), Snackbar.LENGTH_LONG).show();
        }
    }

    public void onEvent(ColorEditByIdEvent e) {
        openColorEditor(e.getOrigin());
    }

    public void onEvent(ColorEditEvent e) {
        openColorEditorForEdit(e.getUniqueId(), e.getOrigin());
    }

    public void onEvent(LightSelectedEvent e) {
        // Sends the chosen light's state URL a body that turns it on with the "select" alert, so
        // the user can see which lamp was picked.
        bridgeClient.sendJson(BridgeModel.getLightStateUrl(e.getLightId()), "{\"on\":true, \"alert\":\"select\" }");
    }

    public void onEvent(SelectAllStateEvent e) {
        app.getLightSelection().selectAllState(e.getState());
    }

    public void onEvent(SelectionListUpdateEvent e) {
        app.getLightSelection().updateSelectionList();
    }

    /**
     * The "New" action with an origin string; menu and drawer pass an empty origin.
     */
    public void openColorEditor(String origin) {
        Intent intent = new Intent(this, ColorEditorActivity.class);
        intent.putExtra("Action", "New");
        intent.putExtra("ORIGIN", origin);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same screen and transition as openColorEditor, but with "Edit" and the unique id of the
     * entry to change.
     */
    public void openColorEditorForEdit(int uniqueId, String origin) {
        Intent intent = new Intent(this, ColorEditorActivity.class);
        intent.putExtra("Action", "Edit");
        intent.putExtra("UNIQUEID", uniqueId);
        intent.putExtra("ORIGIN", origin);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Page 0 shows the disco, strobe and BPM buttons, plus the BPM stop button while bpmRunning is
     * true; page 1 shows only the mood button. For example, page 2 hides all five.
     */
    private void updateFabsForPage(int page) {
        this.currentPage = page;
        boolean animate = true;

        if(currentPage==0) {
            fabDisco.show(animate);
        } else {
            fabDisco.hide(animate);
        }

        if(currentPage==0) {
            fabStrobe.show(animate);
        } else {
            fabStrobe.hide(animate);
        }

        if(currentPage==0) {
            fabBpm.show(animate);
        } else {
            fabBpm.hide(animate);
        }

        if(currentPage==0 && bpmRunning) {
            fabBPMstop.show(animate);
        } else {
            fabBPMstop.hide(animate);
        }

        if(currentPage==1) {
            fabMood.show(animate);
        } else {
            fabMood.hide(animate);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Pages 0 to 2 show all four items except the sleep timer, which appears only on pages 0
        // and 1; any other index hides all four. The null checks make a menu without one of these
        // ids harmless.
        boolean onDisco = (currentPage == 0);
        boolean onMood = (currentPage == 1);
        boolean onLights = (currentPage == 2);

        if(menu.findItem(R.id.all_lights_off) != null) menu.findItem(R.id.all_lights_off).setVisible(onDisco||onMood||onLights);
        if(menu.findItem(R.id.all_lights_on) != null) menu.findItem(R.id.all_lights_on).setVisible(onDisco||onMood||onLights);
        if(menu.findItem(R.id.mood_sleep_timer) != null) menu.findItem(R.id.mood_sleep_timer).setVisible(onDisco||onMood);
        if(menu.findItem(R.id.add_color_theme) != null) menu.findItem(R.id.add_color_theme).setVisible(onDisco||onMood||onLights);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.all_lights_on: EventBus.getDefault().post(new AllLightsOnEvent()); break;
            case R.id.all_lights_off: EventBus.getDefault().post(new AllLightsOffEvent()); break;
            case R.id.mood_sleep_timer: SleepTimerDialog.show(this); break;
            case R.id.add_color_theme: openColorEditor(""); break;
        }
        // Returns true for every item, so even unmatched ids count as handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.v("flowMainActivity", "onPause()");
        // Tells the app that this activity went to the background; onResume sends the matching
        // call.
        App.getInstance().onActivityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("flowMainActivity", "onResume()");
        App.getInstance().onActivityResumed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.v("flowMainActivity", "onDestroy()");
        // Balances the register call in onCreate, so the bus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when no drawer is open.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        String what = "Action";
        int id = item.getItemId();

        // External pages and mail open through helper classes; the others start in-app screens
        // with the slide-in transition.
        if (id == R.id.nav_manual) {
            UrlOpener.open(this, "http://lightshow.example/manual/");
            what = "Manual";
        } else if (id == R.id.nav_email) {
            MailSender.send(this, "info@lightshow.example", "Hue Disco");
            what = "Email";
        } else if (id == R.id.nav_follow_on_twitter) {
            UrlOpener.open(this, "https://twitter.com/intent/follow?screen_name=lightshow");
            what = "FollowTwitter";
        } else if (id == R.id.nav_follow_on_facebook) {
            UrlOpener.open(this, "https://www.facebook.com/lightshow");
            what = "LikeFacebook";
        } else if (id == R.id.nav_bridge) {
            startActivity(new Intent(this, BridgeActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            what = "Bridge";
        } else if (id == R.id.nav_more_4_hue) {
            startActivity(new Intent(this, More4HueActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            what = "More4Hue";
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            what = "Settings";
        } else if (id == R.id.nav_color_editor) {
            openColorEditor("");
            what = "ColorEditor";
        }

        // Every click is reported to analytics under the "Action" category; an id that matches no
        // branch is reported with the default label "Action".
        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(what)
                .build());

        if (drawer != null) drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Takes a View so it fits the signature of a layout click handler; it stops the lights through
     * the emergency stopper without posting any event.
     */
    public void killNow(View v) {
        EmergencyStopper.stop();
    }

}
