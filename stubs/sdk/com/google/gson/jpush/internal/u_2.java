/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package com.google.gson.jpush.internal;

public abstract class u_2 {
    public abstract void a(com.google.gson.jpush.b.a in);
}
