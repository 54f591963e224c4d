package edu.gardevia.hunter.bow;

import java.util.HashMap;
import java.util.Map;

public class TfidfAggregator extends TfAggregator {
    private IdfAggregator mIdf;

    public TfidfAggregator(IdfAggregator idf) {
        super();
        mIdf = idf;
    }

    /**
     * After aggregation is finished, one must invoke method
     * normalize() from the IDF instance before this method is called.
     * 
     * @param terms terms 
     * @return tfidf a term-tfidf hash map
     */
    public HashMap<String, Double> aggregate(String[] terms) {
        HashMap<String, Double> tfidf;

        // The returned map is mTermFreq itself, so the loop below rewrites the stored counts in
        // place.
        tfidf = super.aggregate(terms);

        // update tfidf
        for (Map.Entry<String, Double> entry : tfidf.entrySet()) {
            String key = entry.getKey();
            double value = entry.getValue();
            // Every stored entry is rescaled on each call, including terms from earlier calls.
            // Call this once per instance.
            mTermFreq.put(key, value * mIdf.getValueOf(key));
        }

        return tfidf;
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, Double> entry: mTermFreq.entrySet()) {
            // Terms missing from the IDF table are written with index 0.
            str.append(mIdf.getIndexOf(entry.getKey()));
            str.append(' ');
            str.append(String.format("%.4f", entry.getValue()));
            str.append(' ');
        }
        return str.toString().trim();
    }
}
