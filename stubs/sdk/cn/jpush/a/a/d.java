/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package cn.jpush.a.a;

public final class d {
    public static e n() {
        return new e();
    }
}
