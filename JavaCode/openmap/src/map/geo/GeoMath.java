package map.geo;

/**
 * Distances and midpoints on the earth.
 */
public class GeoMath {
    /**
     * Returns the great circle distance in kilometres between two points on the earth.
     */
    public static double distance(LatLon a, LatLon b) {
        double dLat = Math.toRadians(b.lat - a.lat);
        double dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.lat))
                * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * Returns the point whose latitude and longitude are the averages of those of two points.
     */
    public static LatLon midpoint(LatLon a, LatLon b) {
        return new LatLon((a.lat + b.lat) / 2, (a.lon + b.lon) / 2);
    }
}
