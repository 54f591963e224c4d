/*
 * Turns a JDT type binding into a sparse count vector, a map from feature index to count, and
 * prints it as space-separated "index count" pairs. Primitives, their boxed forms, String and the
 * listed collection types get fixed indices 1 to 15, with 16 added for numeric kinds and 17 for
 * containers and arrays. Any other class or interface gets an index from the shared
 * G.gTypeIndexMap, taken from G.gCurTypeIndex the first time the name is seen, even when the
 * lookup comes only through isBuiltIn. buildVector recurses through array elements, generic
 * containers with their type arguments, and the public instance fields of other classes, summing
 * counts with mergeVector. The remaining helpers list a binding's non-built-in classes, fields and
 * methods.
 */
package edu.gardevia.hunter.dep;

import edu.gardevia.hunter.env.G;
import edu.gardevia.hunter.model.CustomField;
import edu.gardevia.hunter.model.CustomMethod;
import edu.gardevia.hunter.model.MethodItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.Modifier;

/**
 * 1. Implement built-in type list (L)
 * 2. if type in L then use it to build quantification
 * 3. else if type is array, continue to build vector of element type and put 11, dim in the vector
 * 4. else if type is parameterized, continue to build vector of container type and of each type argument
 * 5. else if type is primitive then use it to build vector
 * 6. else if type is class or interface, use index of class/interface and put it to vector, then for all declared public fields (exclude static/final fields): 
 *    class/interface fields add the index of their own type, other fields have their vector merged
 * 7. maintain an index map for all class/interface types that are not in L 
 */
public class BindingTypeUtil {
	/**
	 * Qualified names that buildVector treats as built-in, so they get fixed indices and their
	 * fields are not walked; every name here must also have an explicit case in getSimpleIndices,
	 * or it would fall through to a fresh shared index.
	 */
	public static Set<String> mBuiltIn = new HashSet<String>();
	
