package algo;

/**
 * Number theory on integers.
 */
public class Numbers {
    /**
     * Computes the greatest common divisor of two integers with Euclid's algorithm.
     */
    public static int gcd(int a, int b) {
        while (b != 0) {
            int r = a % b;
            a = b;
            b = r;
        }
        return Math.abs(a);
    }

    /**
     * Tells whether an integer is a prime number.
     */
    public static boolean isPrime(int n) {
        if (n < 2)
            return false;
        for (int d = 2; d * d <= n; d++) {
            if (n % d == 0)
                return false;
        }
        return true;
    }
}
