package edu.gardevia.hunter.model;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * A public method or constructor of a type; a constructor has a null return type.
 */
public class CustomMethod extends MethodItem {
  public CustomMethod(IMethodBinding method) {
    super(method.getName(), method.isConstructor() ? null : method.getReturnType()
        .getQualifiedName());
    for (ITypeBinding param : method.getParameterTypes()) {
      getParams().add(param.getQualifiedName());
    }
  }
}
