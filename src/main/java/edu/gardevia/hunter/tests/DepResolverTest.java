/*
 * Runs DependencyResolver.jarDepFiles on one fixed feature path with a jar name from
 * getRandomJarName, framed by banner lines.
 */
package edu.gardevia.hunter.tests;

import edu.gardevia.hunter.dep.DependencyResolver;

public class DepResolverTest {

  public static void main(String args[]) {
    String featurePath = "JavaCode/openmap/1000835";
    System.out.println("==============DepFiles-=============");
    String jarName = DependencyResolver.getRandomJarName();
    DependencyResolver.jarDepFiles(featurePath, jarName);
    System.out.println("====================================");
  }
}
