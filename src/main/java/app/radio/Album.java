/*
 * Immutable holder of one album's playlist id, title, artists and two stream addresses, all set
 * once by the constructor and only read back through the getters.
 */
package app.radio;

/**
 * An album entry of MainActivity.stationList: a playlist id containing "99991" or "99992", its
 * title, artists, and two stream addresses.
 */
public final class Album {
    /**
     * Stored exactly as passed, so any of them may be null; the constructor does no checks.
     */
    private final String playlistId, title, artistsList, streamUrl, otherUrl;

    public Album(String playlistId, String title, String artistsList, String streamUrl, String otherUrl) {
        this.playlistId = playlistId;
        this.title = title;
        this.artistsList = artistsList;
        this.streamUrl = streamUrl;
        this.otherUrl = otherUrl;
    }

    public String getPlaylistId() { return playlistId; }
    public String getTitle() { return title; }
    public String getArtistsList() { return artistsList; }
    public String getStreamUrl() { return streamUrl; }
    public String getOtherUrl() { return otherUrl; }
}
