// Stand-in for the collaboration web service (its server cannot be had): a small local HTTP server
// that keeps each uploaded project's XMI as <folder>/<name>.xmi under its data folder.
package JP.co.obnevio.caddies.jomt.collab;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class CollabServer {
    private final HttpServer server;
    private final Path data;

    /** Serves POST /collab/projects?name=&folder= on this machine's loopback port (0: any free port). */
    public CollabServer(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/collab/projects", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange x) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String kv : String.valueOf(x.getRequestURI().getRawQuery()).split("&")) {
            String[] p = kv.split("=", 2);
            q.put(p[0], p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        String name = q.get("name");
        int status;
        if (!"POST".equals(x.getRequestMethod()) || name == null || name.isEmpty() || name.contains("/") || name.contains("..")
                || String.valueOf(q.get("folder")).contains("..")) {
            status = 400;
        } else {
            Path file = data.resolve(q.getOrDefault("folder", "")).resolve(name + ".xmi");
            if (Files.exists(file)) {
                status = 409;
            } else {
                Files.createDirectories(file.getParent());
                try (InputStream in = x.getRequestBody()) {
                    Files.copy(in, file);
                }
                status = 200;
            }
        }
        x.sendResponseHeaders(status, -1);
        x.close();
    }

    public static void main(String[] args) throws IOException {
        new CollabServer(Integer.parseInt(args[0]), Path.of(args[1]));
    }
}
