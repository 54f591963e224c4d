package map.proj;

import java.awt.Point;

import map.geo.LatLon;

/**
 * Maps latitude and longitude onto the pixels of a screen at a fixed scale.
 */
public class Projection {
    private double pixelsPerDegree;

    public Projection(double pixelsPerDegree) {
        this.pixelsPerDegree = pixelsPerDegree;
    }

    /**
     * Converts a pixel of the screen back to the latitude and longitude that it shows.
     */
    public LatLon inverse(Point pixel) {
        return new LatLon(-pixel.y / pixelsPerDegree, pixel.x / pixelsPerDegree);
    }
}
