package com.melvavik.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Inflated local patch (message 309), native order: int32 count, then count records of 5 bytes
 * (int16 cellX, int16 cellY, int8 value). localData holds the records and stays null when the
 * input is shorter than the count announces.
 */
public final class LocalMapData {
    public byte[] localData;

    public LocalMapData(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        long size = 5L * ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).getInt();
        if (size >= 0 && size <= data.length - 4) {
            localData = Arrays.copyOfRange(data, 4, 4 + (int) size);
        }
    }
}
