/*
 * Checks that the details read for one feature path go into a QueryResult and print back with the
 * path, the signature and the body text of the indexed gcd method.
 */
package edu.gardevia.hunter.dbquery;

import static org.junit.Assert.assertTrue;

import edu.gardevia.hunter.model.QueryResult;

import org.junit.Test;

public class QueryUtilTest {
  @Test
  public void methodDetailsParseBackIntoResult() {
    QueryResult result = new QueryResult();
    result.addItem(QueryUtil.readMethodDetails("JavaCode/algo/1002001"));
    String item = result.getCandidates().get(0).toString();
    assertTrue(item, item.startsWith("Feature: JavaCode/algo/1002001\n"));
    assertTrue(item, item.contains("int gcd(int a, int b)\n"));
    assertTrue(item, item.contains("        return Math.abs(a);\n"));
  }
}
