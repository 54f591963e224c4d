/*
 * Runs DbQuery against the sample corpus. A query by description, name and signature vector
 * returns DbItems best first, and the tests check them through their printed form. init runs
 * before each test and destruct after it. The helpers take the feature path from an item's first
 * printed line and count the results from each corpus project.
 */
package edu.gardevia.hunter.dbquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.gardevia.hunter.model.DbItem;

import java.io.File;
import java.util.List;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs on data/ and JavaCode/ from the project root, with the library DbQuery3 on
 * java.library.path.
 */
public class DbQueryTest {
  static final String GCD_DESC = "Compute the greatest common divisor of two integers";
  private DbQuery dbq = new DbQuery();

  @Before
  public void init() {
    dbq.init();
  }

  @After
  public void destruct() {
    dbq.destruct();
  }

  /**
   * Takes the first printed line, so it depends on DbItem.toString opening with "Feature: " and
   * the path.
   */
  static String feature(DbItem item) {
    return item.toString().split("\n")[0].substring("Feature: ".length());
  }

  static long countFrom(List<DbItem> items, String project) {
    // The trailing slash keeps out a project whose name only begins with the given one.
    return items.stream().filter(i -> feature(i).startsWith("JavaCode/" + project + "/")).count();
  }

  @Test
  public void queryDefaultInstance() {
    // 16 3 3 3 is the signature vector of int gcd(int a, int b), the same string TypeVectorTest
    // expects for that signature.
    List<DbItem> items = dbq.query(GCD_DESC, "gcd", "16 3 3 3");
    String gcd = items.get(0).toString();
    assertTrue(gcd, gcd.startsWith("Feature: JavaCode/algo/1002001\nClass: algo.Numbers\n"));
    assertTrue(gcd, gcd.contains("\nint gcd(int a, int b)\n"));
    assertTrue(gcd, gcd.contains("        return Math.abs(a);\n"));
    assertTrue(gcd, gcd.contains("CustomTypes: [CustomType algo.Numbers\n"));
    assertEquals(5, countFrom(items, "algo"));
    assertEquals(5, items.size());
    // The cap holds for later queries on this instance and cuts the five results to two.
    dbq.setMaxResultNum(2);
    assertEquals(2, dbq.query(GCD_DESC, "gcd", "16 3 3 3").size());
  }

  @Test
  public void query3MergesInstances() {
    List<DbItem> items = dbq.query3(GCD_DESC, "gcd", "16 3 3 3", new int[] { 10, 10, 10 });
    assertEquals("JavaCode/algo/1002001", feature(items.get(0)));
    assertEquals(14, items.size());
    items = dbq.query3(GCD_DESC, "gcd", "16 3 3 3", new int[] { 0, 1, 2 });
    assertEquals(List.of(1L, 2L), List.of(countFrom(items, "algo"), countFrom(items, "suite")));
    // a wrong length, or no value in 1..MAX_TOPK, queries the default instance alone
    for (int[] topk : new int[][] { { 10 }, { 0, -1, 500 } }) {
      items = dbq.query3(GCD_DESC, "gcd", "16 3 3 3", topk);
      assertEquals(5, countFrom(items, "algo"));
      assertEquals(5, items.size());
    }
  }

  @Test
  public void scoreRules() {
    // names compare without case; vectors match in any order
    assertEquals("JavaCode/algo/1002003",
        feature(dbq.query(null, "LCS", null, 1, 1, 0, 0).get(0)));
    assertEquals("JavaCode/algo/1002004", feature(dbq.query(null, null,
        "17 2 15 1 13 1 9 1 3 4 16 4", 1, 0, 0, 1).get(0)));
    // After destruct a query is expected to return an empty list, not to fail.
    dbq.destruct();
    assertEquals(0, dbq.query(GCD_DESC, "gcd", "16 3 3 3").size());
  }

  @Test
  public void jarAndFileOfResult() throws Exception {
    // createJar returns the jar's path, and the finally block deletes the jar whether or not the
    // entry check passes.
    File jar = new File(dbq.createJar("JavaCode/algo/1002001"));
    try (JarFile file = new JarFile(jar)) {
      assertTrue(file.getEntry("algo/Numbers.java") != null);
    } finally {
      jar.delete();
    }
    assertEquals("JavaCode/algo/src/algo/Numbers.java",
        dbq.getMethodFilePath("JavaCode/algo/1002001"));
  }
}
