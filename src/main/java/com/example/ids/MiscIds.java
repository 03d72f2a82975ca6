/*
 * Final holder for one public int constant, which the compiler copies into any code that reads it.
 */
package com.example.ids;

public final class MiscIds {


    public static final int lv = 2131690093;

}
