/*
 * Stand-in for the Auth0 sign-in service, used by tests and the README start; not part of the app.
 * An HTTPS server on 127.0.0.1 (self-signed certificate in standin-server.p12, trusted through
 * standin-trust.p12) that the Auth0 SDK reaches: password sign-in against the users of the backend
 * stand-in's data file, the authorization-code sign-in (PKCE) for the SSO connections listed there,
 * and the key set that verifies its RS256 id tokens. The access tokens it issues are registered
 * with the backend stand-in. installBrowser and browse play the device's browser.
 */
package stubs.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.auth0.android.provider.AuthenticationActivity;
import com.auth0.android.provider.WebAuthProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.Shadows;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubs.backend.BackendStandIn;
import stubs.backend.Tokens;

public final class AuthStandIn {
    /** The setting the app's AuthManager reads for its Auth0 domain. */
    public static final String DOMAIN_PROPERTY = "auth0.domain";
    public static final String USER_UID_CLAIM = "https://capenetworks.com/user_uid";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String KEY_ID = "standin-1";
    private static final long LIFETIME = 86400;
    private static final SecureRandom random = new SecureRandom();
    private static final KeyPair keys = rsaKeys();
    /** Authorization codes not yet exchanged, with the request they answer. */
    private static final Map<String, Map<String, String>> codes = new ConcurrentHashMap<>();
    private static HttpsServer server;
    private static int port;

