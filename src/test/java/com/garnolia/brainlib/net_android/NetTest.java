/*
 * Starts a local HTTP server on a free port for each test and checks Net's helpers against it. The
 * GET and POST helpers must send parameters and headers and return text, and the GET helper must
 * also return raw bytes. A 404 or a refused connection must give an empty string or an empty
 * array.
 */
package com.garnolia.brainlib.net_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; it is read back for base once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method, the query or body, and the X-Table header.
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Worked case for GET: the server replies "GET a=1&b=2 " then CRLF then "7", and the
            // helper returns "GET a=1&b=2 \n7\n", so each line comes back ending in a single "\n".
            // For POST there is no query, giving "null", and the parameters arrive as the body.
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body
                    + "\r\n" + exchange.getRequestHeaders().getFirst("X-Table")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/bytes", exchange -> {
            byte[] reply = {0, 1, (byte) 0xff, '\n'};
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/missing", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static final NetRequestParamEntry[] PARAMS = {new NetRequestParamEntry("a", "1"), new NetRequestParamEntry("b", "2")};
    private static final NetRequestParamEntry[] HEADER = {new NetRequestParamEntry("X-Table", "7")};
    private static final NetRequestParamEntry[] NONE = {};

    @Test
    public void getAndPostText() {
        assertEquals("GET a=1&b=2 \n7\n", Net.getRequestReadUTF8String(base + "/echo", PARAMS, "", HEADER));
        assertEquals("POST null a=1&b=2\n7\n", Net.postRequestReadUTF8String(base + "/echo", PARAMS, "", HEADER));
    }

    @Test
    public void getBytes() {
        // Bytes such as 0, 0xff and '\n' must come back unchanged, with no text handling.
        assertArrayEquals(new byte[] {0, 1, (byte) 0xff, '\n'}, Net.getRequestReadRawData(base + "/bytes", NONE, "", NONE));
    }

    @Test
    public void failuresGiveEmptyResults() throws Exception {
        assertEquals("", Net.getRequestReadUTF8String(base + "/missing", NONE, "", NONE));
        assertEquals("", Net.postRequestReadUTF8String(base + "/missing", NONE, "", NONE));
        assertArrayEquals(new byte[0], Net.getRequestReadRawData(base + "/missing", NONE, "", NONE));
        int closedPort;
        // A socket is opened only to learn a free port and is closed at once, so nothing listens
        // there when the request is made.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("", Net.getRequestReadUTF8String("http://127.0.0.1:" + closedPort + "/", NONE, "", NONE));
    }
}
