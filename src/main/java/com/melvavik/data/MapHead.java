package com.melvavik.data;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Inflated global map (message 300), native order: int32 width, int32 height, float minX, minY,
 * maxX, maxY, resolution, then width * height cells of one byte, row 0 at minY. A cell above 0 is
 * floor, 0 unknown and below 0 an obstacle. mapData stays null when the input is null or holds
 * fewer bytes than the header and the cells it announces.
 */
public final class MapHead {
    public static final int HEADER_SIZE = 28;

    public int width;
    public int height;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float resolution;
    public byte[] mapData;

    public MapHead(byte[] data) {
        if (data == null || data.length < HEADER_SIZE) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        width = buffer.getInt();
        height = buffer.getInt();
        minX = buffer.getFloat();
        minY = buffer.getFloat();
        maxX = buffer.getFloat();
        maxY = buffer.getFloat();
        resolution = buffer.getFloat();
        long cells = (long) width * height;
        if (width >= 0 && height >= 0 && cells <= buffer.remaining()) {
            mapData = Arrays.copyOfRange(data, HEADER_SIZE, HEADER_SIZE + (int) cells);
        }
    }
}
