/*
 * Stand-in for the app's server (stubs/server): a small HTTP server on 127.0.0.1 that serves what
 * the app reads, from a data folder (stubs/server/data), with "{server}" in text replaced by its own
 * address. The native-library stand-in builds the app's addresses from the system property
 * "allhindiradios.server", which start() sets to this server.
 *   /dir/1, /dir/2   the station table (stations.txt), /dir/6 the popup texts (popup.txt)
 *   /files/NAME      files/NAME: the version line shdrv2.txt, the message msg1.txt and its image
 *   /images/NAME     images/NAME: station images
 *   /stream/ID       an endless MP3 stream of silent frames; asked with "Icy-MetaData: 1" it sends
 *                    the title in streamtitle.txt as ICY metadata every 8192 bytes of audio.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Reads every file under the data folder into memory once, at construction, keyed by its path
 * relative to that folder with forward slashes, so later changes on disk are not served unless a
 * test replaces the entry in files. Each request runs on a pooled thread. It is mapped either to
 * one of those entries or to an endless stream. Text files are rewritten on every request, so the
 * replaced address carries the port the system chose when the server was created.
 */
public final class RadioServer {
    public static final int METADATA_INTERVAL = 8192;
    /** MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, joint stereo: 417 bytes a frame. */
    public static final byte[] FRAME = new byte[417];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x90;
        FRAME[3] = (byte) 0x44;
    }

    public final HttpServer server;
    public final String address;
    /** The served files by path, read from the data folder; a test may replace any of them. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public RadioServer(Path data) throws IOException {
        try (var paths = Files.walk(data)) {
            for (Path file : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                files.put(data.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
    }

    /** Starts serving and points the native-library stand-in at this server. */
    public RadioServer start() {
        server.start();
        System.setProperty("allhindiradios.server", address);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public void put(String path, String text) {
        files.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("stream/")) {
            stream(exchange);
            return;
        }
        if (path.equals("dir/1") || path.equals("dir/2")) path = "stations.txt";
        if (path.equals("dir/6")) path = "popup.txt";
        byte[] body = files.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.endsWith(".txt")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends frames at about the stream's bit rate until the client goes away. */
    private void stream(HttpExchange exchange) throws IOException {
        boolean metadata = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        if (metadata) exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METADATA_INTERVAL));
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            int untilMetadata = METADATA_INTERVAL;
            int frameOffset = 0;
            while (true) {
                for (int sent = 0; sent < 4000; ) {
                    int count = Math.min(FRAME.length - frameOffset, metadata ? untilMetadata : Integer.MAX_VALUE);
                    out.write(FRAME, frameOffset, count);
                    sent += count;
                    frameOffset = (frameOffset + count) % FRAME.length;
                    untilMetadata -= count;
                    if (metadata && untilMetadata == 0) {
                        out.write(metadataBlock());
                        untilMetadata = METADATA_INTERVAL;
                    }
                }
                out.flush();
                Thread.sleep(250);
            }
        } catch (IOException | InterruptedException gone) {
            exchange.close();
        }
    }

    /** One ICY metadata block: a length byte (in 16-byte units), then the padded text. */
    public byte[] metadataBlock() {
        byte[] title = files.getOrDefault("streamtitle.txt", new byte[0]);
        String text = "StreamTitle='" + new String(title, StandardCharsets.UTF_8).trim() + "';";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int units = (bytes.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(bytes, 0, block, 1, bytes.length);
        return block;
    }

    /** Runs the server alone until stopped: java standin.RadioServer [data folder]. */
    public static void main(String[] args) throws IOException {
        RadioServer server = new RadioServer(Path.of(args.length > 0 ? args[0] : "stubs/server/data")).start();
        System.out.println("Serving on " + server.address);
    }
}
