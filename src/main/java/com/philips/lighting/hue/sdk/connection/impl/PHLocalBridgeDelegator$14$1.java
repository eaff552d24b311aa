package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.listener.PHBridgeConfigurationListener;
import com.philips.lighting.model.PHBridgeConfiguration;

import java.util.List;
import java.util.Map;

/**
 * Listener for a repeated software update check.
 */
class PHLocalBridgeDelegator$14$1
  implements PHBridgeConfigurationListener
{
  final PHLocalBridgeDelegator$14 this$1;

  PHLocalBridgeDelegator$14$1(PHLocalBridgeDelegator$14 outer)
  {
    this$1 = outer;
  }

  public void onError(int code, String message) {
    // On error the check is retried after 30000 ms (30 seconds).
    this.this$1.this$0.softwareUpdateTimer.restart(30000L);
  }

  public void onReceivingConfiguration(PHBridgeConfiguration configuration) {
    // Receiving a configuration ends the retry cycle for this listener and bridge.
    this.this$1.this$0.softwareUpdateRemoveNotify(this.this$1.val$listener, this.this$1.val$bridge);
  }

  public void onStateUpdate(Map successes, List errors) {
  }

  public void onSuccess() {
  }
}
