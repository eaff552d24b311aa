package nl.norletec.huedisco;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.philips.lighting.data.HueSharedPreferences;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHBridgeConfiguration;
import com.philips.lighting.quickstart.PHHomeActivity;

import java.util.ArrayList;

import nl.norletec.huedisco.util.MailSender;

/**
 * Shows details of the selected Hue bridge and offers to mail them, search for a new bridge or
 * search for new lights.
 */
public class BridgeActivity extends android.support.v7.app.AppCompatActivity {
    private AppBarLayout appBarLayout;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.bridgeTitle) TextView bridgeTitle;
    @Bind(R.id.bridgeInfoText) TextView bridgeInfoText;
    @Bind(R.id.bridgeImageView) ImageView bridgeImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge);
        ButterKnife.bind(this);

        // Retrieve and check Bridge Model ID.
        String bridgeModelId = getBridgeModelId();

        // Set custom Bridge Title and Image for every Bridge Model ID
        if (bridgeModelId.equals("BSB001")) {
            // Any model ID other than these two leaves the title and image as the layout defines
            // them.
            bridgeTitle.setText("Philips Hue Bridge V1");
            com.squareup.picasso.Picasso.with(this).load(R.drawable.bridge_v1).into(bridgeImageView);
        }
        if (bridgeModelId.equals("BSB002")) {
            bridgeTitle.setText("Philips Hue Bridge V2");
            com.squareup.picasso.Picasso.with(this).load(R.drawable.bridge_v2).into(bridgeImageView);
        }

        // Set Toolbar
        setSupportActionBar(toolbar);
        toolbar.setTitle("Hue Bridge");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // The app bar starts collapsed.
        appBarLayout.setExpanded(false);

        // Set the info text
        bridgeInfoText.setText(buildBridgeInfo());
    }

    public void callbackSendSystemInfo(View v) {
        // Mails exactly the text on screen, so it includes the cached user name and network
        // details.
        MailSender.sendMail(this, "support@app.example", "Hue Disco V2 | System Info", bridgeInfoText.getText().toString());
    }

    public void findNewBridge(View v) {
        Intent intent = new Intent(this, PHHomeActivity.class);
        // Unlike resetSetup, this keeps the preferences and passes the search action to the setup
        // screen.
        intent.putExtra("action", "DOBRIDGESEARCH");
        startActivity(intent);
        // finish() drops this screen from the back stack.
        finish(); // Close this activity
    }

    public void findNewLights(View v) {
        // Find Pointer to Bridge
        if (PHHueSDK.getInstance().getSelectedBridge() != null) {
            PHBridge bridge = PHHueSDK.getInstance().getSelectedBridge();

            // Bridge Found

            // Search for new lights
            showMessage("Searching for new lights...");
            // The search result arrives later through the listener. Messages therefore go through
            // showMessage so they are posted to the UI thread.
            bridge.findNewLights(new FindLightsListener(this));

        } else {
            // Bridge not Found
            resetSetup();
        }
    }

    /**
     * Bridge not Found, reset everything and search for new Hue Bridge
     */
    final void resetSetup() {
        // Preferences are cleared before the setup screen starts.
        App.getInstance().getPreferences().deletePrefs(); // Reset preferences
        Intent intent = new Intent(this, PHHomeActivity.class);
        startActivity(intent);
        finish(); // Close this activity
    }

    /**
     *
     * @return Bridge Model ID
     */
    private String getBridgeModelId() {
        // Stays as the initial value when no bridge is selected or no configuration is cached. In
        // that case neither model branch in onCreate matches.
        String modelId = "";

        // Find Pointer to Bridge
        if (PHHueSDK.getInstance().getSelectedBridge() != null) {
            PHBridge bridge = PHHueSDK.getInstance().getSelectedBridge();

            if (bridge.getResourceCache() != null && bridge.getResourceCache().getBridgeConfiguration() != null) {
                PHBridgeConfiguration config = bridge.getResourceCache().getBridgeConfiguration();
                modelId = config.getModelId();
            }
        }

        return modelId;
    }

    /**
     *
     * @return The entire System Info of the App & Bridge
     */
    private String buildBridgeInfo() {
        // Use a List of Strings, combine them later with a Break
        ArrayList strings = new ArrayList<>();

        // Bridge Info
        String bridgeInfo = "";

        // Find Pointer to Bridge
        if (PHHueSDK.getInstance().getSelectedBridge() != null) {
            PHBridge bridge = PHHueSDK.getInstance().getSelectedBridge();

            if (bridge.getResourceCache() != null && bridge.getResourceCache().getBridgeConfiguration() != null) {
                PHBridgeConfiguration config = bridge.getResourceCache().getBridgeConfiguration();

                // Each bridge line ends in "\n" and join adds another, so a blank line follows
                // this block. Without a configuration this part is empty and the text starts with
                // "\n".
                bridgeInfo += "Bridge ID: " + config.getBridgeID() + "\n";
                bridgeInfo += "Model ID: " + config.getModelId() + "\n";
                bridgeInfo += "Ip Adress: " + config.getIpAddress() + "\n";
                bridgeInfo += "Mac Address: " + config.getMacAddress() + "\n";
                bridgeInfo += "Gateway: " + config.getGateway() + "\n";
                bridgeInfo += "API Version: " + config.getAPIVersion() + "\n";
                bridgeInfo += "Software Version: " + config.getSoftwareVersion() + "\n";
                bridgeInfo += "Zigbee Channel: " + config.getZigbeeChannel() + "\n";
            }
        }

        // App Preferences Info
        String cachedIp = "Cached Bridge IP: " + HueSharedPreferences.getInstance(this).getLastConnectedIPAddress();
        String cachedUser = "Cached User Name: " + HueSharedPreferences.getInstance(this).getUsername();

        // App SDK Info
        String sdkDeviceName;
        // A null device name is shown as "?" rather than "null".
        if (PHHueSDK.getInstance().getDeviceName() != null) {
            sdkDeviceName = "Current Device Name: " + PHHueSDK.getInstance().getDeviceName();
        } else {
            sdkDeviceName = "Current Device Name: ?";
        }

        // Android OS Build Info
        String appInfo = "\n" + "OS: Android " + Build.VERSION.RELEASE + "\n";

        // App Version Info
        appInfo += "App version: " + App.getInstance().appVersion + "\n";

        // Add the strings
        strings.add(bridgeInfo);
        strings.add(cachedIp);
        strings.add(cachedUser);
        strings.add(sdkDeviceName);
        strings.add(appInfo);

        // Return the strings, divided by a break
        return TextUtils.join("\n", strings);
    }

    /**
     * Shows a message, posted to the UI thread
     */
    public void showMessage(String msg) {
        // Can be called from a background thread.
        runOnUiThread(new ShowMessageRunnable(this, msg));
    }
}
