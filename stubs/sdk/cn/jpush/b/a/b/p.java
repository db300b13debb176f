/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package cn.jpush.b.a.b;

public class p {
    public p(int command, int version, long seq, String appKey, cn.jpush.a.a.d body) {
    }
}
