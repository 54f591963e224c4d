package suite.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helpers for lists.
 */
public class Lists {
    /**
     * Returns a new list that holds the elements of the given list in reverse order.
     */
    public static <T> List<T> reverse(List<T> items) {
        List<T> reversed = new ArrayList<T>(items);
        Collections.reverse(reversed);
        return reversed;
    }

    /**
     * Lists every divisor of a positive integer, the smallest first.
     */
    public static List<Integer> divisors(int n) {
        List<Integer> divisors = new ArrayList<Integer>();
        for (int d = 1; d <= n; d++) {
            if (n % d == 0)
                divisors.add(d);
        }
        return divisors;
    }

    /**
     * Counts how many elements of the list are equal to the given value.
     */
    public static <T> int count(List<T> items, T value) {
        int n = 0;
        for (T item : items) {
            if (item.equals(value))
                n++;
        }
        return n;
    }
}
