/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.a;

import java.lang.reflect.Type;

public class a<T> {
    public static a<?> a(Type type) {
        return new a<Object>();
    }

    public final Class<? super T> a() {
        return null;
    }

    public final Type b() {
        return null;
    }
}
