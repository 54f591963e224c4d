/*
 * Carries the details of one search result, filled in through setters, and prints them as a block
 * of lines: feature path, class, static flag, signature, body and custom types.
 */
package edu.gardevia.hunter.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One search result: a method of the corpus, named by its feature file.
 */
public class DbItem {
  protected String pathId;
  protected int index;
  protected String name;
  protected Type ret;
  protected List<Type> params;
  protected String body;
  protected String className;
  protected boolean isStatic;
  protected Set<CustomType> ctSet;

  /**
   * Both lists start empty, so toString and getCtSet work before any setter has run.
   */
  public DbItem() {
    params = new ArrayList<Type>();
    ctSet = new HashSet<CustomType>();
  }

  /**
   * Sets only index and name; the other fields keep their defaults until their setters run.
   */
  public DbItem(int index, String name) {
    this();
    this.index = index;
    this.name = name;
  }

  /**
   * The signature prints as "ret name(type var, ...)".
   */
  public String toString() {
    StringBuilder str = new StringBuilder();
    // The first line must stay "Feature: " plus pathId, because the tests read the path back by
    // splitting the printed text on newlines.
    str.append("Feature: ").append(pathId).append('\n');
    str.append("Class: ").append(className).append("\nStatic: ").append(isStatic).append('\n');
    str.append(ret).append(' ').append(name).append('(');
    for (int i = 0; i < params.size(); ++i) {
      if (i > 0)
        str.append(", ");
      str.append(params.get(i)).append(' ').append(params.get(i).getVarName());
    }
    str.append(")\n").append(body).append('\n');
    str.append("CustomTypes: ").append(ctSet).append('\n');
    return str.toString();
  }

  public void setPathId(String pathId) {
    this.pathId = pathId;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRet(Type ret) {
    this.ret = ret;
  }

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public void setStatic(boolean isStatic) {
    this.isStatic = isStatic;
  }

  /**
   * Keeps the given list itself, replacing the empty one made by the constructor.
   */
  public void setParams(List<Type> params) {
    this.params = params;
  }

  /**
   * Returns the set held by the item, so callers add custom types into it directly.
   */
  public Set<CustomType> getCtSet() {
    return ctSet;
  }
}
