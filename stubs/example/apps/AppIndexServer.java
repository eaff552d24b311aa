// Stand-in for the more-for-Hue app-index server (it can't be had here): a small HTTP server on
// 127.0.0.1 that serves the files of one folder under their paths and answers 404 for anything
// else. Its folder here is stubs/example/apps/site. Started by the README command (main) and by
// tests in-process; Network's apps.index.address setting points the app at it.
package example.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class AppIndexServer {
    private final Path folder;
    private HttpServer server;

    public AppIndexServer(File folder) {
        this.folder = folder.toPath().toAbsolutePath().normalize();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public synchronized AppIndexServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** "127.0.0.1:PORT", the value for Network's apps.index.address setting. */
    public String getAddress() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = folder.resolve("." + exchange.getRequestURI().getPath()).normalize();
        byte[] body = file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** java -cp target/classes example.apps.AppIndexServer [FOLDER [PORT]] */
    public static void main(String[] args) throws Exception {
        AppIndexServer server = new AppIndexServer(new File(args.length > 0 ? args[0] : "stubs/example/apps/site"))
                .start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("App-index stand-in on " + server.getAddress() + ", serving " + server.folder);
        Thread.currentThread().join();
    }
}
