/*
 * Counts how often each term occurs across the arrays passed to aggregate, along with the total
 * number of terms and the highest single count. The returned map is the live internal map, so
 * callers such as TfidfAggregator and DbQuery rewrite its values in place.
 */
package edu.gardevia.hunter.bow;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TfAggregator {
	/**
	 * Term (<i>t</i>)-frequency count:
	 * <i>count(t)</i>, number of occurrences of each term 
	 * in one document.
	 */
    protected HashMap<String, Double> mTermFreq;
    protected int mMaxFreq;
    protected int mTotalTerms;
    
    public TfAggregator() {
        super();
        mTermFreq = new HashMap<String, Double>();
        // Starting at 1 means input whose terms are all distinct reports a maximum of 1, so
        // dividing by it never divides by zero.
        mMaxFreq = 1;
        mTotalTerms = 0;
    }
    
    public int getTotalTerms() {
        return mTotalTerms;
    }

    public int getMaxFreq() {
        return mMaxFreq;
    }

    public Set<String> getDistinctTerms() {
        return mTermFreq.keySet();
    }
    
    public HashMap<String, Double> getTermFrequency() {
        return mTermFreq;
    }

    public HashMap<String, Double> aggregate(String[] terms) {
        mTotalTerms += terms.length;
        for (String term: terms) {
            if (mTermFreq.containsKey(term)) {
                Double freq = mTermFreq.get(term) + 1;
                mTermFreq.put(term, freq);
                if (freq > mMaxFreq) {
                    mMaxFreq = freq.intValue();
                }
            } else {
                mTermFreq.put(term, 1.0);
            }
        }
        
        // Calls accumulate into the same map, so a second call adds to earlier counts rather than
        // starting fresh.
        return mTermFreq;
    }
    
    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        for (Map.Entry<String, Double> entry: mTermFreq.entrySet()) {
            str.append(entry.getKey());
            str.append(' ');
            str.append(String.format("%.4f", entry.getValue()));
            str.append(' ');
        }
        return str.toString().trim();
    }
    
}
