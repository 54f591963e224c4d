package map.geo;

/**
 * A rectangle of the map between two corners.
 */
public class Extent {
    private LatLon min;
    private LatLon max;

    public Extent(LatLon min, LatLon max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Moves the south-west corner of the extent to the given point.
     */
    public void setMin(LatLon min) {
        this.min = min;
    }

    /**
     * Moves the north-east corner of the extent to the given point.
     */
    public void setMax(LatLon max) {
        this.max = max;
    }

    /**
     * Returns the point halfway between the two corners of the extent.
     */
    public LatLon center() {
        return GeoMath.midpoint(min, max);
    }
}
