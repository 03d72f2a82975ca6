package com.welnorex.cleanrobot;

/**
 * Receives the native layer's replies through BridgeService.MessageJniCallback, on the native
 * thread. msgType 0 is JSON, 1 binary, 2 both.
 */
public interface MessageCallback {
    void NetMessage(int rs_cmd, int msgType, String json, byte[] binary, int size);
}
