/*
 * Polls a bridge's lights/new resource during a light search and passes what it finds to a
 * notification manager. Each onTick does one GET and reports either the first API error or the
 * parsed light headers. It then ends the search, restarts the delegator's timer, or sends a final
 * empty list when the manager says the search is no longer running. onFinish sends an empty, final
 * header list. All shared state (delegator, listener, notification manager) is reached through the
 * enclosing search object.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.sdk.clip.serialisation.PHCLIPParserBase;
import com.philips.lighting.hue.sdk.fbp.PHBridgeVersionManager;
import com.philips.lighting.hue.sdk.util.PHHueCountTimerListener;
import com.philips.lighting.hue.sdk.utilities.impl.PHLog;
import com.philips.lighting.model.PHHueError;

import java.util.ArrayList;
import java.util.List;

import org.json.hue.JSONObject;

class PHLocalBridgeDelegator$1$1
  implements PHHueCountTimerListener
{
  /**
   * Enclosing search object; its notificationManager may be null, so every notification below
   * checks it first.
   */
  final PHLocalBridgeDelegator$1 lightSearch;

  PHLocalBridgeDelegator$1$1(PHLocalBridgeDelegator$1 lightSearch)
  {
    this.lightSearch = lightSearch;
  }

  public void onFinish()
  {
    if (this.lightSearch.notificationManager != null) {
      // The true flag marks this as the final notification, and the empty list carries no headers.
      this.lightSearch.notificationManager.notifyLightHeaders(this.lightSearch.listener, new ArrayList(), true);
    }
  }

  /* Polls the bridge for newly found lights while the scan is still active. */
  public void onTick()
  {
    try
    {
      String completeHTTPaddress = this.lightSearch.delegator.buildHttpAddress().append("lights/").append("new").toString();
      String response = this.lightSearch.delegator.getConnectionObject().getData(completeHTTPaddress);
      // A null response skips all parsing and falls through to the running-search check below.
      if (response != null)
      {
        List errors = PHCLIPParserBase.getInstance().parseError(response);
        // Only the first parsed error is reported; the search is not ended here and still reaches
        // the restart check.
        if (errors.size() != 0)
        {
          PHHueError error = (PHHueError)errors.get(0);
          if (this.lightSearch.notificationManager != null) {
            this.lightSearch.notificationManager.notifyBridgeAPIError(this.lightSearch.listener, error.getCode(), error.getMessage());
          }
        }
        else
        {
          List lightHeaders = PHBridgeVersionManager.getInstance().getLightSerializer().parseGetAllLightHeaders(response);
          // A null or empty header list is still reported, as an empty list with the flag false,
          // so the listener hears from every poll.
          if (((lightHeaders == null) || (lightHeaders.size() == 0)) && (this.lightSearch.notificationManager != null)) {
            this.lightSearch.notificationManager.notifyLightHeaders(this.lightSearch.listener, new ArrayList(), false);
          } else if (this.lightSearch.notificationManager != null) {
            this.lightSearch.notificationManager.notifyLightHeaders(this.lightSearch.listener, lightHeaders, false);
          }
          JSONObject json = new JSONObject(response);
          // Any lastscan value other than "active", including a missing key, ends the search
          // through onFinish and returns before the timer can be restarted.
          if (!json.optString("lastscan").equals("active")) {
            onFinish();
            return;
          }
        }
      }
      if (this.lightSearch.notificationManager != null) {
        // The timer is restarted only while the manager reports a running search; otherwise the
        // final empty list is sent instead.
        if (this.lightSearch.notificationManager.isSearchRunning()) {
          this.lightSearch.delegator.timer.restart(2000L);
        } else {
          this.lightSearch.notificationManager.notifyLightHeaders(this.lightSearch.listener, new ArrayList(), true);
        }
      }
    }
    catch (Exception e)
    {
      // Any exception, including a JSON parse failure, is logged and reported as code 42, and the
      // timer is not restarted.
      if (PHLog.isLoggable()) {
        PHLog.e("PHLocalBridgeDelegator1_0", "Exception: " + e);
      }
      if (this.lightSearch.notificationManager != null) {
        this.lightSearch.notificationManager.notifyBridgeAPIError(this.lightSearch.listener, 42, e != null ? e.getMessage() : null);
      }
    }
  }
}
