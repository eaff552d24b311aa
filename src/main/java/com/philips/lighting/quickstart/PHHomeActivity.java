/*
 * Runs the bridge connection screen: it resets the Hue SDK, checks the licence, then either
 * reconnects to the bridge address and username saved in preferences or starts a bridge search.
 * SDK results arrive through the listener field. A search fills the list, and a single result is
 * connected to at once. An authentication request switches to the push-button layout with its
 * countdown bar. A successful connection saves the address and username, starts MainActivity and
 * finishes this activity. UI work from callbacks is posted with runOnUiThread. The phHueSDK
 * reference, the dialog and search flags and mainActivityStarted are shared across callbacks and
 * decide what onDestroy tears down.
 */
package com.philips.lighting.quickstart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.philips.lighting.data.AccessPointListAdapter;
import com.philips.lighting.data.HueSharedPreferences;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHBridgeSearchManager;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

import nl.norletec.huedisco.AppConfig;
import nl.norletec.huedisco.MainActivity;
import nl.norletec.huedisco.NoLicense;
import nl.norletec.huedisco.R;
import nl.norletec.huedisco.license.LicenseChecker;
import nl.norletec.huedisco.license.LicenseEvent;

public class PHHomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/* Hue SDK reference */
	PHHueSDK                       phHueSDK;
	/**
	 * Maximum of the countdown bar; codes 101 and 1158 in onError each add 1, so 30 such errors
	 * fill it.
	 */
	private static final int       MAX_TIME                = 30;
	/**
	 * BRIDGELIST, PUSHBUTTON and LOGOINTRO each make one layout visible in setCurrentLayoutTo; any
	 * other string hides all three.
	 */
	public static final String     BRIDGELIST              = "BRIDGELIST";
	public static final String     PUSHBUTTON              = "PUSHBUTTON";
	public static final String     RETRYCONNECT            = "RETRYCONNECT";
	public static final String     LOGOINTRO               = "LOGOINTRO";
	public static final String     TAG                     = "flowPHHomeActivity";
	ProgressBar pbar;
	/**
	 * Set to true on the first 1158 error and reset only in onCreate, so each activity instance
	 * shows the retry dialog at most once.
	 */
	boolean                        isDialogShowing;
	/**
	 * Lets a first 1157 error start a second search, while a later 1157 shows an error dialog
	 * instead.
	 */
	boolean                        lastSearchWasIPScan     = false;

	View                           LayoutSelectBridgeList;
	View                           LayoutPushButton;
	View                           LayoutLogoIntro;

	/* SDK listener, unregistered in onDestroy */
	private PHSDKListener          listener = new PHSDKListener() {
		@Override
		public void onAccessPointsFound(List accessPoints) {
			// Switches to the list even when the result is null or empty; in that case the list
			// contents are left unchanged.
			setCurrentLayoutTo(BRIDGELIST);
			Log.v(TAG, "onAccessPointsFound()");
			Log.v(TAG, "PHWizardAlertDialog.getInstance().closeProgressDialog();");
			PHWizardAlertDialog.getInstance().closeProgressDialog();

			Log.v(TAG, "accessPoint!=null && accessPoint.size() > 0");
			if (accessPoints != null && accessPoints.size() > 0) {
				// Replaces the contents of the SDK's list in place; the adapter was built over
				// this same list in onCreate.
				phHueSDK.getAccessPointsFound().clear();
				phHueSDK.getAccessPointsFound().addAll(accessPoints);
				// With exactly one bridge found, connects to it without waiting for a click; the
				// list below is still refreshed.
				if (accessPoints.size() == 1) {
					Log.v(TAG, "accessPoint: == 1");
					final PHAccessPoint accessPointFinal = (PHAccessPoint) accessPoints.get(0);

					PHHomeActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.v(TAG, "Going to  connectToAccesPoint(accessPointFinal); ");
							connectToAccesPoint(accessPointFinal);
						}
					});
				}

				PHHomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.updateData(phHueSDK.getAccessPointsFound());
					}
				});
			}
		}

		@Override
		public void onCacheUpdated(List types, PHBridge bridge) {
			Log.v(TAG, "onCacheUpdated()");
		}

		@Override
		public void onBridgeConnected(PHBridge b, String username) {
			Log.v(TAG, "onBridgeConnected()");
			alertLong("Connected to the bridge!");
			phHueSDK.setSelectedBridge(b);
			// Heartbeat interval of 10000 ms for the newly selected bridge.
			phHueSDK.enableHeartbeat(b, 10000L);

			// Records the connect time under the bridge's IP address, the same key
			// onConnectionResumed updates.
			phHueSDK.getLastHeartbeat().put(b.getResourceCache().getBridgeConfiguration().getIpAddress(), System.currentTimeMillis());

			// Saved so the next onCreate can reconnect without a search.
			prefs.setLastConnectedIPAddress(b.getResourceCache().getBridgeConfiguration().getIpAddress());
			prefs.setUsername(username);

			PHWizardAlertDialog.getInstance().closeProgressDialog();

			// startMainActivity sets mainActivityStarted, so onDestroy leaves the heartbeat
			// running.
			startMainActivity();
		}

		@Override
		public void onAuthenticationRequired(PHAccessPoint accessPoint) {
			Log.v(TAG, "onAuthenticationRequired()");
			// Starts push-link first; the PUSHBUTTON layout then shows the countdown and closes
			// any progress dialog.
			phHueSDK.startPushlinkAuthentication(accessPoint);
			setCurrentLayoutTo(PUSHBUTTON);
		}

		@Override
		public void onConnectionResumed(PHBridge bridge) {
			Log.v(TAG, "onConnectionResumed()");
			// Skips all bookkeeping once the activity is finishing, for example after
			// startMainActivity has already called finish.
			if (PHHomeActivity.this.isFinishing()) {
				Log.v(TAG, "Finishing so return");
				return;
			}
			Log.v(TAG, "onConnectionResumed" + bridge.getResourceCache().getBridgeConfiguration().getIpAddress());
			phHueSDK.getLastHeartbeat().put(bridge.getResourceCache().getBridgeConfiguration().getIpAddress(), System.currentTimeMillis());
			for (int i = 0; i < phHueSDK.getDisconnectedAccessPoint().size(); i++) {

				// Drops disconnected entries whose IP matches the resumed bridge, so the list
				// reflects it as reachable again.
				if (phHueSDK.getDisconnectedAccessPoint().get(i).getIpAddress().equals(bridge.getResourceCache().getBridgeConfiguration().getIpAddress())) {
					phHueSDK.getDisconnectedAccessPoint().remove(i);
				}

			}
			PHHomeActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.v(TAG, "onConnectionResumed -> startMainActivity()");
					startMainActivity();
				}
			});
		}

		@Override
		public void onConnectionLost(PHAccessPoint accessPoint) {
			Log.v(TAG, "onConnectionLost() : " + accessPoint.getIpAddress());
			// Adds the access point only if the list does not already contain an equal entry, so
			// repeated losses do not duplicate it.
			if (!phHueSDK.getDisconnectedAccessPoint().contains(accessPoint)) {
				phHueSDK.getDisconnectedAccessPoint().add(accessPoint);
			}
		}

		@Override
		public void onError(int code, final String message) {
			Log.v(TAG, "onError() : " + code + ":" + message);
			if (code == 101) {
				// Advance the push-button countdown
				PHHomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.v(TAG, "increment progress by 1");
						pbar.incrementProgressBy(1);
						pbar.invalidate();
					}
				});
			} else if (code == 1158) {
				// Besides the countdown step, the first 1158 error shows a dialog: Exit finishes
				// the activity, and the other button restarts it without a search, reconnecting
				// from preferences.
				Log.v(TAG, "Show dialog/ exit retry nr:0");
				PHHomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pbar.incrementProgressBy(1);
						pbar.invalidate();
					}
				});
				if (!isDialogShowing) {

					isDialogShowing = true;
					PHHomeActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.v(TAG, "Show dialog/ exit retry nr:1");

							AlertDialog.Builder builder = new AlertDialog.Builder(PHHomeActivity.this);
							builder.setMessage(message).setNeutralButton("Exit", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									finish();

								}
							}).setPositiveButton("Opnieuw", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									restartActivity(false);
								}
							});
							builder.create();
							builder.show();
						}
					});
				}


			}
			// A second chain checked independently of the one above, so 1158 also reaches the
			// progress-dialog close below; 22 is only logged.
			if(code==22) {
				Log.w(TAG, "On No Connection");
			}
			else if(code==1 || code==1158){
				PHWizardAlertDialog.getInstance().closeProgressDialog();
			} else if (code == 46) {
				// Unlike 1158, this dialog is built on every 46 error. Ok only dismisses it, Find
				// Bridge searches within this instance, and Retry restarts the activity to
				// reconnect from preferences.
				Log.w(TAG, "Bridge Not Responding. Is wifi enabled?");
				PHWizardAlertDialog.getInstance().closeProgressDialog();
				PHHomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(PHHomeActivity.this);
						builder.setMessage(message + "\nIs wifi enabled?").setNegativeButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						}).setNeutralButton("Find Bridge", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								doBridgeSearch();
							}
						}).setPositiveButton("Retry", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								restartActivity(false);

							}
						});

						builder.create();
						builder.show();
					}
				});
			} else if (code == 1157) {

				if (!lastSearchWasIPScan) { // Fall back to an IP scan if the earlier search failed.
					phHueSDK = PHHueSDK.getInstance();
					PHBridgeSearchManager sm = (PHBridgeSearchManager) phHueSDK.getSDKService((byte) 1);
					// Uses the three-argument search, unlike the two-argument call in
					// doBridgeSearch; the flag set next keeps a repeated 1157 from searching yet
					// again.
					sm.search(false, false, true);
					lastSearchWasIPScan=true;
				} else {
					PHWizardAlertDialog.getInstance().closeProgressDialog();
					PHHomeActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PHWizardAlertDialog.showErrorDialog(PHHomeActivity.this, message, R.string.btn_ok);
						}
					});
				}
			}

		}



		@Override
		public void onParsingErrors(List errors) {
			Log.v(TAG, "onParsingErrors()");
			// The raw list is read as PHHueParsingError items; each message is logged and nothing
			// else is done.
			Iterator<PHHueParsingError> iterator = errors.iterator();
			while (iterator.hasNext()) {
				PHHueParsingError error = iterator.next();
				Log.e(TAG, "ParsingError : " + error.getMessage());
			}
		}

	};
	/**
	 * Shows the SDK's found access points; onItemClick reads entries back by position.
	 */
	AccessPointListAdapter		   adapter;
	HueSharedPreferences prefs;
	private boolean pushlinkActive = false;
	/**
	 * Read in onDestroy to choose whether all heartbeats are disabled.
	 */
	private boolean mainActivityStarted = false;
    private LicenseChecker licenseChecker;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "PHHomeActivity onCreate");
		Log.v(TAG, "savedInstanceState:" + ((savedInstanceState == null) ? "NULL" : "present!"));

		// Tears down any existing SDK instance first; PHHueSDK.create() below supplies the
		// instance this activity keeps.
		PHHueSDK.getInstance().destroySDK();

		super.onCreate(savedInstanceState);

        setContentView(R.layout.bridge_connect_layout);
		// Subscribes onEventMainThread to LicenseEvent; finish and onStop unregister it.
		EventBus.getDefault().register(this);

        // Check this app's license
        // If not licensed, the NoLicense activity is shown
        if (!AppConfig.skipLicenseCheck) {
            licenseChecker = new LicenseChecker(this);
            licenseChecker.check();
        }
        Log.v(TAG, "After inflate");
        WifiManager wifi;
        wifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        // Only warns; startup continues and a connect or search may then fail through onError.
        if(!wifi.isWifiEnabled()){
            alertLong("Wifi is disabled!");
        }

		// Set up views
		LayoutSelectBridgeList = findViewById(R.id.LayoutSelectBridgeList);
		LayoutPushButton = findViewById(R.id.LayoutPushButton);
		LayoutLogoIntro = findViewById(R.id.LayoutLogoIntro);

		// The intro stays visible until a search result, an authentication request or a layout
		// change elsewhere.
		setCurrentLayoutTo(LOGOINTRO); //default

		pbar = (ProgressBar) findViewById(R.id.countdownPB);
		pbar.setMax(MAX_TIME);

		isDialogShowing = false;

		phHueSDK = PHHueSDK.getInstance();
		pbar = (ProgressBar) findViewById(R.id.countdownPB);
		pbar.setMax(MAX_TIME);


		// Gets an instance of the Hue SDK.
		phHueSDK = PHHueSDK.create();
		// Set the app and device name.
		phHueSDK.setAppName("HueDiscoBridgeConnect");
		phHueSDK.setDeviceName(Build.MODEL);

		// Must be registered before connect or search below so their callbacks reach this
		// activity; onDestroy unregisters it.
		phHueSDK.getNotificationManager().registerSDKListener(listener);

		// Try to automatically connect to the last known bridge.  For first time use this will be empty so a bridge search will automatically be shown.

		adapter = new AccessPointListAdapter(getApplicationContext(), phHueSDK.getAccessPointsFound());
		final ListView accessPointList = (ListView) findViewById(R.id.bridge_list);
		accessPointList.setOnItemClickListener(this);
		accessPointList.setAdapter(adapter);

		prefs = HueSharedPreferences.getInstance(getApplicationContext());
		String lastIpAddress =  prefs.getLastConnectedIPAddress();
		String lastUsername = prefs.getUsername();

		// restartActivity(true) puts DOBRIDGESEARCH here to force a search instead of a reconnect.
		String action = getIntent().getStringExtra("action");

		if (action != null && action.equals("DOBRIDGESEARCH")) {
			Log.v(TAG, "DO BRIDGE SEARCH INTENT CALLED");
			doBridgeSearch();
		} else {
			// Automatically try to connect to the last connected IP Address.
			if (lastIpAddress != null && !lastIpAddress.equals("") && !lastIpAddress.equals("http://")) {
				PHAccessPoint lastAccessPoint = new PHAccessPoint();
				Log.v(TAG, "Connect to old data:" + lastIpAddress + " " + lastUsername);

				lastAccessPoint.setIpAddress(lastIpAddress);
				lastAccessPoint.setUsername(lastUsername);

				// If the SDK already reports this access point as connected, no new connect is
				// made and MainActivity opens directly.
				if (!phHueSDK.isAccessPointConnected(lastAccessPoint)) {
					Log.v(TAG, "CONNECT TO LAST KNOW USERPREFS STUFF");
					alertLong("Connecting...");
					phHueSDK.connect(lastAccessPoint);
				} else {
					Log.v(TAG, "// connected so start activity");
					Log.v(TAG, "selected bridge: " + PHHueSDK.getInstance().getSelectedBridge());
					startMainActivity();
				}
			} else { // First time use, so perform a bridge search.
				Log.v(TAG, "FIRST TIME SEARCH");
				doBridgeSearch();
			}
		}

	}

	/**
	 * Runs on the main thread for every LicenseEvent posted, whatever its content, replacing this
	 * screen with NoLicense.
	 */
	public void onEventMainThread(LicenseEvent event) {
		Intent nolicense = new Intent(getApplicationContext(), NoLicense.class);
		startActivity(nolicense);
		finish();
	}

	/**
	 * Posts the switch to the UI thread so SDK callbacks can call it; showing the push-button
	 * layout also closes the progress dialog.
	 */
	public void setCurrentLayoutTo(final String layout) {
		PHHomeActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean showIntro = (layout.equals(LOGOINTRO));
				boolean showSelectList = (layout.equals(BRIDGELIST));
				boolean showPushButton = (layout.equals(PUSHBUTTON));
				Log.v(TAG, "setCurrentLayoutTo()");
				LayoutLogoIntro.setVisibility(showIntro ? View.VISIBLE : View.GONE);
				LayoutSelectBridgeList.setVisibility(showSelectList ? View.VISIBLE : View.GONE);
				LayoutPushButton.setVisibility(showPushButton ? View.VISIBLE : View.GONE);
				if(showPushButton) {
					PHWizardAlertDialog.getInstance().closeProgressDialog();
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.w(TAG, "Inflating home menu");
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	/* Restarts the activity, optionally asking it to start a bridge search */
	final void restartActivity(boolean doSearch) {
		Log.v(TAG, "restartActivity()");
		Intent intent = getIntent();
		if (doSearch) intent.putExtra("action", "DOBRIDGESEARCH");
		finish();
		startActivity(intent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.v(TAG, "onOptionsItemSelected()");
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.find_new_bridge:
			restartActivity(true);
			break;
		default:
			break;
		}

		return true;
	}
	
	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy()");
		/* Remove the registered PHSDKListener from the Notification Manager */
		if (listener != null)
		{
			phHueSDK.getNotificationManager().unregisterSDKListener(listener);
		}
		
		/* Removes heartbeat if application exited; MainActivity keeps it once started from here */
		if (!mainActivityStarted) phHueSDK.disableAllHeartbeat();
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView parent, final View view, int position, final long id) {
		Log.v(TAG, "onItemClick()");
		PHAccessPoint p = (PHAccessPoint)adapter.getItem(position);
	    connectToAccesPoint(p);
	}
	
	/**
	 * Disconnects the currently selected bridge first, but only when its configuration has an IP
	 * address. The outcome arrives later through the listener as onBridgeConnected,
	 * onAuthenticationRequired or onError.
	 */
	public void connectToAccesPoint(PHAccessPoint accessPoint) {
		Log.v(TAG, "connectToAccesPoint(PHAccessPoint accessPoint)");
		//connect to this accesPoint
    	PHBridge connectedBridge = phHueSDK.getSelectedBridge();
    	
    	//first disconnect from other bridge
    	if (connectedBridge != null) {
    		if (connectedBridge.getResourceCache().getBridgeConfiguration().getIpAddress() != null) {
        		phHueSDK.disableHeartbeat(connectedBridge);
        		phHueSDK.disconnect(connectedBridge);
    		}
    	} else {
    		Log.v(TAG, "connectToAccesPoint> connectedBridge == null");
    	}
		alertLong("Connecting...");
		phHueSDK.connect(accessPoint);
	}

	public void doBridgeSearch() {
		Log.v(TAG, "doBridgeSearch()");
		// The progress dialog stays open until onAccessPointsFound, the push-button layout or
		// certain onError codes close it.
		PHWizardAlertDialog.getInstance().showProgressDialog(R.string.search_progress, this);
		PHBridgeSearchManager sm = (PHBridgeSearchManager) phHueSDK.getSDKService((byte) 1);
		// Start searching for local bridges.
		sm.search(true, true);
	}
	
	public void startMainActivity() {
		Log.v(TAG, "startMainActivity()");
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Set before finish so that onDestroy keeps heartbeats alive for MainActivity.
		mainActivityStarted = true;
		startActivity(i);
		finish();
	}
	
	@Override
	public void finish() {
		EventBus.getDefault().unregister(this);
		super.finish();
	}
	
	@Override
	protected void onStop() {
		// Also stops licence events while the activity is not visible.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Shows a long toast through the UI thread, so SDK callbacks may call it directly.
	 */
	public void alertLong(final String myText) {
		PHHomeActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PHHomeActivity.this, myText, Toast.LENGTH_LONG).show();
			}
		});
	}
}
