/*
 * Reads a feature record, parses the source file it names, and prints the first type's qualified
 * name followed by the data field names FieldUtil reports for it.
 */
package edu.gardevia.hunter.tests;

import edu.gardevia.hunter.dep.DepUtil;
import edu.gardevia.hunter.dep.FieldUtil;
import edu.gardevia.hunter.feature.Feature;

import java.io.IOException;
import java.util.Set;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class FieldUtilTest {
  public static void main(String args[]) throws IOException {
    String path = "JavaCode/openmap/1000835";
    TypeDeclaration type = readType(path);
    Set<String> dataFields = FieldUtil.getDataFieldNames(type);
    System.out.println(type.resolveBinding().getQualifiedName());
    System.out.println(dataFields);
  }

  /**
   * Only the first top-level type is used, and the cast throws ClassCastException when that type
   * is an enum or annotation declaration.
   */
  private static TypeDeclaration readType(String path) throws IOException {
    Feature feature = Feature.readFeatureFromFile(path);
    String filePath = feature.getFilePath();
    CompilationUnit cu = DepUtil.parseCompilationUnit(filePath, DepUtil.getSourceDir(filePath));
    return (TypeDeclaration) cu.types().get(0);
  }
}
