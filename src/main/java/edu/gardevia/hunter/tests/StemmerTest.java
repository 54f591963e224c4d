/*
 * Stems "tomatoes" with the Snowball English stemmer and prints the result only when stem()
 * returns true.
 */
package edu.gardevia.hunter.tests;

import org.tartarus.snowball.ext.englishStemmer;

public class StemmerTest {
  public static void main(String args[]) {
    englishStemmer stemmer = new englishStemmer();
    stemmer.setCurrent("tomatoes");
    if (stemmer.stem())
      System.out.println(stemmer.getCurrent());
  }
}
