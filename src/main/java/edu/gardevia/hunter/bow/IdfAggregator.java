/*
 * Builds and stores inverse document frequencies for a corpus. Documents are fed one at a time
 * through incAggregate, which counts per term how many documents were seen; normalize then
 * replaces each count with log10(totalDocs / count) and gives each term a 1-based index, after
 * which the map holds IDF values rather than counts. dumpToFile and loadFromFile save and restore
 * that normalized table, and loading marks it normalized so it is not converted again. getValueOf
 * and getIndexOf read the table for query terms.
 */
package edu.gardevia.hunter.bow;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IdfAggregator {
	/**
	 * Term (<i>t</i>)-document(<i>d</i>) count:
	 * <i>count(t,d)</i>, number of documents that contain the term.
	 */
	private HashMap<String, Double> mTermDocs;
	private HashMap<String, Integer> mTermIndices;
	private int mTotalDocs;
	/**
	 * Set once counts have been turned into IDF values; normalize, dumpToFile and toString check
	 * it so the conversion happens at most once.
	 */
	private boolean mFlagNormalized;
	
	public IdfAggregator() {
		mTermDocs = new HashMap<String, Double>();
		mTermIndices = new HashMap<String, Integer>();
		mTotalDocs = 0;
		mFlagNormalized = false;
	}

	public int getTotalDocs() {
		return mTotalDocs;
	}

	public Set<String> getDistinctTerms() {
		return mTermDocs.keySet();
	}

	public boolean containsKey(String key) {
		return mTermDocs.containsKey(key);
	}
	public double getValueOf(String key) {
		if (mTermDocs.containsKey(key)) {
			double value = mTermDocs.get(key);
			// A term present in every one of N documents stores N + 1 because counts start at 2,
			// giving a negative logarithm that is clamped to zero here.
			if (value < 0)
				value = 0;
			return value;
		}
		return idfOfUnknown();
	}
	
	public int getIndexOf(String key) {
	    if (mTermIndices.containsKey(key)) {
	        return mTermIndices.get(key);
	    }
	    // Unknown terms get index 0, which normalize never assigns because its numbering starts at
	    // 1.
	    return 0;
	}
	
	/**
	 * After aggregation is finished, one must invoke method
	 * normalize() before this method is called.
	 * 
	 * @param terms
	 *            terms
	 */
	public void incAggregate(String[] terms) {
		// update total document count
		mTotalDocs++;
		// update term-doc
		for (String term : terms) {
			if (mTermDocs.containsKey(term)) {
				mTermDocs.put(term, mTermDocs.get(term) + 1.0);
			} else {
				// A new term starts at 2.0, so after normalize a term found in 9 of 100 documents
				// holds 10.0 and yields log10(100 / 10) = 1.0.
				mTermDocs.put(term, 2.0);
			}
		}		
	}

	public void dumpToFile(String path) {
		if (!mFlagNormalized) {
			normalize();
		}
		try (BufferedWriter out = new BufferedWriter(new FileWriter(path))) {
			out.write(String.valueOf(mTotalDocs));
			out.newLine();
			for (Map.Entry<String, Double> entry : mTermDocs.entrySet()) {
				out.write(entry.getKey());
				out.write(' ');
				out.write(String.valueOf(mTermIndices.get(entry.getKey())));
				out.write(' ');
				out.write(String.format("%.4f", entry.getValue()));
				out.newLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void loadFromFile(String path) {
		mTermDocs.clear();
		mTermIndices.clear();
		mFlagNormalized = true;
		try (BufferedReader in = new BufferedReader(new FileReader(path))) {
			String line;
			line = in.readLine();
			mTotalDocs = Integer.valueOf(line);
			while ((line = in.readLine()) != null) {

				String[] token = line.split(" ");
				mTermIndices.put(token[0], Integer.valueOf(token[1]));
				mTermDocs.put(token[0], Double.valueOf(token[2]));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	@Override
	public String toString() {
		if (!mFlagNormalized) {
			normalize();
		}
		StringBuilder str = new StringBuilder();
		for (Map.Entry<String, Double> entry : mTermDocs.entrySet()) {
			str.append(entry.getKey());
			str.append('=');
			str.append(entry.getValue());
			str.append(',');
		}

		return str.toString();
	}

	public double idfOfUnknown() {
		return Math.log10(mTotalDocs);
	}

	public void normalize() {
		if (mFlagNormalized)
			return;
		
		int index = 1;
		for (Map.Entry<String, Double> entry : mTermDocs.entrySet()) {
			mTermIndices.put(entry.getKey(), index);
			index++;
			mTermDocs.put(entry.getKey(),
					Math.log10(mTotalDocs / entry.getValue()));
		}
		mFlagNormalized = true;
	}
}
