/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.protobuf.jpush;

public final class c {
    public static c a(String text) {
        return new c();
    }
}
