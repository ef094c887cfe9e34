/*
 * Serves ExoPlayer's reads of one HTTP resource at a time through an OkHttp call factory. open
 * merges the headers, builds and executes a request for the DataSpec's position, keeps the
 * response and its byte stream in fields, and reports the length. read pulls chunks from that
 * stream and, while recording is on, copies each chunk to the recording stream. close releases the
 * response. The BaseDataSource transfer callbacks run in the order initializing, started, bytes
 * transferred, ended.
 */
package app.radio;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import in.solravel.allhindiradios.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a live stream over OkHttp for ExoPlayer. While MainActivity.isRecording, every byte read is
 * also written to MainActivity.recordStream, so a recording holds what the stream sent.
 */
public final class HttpStreamSource extends BaseDataSource implements HttpDataSource {
    public final Call.Factory callFactory;
    public final String userAgent;
    public final CacheControl cacheControl;
    public final RequestProperties defaultRequestProperties;
    /**
     * Per-instance headers set through setRequestProperty; at open they override the defaults.
     */
    public final RequestProperties requestProperties = new RequestProperties();
    /**
     * State of the current open: response and stream are null before open and after close.
     */
    public DataSpec dataSpec;
    public Response response;
    public InputStream stream;

    public HttpStreamSource(Call.Factory callFactory, String userAgent, CacheControl cacheControl, RequestProperties defaultRequestProperties) {
        // true marks this as a network source for the transfer listeners.
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.cacheControl = cacheControl;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        this.dataSpec = dataSpec;
        transferInitializing(dataSpec);
        // Later putAll calls override earlier ones, so DataSpec headers beat the instance
        // properties, which in turn beat the defaults.
        Map<String, String> headers = new HashMap<>();
        if (defaultRequestProperties != null) headers.putAll(defaultRequestProperties.getSnapshot());
        headers.putAll(requestProperties.getSnapshot());
        headers.putAll(dataSpec.httpRequestHeaders);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        // header() replaces any earlier value of the same name, so this user agent and the Range
        // header below win over merged headers.
        if (userAgent != null) request.header("User-Agent", userAgent);
        if (cacheControl != null) request.cacheControl(cacheControl);
        // Resumes from a byte offset: position 1000 sends "bytes=1000-", an open-ended range,
        // while position 0 sends no Range header.
        if (dataSpec.position != 0) request.header("Range", "bytes=" + dataSpec.position + "-");
        try {
            response = callFactory.newCall(request.build()).execute();
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSourceException.TYPE_OPEN);
        }
        if (!response.isSuccessful()) {
            // Kept for its code, message and headers, because closeResponse clears the field.
            Response failed = response;
            closeResponse();
            throw new InvalidResponseCodeException(failed.code(), failed.message(), null,
                    failed.headers().toMultimap(), dataSpec, new byte[0]);
        }
        stream = response.body().byteStream();
        transferStarted(dataSpec);
        // OkHttp reports -1 when the length is unknown, for example with no Content-Length, and
        // that maps to LENGTH_UNSET.
        long length = response.body().contentLength();
        return length >= 0 ? length : C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        // A zero-length request returns 0 at once, without touching the stream or counting any
        // bytes.
        if (length == 0) return 0;
        int read;
        try {
            read = stream.read(buffer, offset, length);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec,
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, HttpDataSourceException.TYPE_READ);
        }
        // -1 from the stream means end of data; nothing is recorded or counted in that case.
        if (read == -1) return C.RESULT_END_OF_INPUT;
        if (MainActivity.isRecording) {
            try {
                // Copies only the bytes just read, from offset to offset plus read, so the
                // recording gets the same bytes in the same order as the player.
                MainActivity.recordStream.write(buffer, offset, read);
            } catch (IOException e) {
                // toggleRecording closed the file between the check and the write.
            }
        }
        // Reported after the copy, once per chunk, whether or not the chunk was recorded.
        bytesTransferred(read);
        return read;
    }

    @Override
    public Uri getUri() {
        // Uses the URL of the request that produced the response, which differs from the DataSpec
        // uri when OkHttp followed redirects.
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        // A second close finds response null and does nothing. So does a close after an
        // unsuccessful response, which was already closed in open. Either way transferEnded is
        // reported at most once per response.
        if (response != null) {
            closeResponse();
            transferEnded();
        }
    }

    private void closeResponse() {
        response.close();
        response = null;
        stream = null;
    }

    @Override
    public void setRequestProperty(String name, String value) {
        requestProperties.set(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        requestProperties.remove(name);
    }

    @Override
    public void clearAllRequestProperties() {
        requestProperties.clear();
    }

    @Override
    public int getResponseCode() {
        // -1 while no response is held, that is before open or after close.
        return response == null ? -1 : response.code();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }
}
