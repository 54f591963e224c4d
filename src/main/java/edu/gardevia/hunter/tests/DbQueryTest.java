/*
 * Manual driver that sends natural-language method descriptions, names and number strings to
 * DbQuery and prints each returned DbItem. Each test builds a fresh DbQuery, calls init before any
 * query and destruct after the last one.
 */
package edu.gardevia.hunter.tests;

import edu.gardevia.hunter.dbquery.DbQuery;
import edu.gardevia.hunter.model.DbItem;

import java.util.List;

public class DbQueryTest {

  /**
   * Only test3 runs; test1 and test2 are reached only by changing this call.
   */
  public static void main(String args[]) {
    test3();
  }
  public static void test1() {
    DbQuery dbq = new DbQuery();
    dbq.init();

    // This overload takes a result count of 10 and three doubles, 0.4, 0.5 and 0.1, in one call.
    List<DbItem> gcd = dbq.query("Compute the greatest common divisor of two integers",
        "gcd", "16 3 3 3", 10, 0.4, 0.5, 0.1);
    for (DbItem result : gcd) {
      System.out.println(result);
    }
    dbq.destruct();
  }

  public static void test2() {
    DbQuery dbq = new DbQuery();
    dbq.init();
    // The limit is set once here, and the four queries below pass only description, name and
    // number string.
    dbq.setMaxResultNum(10);
    List<DbItem> lcs = dbq.query("Compute the longest common subsequence of two vector of integers",
        "LCS", "16 3 3 3 12 3 17 3 9 1");
    for (DbItem result : lcs) {
      System.out.println(result);
    }
    System.out.println("============");

    List<DbItem> bresenham = dbq.query("Compute a sequence of coordinates between two points on a 2d plane using bresenham algorithm",
            "drawLine", "16 4 3 4 9 1 13 1 15 1 17 2");
    for (DbItem result : bresenham) {
      System.out.println(result);
    }
    System.out.println("============");
    List<DbItem> matrix = dbq.query("Multiply two double matrices",
            "multiply", "16 3 6 3 9 1 12 6 17 6");
    for (DbItem result : matrix) {
      System.out.println(result);
    }
    System.out.println("============");
    List<DbItem> gcd = dbq.query("Compute the greatest common divisor of two integers",
        "gcd", "16 3 3 3");
    for (DbItem result : gcd) {
      System.out.println(result);
    }
    dbq.destruct();
  }

  public static void test3() {
    DbQuery dbq = new DbQuery();
    dbq.init();
    // query3 takes an int array where test1 passed a single count, with the same three trailing
    // doubles.
    List<DbItem> gcd = dbq.query3("Compute the greatest common divisor of two integers",
        "gcd", "16 3 3 3", new int[]{10, 10, 10}, 0.4, 0.5, 0.1);
    for (DbItem result : gcd) {
      System.out.println(result);
    }
    dbq.destruct();
  }
}
