/*
 * Both log methods build their line with format and write it to the Android log under the caller's
 * tag.
 */
package anet.channel.util;

import android.util.Log;

/** Logs a message, the session sequence and key/value pairs on one line. */
public class ALog {
    public static void d(String tag, String msg, String seq, Object... kv) {
        Log.d(tag, format(msg, seq, kv));
    }

    public static void i(String tag, String msg, String seq, Object... kv) {
        Log.i(tag, format(msg, seq, kv));
    }

    public static String format(String msg, String seq, Object... kv) {
        StringBuilder b = new StringBuilder(msg == null ? "" : msg);
        if (seq != null) {
            b.append(" [seq:").append(seq).append(']');
        }
        // Pairs are read two at a time, and a trailing key without a value is dropped; for
        // example, format("connect", "h#1", "port", 443, "x") gives "connect [seq:h#1] port:443".
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append(' ').append(kv[i]).append(':').append(kv[i + 1]);
        }
        return b.toString();
    }
}
