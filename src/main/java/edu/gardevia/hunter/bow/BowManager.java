/*
 * Bundles one empty IdfAggregator with a WordPreprocessor whose constructor reads the stopword
 * file at once, while the dump path is only stored and handed back by getIdfPath.
 */
package edu.gardevia.hunter.bow;

public class BowManager {

	private String mStopwordsPath;
	private String mDumpPath;
	private IdfAggregator mIdf;
	private WordPreprocessor mPreprocessor;
	
	public BowManager(String stopwords, String dump) {
		super();
		mStopwordsPath = stopwords;
		mDumpPath = dump;
		mIdf = new IdfAggregator();
		mPreprocessor = new WordPreprocessor(mStopwordsPath);
	}

	public IdfAggregator idf() {
		return mIdf;
	}

	public WordPreprocessor preprocessor() {
		return mPreprocessor;
	}
	public String getIdfPath() {
		return mDumpPath;
	}
}
