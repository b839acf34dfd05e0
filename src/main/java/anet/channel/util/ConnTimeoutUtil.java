package anet.channel.util;

/** Connect timeout of a request's n-th connect: 10 s, growing by 10 s a try up to 30 s. */
public class ConnTimeoutUtil {
    public static int getTimeout(int seqNum) {
        return 10000 * Math.min(Math.max(seqNum, 1), 3);
    }
}
