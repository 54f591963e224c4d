/*
 * Describes a type in a method signature: a generic flag, a type name, an optional variable name
 * and a sparse vector of index/value pairs. Vectors are parsed from a string or set directly, and
 * toString returns only the name, which the two-argument constructor leaves null.
 */
package edu.gardevia.hunter.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Type {
  protected boolean generic;
  protected String varName;
  protected String name;
  protected List<SparsePair> vec;

  public Type(boolean gen, String var) {
    generic = gen;
    varName = var;
    vec = new ArrayList<SparsePair>();
  }

  public Type(boolean gen, String name, String var) {
    this(gen, var);
    this.name = name;
  }

  public Type(boolean gen, String name, String var, String typeVec) {
    generic = gen;
    this.name = name;
    varName = var;
    vec = parseVector(typeVec);
  }

  public boolean isGeneric() {
    return generic;
  }

  public void setGeneric(boolean generic) {
    this.generic = generic;
  }

  public String getVarName() {
    return varName;
  }

  public void setVarName(String varName) {
    this.varName = varName;
  }

  public List<SparsePair> getVec() {
    return vec;
  }

  public void setVec(List<SparsePair> vec) {
    this.vec = vec;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String toString() { 
    return this.name;
  }

  /**
   * parse Sparse Vector from space separated string
   */
  public static ArrayList<SparsePair> parseVector(String str) {
    ArrayList<SparsePair> vec = new ArrayList<SparsePair>();
    // Without this check, "" splits into one empty token and parseInt would throw
    // NumberFormatException.
    if (str.isEmpty()) return vec;
    String tokens[] = str.split(" ");
    assert tokens.length % 2 == 0 : Arrays.asList(tokens);
    // Tokens are read in pairs, so "3 1 7 2" yields (3,1) and (7,2); with assertions off, an odd
    // count makes tokens[i + 1] throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < tokens.length; i += 2) {
      int index = Integer.parseInt(tokens[i]);
      int value = Integer.parseInt(tokens[i + 1]);
      vec.add(new SparsePair(index, value));
    }
    return vec;
  }
}
