/*
 * State for one recording's row: the name and date are fixed at construction, while the selection,
 * media id and duration fields are changed in place by the code that fills and uses the list.
 */
package app.radio;

/**
 * A saved recording: its row shows the file name as title and the date as artist, then the
 * duration once LoadRecordingsTask has read it.
 */
public final class MediaFile {
    public final String fileName;
    public final String title;
    public final String artist;
    public boolean selected = false;
    /** Set by MusicService when it queues the recordings ("99997" and the row position). */
    public String mediaId = "";
    public int durationSeconds = 0;
    public String durationText = "";

    public MediaFile(String fileName, String dateText) {
        this.fileName = fileName;
        this.title = fileName;
        this.artist = dateText;
    }
}
