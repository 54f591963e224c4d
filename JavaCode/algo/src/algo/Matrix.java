package algo;

import java.util.Vector;

/**
 * Matrices of doubles stored as vectors of rows.
 */
public class Matrix {
    /**
     * Multiplies two matrices of doubles into the product matrix.
     */
    public static void multiply(Vector<Vector<Double>> a, Vector<Vector<Double>> b,
            Vector<Vector<Double>> product) {
        product.clear();
        for (Vector<Double> row : a) {
            Vector<Double> out = new Vector<Double>();
            for (int j = 0; j < b.get(0).size(); j++) {
                double sum = 0;
                for (int k = 0; k < row.size(); k++)
                    sum += row.get(k) * b.get(k).get(j);
                out.add(sum);
            }
            product.add(out);
        }
    }
}
