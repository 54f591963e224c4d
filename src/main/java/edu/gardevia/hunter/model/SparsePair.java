package edu.gardevia.hunter.model;

/**
 * One entry of a sparse vector.
 */
public class SparsePair {
  protected int index;
  protected int value;

  public SparsePair(int index, int value) {
    this.index = index;
    this.value = value;
  }
}
