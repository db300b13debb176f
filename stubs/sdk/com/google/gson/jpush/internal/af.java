/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal;

public final class af {
    public static boolean a(Class<?> type) {
        return false;
    }
}
