/*
 * Adjusts the peeked state held in field i of an a reader. A peeked value of 12, 13 or 14 is
 * rewritten to 8, 9 or 10. Any other value throws an IllegalStateException whose message joins
 * entries of z with the reader's state. A reader that is an h goes to its own o() instead, and the
 * static block fills z once when the class loads.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2 {
    /**
     * Four interned strings, filled in slot order 0, 1, 2, 3 by the static block and used as the
     * parts of the exception message.
     */
    private static final String[] z;

    /**
     * Rewrites the reader's peeked state to the matching value state.
     */
    @Override
    public final void a(a in) {
        if (in instanceof h) {
            ((h) in).o();
            return;
        }

        // A stored value of 0 makes a.access$2400 supply the value; i is written back only in the
        // three mapped branches.
        int p = in.i;
        if (p == 0) {
            p = a.access$2400(in);
        }

        // For example, a reader whose i is 13 leaves with i equal to 9.
        if (p == 13) {
            in.i = 9;
        }
        else if (p == 12) {
            in.i = 8;
        }
        else if (p == 14) {
            in.i = 10;
        }
        else {
            // The message interleaves z[2], z[1], z[0] and z[3] with values read from the reader
            // through f(), a.access$2500, u() and q().
            throw new IllegalStateException(new StringBuilder(z[2]).append(in.f()).append(z[1]).append(a.access$2500(in)).append(z[0]).append(in.u()).append(z[3]).append(in.q())
                    .toString());
        }
    }

    static
    {
        String[] target = new String[4];
        String encoded = "";
        int step = -1;
        String[] strings = target;
        int slot = 0;

        // Each pass takes the current encoded text, XORs every character with one of five keys
        // chosen by its position mod 5, interns the result into the current slot and then sets up
        // the next slot.
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int index;
            int done;
            if (length <= 1) {
                index = 0;
                done = 0;
            }
            else {
                index = 0;
                done = 1;
            }

            while (true) {
                if (done == 0) {
                    int keyIndex = index;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[index];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 110;
                                break;
                            case 1:
                                key = 83;
                                break;
                            case 2:
                                key = 97;
                                break;
                            case 3:
                                key = 76;
                                break;
                            default:
                                key = 115;
                                break;
                        }

                        buffer[index] = (char) (key ^ current);
                        index = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = index;
                        index = length;
                    }

                    done = 1;
                    continue;
                }

                if (length <= index) {
                    String value = new String(chars).intern();
                    // step starts at -1, so the default branch fills slot 0 first. Steps 0, 1 and
                    // 2 then fill slots 1, 2 and 3, and the last of them assigns the finished
                    // array to z and leaves the loop.
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            encoded = "";
                            slot = 2;
                            target = strings;
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            slot = 3;
                            target = strings;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            z = strings;
                            break decode;
                        default:
                            target[slot] = value;
                            encoded = "";
                            slot = 1;
                            target = strings;
                            step = 0;
                            continue decode;
                    }
                }

                done = 0;
            }
        }
    }
}
