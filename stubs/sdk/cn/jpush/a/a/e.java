/* Stand-in for the push SDK's own internal type (no registry serves that SDK): only what the app's push files call. */
package cn.jpush.a.a;

import com.google.protobuf.jpush.c;

public final class e {
    public e a(long value) {
        return this;
    }

    public e a(int value) {
        return this;
    }

    public e a(c value) {
        return this;
    }

    public e b(c value) {
        return this;
    }

    public e c(c value) {
        return this;
    }

    public d a() {
        return new d();
    }
}
