/*
 * Stand-in part, used by tests and the README start; not part of the app: the access tokens that
 * the sign-in stand-in issued, by user uid, which the backend stand-in accepts.
 */
package stubs.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Tokens {
    private static final Map<String, String> uids = new ConcurrentHashMap<>();

    public static void register(String token, String uid) {
        uids.put(token, uid);
    }

    /** The uid the token was issued for, or null for a token never issued. */
    public static String uidFor(String token) {
        return token == null ? null : uids.get(token);
    }
}
