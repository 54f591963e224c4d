/*
 * Captures a method search as a name, parameter text, return type and description, and renders it
 * as URL query parameters or one source-like line; typeList and typeVector stay null until their
 * setters run.
 */
package edu.gardevia.hunter.model;

import java.net.URLEncoder;
import java.util.List;

import org.eclipse.jdt.core.dom.ASTNode;

public class QueryObject {
  protected String name;
  protected String param;
  protected String ret;
  protected String comment;
  protected List<String> typeList;
  protected String typeVector;

  public QueryObject(String lname, List<ASTNode> llist, String lret, String lcomment) {
    name = lname;
    // Parameters are flattened from the list's bracketed toString: [int a, int b] becomes "int a,
    // int b", and an empty list gives "[]", length 2, so an empty string.
    String lparam = llist.toString();
    if (lparam.length() == 2)
      param = "";
    else
      param = lparam.substring(1, lparam.length() - 1);
    ret = lret;
    comment = lcomment;
  }

  public String getName() {
    return name;
  }

  public String getParam() {
    return param;
  }

  public String getRet() {
    return ret;
  }

  public String getComment() {
    return comment;
  }

  public List<String> getTypeList() {
    return typeList;
  }

  public void setTypeList(List<String> typeList) {
    this.typeList = typeList;
  }

  public String getTypeVector() {
    return typeVector;
  }

  public void setTypeVector(String typeVector) {
    this.typeVector = typeVector;
  }

  /**
   * Every part starts with an ampersand, so the result is appended to an existing query string;
   * only name goes in unencoded.
   */
  public String getUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append("&desc=").append(URLEncoder.encode(comment));
    sb.append("&ret=").append(URLEncoder.encode(ret));
    sb.append("&fn=").append(name);
    sb.append("&param=").append(URLEncoder.encode(param));

    return sb.toString();
  }
  @Override
  public String toString() {
    return ret + " " + name + " " + param + " //" + comment;
  }
}
