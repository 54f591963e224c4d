/*
 * Tests the bag-of-words pieces: tokenizing against a stopword file, dumping and reloading an IDF
 * table, and term-frequency and TF-IDF weights. Before each test a three-word stopword list is
 * written into a fresh temporary folder.
 */
package edu.gardevia.hunter.bow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BowTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private String stopwords;

  @Before
  public void writeStopwords() throws Exception {
    File file = tmp.newFile("stopwords.txt");
    Files.writeString(file.toPath(), "the\nand\nof\n");
    stopwords = file.getPath();
  }

  @Test
  public void tokenize() {
    WordPreprocessor pre = new WordPreprocessor(stopwords);
    // camel case and digits split words; stopwords and words of two letters or less drop out
    assertArrayEquals(new String[] { "comput", "greatest", "common", "divisor", "integ" },
        pre.tokenize("computeGreatestCommonDivisor2of the_integers and id"));
    assertEquals("tomato", pre.normalize("Tomatoes"));
  }

  @Test
  public void idfTableSurvivesDumpAndLoad() throws Exception {
    BowManager manager = new BowManager(stopwords, null);
    IdfAggregator idf = manager.idf();
    // These four documents give the document frequencies rare 1, half 2 and all 4, with N = 4.
    idf.incAggregate(new String[] { "rare", "half", "all" });
    idf.incAggregate(new String[] { "half", "all" });
    idf.incAggregate(new String[] { "all" });
    idf.incAggregate(new String[] { "all" });
    String dump = tmp.newFile("idf.txt").getPath();
    idf.dumpToFile(dump);

    IdfAggregator loaded = new BowManager(stopwords, dump).idf();
    loaded.loadFromFile(dump);
    // The expected weights fit log10(N / (df + 1)): rare gives log10(4/2) = 0.3010, half gives
    // log10(4/3) = 0.1249, and unseen, with df 0, gives log10(4).
    assertEquals(4, loaded.getTotalDocs());
    assertEquals(Math.log10(2), loaded.getValueOf("rare"), 1e-4);
    assertEquals(0.1249, loaded.getValueOf("half"), 1e-4);
    // a term in every document weighs 0, an unknown one log10(N)
    assertEquals(0, loaded.getValueOf("all"), 0);
    assertEquals(Math.log10(4), loaded.getValueOf("unseen"), 1e-9);
    for (String term : new String[] { "rare", "half", "all" })
      assertEquals(idf.getIndexOf(term), loaded.getIndexOf(term));
    // A term that is not in the table has index 0.
    assertEquals(0, loaded.getIndexOf("unseen"));
  }

  @Test
  public void tfAndTfidf() {
    String[] doc = { "gcd", "int", "gcd" };
    TfAggregator tf = new TfAggregator();
    assertEquals(Map.of("gcd", 2.0, "int", 1.0), tf.aggregate(doc));
    assertEquals(2, tf.getMaxFreq());
    assertEquals(3, tf.getTotalTerms());

    IdfAggregator idf = new IdfAggregator();
    idf.incAggregate(new String[] { "gcd" });
    idf.incAggregate(new String[] { "int" });
    idf.incAggregate(new String[] { "int" });
    idf.incAggregate(new String[] { "int" });
    idf.normalize();
    TfidfAggregator tfidf = new TfidfAggregator(idf);
    Map<String, Double> weights = tfidf.aggregate(doc);
    // The expected values fit raw count times IDF: gcd appears twice, and with df 1 of N = 4 its
    // IDF is log10(4/2), so 2 × 0.3010 = 0.6021; int is in 3 of 4 documents and weighs 0.
    assertEquals(2 * Math.log10(2), weights.get("gcd"), 1e-9);
    assertEquals(0, weights.get("int"), 0);
    // toString prints index and weight pairs with four decimals, and the map comparison ignores
    // their order.
    String[] t = tfidf.toString().split(" ");
    assertEquals(Map.of("" + idf.getIndexOf("gcd"), "0.6021", "" + idf.getIndexOf("int"), "0.0000"),
        Map.of(t[0], t[1], t[2], t[3]));
  }
}
