/*
 * Holds a method signature as plain strings: a name, an optional return type and a parameter list
 * that starts empty and can be filled through getParams or replaced.
 */
package edu.gardevia.hunter.model;

import java.util.ArrayList;
import java.util.List;

public class MethodItem {
  private String name;
  private String ret;
  private List<String> params;

  /**
   * A null return type is left out, so an item named foo with params [int] prints "foo([int])"
   * followed by a newline.
   */
  public String toString() {
    StringBuilder str = new StringBuilder();
    if (ret != null)
      str.append(ret).append(' ');
    str.append(name);
    str.append('(').append(params).append(")\n");
    return str.toString();
  }

  public MethodItem(String name, String ret) {
    this.name = name;
    this.ret = ret;
    this.params = new ArrayList<String>();
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRet() {
    return ret;
  }

  public void setRet(String r) {
    this.ret = r;
  }

  public List<String> getParams() {
    return params;
  }

  public void setParams(List<String> p) {
    this.params = p;
  }
}
