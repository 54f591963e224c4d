/*
 * Builds type-vector strings for types and methods, unrolling user-defined types into the types of
 * their data fields. buildVectorWithUnrolling splits a type into simple components and skips type
 * variables and built-in names. Each remaining component is handled one of two ways. If its source
 * file is found under the source root, the vectors of its data fields are taken from that file.
 * Otherwise a tiny synthetic class is parsed and its vector is collected instead. Results are
 * normalized by vecPrettyPrint into space-separated word tokens.
 */
package edu.gardevia.hunter.dep;

import edu.gardevia.hunter.feature.TypeVector;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeParameter;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class VecUtil {

	/**
	 * Holds the qualified names of the wrapper types, String and common collections, and types
	 * listed here are never unrolled.
	 */
	private static HashSet<String> mBuiltIn;

	static {
		mBuiltIn = new HashSet<>();
		mBuiltIn.add("java.lang.Byte");
		mBuiltIn.add("java.lang.Short");
		mBuiltIn.add("java.lang.Integer");
		mBuiltIn.add("java.lang.Long");
		mBuiltIn.add("java.lang.Float");
		mBuiltIn.add("java.lang.Double");
		mBuiltIn.add("java.lang.Boolean");
		mBuiltIn.add("java.lang.Character");
		mBuiltIn.add("java.lang.Void");
		mBuiltIn.add("java.lang.String");
		mBuiltIn.add("java.util.Vector");
		mBuiltIn.add("java.util.List");
		mBuiltIn.add("java.util.ArrayList");
		mBuiltIn.add("java.util.LinkedList");
		mBuiltIn.add("java.util.Set");
		mBuiltIn.add("java.util.HashSet");
		mBuiltIn.add("java.util.LinkedHashSet");
		mBuiltIn.add("java.util.TreeSet");
		mBuiltIn.add("java.util.EnumSet");
		mBuiltIn.add("java.util.Map");
		mBuiltIn.add("java.util.HashMap");
		mBuiltIn.add("java.util.LinkedHashMap");
		mBuiltIn.add("java.util.TreeMap");
		mBuiltIn.add("java.util.EnumMap");
	}

	/**
	 * from client site to build the vector
	 */
	public static String clientBuildVectorWithUnrolling(ITypeBinding binding){
		String vec = BindingTypeUtil.getVectorWithBinding(binding);
		return vecPrettyPrint(vec);
	}
	
	public static String clientBuildMethodVector(MethodDeclaration node){
		return new TypeVector(node, VecUtil.getTypeVariables(node)).toString();
	}

	public static String buildVectorWithUnrolling(Type type, Set<String> typeVars,
			String filePath){
		StringBuilder vec = new StringBuilder();
		vec.append(new TypeVector(type, typeVars).toString());
		// For List<Foo> this yields List and Foo, where List is built in and adds nothing while
		// Foo adds its field vectors.
		List<Type> types = getSimpleTypes(type);

		for(Type t : types){
			// A type variable such as T prints as "T", matches a name in typeVars and is not
			// unrolled.
			if(typeVars.contains(t.toString()))
				continue;
			String typeVec = getCustomizedTypeVector(t, filePath);
			if(!typeVec.isEmpty()){
				vec.append(' ');
				vec.append(typeVec);
			}
		}
		return vecPrettyPrint(vec.toString());
	}

	public static Set<String> getTypeVariables(MethodDeclaration node){
		HashSet<String> typeVars = new HashSet<>();
		// A null method gives an empty set, and only the method's own type parameters are
		// collected, not those of its class.
		if(node == null)
			return typeVars;

		List<TypeParameter> params = node.typeParameters();
		for(TypeParameter param : params){
			typeVars.add(param.getName().getIdentifier());
		}

		return typeVars;
	}

	private static List<Type> getSimpleTypes(Type type){
		List<Type> types = new ArrayList<>();
		// Primitives contribute nothing, and so do kinds not handled here, such as wildcards; for
		// example, Map<String, Foo[]> gives Map, String and Foo.
		if(type.isPrimitiveType())
			;
		else if(type.isSimpleType()){
			types.add(type);
		}else if(type.isArrayType()){
			Type elem = ((ArrayType) type).getElementType();
			types.addAll(getSimpleTypes(elem));
		}else if(type.isParameterizedType()){
			Type container = ((ParameterizedType) type).getType();
			types.addAll(getSimpleTypes(container));
			List<Type> args = ((ParameterizedType) type).typeArguments();
			for(Type t : args){
				types.addAll(getSimpleTypes(t));
			}
		}
		return types;
	}
	
	private static boolean isCustomizedType(Type type){
		ITypeBinding binding = type.resolveBinding();
		// An unresolved type counts as not customized, so it is never unrolled.
		if (binding == null)
			return false;
		String name = binding.getQualifiedName();

		if(mBuiltIn.contains(name))
			return false;
		else
			return true;
	}

	private static String getCustomizedTypeVector(Type type, String filePath){
		if(!isCustomizedType(type))
			return "";

		ITypeBinding binding = type.resolveBinding();
		if (binding == null)
			return "";

		String qualifiedName = binding.getQualifiedName();
		String simpleName = binding.getName();

		// Maps the file being processed to its source root, where the type's own source file is
		// searched for.
		String src = DepUtil.getSourceDir(filePath);

		String typeFile = DepUtil.findFileByQualifiedName(qualifiedName, src);
		if(typeFile != null)
			return getFileTypeVector(typeFile, simpleName);
		else
			return getBuiltInTypeVector(qualifiedName, src);
	}

	private static String getFileTypeVector(String filePath, String simpleName){
		CompilationUnit cu = DepUtil.parseCompilationUnit(filePath);
		List<AbstractTypeDeclaration> types = cu.types();
		StringBuilder vec = new StringBuilder();

		for(AbstractTypeDeclaration type : types){
			// Only top-level class and interface declarations are searched, not enums, annotations
			// or nested types.
			if(!(type instanceof TypeDeclaration))
				continue;
			String name = type.getName().getIdentifier();
			if(!name.equals(simpleName))
				continue;

			Set<String> dataFields = FieldUtil.getDataFieldNames((TypeDeclaration)type);
			for(FieldDeclaration field : ((TypeDeclaration) type).getFields()){
				List<VariableDeclarationFragment> frags = field.fragments();
				for(VariableDeclarationFragment frag : frags){
					int modifiers = field.getModifiers();

					// Final and static fields are skipped, and any remaining field counts if it is
					// public or is assigned in a constructor or setter.
					if(Modifier.isFinal(modifiers)
							|| Modifier.isStatic(modifiers))
						continue;
					if(Modifier.isPublic(modifiers)
							|| dataFields.contains(frag.getName().getIdentifier())){
						String typeVec = new TypeVector(field.getType(), null).toString();
						if(!typeVec.isEmpty()){
							vec.append(' ');
							vec.append(typeVec);
						}
					}
				}
			}
			// Returns at the first declaration with the matching name, and if none matches the
			// result is empty.
			return vec.toString();
		}
		return "";
	}

	private static String getBuiltInTypeVector(String qualifiedName, String src){
		// Declaring a local of the type lets the parser resolve it against the source root and
		// class path, so BuildVectorVisitor can read its binding.
		String code = "public class Fake{" + 
				" public void foo(){" + qualifiedName + " p;}" + "}";
		ASTParser parser = ASTParser.newParser(AST.JLS8);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setResolveBindings(true);
		parser.setBindingsRecovery(true);
		parser.setCompilerOptions(JavaCore.getOptions());
		String unitName = "Fake.java";
		parser.setUnitName(unitName);

		String[] sources = { src };
		String[] classpath = {"$JAVA_HOME/jre/lib/rt.jar"};

		parser.setEnvironment(classpath, sources, new String[] { "UTF-8"}, true);
		parser.setSource(code.toCharArray());
		try{
			StringBuilder vec = new StringBuilder();
			CompilationUnit cu = (CompilationUnit) parser.createAST(null);
			cu.accept(new BuildVectorVisitor(vec));
			return vec.toString();
		}catch(Exception e){
			System.out.println("getBuiltInTypeVector " + qualifiedName);
			e.printStackTrace();
		}
		return "";
	}
	
	private static String vecPrettyPrint(String vec){
		StringBuilder pretty = new StringBuilder();
		// Splits on runs of non-word characters, so " List<Foo> x" gives "", "List", "Foo" and
		// "x", and the trim then removes the space left by the empty token to give "List Foo x".
		String[] tokens = vec.split("\\W+");
		for(String token : tokens){
			pretty.append(token);
			pretty.append(' ');
		}
		return pretty.toString().trim();
	}
	
	/**
	 * Parses a method signature into a declaration by wrapping it
	 * in a fake class.
	 */
	public static MethodDeclaration getMethodBySignature(String signature){
		// A signature such as "int f(String s)" becomes "public class Fake{ public int f(String
		// s){} }", and the first method of the first type is returned.
		String code = "public class Fake{ public " + signature +"{} }";
		ASTParser parser = ASTParser.newParser(AST.JLS8);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		parser.setSource(code.toCharArray());
		try{
			CompilationUnit cu = (CompilationUnit) parser.createAST(null);
			TypeDeclaration type = (TypeDeclaration)cu.types().get(0);
			return type.getMethods()[0];
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
