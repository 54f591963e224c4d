/*
 * Tests dependency resolution and field unrolling on the sample corpus. A feature path names one
 * method, and the helpers read that feature, parse the method with bindings and build its vectors.
 * The CENTER method returns a LatLon, and its expected dependency set is Extent, LatLon and
 * GeoMath. A package written into a temporary folder, with twelve classes that Root references,
 * checks that the resolved set is capped.
 */
package edu.gardevia.hunter.dep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.gardevia.hunter.env.G;
import edu.gardevia.hunter.feature.Feature;
import edu.gardevia.hunter.feature.TypeVector;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs on the sample corpus in JavaCode/, from the project root.
 */
public class DepTest {
  static final String CENTER = "JavaCode/openmap/1000835";
  static final String GEO = "JavaCode/openmap/src/map/geo/";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void jarHoldsFileAndDependencies() throws Exception {
    String name = DependencyResolver.getRandomJarName();
    DependencyResolver.jarDepFiles(CENTER, name);
    // The jar is written under G.gDepJarPath with the random name, so the test opens it there and
    // deletes it afterwards.
    File jar = new File(G.gDepJarPath, name);
    try (JarFile file = new JarFile(jar)) {
      Set<String> entries = file.stream().map(e -> e.getName()).collect(Collectors.toSet());
      // Entries are package-relative paths, without the src/ part of the corpus paths.
      assertEquals(Set.of("map/geo/Extent.java", "map/geo/LatLon.java", "map/geo/GeoMath.java"),
          entries);
    } finally {
      jar.delete();
    }
  }

  @Test
  public void dependencySetIsCapped() throws Exception {
    assertEquals(Set.of(GEO + "Extent.java", GEO + "LatLon.java", GEO + "GeoMath.java"),
        DependencyResolver.resolve(CENTER));
    File dir = tmp.newFolder("src", "p");
    StringBuilder root = new StringBuilder("package p; class Root {");
    for (int i = 0; i < 12; i++) {
      Files.writeString(new File(dir, "C" + i + ".java").toPath(), "package p; class C" + i + " {}");
      root.append(" C" + i + " c" + i + ";");
    }
    File file = new File(dir, "Root.java");
    Files.writeString(file.toPath(), root.append(" }").toString());
    Set<String> deps = DependencyResolver.resolveFileDependency(file.getPath());
    // The set holds the root file plus FILE_NUMBER_LIMIT of its dependencies, out of the twelve
    // classes that Root references.
    assertEquals(DependencyResolver.FILE_NUMBER_LIMIT + 1, deps.size());
    assertTrue(deps.contains(file.getPath()));
  }

  static MethodDeclaration method(String featurePath) throws Exception {
    Feature feature = Feature.readFeatureFromFile(featurePath);
    return DepUtil.parseMethodWithBinding(feature.getFilePath(), feature.getStartPos(),
        feature.getEndPos());
  }

  static String unroll(Type type, MethodDeclaration node, String featurePath) throws Exception {
    return VecUtil.buildVectorWithUnrolling(type, VecUtil.getTypeVariables(node),
        Feature.readFeatureFromFile(featurePath).getFilePath());
  }

  @Test
  public void unrollsFieldsOfSourceAndJdkClasses() throws Exception {
    MethodDeclaration center = method(CENTER);
    Type latLon = center.getReturnType2();
    String own = new TypeVector(latLon, null).toString();
    // Without unrolling, LatLon counts once under the index that G handed out for it, and that
    // index depends on which types were seen first.
    assertEquals(G.gTypeIndexMap.get("map.geo.LatLon") + " 1", own);
    // LatLon's two double fields, assigned in its constructor
    assertEquals(own + " 16 1 6 1 16 1 6 1", unroll(latLon, center, CENTER));

    MethodDeclaration inverse = method("JavaCode/openmap/1001242");
    Type point = ((SingleVariableDeclaration) inverse.parameters().get(0)).getType();
    // java.awt.Point's public int fields x and y
    String vec = unroll(point, inverse, "JavaCode/openmap/1001242");
    // Point is a JDK class, yet its int fields still unroll, each adding 16 1 3 1, the same pair
    // that each int adds in gcd's 16 3 3 3.
    assertEquals(G.gTypeIndexMap.get("java.awt.Point") + " 1 16 1 3 1 16 1 3 1", vec);

    MethodDeclaration reverse = method("JavaCode/suite/1005158");
    // List<T> gives 17 1 13 1, and the type variable T adds nothing.
    assertEquals("17 1 13 1", unroll(reverse.getReturnType2(), reverse, "JavaCode/suite/1005158"));
  }

  @Test
  public void dataFieldsAreAssignedInConstructorAndSetters() {
    TypeDeclaration extent = (TypeDeclaration) DepUtil.parseCompilationUnit(GEO + "Extent.java")
        .types().get(0);
    // min and max are assigned both in the constructor and in setMin and setMax.
    assertTrue(FieldUtil.getDataFieldNames(extent).containsAll(List.of("min", "max")));
  }
}
