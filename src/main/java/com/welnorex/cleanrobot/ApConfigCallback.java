package com.welnorex.cleanrobot;

/**
 * Receives AP-mode configuration events through BridgeService.ApModeCallback.
 */
public interface ApConfigCallback {
    void ApConfigMessage(int type, String info);
}
