/*
 * Keeps the application context of the given context, not the context itself.
 */
package com.welnorex.cleanrobot.helper;

import android.content.Context;

public final class ContextHolder {
    public final Context appContext;


    public ContextHolder(Context context) {
        appContext = context.getApplicationContext();
    }
}
