/*
 * Immutable station record holding an id, an image name, a display name, a bitrate and a favourite
 * flag, each set once by the constructor.
 */
package app.radio;

/**
 * One row of the station list, as loadStations reads it from rs_tb.
 */
public final class Station {
    public final String stationId;
    public final String imageName;
    public final String stationName;
    /**
     * Stored as given; no unit or range is checked here.
     */
    public final int bitrate;
    public final boolean favorite;

    public Station(String stationId, String imageName, String stationName, int bitrate, boolean favorite) {
        this.stationId = stationId;
        this.imageName = imageName;
        this.stationName = stationName;
        this.bitrate = bitrate;
        this.favorite = favorite;
    }
}
