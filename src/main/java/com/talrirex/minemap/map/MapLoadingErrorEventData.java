package com.talrirex.minemap.map;

/**
 * Map loading error event data.
 */
public class MapLoadingErrorEventData {
    /**
     * begin
     */
    protected Long begin;

    /**
     * end
     */
    protected Long end;

    /**
     * tile id
     */
    protected TileID tileId;

    /**
     * error type
     */
    protected MapLoadErrorType type;

    /**
     * error message
     */
    protected String message;

    /**
     * source Id
     */
    protected String sourceId;

    /**
     * begin
     */
    public Long getBegin() {
        // Begin and end are boxed Long values, so either may be null when the event did not set
        // them.
        return begin;
    }

    /**
     * end
     */
    public Long getEnd() {
        return end;
    }

    /**
     * getType
     */
    public MapLoadErrorType getType() {
        return type;
    }

    /**
     * getMessage
     */
    public String getMessage() {
        return message;
    }

    /**
     * getSourceId
     */
    public String getSourceId() {
        return sourceId;
    }

    /**
     * getTileId
     */
    public TileID getTileId() {
        // May be null when the loading error is not tied to a single tile.
        return tileId;
    }
}
