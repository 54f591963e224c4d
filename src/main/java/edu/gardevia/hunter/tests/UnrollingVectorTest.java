/*
 * Compares two ways of turning a method's type into a vector string:
 * VecUtil.buildVectorWithUnrolling, given the method's type variables and source path, and a plain
 * TypeVector built with null as its second argument. Each test reads a feature record, parses the
 * method between its start and end offsets with bindings, picks one type, and prints its qualified
 * name, both vectors and the milliseconds each took.
 */
package edu.gardevia.hunter.tests;

import edu.gardevia.hunter.dep.DepUtil;
import edu.gardevia.hunter.dep.VecUtil;
import edu.gardevia.hunter.feature.Feature;
import edu.gardevia.hunter.feature.TypeVector;

import java.util.List;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Vector Unrolling Unit Test
 */
public class UnrollingVectorTest {
  public static void main(String args[]) throws Exception {
    testBuiltinTypeVector();
    System.out.println("============");
    testFileTypeVector();
    System.out.println("============");
    testGeneric();
  }

  /**
   * Uses the first declared parameter type, so a method with no parameters makes get(0) throw.
   */
  public static void testBuiltinTypeVector() throws Exception {
    String path = "JavaCode/openmap/1001242";
    Feature feature = Feature.readFeatureFromFile(path);
    String filePath = feature.getFilePath();
    int start = feature.getStartPos();
    int end = feature.getEndPos();
    MethodDeclaration node = DepUtil.parseMethodWithBinding(filePath, start, end);
    // parameters() returns a raw List in JDT, so this assignment is unchecked.
    List<SingleVariableDeclaration> params = node.parameters();
    Type type = params.get(0).getType();
    // Timing wraps a single call with currentTimeMillis, so a fast build can report 0.
    long startTime = System.currentTimeMillis();
    String vec = VecUtil.buildVectorWithUnrolling(type, VecUtil.getTypeVariables(node), filePath);
    long endTime = System.currentTimeMillis();
    // resolveBinding returns null when JDT cannot resolve the type, and this line would then
    // throw.
    System.out.println(type.resolveBinding().getQualifiedName());
    System.out.println("With Unrolling");
    System.out.println(vec);
    System.out.println("Time: " + (endTime - startTime));
    startTime = System.currentTimeMillis();
    // Built from the same Type node with null as the second argument; this is the output printed
    // under Without Unrolling.
    String noUnroll = new TypeVector(type, null).toString();
    endTime = System.currentTimeMillis();
    System.out.println("Without Unrolling");
    System.out.println(noUnroll);
    System.out.println("Time: " + (endTime - startTime));
  }

  /**
   * Same comparison as testBuiltinTypeVector, but on the return type of a method from another
   * feature record.
   */
  public static void testFileTypeVector() throws Exception {
    String path = "JavaCode/openmap/1000835";
    Feature feature = Feature.readFeatureFromFile(path);
    String filePath = feature.getFilePath();
    int start = feature.getStartPos();
    int end = feature.getEndPos();
    MethodDeclaration node = DepUtil.parseMethodWithBinding(filePath, start, end);
    // getReturnType2 is null for constructors, so this record must point at an ordinary method.
    Type type = node.getReturnType2();

    long startTime = System.currentTimeMillis();
    String vec = VecUtil.buildVectorWithUnrolling(type, VecUtil.getTypeVariables(node), filePath);
    long endTime = System.currentTimeMillis();

    System.out.println(type.resolveBinding().getQualifiedName());
    System.out.println("With Unrolling");
    System.out.println(vec);
    System.out.println("Time: " + (endTime - startTime));
    startTime = System.currentTimeMillis();
    String noUnroll = new TypeVector(type, null).toString();
    endTime = System.currentTimeMillis();
    System.out.println("Without Unrolling");
    System.out.println(noUnroll);
    System.out.println("Time: " + (endTime - startTime));
  }

  /**
   * Repeats the return-type comparison for a record under a separate source tree, with
   * getTypeVariables supplying that method's type variables to the unrolling build.
   */
  public static void testGeneric() throws Exception {
    String path = "JavaCode/suite/1005158";
    Feature feature = Feature.readFeatureFromFile(path);
    String filePath = feature.getFilePath();
    int start = feature.getStartPos();
    int end = feature.getEndPos();
    MethodDeclaration node = DepUtil.parseMethodWithBinding(filePath, start, end);
    Type type = node.getReturnType2();

    long startTime = System.currentTimeMillis();
    String vec = VecUtil.buildVectorWithUnrolling(type, VecUtil.getTypeVariables(node), filePath);
    long endTime = System.currentTimeMillis();

    System.out.println(type.resolveBinding().getQualifiedName());
    System.out.println("With Unrolling");
    System.out.println(vec);
    System.out.println("Time: " + (endTime - startTime));
    startTime = System.currentTimeMillis();
    String noUnroll = new TypeVector(type, null).toString();
    endTime = System.currentTimeMillis();
    System.out.println("Without Unrolling");
    System.out.println(noUnroll);
    System.out.println("Time: " + (endTime - startTime));
  }
}
