/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal.a;

abstract class t {
    final String g;

    t(String name) {
        this.g = name;
    }
}
