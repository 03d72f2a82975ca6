package com.example.ids;

/**
 * Compile-time int constant, so callers inline its value and must be rebuilt if it changes.
 */
public final class MiscIds {


    public static final int lv = 2131690093;

}
