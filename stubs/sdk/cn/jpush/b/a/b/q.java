/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package cn.jpush.b.a.b;

public abstract class q {
    abstract p a(long seq, String appKey);
}
