/*
 * Checks the sparse type vectors built from a written signature, from AST types and from resolved
 * bindings, and compares them as maps so the order of entries does not matter. Any other class
 * takes its index from the global G.gTypeIndexMap, which earlier vector builds fill.
 */
package edu.gardevia.hunter.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.gardevia.hunter.dep.BindingTypeUtil;
import edu.gardevia.hunter.dep.DepUtil;
import edu.gardevia.hunter.dep.VecUtil;
import edu.gardevia.hunter.env.G;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TypeVectorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  static Map<Integer, Integer> parse(String vec) {
    Map<Integer, Integer> map = new HashMap<>();
    // Splits on runs of spaces and drops a trailing odd token, so "" parses to an empty map.
    String[] tokens = vec.trim().split(" +");
    for (int i = 0; i + 1 < tokens.length; i += 2)
      map.merge(Integer.parseInt(tokens[i]), Integer.parseInt(tokens[i + 1]), Integer::sum);
    return map;
  }

  static String method(String signature) {
    return VecUtil.clientBuildMethodVector(VecUtil.getMethodBySignature(signature));
  }

  @Test
  public void signatureVector() {
    // Each of the three ints adds one to index 16 and one to index 3, giving 16 3 3 3.
    assertEquals("16 3 3 3", method("int gcd(int a, int b)"));
    // void, an array, a generic with a type variable, qualified and simple collections
    assertEquals(parse("9 1 11 2 17 4 3 2 16 2 13 1 15 1 10 1"),
        parse(method("<T> void f(int[][] m, List<T> xs, java.util.Map<String, Integer> e)")));
  }

  @Test
  public void otherClassesTakeOneIndexEach() {
    Map<Integer, Integer> vec = parse(method("Foo make(Foo a, Bar b)"));
    int foo = G.gTypeIndexMap.get("Foo"), bar = G.gTypeIndexMap.get("Bar");
    // Unknown classes take fresh indices from 18 up, one per name, so Foo counts twice (return and
    // a) and Bar once.
    assertTrue(foo >= 18 && bar >= 18 && foo != bar);
    assertEquals(Map.of(foo, 2, bar, 1), vec);
    // A constructor with no parameters has no return type and no parameter types, so its vector
    // prints as the empty string.
    assertEquals("", method("Foo() "));
  }

  @Test
  public void bindingVectorMatchesWrittenVector() throws Exception {
    File src = tmp.newFolder("src"), file = new File(src, "P.java");
    Files.writeString(file.toPath(),
        "public class P { public int x; public int y; java.util.Map<String, int[]> m;"
        + " public String s; public java.util.List<String> n; public P next; }");
    CompilationUnit cu = DepUtil.parseCompilationUnit(file.getPath(), src.getPath());
    TypeDeclaration p = (TypeDeclaration) cu.types().get(0);
    // The third field, m, is Map<String, int[]>, and the written and binding vectors must agree on
    // it.
    FieldDeclaration m = p.getFields()[2];
    assertEquals(parse("15 1 17 2 10 1 11 1 3 1 16 1"),
        parse(new TypeVector(m.getType(), null).toString()));
    assertEquals(parse("15 1 17 2 10 1 11 1 3 1 16 1"),
        parse(BindingTypeUtil.getVectorWithBinding(m.getType().resolveBinding())));
    // a class counts itself and its public non-final instance fields, a class-typed field by the
    // index of its own type
    Map<Integer, Integer> vec = parse(VecUtil.clientBuildVectorWithUnrolling(p.resolveBinding()));
    // Index 15 from m is absent, so the package-private field m adds nothing.
    assertEquals(Map.of(G.gTypeIndexMap.get("P"), 1, 3, 2, 16, 2, 10, 1, 13, 1, 17, 1), vec);
  }
}
