package com.melvavik.data;

/**
 * Inflated cover-history patch (message 308): the same layout as MapHead. cols and rows are its
 * size, originX/originY its min corner, cellSize/cellSizeExtra its max corner and rotation its
 * resolution. data stays null when the input is short.
 */
public final class MapDataBlock {
    public int cols;
    public int rows;
    public float originX;
    public float originY;
    public float cellSize;
    public float cellSizeExtra;
    public float rotation;
    public byte[] data;

    public MapDataBlock(byte[] bytes) {
        MapHead head = new MapHead(bytes);
        cols = head.width;
        rows = head.height;
        originX = head.minX;
        originY = head.minY;
        cellSize = head.maxX;
        cellSizeExtra = head.maxY;
        rotation = head.resolution;
        data = head.mapData;
    }
}