	static {
		// index from 1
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
	 * Exact qualified-name match only, so a user subclass of a listed collection is not built-in
	 * and is vectorised like any other class.
	 */
	protected static boolean isBuiltInType(ITypeBinding type) {
		String name = type.getQualifiedName();
		return mBuiltIn.contains(name);
	}
	
	/**
	 * Example: for int the vector is {3=1, 16=1}, printed as "3 1 16 1 " in HashMap iteration
	 * order; a binding that hits none of buildVector's branches, such as a type variable, prints
	 * an empty string.
	 */
	public static String getVectorWithBinding(ITypeBinding type) {
		return mapToString(buildVector(type));
	}
	
	private static ArrayList<Integer> getPrimitiveIndices(ITypeBinding type) {
		return getPrimitiveIndices(type.getQualifiedName());
	}

	/**
	 * A primitive and its boxed form share one index, and the six numeric kinds also carry 16; an
	 * unrecognised name gives an empty list rather than an error.
	 */
	public static ArrayList<Integer> getPrimitiveIndices(String name) {
		ArrayList<Integer> indices = new ArrayList<Integer>();
		if (name.equals("byte")) {
			indices.add(1);
			indices.add(16);
		} else if (name.equals("short")) {
			indices.add(2);
			indices.add(16);
		} else if (name.equals("int")) {
			indices.add(3);
			indices.add(16);
		} else if (name.equals("long")) {
			indices.add(4);
			indices.add(16);
		} else if (name.equals("float")) {
			indices.add(5);
			indices.add(16);
		} else if (name.equals("double")) {
			indices.add(6);
			indices.add(16);
		} else if (name.equals("boolean")) {
			indices.add(7);
		} else if (name.equals("char")) {
			indices.add(8);
		} else if (name.equals("void")) {
			indices.add(9);
		}
		return indices;
	}
	
	private static ArrayList<Integer> getSimpleIndices(ITypeBinding type) {
		return getSimpleIndices(type.getQualifiedName());
	}

	/**
	 * Unlike getPrimitiveIndices this never returns an empty list, because unmatched names reach
	 * the else branch. Each collection family shares one index, e.g. java.util.ArrayList and
	 * java.util.List both give [13, 17].
	 */
	public static ArrayList<Integer> getSimpleIndices(String name) {
		ArrayList<Integer> indices = new ArrayList<Integer>();
		if (name.equals("java.lang.Byte")) {
			indices.add(1);
			indices.add(16);
		} else if (name.equals("java.lang.Short")) {
			indices.add(2);
			indices.add(16);
		} else if (name.equals("java.lang.Integer")) {
			indices.add(3);
			indices.add(16);
		} else if (name.equals("java.lang.Long")) {
			indices.add(4);
			indices.add(16);
		} else if (name.equals("java.lang.Float")) {
			indices.add(5);
			indices.add(16);
		} else if (name.equals("java.lang.Double")) {
			indices.add(6);
			indices.add(16);
		} else if (name.equals("java.lang.Boolean")) {
			indices.add(7);
		} else if (name.equals("java.lang.Character")) {
			indices.add(8);
		} else if (name.equals("java.lang.Void")) {
			indices.add(9);
		} else if (name.equals("java.lang.String")) {
			indices.add(10);
		}
		
		else if (name.equals("java.util.Vector")) {
			indices.add(12);
			indices.add(17);
		}
		
		else if (name.equals("java.util.List") || 
				 name.equals("java.util.ArrayList") || 
				 name.equals("java.util.LinkedList")) {
			indices.add(13);
			indices.add(17);
		}
		
		else if (name.equals("java.util.Set") || 
				 name.equals("java.util.HashSet") || 
				 name.equals("java.util.LinkedHashSet") || 
				 name.equals("java.util.TreeSet") || 
				 name.equals("java.util.EnumSet")) {
			indices.add(14);
			indices.add(17);
		}
		
		else if (name.equals("java.util.Map") || 
				 name.equals("java.util.HashMap") || 
				 name.equals("java.util.LinkedHashMap") || 
				 name.equals("java.util.TreeMap") || 
				 name.equals("java.util.EnumMap")) {
			indices.add(15);
			indices.add(17);
		}
		
		else {
			// On first sight a name takes the current counter value and the counter advances, so
			// its index depends on the order names are first seen; later lookups return the stored
			// index.
			if (G.gTypeIndexMap.containsKey(name)) {
				indices.add(G.gTypeIndexMap.get(name));
			} else {
				G.gTypeIndexMap.put(name, G.gCurTypeIndex);
				indices.add(G.gCurTypeIndex);
				G.gCurTypeIndex++;
			}
		}
		return indices;
	}
	
	/**
	 * Returns a fresh map on each call; most branches put count 1 per index, arrays put their
	 * dimension count, and recursive results are summed in by mergeVector.
	 */
	private static HashMap<Integer, Integer> buildVector(ITypeBinding type) {
		HashMap<Integer, Integer> vec = new HashMap<Integer, Integer>();
		
		if (type.isPrimitive()) {
			ArrayList<Integer> indices = getPrimitiveIndices(type);
			for (int index : indices){
				vec.put(index, 1);
			}
		} 
		
		else if (type.isArray()) {
			// Dimensions go on both 11 and 17, e.g. int[][] gives {11=2, 17=2} and then merges the
			// element int's {3=1, 16=1}, for {3=1, 11=2, 16=1, 17=2}.
			vec.put(11, type.getDimensions());
			vec.put(17, type.getDimensions());
			ITypeBinding elem = type.getElementType();
			mergeVector(vec, buildVector(elem));
		} 
		
		else if (type.isParameterizedType()) {
			// The generic declaration is vectorised first, then each type argument is summed in;
			// e.g. List<String> becomes the List declaration's {13=1, 17=1} plus String's {10=1}.
			ITypeBinding container = type.getTypeDeclaration();
			mergeVector(vec, buildVector(container));
			for (ITypeBinding arg : type.getTypeArguments()) {
				mergeVector(vec, buildVector(arg));
			}
		}
		
		else if (isBuiltInType(type)) {
			ArrayList<Integer> indices = getSimpleIndices(type);
			for (int index : indices) {
				vec.put(index, 1);
			}
		}
		
		else if (type.isClass() || type.isInterface()) {
			ArrayList<Integer> indices = getSimpleIndices(type);
			for (int index : indices) {
				vec.put(index, 1);
			}
			
			for (IVariableBinding field : type.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isPublic(modifiers) && !Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers)) {
					ITypeBinding binding = field.getType();
					// A field typed by a class or interface adds only the index of its erasure
					// instead of recursing, so a List<Foo> field adds {13=1, 17=1} and nothing for
					// Foo; put overwrites, so two fields of one such type still count 1.
					if (binding.isClass() || binding.isInterface()) {
						// just get index for the class or interface for performance concern
						for (int index : getSimpleIndices(binding.getErasure())) {
							vec.put(index, 1);
						}
					} else {
						// Primitive and array fields are vectorised in full and summed, so two int
						// fields give 3=2 and 16=2.
						mergeVector(vec, buildVector(field.getType()));
					}
				}
			}
		} 
		
