package com.melvavik.data;

/**
 * Inflated cover-history patch (message 308): the same layout as MapHead. cols and rows are its
 * size, originX/originY its min corner and maxX/maxY its max corner. data stays null when the
 * input is short.
 */
public final class MapDataBlock {
    public int cols;
    public int rows;
    public float originX;
    public float originY;
    public float maxX;
    public float maxY;
    public float resolution;
    public byte[] data;

    public MapDataBlock(byte[] bytes) {
        MapHead head = new MapHead(bytes);
        cols = head.width;
        rows = head.height;
        originX = head.minX;
        originY = head.minY;
        maxX = head.maxX;
        maxY = head.maxY;
        resolution = head.resolution;
        data = head.mapData;
    }
}
