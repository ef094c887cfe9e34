/*
 * Opens an HTTP connection to url asking for ICY metadata, skips the audio bytes that come before
 * the first metadata block, and copies that block's StreamTitle value into title. fetchMetadata
 * must run before getTitle or getSubtitle can report anything but the empty title. Each call
 * clears title first, so a fetch that fails or finds no metadata leaves it empty.
 */
package stream;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the title a live stream announces in its ICY metadata ("StreamTitle"), for the subtitle and
 * for naming recordings.
 */
public final class StreamSource {
    public String url;
    public String title = "";

    /**
     * Asks url for ICY metadata and reads the StreamTitle of the first metadata block, which follows
     * icy-metaint bytes of audio; the title is "" when the stream sends none.
     */
    public void fetchMetadata() throws IOException {
        // Cleared before any network work, so a stream that sends no title, or a read that throws
        // partway, never leaves the previous station's title in place.
        title = "";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Icy-MetaData", "1");
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (DataInputStream in = new DataInputStream(connection.getInputStream())) {
            // Yields -1 when the header is missing or not a number, which means the server
            // interleaves no metadata and there is nothing to read.
            int interval = connection.getHeaderFieldInt("icy-metaint", -1);
            if (interval < 0) return;
            in.readFully(new byte[interval]);
            // The length byte counts 16-byte units, so a length byte of 2 gives a 32-byte block; a
            // zero byte gives an empty block and therefore no title.
            byte[] block = new byte[in.readUnsignedByte() * 16];
            in.readFully(block);
            String text = new String(block, StandardCharsets.UTF_8);
            int start = text.indexOf("StreamTitle='");
            if (start < 0) return;
            start += "StreamTitle='".length();
            int end = text.indexOf("';", start);
            // A title with no closing quote and semicolon runs to the end of the block.
            title = text.substring(start, end < 0 ? text.length() : end).trim();
        } finally {
            connection.disconnect();
        }
    }

    public String getTitle() {
        return title;
    }

    /** The title, or "Live" while the stream names none. */
    public String getSubtitle() {
        return title.isEmpty() ? "Live" : title;
    }
}
