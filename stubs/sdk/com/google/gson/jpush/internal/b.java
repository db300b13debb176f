/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public final class b {
    public static Type a(Type context, Class<?> raw, Type toResolve) {
        return toResolve;
    }
}
