/*
 * Builds a message from this object's annotated fields and wraps it for sending. The long and int
 * fields are always set, and each string field is converted through com.google.protobuf.jpush.c.a
 * and added only when it is non-null. The result is a new p that carries the constants 5 and 1
 * with the caller's seq and appKey.
 */
package cn.jpush.b.a.b;

public class b extends q {
    @com.google.gson.jpush.annotations.a
    long a;

    @com.google.gson.jpush.annotations.a
    String b;

    @com.google.gson.jpush.annotations.a
    String c_2;

    @com.google.gson.jpush.annotations.a
    int d_3;

    @com.google.gson.jpush.annotations.a
    String e;

    @Override
    final p a(long seq, String appKey) {
        cn.jpush.a.a.e message = cn.jpush.a.a.d.n().a(this.a).a(this.d_3);
        if(this.b != null) {
            message.a(com.google.protobuf.jpush.c.a(this.b));
        }

        if(this.c_2 != null) {
            message.b(com.google.protobuf.jpush.c.a(this.c_2));
        }

        if(this.e != null) {
            message.c(com.google.protobuf.jpush.c.a(this.e));
        }

        return new p(5, 1, seq, appKey, message.a());
    }
}