		return vec;
	}
	
	/**
	 * Sums counts key by key into to, which is mutated while from is only read; e.g. to {3=1} with
	 * from {3=1, 16=1} leaves to as {3=2, 16=1}.
	 */
	private static void mergeVector(HashMap<Integer, Integer> to, HashMap<Integer, Integer> from) {
		for (Map.Entry<Integer, Integer> entry : from.entrySet()) {
			int key = entry.getKey();
			int value = entry.getValue();
			if (to.containsKey(key)) {
				to.put(key, to.get(key) + value);
			} else {
				to.put(key, value);
			}
		}
	}
	
	/**
	 * Each entry is written as key, space, value, space, so the text ends with a space and an
	 * empty map gives an empty string; order is HashMap iteration order, not sorted.
	 */
	public static String mapToString(HashMap<Integer, Integer> map) {
		StringBuilder str = new StringBuilder();
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			str.append(entry.getKey());
			str.append(' ');
			str.append(entry.getValue());
			str.append(' ');
		}
		return str.toString();
	}
	
	// collect all non built-in classes within the type.
	// exclude built-in type
	public static Set<ITypeBinding> collectSimpleTypes(ITypeBinding binding) {
		// Recurses like buildVector but collects bindings instead of counts; only the isClass
		// branch adds anything, so interfaces, enums and type variables contribute nothing. E.g.
		// Map<String, Foo[]> yields only Foo.
		Set<ITypeBinding> types = new HashSet<ITypeBinding>();
		if (binding.isPrimitive()) {
			// do nothing
		} 
		
		else if (binding.isArray()) {
			types.addAll(collectSimpleTypes(binding.getElementType()));
		} 
		
		else if (binding.isParameterizedType()) {
			types.addAll(collectSimpleTypes(binding.getTypeDeclaration()));
			for (ITypeBinding arg : binding.getTypeArguments()) {
				types.addAll(collectSimpleTypes(arg));
			}
		}
		
		else if (binding.isClass()) {
			if (!isBuiltIn(binding)) {
				types.add(binding);
			}
		}
		
		return types; 
	}
	
	/**
	 * Goes through getSimpleIndices, so testing a class that has no index yet also registers one
	 * in the shared map.
	 */
	private static boolean isBuiltIn(ITypeBinding binding) {
		List<Integer> indices = getSimpleIndices(binding);
		for (int index : indices) {
			// indices up to 15 belong to built-in types.
			if (index <= 15) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Takes every declared field whatever its modifiers, unlike buildVector's public-instance
	 * filter; a generic field type keeps its arguments in the qualified name.
	 */
	public static List<CustomField> collectFields(ITypeBinding binding) {
		List<CustomField> fieldList = new ArrayList<CustomField>();
		for (IVariableBinding field : binding.getDeclaredFields()) {
			String name = field.getName();
			String type = field.getType().getQualifiedName();
			
			CustomField cf = new CustomField(name, type);
			fieldList.add(cf);
		}
		return fieldList;
	}
	
	/**
	 * Keeps only public declared methods, with no constructor check, unlike the getter and setter
	 * collectors below.
	 */
	public static List<CustomMethod> collectMethods(ITypeBinding binding) {
		List<CustomMethod> methodList = new ArrayList<CustomMethod>();
		for (IMethodBinding method : binding.getDeclaredMethods()) {
			int modifier = method.getModifiers();
			
			if (Modifier.isPublic(modifier)) {
				methodList.add(new CustomMethod(method));
			}
		}
		return methodList;
	}
	
	@Deprecated
	public static Set<MethodItem> collectGetters(ITypeBinding binding) {
		Set<MethodItem> items = new HashSet<MethodItem>();
		for (IMethodBinding method : binding.getDeclaredMethods()) {
			if (method.isConstructor())
				continue;
			
			// The pattern needs "get" followed by an uppercase letter, so getName matches while
			// get or getter do not.
			if (method.getName().matches("^get[A-Z].*")) {
				MethodItem item = new MethodItem(method.getName(), method.getReturnType().getQualifiedName());
				for (ITypeBinding param : method.getParameterTypes()) {
					item.getParams().add(param.getQualifiedName());
				}
				items.add(item);
			}
		}
		return items;
	}
	
	@Deprecated
	public static Set<MethodItem> collectSetters(ITypeBinding binding) {
		Set<MethodItem> items = new HashSet<MethodItem>();
		for (IMethodBinding method : binding.getDeclaredMethods()) {
			if (method.isConstructor())
				continue;
			
			// Same selection with the "set" prefix; the item still records the return type, e.g.
			// void.
			if (method.getName().matches("^set[A-Z].*")) {
				MethodItem item = new MethodItem(method.getName(), method.getReturnType().getQualifiedName());
				for (ITypeBinding param : method.getParameterTypes()) {
					item.getParams().add(param.getQualifiedName());
				}
				items.add(item);
			}
		}
		return items;
	}
	
	@Deprecated
	public static Set<MethodItem> collectConstructors(ITypeBinding binding) {
		Set<MethodItem> items = new HashSet<MethodItem>();
		for (IMethodBinding method : binding.getDeclaredMethods()) {
			if (method.isConstructor()) {
				// Constructors get a null return type in their item.
				MethodItem item = new MethodItem(method.getName(), null);
				for (ITypeBinding param : method.getParameterTypes()) {
					item.getParams().add(param.getQualifiedName());
				}
				items.add(item);
			}
		}
		return items;
	}
	
}
