/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

public final class s {
    public boolean a(Class<?> type, boolean serialize) {
        return false;
    }

    public boolean a(Field field, boolean serialize) {
        return false;
    }
}
