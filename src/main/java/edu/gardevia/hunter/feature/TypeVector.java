package edu.gardevia.hunter.feature;

import edu.gardevia.hunter.dep.BindingTypeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.dom.ArrayType;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.ParameterizedType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;

/**
 * Sparse vector of the types as written in the AST, fields not unrolled. The indices are those of
 * BindingTypeUtil: int[] gives {11:1, 17:1, 3:1, 16:1}. Type variables and wildcards add nothing.
 */
public class TypeVector {
  private HashMap<Integer, Integer> vec = new HashMap<Integer, Integer>();
  private Set<String> typeVars;

  /**
   * typeVars, the names of the type variables in scope, may be null.
   */
  public TypeVector(Type type, Set<String> typeVars) {
    this.typeVars = typeVars;
    add(type);
  }

  /**
   * The return type (none for a constructor), then each parameter type.
   */
  public TypeVector(MethodDeclaration node, Set<String> typeVars) {
    this.typeVars = typeVars;
    if (node.getReturnType2() != null)
      add(node.getReturnType2());
    List<SingleVariableDeclaration> params = node.parameters();
    for (SingleVariableDeclaration param : params)
      add(param.getType());
  }

  private void add(Type type) {
    if (type.isPrimitiveType()) {
      count(BindingTypeUtil.getPrimitiveIndices(type.toString()));
    } else if (type.isArrayType()) {
      int dims = ((ArrayType) type).getDimensions();
      vec.merge(11, dims, Integer::sum);
      vec.merge(17, dims, Integer::sum);
      add(((ArrayType) type).getElementType());
    } else if (type.isParameterizedType()) {
      add(((ParameterizedType) type).getType());
      List<Type> args = ((ParameterizedType) type).typeArguments();
      for (Type arg : args)
        add(arg);
    } else if (type.isSimpleType() || type.isQualifiedType() || type.isNameQualifiedType()) {
      String name = type.toString();
      ITypeBinding binding = type.resolveBinding();
      if ((typeVars != null && typeVars.contains(name))
          || (binding != null && binding.isTypeVariable()))
        return;
      count(BindingTypeUtil.getSimpleIndices(binding != null ? binding.getErasure()
          .getQualifiedName() : qualify(name)));
    }
  }

  private void count(List<Integer> indices) {
    for (int index : indices)
      vec.merge(index, 1, Integer::sum);
  }

  /**
   * A built-in type written by its simple name, such as List, takes its qualified name.
   */
  private static String qualify(String name) {
    for (String builtIn : BindingTypeUtil.mBuiltIn) {
      if (builtIn.endsWith("." + name))
        return builtIn;
    }
    return name;
  }

  /**
   * "index count index count ...", as BindingTypeUtil.mapToString; "" when empty.
   */
  public String toString() {
    return BindingTypeUtil.mapToString(vec).trim();
  }
}
