package map.geo;

/**
 * A point on the earth, given by its latitude and longitude in degrees.
 */
public class LatLon {
    double lat;
    double lon;

    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
