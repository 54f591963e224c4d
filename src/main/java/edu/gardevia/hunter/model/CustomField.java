/*
 * Holds a field's name and type and prints them as the type, a space, then the name.
 */
package edu.gardevia.hunter.model;

public class CustomField {
  private String name;
  private String type;

  public String toString() {
    return type + " " + name;
  }

  public CustomField(String name, String type) {
    this.name = name;
    this.type = type;
  }
}
