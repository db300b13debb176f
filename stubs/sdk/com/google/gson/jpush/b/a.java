/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.b;

public class a {
    public int i;

    static int access$2400(a reader) {
        return 0;
    }

    static int access$2500(a reader) {
        return 0;
    }

    public String f() {
        return null;
    }

    public int q() {
        return 0;
    }

    public String u() {
        return null;
    }
}
