/*
 * Turns raw text such as identifiers and comments into lowercase, stemmed terms with short words
 * and stopwords removed. tokenize splits the text, isGood filters each piece, and normalize
 * lowercases and applies the Snowball English stemmer, the same step used when checking the
 * stopword set.
 */
package edu.gardevia.hunter.bow;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.tartarus.snowball.ext.englishStemmer;

public class WordPreprocessor {

    public static final int SHORT_WORD_LENGTH_BOUND = 2;

    private HashSet<String> mStopwords;
    private englishStemmer mStemmer;

    public WordPreprocessor(String path) {
        super();
        this.mStopwords = loadStopwordsList(path);
        mStemmer = new englishStemmer();
    }

    public String[] tokenize(String in) {
        // Digits and underscores become spaces, then a space goes before each uppercase letter
        // that follows any character, so "parse_xmlFile2" becomes "parse xml File " before
        // splitting on non-word runs.
        String out = in.replaceAll("[_0-9]+", " ");
        out = out.replaceAll("(.)(\\p{Upper})", "$1 $2");
        String[] terms = out.split("\\W+");
        ArrayList<String> ret = new ArrayList<>();
        for (String t : terms) {
            if (isGood(t)) {
                ret.add(normalize(t));
            }
        }
        return Arrays.copyOf(ret.toArray(), ret.size(), String[].class);
    }

    public boolean isGood(String word) {
        if (word == null)
            return false;
        // Length is tested on the raw token, so words of one or two characters are dropped before
        // stemming.
        return !isShort(word) && !isStopwords(word);
    }

    /**
     * @param word
     * @return stemmed word
     */
    public String normalize(String word) {
        // STEP 1. change it into lower case
        word = word.toLowerCase();
        mStemmer.setCurrent(word);
        // STEP 2. stemming.
        if (mStemmer.stem()) {
            word = mStemmer.getCurrent();
        }

        return word;
    }

    private HashSet<String> loadStopwordsList(String path) {
        HashSet<String> stopwords = new HashSet<String>();
        String line = null;
        try {
            BufferedReader in = new BufferedReader(new FileReader(path));
            while ((line = in.readLine()) != null) {
                stopwords.add(line);
            }
            in.close();
        } catch (IOException e) {
            // On a read failure the words loaded so far are kept, possibly none, and filtering
            // then removes only short words.
            e.printStackTrace();
        }

        return stopwords;
    }

    private boolean isStopwords(String word) {
        // Stopword lines are compared with the lowercased, stemmed word, so an entry matches only
        // when written in that stemmed form.
        return mStopwords.contains(normalize(word));
    }

    private boolean isShort(String word) {
        return (word.length() <= SHORT_WORD_LENGTH_BOUND);
    }

}
