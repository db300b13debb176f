/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal.a;

public final class h extends com.google.gson.jpush.b.a {
    public void o() {
    }
}
