/*
 * Stand-in for the backend API, used by tests and the README start; not part of the app.
 * Serves on 127.0.0.1 the endpoints that app.api declares, from backend.json (users, customers,
 * devices with their BLE identifiers, keys, statuses and configurations), answering for the user
 * whose access token the sign-in stand-in issued (Tokens).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps one JDK HttpServer on a loopback port and routes each request by method, first path
 * segment and, for three-segment paths, the third segment, answering from the parsed data file.
 * Every route except the sign-on lookup needs a bearer token that Tokens maps to a user, and
 * device routes only see devices of that user's customers. An unmatched route gives 404 and a
 * runtime or crypto failure gives 400, each with a JSON error body. Requested paths and accepted
 * scan results collect in lists that tests read.
 */
public final class BackendStandIn {
    /** The setting BuildConfig.BASE_URL reads. */
    public static final String URL_PROPERTY = "backend.url";

    private static final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            BackendStandIn.class.getResourceAsStream("/backend.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    private static final List<JsonObject> scanResults = new CopyOnWriteArrayList<>();
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static int port;

    /** Starts the server once (a restart keeps the port) and points BuildConfig.BASE_URL at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", BackendStandIn::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        String url = "http://127.0.0.1:" + port + "/";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data file, whose users the sign-in stand-in checks passwords against. */
    public static JsonObject data() {
        return data;
    }

    /** Every scan result posted so far, as sent. */
    public static List<JsonObject> scanResults() {
        return scanResults;
    }

    /** The path of every request answered so far, in order. */
    public static List<String> requests() {
        return requests;
    }

    /**
     * The configuration for a device and the nonce it sent: its stored configuration with the
     * nonce added, AES-CBC encrypted with the device's BLE key (IV = MD5 of the nonce), Base64;
     * the checksum is the CRC-32 and the length the byte count of that text.
     */
    public static JsonObject configurationFor(String deviceUuid, String nonce) throws GeneralSecurityException {
        JsonObject device = find("devices", deviceUuid);
        JsonObject config = device.getAsJsonObject("config").deepCopy();
        config.addProperty("nonce", nonce);
        String key = device.getAsJsonObject("device").getAsJsonObject("ble").get("characteristic_encryption_key").getAsString();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(key), "AES"),
                new IvParameterSpec(MessageDigest.getInstance("MD5").digest(nonce.getBytes(StandardCharsets.UTF_8))));
        byte[] encrypted = Base64.getEncoder().encode(cipher.doFinal(config.toString().getBytes(StandardCharsets.UTF_8)));
        CRC32 crc = new CRC32();
        crc.update(encrypted);
        JsonObject answer = new JsonObject();
        answer.addProperty("encrypted_config_checksum", String.valueOf(crc.getValue()));
        answer.addProperty("encrypted_config", new String(encrypted, StandardCharsets.US_ASCII));
        answer.addProperty("encrypted_config_length", encrypted.length);
        return answer;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String route = exchange.getRequestMethod() + " " + path[0] + (path.length == 3 ? " " + path[2] : "");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = find("users", Tokens.uidFor(authorization == null ? null : authorization.replaceFirst("^Bearer ", "")));
        JsonElement answer = null;
        int code = 200;
        try {
            if (route.equals("GET sso") && path.length == 2) {
                answer = connectionFor(path[1]);
            } else if (user == null) {
                code = 401;
            } else if (route.equals("GET users") && path.length == 2) {
                answer = path[1].equals(user.get("uid").getAsString()) ? publicUser(user) : null;
            } else if (route.equals("GET customers") && path.length == 1) {
                answer = new JsonArray();
                for (JsonElement uuid : user.getAsJsonArray("customers")) {
                    answer.getAsJsonArray().add(find("customers", uuid.getAsString()));
                }
            } else if (route.equals("GET devices") && path.length == 1) {
                List<String> identifiers = queryValues(exchange, "ble_identifier");
                answer = new JsonArray();
                for (JsonObject device : devicesOf(user)) {
                    if (identifiers.contains(device.getAsJsonObject("ble").get("identifier").getAsString())) {
                        answer.getAsJsonArray().add(device);
                    }
                }
            } else if (route.equals("GET devices status")) {
                JsonObject device = deviceOf(user, path[1]);
                if (device != null) {
                    answer = new JsonObject();
                    answer.getAsJsonObject().add("status_code", find("devices", path[1]).get("status_code"));
                }
            } else if (route.equals("GET devices configuration") && !queryValues(exchange, "nonce").isEmpty()) {
                answer = deviceOf(user, path[1]) == null ? null : configurationFor(path[1], queryValues(exchange, "nonce").get(0));
            } else if (route.equals("POST bluetooth_scan_results") && path.length == 1) {
                JsonArray posted = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement result : posted) {
                    if (deviceOf(user, result.getAsJsonObject().get("device_uid").getAsString()) == null) code = 404;
                }
                if (code == 200) posted.forEach(result -> scanResults.add(result.getAsJsonObject()));
                answer = code == 200 ? new JsonObject() : null;
            }
            if (answer == null && code == 200) code = 404;
        } catch (GeneralSecurityException | RuntimeException e) {
            code = 400;
        }
        byte[] body = (answer == null ? "{\"error\":" + code + "}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The sign-on connection of the email's domain; none gives a null connection. */
    private static JsonObject connectionFor(String email) {
        JsonObject answer = new JsonObject();
        answer.add("sso_uid", JsonNull.INSTANCE);
        for (JsonElement connection : data.getAsJsonArray("connections")) {
            if (email.endsWith("@" + connection.getAsJsonObject().get("domain").getAsString())) {
                answer.add("sso_uid", connection.getAsJsonObject().get("connection"));
            }
        }
        return answer;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.remove("customers");
        return answer;
    }

    /** The API form of each device of the user's customers. */
    private static List<JsonObject> devicesOf(JsonObject user) {
        List<JsonObject> devices = new ArrayList<>();
        for (JsonElement record : data.getAsJsonArray("devices")) {
            if (user.getAsJsonArray("customers").contains(record.getAsJsonObject().get("customer"))) {
                devices.add(record.getAsJsonObject().getAsJsonObject("device"));
            }
        }
        return devices;
    }

    private static JsonObject deviceOf(JsonObject user, String uuid) {
        return devicesOf(user).stream().filter(d -> d.get("uuid").getAsString().equals(uuid)).findFirst().orElse(null);
    }

    /** The entry of users (by uid), customers or devices (by uuid) with that id, or null. */
    private static JsonObject find(String table, String id) {
        for (JsonElement element : data.getAsJsonArray(table)) {
            JsonObject entry = element.getAsJsonObject();
            JsonElement key = table.equals("users") ? entry.get("uid")
                    : table.equals("devices") ? entry.getAsJsonObject("device").get("uuid") : entry.get("uuid");
            if (key.getAsString().equals(id)) return entry;
        }
        return null;
    }

    private static List<String> queryValues(HttpExchange exchange, String name) {
        List<String> values = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) values.add(URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        return values;
    }
}
