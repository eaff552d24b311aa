/*
 * Handles the result of one software-update status check. An error restarts the enclosing check's
 * delegator's softwareUpdateTimer with 30000. A received configuration calls
 * softwareUpdateRemoveNotify with the enclosing check's listener and bridge.
 */
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.model.PHBridgeConfiguration;

import java.util.List;
import java.util.Map;

class PHLocalBridgeDelegator$14$1
  implements PHBridgeConfigurationListener
{
  final PHLocalBridgeDelegator$14 statusCheck;

  PHLocalBridgeDelegator$14$1(PHLocalBridgeDelegator$14 statusCheck)
  {
    this.statusCheck = statusCheck;
  }

  public void onError(int code, String message) {
    this.statusCheck.delegator.softwareUpdateTimer.restart(30000L);
  }

  public void onReceivingConfiguration(PHBridgeConfiguration configuration) {
    this.statusCheck.delegator.softwareUpdateRemoveNotify(this.statusCheck.listener, this.statusCheck.bridge);
  }

  /**
   * State updates and plain success are ignored; only the two callbacks above act.
   */
  public void onStateUpdate(Map successes, List errors) {
  }

  public void onSuccess() {
  }
}
