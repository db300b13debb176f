/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;

final class r extends t {
    r(q factory, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k context, Field field,
            com.google.gson.jpush.a.a fieldType, boolean primitive) {
        super(name);
    }
}
