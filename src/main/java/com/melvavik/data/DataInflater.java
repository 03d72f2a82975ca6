package com.melvavik.data;

import com.robot.gl.RobotLog;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates a zlib stream (map messages 300, 301, 308 and 309). Never returns null: input that is
 * not a whole zlib stream gives an empty array, which the map data classes read as no data.
 */
public final class DataInflater {
    private static final String TAG = DataInflater.class.getSimpleName();

    public static byte[] inflate(byte[] compressed) {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(compressed.length * 4);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // No output and more input wanted: the stream is cut short.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    RobotLog.logError(TAG, "inflate: stream cut short after " + out.size() + " bytes");
                    return new byte[0];
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            RobotLog.logError(TAG, "inflate: " + e.getMessage());
            return new byte[0];
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
