/*
 * Checks the text forms of the model objects: the query-string fragment that a QueryObject builds
 * from a name, parameters, return type and description, and how CustomType and the getter, setter
 * and constructor collectors describe a small compiled class.
 */
package edu.gardevia.hunter.model;

import static org.junit.Assert.assertEquals;

import edu.gardevia.hunter.dep.BindingTypeUtil;
import edu.gardevia.hunter.dep.DepUtil;
import edu.gardevia.hunter.dep.VecUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModelTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void queryUrl() {
    QueryObject query = new QueryObject("gcd",
        VecUtil.getMethodBySignature("int gcd(int a, int b)").parameters(), "int", "common divisor");
    // Spaces become '+' and the comma in "int a, int b" becomes %2C, as in form encoding.
    assertEquals("&desc=common+divisor&ret=int&fn=gcd&param=int+a%2C+int+b", query.getUrl());
    assertEquals("", new QueryObject("f", new ArrayList<>(), "void", "").getParam());
  }

  @Test
  public void describeType() throws Exception {
    File dir = tmp.newFolder("src", "p"), file = new File(dir, "Box.java");
    Files.writeString(file.toPath(), "package p;\npublic class Box {\n  private int size;\n"
        + "  public String label;\n  public Box(int size) { this.size = size; }\n"
        + "  public int getSize() { return size; }\n"
        + "  public void setSize(int size) { this.size = size; }\n  void hidden() {}\n}\n");
    CompilationUnit cu = DepUtil.parseCompilationUnit(file.getPath(), dir.getParent());
    ITypeBinding box = ((TypeDeclaration) cu.types().get(0)).resolveBinding();

    // Fields include the private size, while methods list only public ones, so the package-private
    // hidden() is left out.
    assertEquals("CustomType p.Box\nFields: [java.lang.String label, int size]\n"
        + "Methods: [Box([int])\n, int getSize([])\n, void setSize([int])\n]\n",
        new CustomType(box).toString());
    // getSize is the only getter and setSize the only setter, and the constructor appears only in
    // its own list.
    assertEquals("[int getSize([])\n]", BindingTypeUtil.collectGetters(box).toString());
    assertEquals("[void setSize([int])\n]", BindingTypeUtil.collectSetters(box).toString());
    assertEquals("[Box([int])\n]", BindingTypeUtil.collectConstructors(box).toString());
  }
}
