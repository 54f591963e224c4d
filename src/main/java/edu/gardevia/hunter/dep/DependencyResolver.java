package edu.gardevia.hunter.dep;

import edu.gardevia.hunter.env.G;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jdt.core.dom.CompilationUnit;

public class DependencyResolver {
	/**
	 * Caps the dependency files collected before the root is added, so a result holds at most
	 * FILE_NUMBER_LIMIT + 1 files.
	 */
	public static final int FILE_NUMBER_LIMIT = 10;
	
	public static void jarDepFiles(String featurePath, String jarName) {
		String filePath = DepUtil.readFilePathFromFeature(featurePath);
		String src = DepUtil.getSourceDir(filePath);
		HashSet<String> deps = resolveFileDependency(filePath, src);
		
		String jarPath = G.gDepJarPath;
		JarUtil.createJarByPath(jarName, jarPath, src, deps);
	}

    // top interface of dependency resolution for a feature.
    // return the dependency relations
    public static HashSet<String> resolve(String featurePath) {
    	String filePath = DepUtil.readFilePathFromFeature(featurePath);
		return resolveFileDependency(filePath);
    }

    // return hashset of files that should be included in jar
    public static HashSet<String> resolveFileDependency(String filePath) {
        String src = DepUtil.getSourceDir(filePath);
        
        return resolveFileDependency(filePath, src);
    }
    
    private static HashSet<String> resolveFileDependency(String filePath, String src) {
    	HashSet<String> depFiles = new HashSet<String>();
		// Dependencies are gathered before the root is added, so the root does not count toward
		// the limit.
		resolveFileUnknownType(filePath, depFiles, src);
		
		depFiles.add(filePath);
		
		return depFiles;
    }
    
    public static String getRandomJarName() {
    	return String.valueOf(System.currentTimeMillis()) + ".jar";
    }

    // @param filePath: source code to resolve
    // @param dep: dep files list, except file itself
    private static Set<String> resolveFileUnknownType(String filePath, HashSet<String> dep, String src) {
		// Works depth-first over the shared dep set. Checking contains before recursing stops
		// cycles from revisiting a file.
		Set<String> retUnknownTypes = new HashSet<String>();
    	if (dep.size() >= FILE_NUMBER_LIMIT) {
    		return retUnknownTypes;
    	}
		
		CompilationUnit cu = DepUtil.parseCompilationUnit(filePath, src);
		Set<String> unknownTypes = new HashSet<String>();
		cu.accept(new TypeFinderVisitor(unknownTypes));
		
		// use unknownTypes to update dep
		//   - check whether it is unresolved type
		//   - if new unresolved type, add it into file set
		for (String type : unknownTypes) {
			String file = DepUtil.findFileByQualifiedName(type, src);
			if (file == null) {
				System.out.print("Cannot find file specified by ");
				System.out.println("Type: " + type + " File: " + filePath);
				continue;
			}
			// Checked again per type, since the recursion below may have filled the set.
			if (dep.size() >= FILE_NUMBER_LIMIT) {
				System.out.println("Number of dependency files exceeds limit: " + FILE_NUMBER_LIMIT);
				return retUnknownTypes;
			}
			if (!dep.contains(file)) {
				dep.add(file);
				// pass unknown types discovered by following files
				retUnknownTypes.addAll(resolveFileUnknownType(file, dep, src));
			}
		}
		retUnknownTypes.addAll(unknownTypes);
		return retUnknownTypes;
	}
    
    public static boolean isBuiltinType(String type) {
    	// This is a prefix test only: "java.util.List" matches, "javafx.x" does not.
    	if (type.startsWith("java.")) {
    		return true;
    	}
		if (type.startsWith("javax.")) {
			return true;
		}    			
		return false;
    }
}