    /** Starts the server once (a restart keeps the port); returns the domain and sets the setting. */
    public static synchronized String start() throws IOException, GeneralSecurityException {
        if (server == null) {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server.createContext("/", AuthStandIn::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        String domain = "127.0.0.1:" + port;
        System.setProperty(DOMAIN_PROPERTY, domain);
        return domain;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Registers a browser for web links with the package manager, as a device has one. */
    public static void installBrowser(Context context) throws Exception {
        ComponentName browser = new ComponentName("org.standin.browser", "org.standin.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * The browser's part of a web sign-in: opens the authorize URI that the SDK handed to its
     * AuthenticationActivity, where the user signs in as email, and returns the redirect to the app.
     */
    public static boolean browse(Intent authentication, String email) throws IOException {
        Uri authorize = authentication.getParcelableExtra(AuthenticationActivity.EXTRA_AUTHORIZE_URI);
        HttpURLConnection page = (HttpURLConnection) new URL(authorize.buildUpon()
                .appendQueryParameter("login_hint", email).build().toString()).openConnection();
        page.setInstanceFollowRedirects(false);
        String location = page.getHeaderField("Location");
        page.disconnect();
        return WebAuthProvider.resume(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        int code = 200;
        JsonObject answer;
        try {
            switch (route) {
                case "GET /authorize":
                    exchange.getResponseHeaders().set("Location", authorize(query(exchange.getRequestURI().getRawQuery())));
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                case "POST /oauth/token":
                    answer = token(body(exchange));
                    break;
                case "GET /.well-known/jwks.json":
                    answer = jwks();
                    break;
                default:
                    throw new Failure(404, "not_found", route);
            }
        } catch (Failure failure) {
            code = failure.status;
            answer = new JsonObject();
            answer.addProperty("error", failure.error);
            answer.addProperty("error_description", failure.getMessage());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Signs in the user named by login_hint when the requested connection is their domain's. */
    private static String authorize(Map<String, String> request) {
        String redirect = request.get("redirect_uri") + "?state=" + encode(request.get("state"));
        // Unlike Auth0, which shows its own sign-in page, this signs in whoever login_hint names,
        // with no password, provided the requested connection is the SSO connection for that
        // email's domain. client_id and response_type are not checked.
        JsonObject user = user(request.get("login_hint"));
        if (user == null || !connectionOf(request.get("login_hint")).equals(request.get("connection"))) {
            return redirect + "&error=access_denied&error_description=" + encode("Unknown user for this connection.");
        }
        String code = randomText();
        codes.put(code, request);
        return redirect + "&code=" + code;
    }

    private static JsonObject token(Map<String, String> request) throws GeneralSecurityException {
        String grant = String.valueOf(request.get("grant_type"));
        // Auth0 checks the user against the connection named by realm; here realm is ignored and
        // only the email and password are compared.
        if (grant.equals("http://auth0.com/oauth/grant-type/password-realm")) {
            JsonObject user = user(request.get("username"));
            if (user == null || !user.has("password")
                    || !user.get("password").getAsString().equals(request.get("password"))) {
                throw new Failure(403, "invalid_grant", "Wrong email or password.");
            }
            return tokens(user, request.get("client_id"), null);
        }
        if (grant.equals("authorization_code")) {
            // Unlike Auth0's codes, an unused code here never expires. The challenge is always
            // computed as SHA-256, whatever code_challenge_method was sent.
            Map<String, String> authorized = codes.remove(String.valueOf(request.get("code")));
            if (authorized == null || request.get("code_verifier") == null
                    || !authorized.get("code_challenge").equals(challenge(request.get("code_verifier")))
                    || !authorized.get("redirect_uri").equals(request.get("redirect_uri"))) {
                throw new Failure(403, "invalid_grant", "Invalid authorization code.");
            }
            return tokens(user(authorized.get("login_hint")), authorized.get("client_id"), authorized.get("nonce"));
        }
        throw new Failure(403, "unsupported_grant_type", "Unsupported grant type " + grant + ".");
    }

    /** An access token the backend accepts for the user, and an RS256 id token with their uid. */
    private static JsonObject tokens(JsonObject user, String clientId, String nonce) throws GeneralSecurityException {
        String uid = user.get("uid").getAsString();
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "https://127.0.0.1:" + port + "/");
        claims.addProperty("sub", "auth0|" + uid);
        claims.addProperty("aud", clientId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + LIFETIME);
        claims.addProperty("email", user.get("email").getAsString());
        claims.addProperty(USER_UID_CLAIM, uid);
        if (nonce != null) {
            claims.addProperty("nonce", nonce);
        }
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        header.addProperty("kid", KEY_ID);
        String signed = base64(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(signed.getBytes(StandardCharsets.US_ASCII));

        String accessToken = randomText();
        Tokens.register(accessToken, uid);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("id_token", signed + "." + base64(signature.sign()));
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", LIFETIME);
        // The scope is fixed whatever the request asked for, where Auth0 reports the scopes it
        // actually granted.
        answer.addProperty("scope", "openid profile email");
        return answer;
    }

    private static JsonObject jwks() {
        RSAPublicKey key = (RSAPublicKey) keys.getPublic();
        JsonObject jwk = new JsonObject();
        jwk.addProperty("kty", "RSA");
        jwk.addProperty("use", "sig");
        jwk.addProperty("alg", "RS256");
        jwk.addProperty("kid", KEY_ID);
        jwk.addProperty("n", base64(unsigned(key.getModulus())));
        jwk.addProperty("e", base64(unsigned(key.getPublicExponent())));
        JsonArray list = new JsonArray();
        list.add(jwk);
        JsonObject answer = new JsonObject();
        answer.add("keys", list);
        return answer;
    }

    private static JsonObject user(String email) {
        for (JsonElement user : BackendStandIn.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(String.valueOf(email))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The SSO connection of the email's domain in the data file, or "" for none. */
    private static String connectionOf(String email) {
        for (JsonElement connection : BackendStandIn.data().getAsJsonArray("connections")) {
            if (email.endsWith("@" + connection.getAsJsonObject().get("domain").getAsString())) {
                return connection.getAsJsonObject().get("connection").getAsString();
            }
        }
        return "";
    }

    /** The request's parameters, sent as JSON (the SDK's form) or form-encoded. */
    private static Map<String, String> body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (!text.startsWith("{")) {
            return query(text);
        }
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
            values.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : null);
        }
        return values;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static SSLContext tls() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = AuthStandIn.class.getResourceAsStream("/standin-server.p12")) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static String challenge(String verifier) throws GeneralSecurityException {
        return base64(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
    }

    private static KeyPair rsaKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    private static String randomText() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return base64(bytes);
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static final class Failure extends RuntimeException {
        final int status;
        final String error;

        Failure(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }
}
