/*
 * Final holder for three public int constants, which the compiler copies into any code that reads
 * them.
 */
package com.example.ids;

public final class TestIds {


    public static final int frame_test = 2130968663;

    public static final int test01 = 2130968712;

    public static final int test2 = 2130968713;

}
