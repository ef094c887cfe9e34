/*
 * Holds one station's details in public mutable fields, preset to a default station with stationId
 * "349", position 0, quality 3, not a favorite and with no qualityUrl. Callers can read the fields
 * directly or through the accessors.
 */
package app.radio;

/**
 * Station/stream data.
 */
public final class StationData {

    public String stationId  = "349";
    public String imageName  = "p944.png";
    public String stationName = "Vividh Bharti";
    public String subtitle = "Live  ";
    public String streamUrl  = "http://air.pc.cdn.bitgravity.com/air/live/pbaudio001/playlist.m3u8";
    public String category  = "D";
    public int position = 0;
    public boolean favorite = false;
    public int quality = 3;
    public String qualityUrl = null;

    /**
     * Only some fields have accessors. subtitle, category, position, favorite and qualityUrl have
     * no getter, and category and favorite have no setter, so code must reach those through the
     * public fields.
     */
    public String getStationId() { return stationId; }
    public String getStationName() { return stationName; }
    public String getImageName() { return imageName; }
    public String getStreamUrl() { return streamUrl; }
    public int getQuality() { return quality; }

    public void setStationId(String stationId) { this.stationId = stationId; }
    public void setStationName(String stationName) { this.stationName = stationName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setStreamUrl(String streamUrl) { this.streamUrl = streamUrl; }
    public void setQuality(int quality) { this.quality = quality; }
    public void setQualityUrl(String qualityUrl) { this.qualityUrl = qualityUrl; }
    public void setPosition(int position) { this.position = position; }
}
