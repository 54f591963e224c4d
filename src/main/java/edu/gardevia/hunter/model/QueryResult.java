/*
 * Collects candidate DbItems for one query plus an optional target item. Candidates are added
 * ready-made, or parsed from a text record by the deprecated addItem(String), which prints each
 * record first.
 */
package edu.gardevia.hunter.model;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for query result
 */
public class QueryResult {
  /**
   * Static and never reset, so all instances share one running count that becomes the first DbItem
   * constructor argument.
   */
  private static int mIndex = 0;

  protected List<DbItem> candidates;
  protected DbItem target;

  public QueryResult() {
    candidates = new ArrayList<DbItem>();
  }

  public void addItem(DbItem item) {
    candidates.add(item);
  }

  @Deprecated
  public void addItem(String methodStr) {
    ++mIndex;
    try {
    System.out.print("==========");
    System.out.print(mIndex);
    System.out.println("==========");
    System.out.println(methodStr);
    // The record is read line by line: feature path, return type, name, parameter count, that many
    // parameter lines, then every remaining line as the body.
    BufferedReader reader = new BufferedReader(new StringReader(methodStr));
    // Feature path
    String featurePath = reader.readLine();
    // Return Type
    String ret = reader.readLine();
    // Name
    String name = reader.readLine();
    DbItem item = new DbItem(mIndex, name);
    item.pathId = featurePath;
    // "false@int@3 1" gives a non-generic int with the single pair (3,1); the assert runs only
    // when assertions are enabled.
    String[] tokens = ret.split("@");
    assert tokens.length == 3 : tokens;
    Type retType = new Type(Boolean.parseBoolean(tokens[0]), tokens[1], null);
    retType.vec = Type.parseVector(tokens[2]);
    item.ret = retType;
    // Parameters
    int paramNum = Integer.parseInt(reader.readLine());
    for (int i = 0; i < paramNum; ++i) {
      String param = reader.readLine();
      tokens = param.split("@");
      assert tokens.length == 4 : tokens;
      Type type = new Type(Boolean.parseBoolean(tokens[0]), tokens[1], tokens[2]);
      type.vec = Type.parseVector(tokens[3]);
      item.params.add(type);
    }
    StringBuilder impl = new StringBuilder();
    String line = null;
    while ((line = reader.readLine()) != null) {
      impl.append(line);
      impl.append('\n');
    }
    item.setBody(impl.toString());
    candidates.add(item);
    } catch (Exception e) {
      System.out.println("addItem Exception on: " + mIndex);
      e.printStackTrace();
    }
  }

  public List<DbItem> getCandidates() {
    return candidates;
  }

  public DbItem getTarget() {
    return target;
  }

  public void setTarget(DbItem target) {
    this.target = target;
  }

}
