/*
 * Stand-in for the content web server (server list, help and legal texts, pages): a small HTTP
 * server on this machine that answers the absolute URLs the program asks for through the JVM's
 * http proxy setting, serving the file of the URL's path from a folder.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ContentServer implements HttpHandler {
    private final File root;
    private HttpServer server;

    public ContentServer(File root) {
        this.root = root;
    }

    /**
     * Starts on 127.0.0.1 at the given port (0 picks a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path == null ? "" : path);
        OutputStream out = exchange.getResponseBody();
        if (path == null || path.indexOf("..") >= 0 || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            out.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type(path, file));
        exchange.sendResponseHeaders(200, file.length());
        InputStream in = new FileInputStream(file);
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        in.close();
        out.close();
    }

    /**
     * By extension; a .txt file that starts with "<html" (the news page at the legal address) is
     * served as HTML.
     */
    private static String type(String path, File file) throws IOException {
        if (path.endsWith(".html") || path.endsWith(".htm") || path.endsWith(".txt") && startsWithHtml(file)) {
            return "text/html; charset=utf-8";
        }
        if (path.endsWith(".png")) {
            return "image/png";
        }
        return "text/plain; charset=utf-8";
    }

    private static boolean startsWithHtml(File file) throws IOException {
        byte[] start = new byte[5];
        InputStream in = new FileInputStream(file);
        int n = in.read(start);
        in.close();
        return n == 5 && new String(start, "ISO-8859-1").equalsIgnoreCase("<html");
    }
}
