/*
 * Starts an HttpsServer on a loopback port with a self-signed key and routes every path to handle,
 * which records each request as method and URI, plus the body when there is one, in REQUESTS.
 * handle plays the identity service issuing a token with a compute catalog, answers 401 to any
 * other call lacking the expected X-Auth-Token, serves server lists in pages and returns a
 * plain-text 400 for one info-collect path. Tests assert on returned values, on recorded requests
 * and on the codes that RestException carries.
 */
package com.huawei.tool.common.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.huawei.certregister.TestPki;
import com.huawei.tool.exception.RestException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The FusionSphere OpenStack client against a local HTTPS server playing keystone, nova and the
 * info-collect service.
 */
class FspRestUtilTest {
    private static final String TOKEN = "token-1";

    /**
     * The server's own thread adds entries while the test thread reads them, so a concurrent list
     * is used.
     */
    private static final List<String> REQUESTS = new CopyOnWriteArrayList<>();

    private static HttpsServer server;

    private static String host;

    private static String port;

    @BeforeAll
    static void startServer() throws Exception {
        KeyPair key = TestPki.keyPair();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // Loading with null stream and password creates an empty key store, which setKeyEntry
        // needs.
        keyStore.load(null, null);
        char[] secret = "test".toCharArray();
        keyStore.setKeyEntry("server", key.getPrivate(), secret,
            new Certificate[] {TestPki.certificate("CN=fsp", key.getPublic(), "CN=fsp", key.getPrivate(), 1)});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, secret);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Only key managers are given; trust managers and the random source fall back to the
        // defaults.
        ssl.init(kmf.getKeyManagers(), null, null);
        host = InetAddress.getLoopbackAddress().getHostAddress();
        // Port 0 lets the system pick a free port, read back after start; a backlog of 0 means the
        // system default.
        server = HttpsServer.create(new InetSocketAddress(host, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", FspRestUtilTest::handle);
        server.start();
        port = String.valueOf(server.getAddress().getPort());
    }

    @AfterAll
    static void stopServer() {
        server.stop(0);
    }

    @Test
    void theV3TokenOpensTheAdminComputeEndpointWhoseServersAreReadPageByPage() throws RestException {
        REQUESTS.clear();
        FspRestUtil util = new FspRestUtil(host, "zh_CN", port, "admin", "Admin-pw1", "admin");
        assertEquals(TOKEN, util.getV3AuthenToken("/identity-admin/v3/auth/tokens"));
        // The first recorded request is the token POST; its JSON body starts at the first '{'
        // after method and URI.
        JSONObject user = new JSONObject(REQUESTS.get(0).substring(REQUESTS.get(0).indexOf('{')))
            .getJSONObject("auth").getJSONObject("identity").getJSONObject("password").getJSONObject("user");
        assertEquals("Admin-pw1", user.getString("password"));

        // Trace: the first page holds 1000 servers, vm0 to vm999, so a second page is requested
        // with marker=vm999 and holds 2, for 1002; the token call and two pages make 3 requests.
        // "az 1" appears encoded as az+1, and the /admin path shows the admin endpoint was used.
        assertEquals(1002, util.getVmCountByAz("az 1", TOKEN));
        assertEquals(3, REQUESTS.size());
        assertEquals("GET /admin/servers/detail?all_tenants=1&limit=1000&availability_zone=az+1&marker=vm999",
            REQUESTS.get(2));
    }

    @Test
    void httpErrorsReachTheCallerWithTheirCode() {
        // This constructor takes no user, password or project; the token is passed to each call
        // instead.
        FspRestUtil util = new FspRestUtil(host, "zh_CN", port);
        RestException refused = assertThrows(RestException.class,
            () -> util.exeLcItem(new JSONObject(), "/info-collect/hosts", "node-1(h1)", TOKEN));
        assertEquals("400", refused.getErrorCode());
        assertEquals("ftp server unreachable", refused.getErrorDesc());

        RestException expired = assertThrows(RestException.class,
            () -> util.listHost("/health-check/hosts", "expired"));
        assertEquals("401", expired.getErrorCode());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The body is appended only when present, so GET requests are recorded as method and URI
        // alone.
        REQUESTS.add(body.isEmpty() ? request : request + " " + body);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/identity-admin/v3/auth/tokens")) {
            String base = "https://" + host + ":" + port;
            JSONArray endpoints = new JSONArray()
                .put(new JSONObject().put("interface", "public").put("url", base + "/public"))
                .put(new JSONObject().put("interface", "admin").put("url", base + "/admin"));
            // The token travels in the X-Subject-Token header, not in the body, with status 201.
            exchange.getResponseHeaders().add("X-Subject-Token", TOKEN);
            reply(exchange, 201, new JSONObject().put("token", new JSONObject().put("catalog",
                new JSONArray().put(new JSONObject().put("type", "compute").put("endpoints", endpoints)))));
        } else if (!TOKEN.equals(exchange.getRequestHeaders().getFirst("X-Auth-Token"))) {
            reply(exchange, 401, new JSONObject());
        } else if (path.equals("/admin/servers/detail")) {
            // A page without marker holds 1000 servers and one with a marker holds 2, which ends
            // the paging.
            int count = exchange.getRequestURI().getQuery().contains("marker=") ? 2 : 1000;
            JSONArray servers = new JSONArray();
            for (int i = 0; i < count; i++) {
                servers.put(new JSONObject().put("id", "vm" + i));
            }
            reply(exchange, 200, new JSONObject().put("servers", servers));
        } else if (path.equals("/info-collect/hosts/h1/items")) {
            byte[] text = "ftp server unreachable".getBytes(StandardCharsets.UTF_8);
            // Plain text without a JSON content type, unlike reply.
            exchange.sendResponseHeaders(400, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } else {
            reply(exchange, 404, new JSONObject());
        }
    }

    private static void reply(HttpExchange exchange, int code, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The length sent is the UTF-8 byte count, which is what the body write must match.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
