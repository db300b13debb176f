/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush;

public final class k {
    public <T> al<T> a(com.google.gson.jpush.a.a<T> type) {
        return null;
    }
}
