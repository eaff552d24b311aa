/*
 * Shows a list of other Hue apps fetched as a JSON array and lets the user start each one or open
 * it in an app store. onCreate binds the views, collapses the app bar, queues the request through
 * App's network queue with listeners that receive this activity, and sets up screen tracking.
 * showApps turns the entries of apps into cards in scrollLayout, and launchOrInstall opens the app
 * or its store page and sends a tracking event.
 */
package nl.norletec.huedisco;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class More4HueActivity extends AppCompatActivity {

    @Bind(R.id.appsContainer)
    LinearLayout scrollLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Raw list whose entries are cast to HueApp when shown; it starts empty.
     */
    List apps;
    private AppBarLayout appBarLayout;
    private String ownAppName;
    private Tracker tracker;

    public More4HueActivity()
        {
            this.apps = new ArrayList();
            this.ownAppName = "Hue Disco";
        }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_more4hue);
        // Binding must come before the toolbar and container are used, because both stay null
        // until then.
        ButterKnife.bind(this);
        // Installing the toolbar here lets the following getSupportActionBar call act on it.
        setSupportActionBar(this.toolbar);
        this.toolbar.setTitle("More 4 Hue");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        this.appBarLayout.setExpanded(false);
        // The request runs asynchronously, so this returns before any app is listed.
        loadApps();
        this.tracker = App.getInstance().getTracker();
        this.tracker.setScreenName("Screen_More4HueActivity");
        this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void loadApps() {
        App.getInstance().network.addToRequestQueue(new JsonArrayRequest("https://www.apps.example/more4hue/index_hue_disco.json", new AppsLoadedListener(this), new AppsLoadErrorListener(this)));
    }

    /**
     * Each call appends cards without clearing scrollLayout, and the entry for this app is skipped
     * by an exact name match against ownAppName.
     */
    final void showApps() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < this.apps.size(); i++) {
            // the list also contains this app itself, which is not shown
            if (!this.ownAppName.equals(((HueApp) this.apps.get(i)).name)) {
                String packageName = ((HueApp) this.apps.get(i)).packageName;
                // Inflated against scrollLayout to get its layout parameters but not attached,
                // because addView adds it further down.
                CardView cardView = (CardView) inflater.inflate(R.layout.item_hue_app, this.scrollLayout, false);
                ((TextView)cardView.findViewById(R.id.app_title)).setText(((HueApp) this.apps.get(i)).name);
                ((TextView)cardView.findViewById(R.id.app_description)).setText(((HueApp) this.apps.get(i)).description);
                Button button = (Button)cardView.findViewById(R.id.appStartButton);
                // The label follows the same choice launchOrInstall makes: Start if the app is
                // installed, otherwise the store picked by AppConfig.isAmazon.
                if (isAppInstalled(packageName)) {
                    button.setText("Start");
                } else if (AppConfig.isAmazon) {
                    button.setText("Visit Amazon Appstore");
                } else {
                    button.setText("Visit Google Play");
                }
                ((NetworkImageView)cardView.findViewById(R.id.app_icon)).setImageUrl(((HueApp) this.apps.get(i)).iconUrl, App.getInstance().network.getImageLoader());
                cardView.setOnClickListener(new AppCardClickListener(this, packageName));
                button.setOnClickListener(new AppButtonClickListener(this, packageName));
                this.scrollLayout.addView(cardView);
            }
        }
    }

    final void launchOrInstall(String packageName) {
        if (isAppInstalled(packageName)) {
            Log.v("isAppInstalled", "check");
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("Start_"+packageName)
                    .build());
        } else {
            Log.v("Boot", "check");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (AppConfig.isAmazon) {
                intent.setData(Uri.parse("amzn://apps/android?p=" + packageName));
            } else {
                intent.setData(Uri.parse("market://details?id=" + packageName));
            }
            startActivity(intent);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("Install_"+packageName)
                    .build());
        }
    }

    /**
     * An app counts as installed only when it has a launch intent, so a package without a launcher
     * entry reads as not installed.
     */
    protected boolean isAppInstalled(String packageName) {
        return getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }
}
