/*
 * Finds one longest common subsequence of two integer vectors: a table of suffix lengths is filled
 * from the back, then walked from the front to collect the matching elements.
 */
package algo;

import java.util.Vector;

/**
 * Algorithms on sequences.
 */
public class Sequences {
    /**
     * Computes the longest common subsequence of two vectors of integers into the result vector.
     */
    public static void lcs(Vector<Integer> a, Vector<Integer> b, Vector<Integer> result) {
        // len[i][j] is the LCS length of a[i..] and b[j..]; the extra last row and column stay 0
        // for empty suffixes.
        int[][] len = new int[a.size() + 1][b.size() + 1];
        for (int i = a.size() - 1; i >= 0; i--) {
            for (int j = b.size() - 1; j >= 0; j--) {
                len[i][j] = a.get(i).equals(b.get(j)) ? len[i + 1][j + 1] + 1
                        : Math.max(len[i + 1][j], len[i][j + 1]);
            }
        }
        result.clear();
        for (int i = 0, j = 0; i < a.size() && j < b.size();) {
            if (a.get(i).equals(b.get(j))) {
                result.add(a.get(i));
                i++;
                j++;
            } else if (len[i + 1][j] >= len[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
    }
}
