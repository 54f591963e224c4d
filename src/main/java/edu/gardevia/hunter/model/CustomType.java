/*
 * Models one Java type as its qualified name plus lists of fields and methods, all taken from a
 * JDT type binding when the object is built; toString prints the name, then the field list and the
 * method list on their own lines.
 */
package edu.gardevia.hunter.model;

import edu.gardevia.hunter.dep.BindingTypeUtil;

import java.util.List;

import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * CustomType Class that models a type <class, enum, interface..>
 */
public class CustomType {
  private String name;
  private List<CustomField> fields;
  private List<CustomMethod> methods;

  public String toString() {
    StringBuilder str = new StringBuilder();
    str.append("CustomType ").append(name);
    str.append("\nFields: ").append(fields);
    str.append("\nMethods: ").append(methods);
    str.append('\n');
    return str.toString();
  }

  /**
   * The name comes from getQualifiedName and both lists are whatever BindingTypeUtil returns for
   * this binding, so a null binding throws before any field is set.
   */
  public CustomType(ITypeBinding binding) {
    this.name = binding.getQualifiedName();
    this.fields = BindingTypeUtil.collectFields(binding);
    this.methods = BindingTypeUtil.collectMethods(binding);
  }

  public String getName() {
    return name;
  }

  public void setName(String n) {
    this.name = n;
  }

  public List<CustomField> getFields() {
    return fields;
  }

  public void setFields(List<CustomField> fields) {
    this.fields = fields;
  }

  public List<CustomMethod> getMethods() {
    return methods;
  }

  public void setMethods(List<CustomMethod> methods) {
    this.methods = methods;
  }
}
