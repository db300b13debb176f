/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal.a;

public final class g {
    static com.google.gson.jpush.al a(com.google.gson.jpush.internal.f constructor, com.google.gson.jpush.k context,
            com.google.gson.jpush.a.a fieldType, com.google.gson.jpush.annotations.b annotation) {
        return null;
    }
}
