/*
 * Parses Java files with the JDT parser and maps between files, packages and source roots. A
 * file's source root is found by climbing one directory per package segment plus one, and a
 * binding-resolving parse uses that root as its source path; parseMethodWithBinding chains these
 * steps to find a method by start offset. Other helpers read file text, read a feature's file
 * path, list the type names inside a binding, and find the file declaring a qualified name under a
 * root. Each caught failure is printed to standard output and yields null.
 */
package edu.gardevia.hunter.dep;

import edu.gardevia.hunter.feature.Feature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class DepUtil {
	
	@SuppressWarnings("unchecked")
	public static MethodDeclaration parseMethodWithBinding(String filePath, int start, int end) {
		try {
			// This first parse skips bindings and serves only to read the package; the second
			// parse then resolves bindings against the derived root.
			CompilationUnit cu = parseCompilationUnit(filePath);
			String pkg = getPackageName(cu);
			
			String src = findSourceDirByPackage(pkg, filePath);
			
			cu = parseCompilationUnit(filePath, src);

			List<AbstractTypeDeclaration> types = cu.types();
			for (AbstractTypeDeclaration type : types) {
				if (!(type instanceof TypeDeclaration)) {
					continue;
				}
				
				for (MethodDeclaration md : ((TypeDeclaration) type).getMethods()) {
					// Matches on the exact start offset; only methods declared directly in
					// top-level classes and interfaces are searched, so enums, annotation types
					// and nested types are skipped.
					if (md.getStartPosition() == start) {
						return md;
					}
				}
			}
			
		} catch (Exception e) {
			// A null unit from a failed parse throws on use and also lands here, so the caller
			// gets null.
			System.out.print("parseMethodWithBinding Exception on: ");
			System.out.println(filePath + ":" + start + ":" + end);
		} 
		return null;
	}
	
	public static CompilationUnit parseCompilationUnit(String path) {
		// Syntax-only parse: bindings and binding recovery are both off.
		return parseCompilationUnit(path, "data", false);
	}
	
	public static CompilationUnit parseCompilationUnit(String path, String src) {
		// src must be the source root so that types declared in other files of the same tree
		// resolve.
		return parseCompilationUnit(path, src, true);
	}
	
	@SuppressWarnings("deprecation")
	private static CompilationUnit parseCompilationUnit(String path, String src, boolean resolveBinding) {
		ASTParser parser = ASTParser.newParser(AST.JLS8);
		
		String raw = readFileToString(path);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(raw.toCharArray());
		
		parser.setCompilerOptions(JavaCore.getOptions());
		parser.setUnitName(path);
		// Binding recovery follows the same flag, so a resolving parse still produces bindings for
		// types it cannot fully resolve.
		parser.setResolveBindings(resolveBinding);
		parser.setBindingsRecovery(resolveBinding);
		
		String[] sources = { src };
	    String[] classpath = {"$JAVA_HOME/jre/lib/rt.jar"};

	    // The final true adds the running JVM's boot classpath so JDK types resolve; the single
	    // UTF-8 entry is the encoding for the single source root.
	    parser.setEnvironment(classpath, sources, new String[]{"UTF-8"}, true);
        CompilationUnit cu = null;
		try {
			cu = (CompilationUnit) parser.createAST(null);
		} catch (Exception e) {
			System.out.println("parseCompilationUnit Exception on: " + path + "\n" + raw);
			e.printStackTrace();
		}
		
		return cu;
	}
	
	// read raw code from file
	public static String readFileToString(String file) {
		// Reads the whole file in 2048-char chunks through FileReader's default charset; any
		// failure is printed and null is returned.
		StringBuilder fileData = new StringBuilder(2048);
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(file));
			char[] buf = new char[2048];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
				buf = new char[2048];
			}
			reader.close();
		} catch (Exception e) {
			System.out.println("readFileToString exception on: " + file);
			e.printStackTrace();
			return null;
		}
		
		return fileData.toString();
	}
	
	public static String readFileToString(String file, int start, int end) {
		StringBuilder fileData = new StringBuilder(2048);
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(file));
			char[] buf = new char[2048];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
				buf = new char[2048];
			}
			reader.close();
		} catch (Exception e) {
			System.out.println("readFileToString exception on: " + file);
			e.printStackTrace();
			return null;
		}
		
		// start is inclusive and end exclusive, both character offsets into the whole text;
		// out-of-range offsets throw StringIndexOutOfBoundsException, which is not caught here.
		return fileData.substring(start,end);
	}
	
	public static String readFilePathFromFeature(String featurePath) {
		String filePath = null;
		try {
			Feature feature = Feature.readFeatureFromFile(featurePath);
			filePath = feature.getFilePath();
		} catch (IOException e) {
			System.out.println("IOException on: " + featurePath);
			e.printStackTrace();
		}
		return filePath;
	}
	
	public static HashSet<String> getTypesFromBinding(ITypeBinding binding) {
		HashSet<String> types = new HashSet<String>();
		
		// Example: Map<String, List<Foo>> gives java.lang.String, the qualified Foo,
		// java.util.List and java.util.Map. Built-ins are kept, unlike collectSimpleTypes, while
		// primitives, type variables and wildcards, with their bounds, add nothing.
		if (binding.isPrimitive()) {
			// do nothing
		} else if (binding.isArray()) {
			types.addAll(getTypesFromBinding(binding.getElementType()));
		} else if (binding.isParameterizedType()) {
			for (ITypeBinding type : binding.getTypeArguments())
				types.addAll(getTypesFromBinding(type));
			types.addAll(getTypesFromBinding(binding.getTypeDeclaration()));
		} else if (binding.isTypeVariable() || binding.isWildcardType()) {
			// do nothing
		} else {
			// class or interface
			types.add(binding.getQualifiedName());
		}
		
		return types;
	}
	
	public static String getPackageName(CompilationUnit cu) {
		// A file in the default package has no package declaration, so null is returned.
		if (cu.getPackage() == null) {
			return null;
		}
		return cu.getPackage().getName().getFullyQualifiedName();
	}
	
	public static String getSourceDir(String filePath) {
		CompilationUnit cu = parseCompilationUnit(filePath);
		String pkg = getPackageName(cu);
		
		return findSourceDirByPackage(pkg, filePath);
	}
	
	public static String findSourceDirByPackage(String pkg, String filePath) {
		// Example: /p/src/a/b/C.java in package a.b climbs three levels, through /p/src/a/b and
		// /p/src/a to /p/src; with a null package it stops at the file's own directory.
		int count = 1; // source directory is one level higher
		if (pkg != null) {
			count += pkg.split("\\.").length;
		}
		String src = filePath;
		for (int i = 0; i < count; i++) {
			src = new File(src).getParent();
		}
		return src;
	}
	
	public static String findFileByQualifiedName(String name, String src) {
		// Tries ever longer prefixes of the name as paths under src and returns the first one with
		// an existing .java file, so a nested a.b.C.Inner resolves to src/a/b/C.java; null if no
		// prefix matches.
		StringBuilder filePath = new StringBuilder(src);
		String[] tokens = name.split("\\.");
		for (int i = 0; i < tokens.length; i++) {
			filePath.append('/');
			filePath.append(tokens[i]);
			if (new File(filePath.toString() + ".java").exists()) {
				return filePath.toString() + ".java";
			}
		}
		return null;
	}
}
