/*
 * Tests the access-token and refresh-token clients against a local HTTP server that is started
 * once for the class. Its port comes from apipool.url in conf/apipool.properties. The server
 * echoes each request: the token it returns is the request path, a question mark and the raw form
 * body, so the assertions can see which endpoint and which form fields the clients sent. A body
 * containing app_key=nodata instead gets a JSON object with no data member.
 */
package com.calnotor.pre.tools.apipool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnotor.pre.utils.ConfigHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The token server is a sign-in service: a plain local HTTP stand-in answers here.
 */
public class TokenTest {

    private static HttpServer server;

    @BeforeClass
    public static void serve() throws Exception {
        int port = URI.create(ConfigHelper.getConfigProperties("conf/apipool.properties").getProperty("apipool.url")).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/oauth", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Reads the whole form body to end of stream before building the answer.
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                String form = body.toString("UTF-8");
                String answer = form.contains("app_key=nodata") ? "{\"error\":\"x\"}"
                        : "{\"data\":{\"access_token\":\"" + exchange.getRequestURI().getPath() + "?" + form + "\"}}";
                byte[] bytes = answer.getBytes("UTF-8");
                // The length passed is the byte count of the UTF-8 answer, not its character
                // count.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @AfterClass
    public static void stop() {
        // A delay of 0 stops the server at once and frees the port.
        server.stop(0);
    }

    @Test
    public void accessAndRefreshTokensComeFromData() {
        assertEquals("/oauth/token?app_key=k1", AccessToken.getAccessToken("k1"));
        assertEquals("/oauth/token?app_key=k1", AccessToken.getAccessTokenResponse("k1").get("access_token"));
        // The refresh form must hold both fields, but their order is not asserted, only that each
        // one is present.
        String refreshed = RefreshToken.refresh("k1", "r1");
        assertEquals(true, refreshed.startsWith("/oauth/refreshtoken?"));
        assertEquals(true, refreshed.contains("refresh_token=r1") && refreshed.contains("app_key=k1"));
    }

    @Test
    public void aBodyWithoutDataGivesNull() {
        assertNull(AccessToken.getAccessToken("nodata"));
        assertNull(AccessToken.getAccessTokenResponse("nodata"));
    }
}
