/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal.a;

import java.util.Map;

final class s<T> extends com.google.gson.jpush.al<T> {
    s(com.google.gson.jpush.internal.ae<T> constructor, Map<String, t> fields, byte unused) {
    }
}
