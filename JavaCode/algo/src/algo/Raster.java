package algo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Drawing on a 2-D plane of points.
 */
public class Raster {
    /**
     * Draws a line between two points on a 2-D plane with the Bresenham algorithm, putting the ink
     * on each point of the line.
     */
    public static <V> void drawLine(int x0, int y0, int x1, int y1, V ink, Map<List<?>, V> plane) {
        int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        while (true) {
            plane.put(Arrays.asList(x0, y0), ink);
            if (x0 == x1 && y0 == y1)
                break;
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
    }
}
