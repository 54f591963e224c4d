/*
 * Runs code-search queries against a native library loaded when the class is first used. A query's
 * description is turned into a bag-of-words string of "index weight" pairs using stopwords and a
 * stored IDF table, then passed with the name, tv string and three weights to the native search,
 * which returns feature file paths. readFromFiles turns those paths into DbItem objects through
 * QueryUtil. init and destruct forward to native setup and teardown, and query3 searches three
 * instances, one per IDF file, in a single native call.
 */
package edu.gardevia.hunter.dbquery;

import edu.gardevia.hunter.bow.BowManager;
import edu.gardevia.hunter.bow.TfAggregator;
import edu.gardevia.hunter.dep.DepUtil;
import edu.gardevia.hunter.dep.DependencyResolver;
import edu.gardevia.hunter.env.G;
import edu.gardevia.hunter.model.DbItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbQuery {

    public final static int MAX_TOPK = 100;
    public final static int PDB_INSTANCE_NUM = 3;
    public final static int DEFAULT_PDB_INDEX = 1;

    public final static String DEFAULT_NAME = "<>";
    public final static String DEFAULT_DESC = "<guard>";
    public final static String DEFAULT_TV = "0 1";

    public final static int DEFAULT_TOPK = 30;
    public final static double DEFAULT_WNAME = 0.4;
    public final static double DEFAULT_WIMPL = 0.5;
    public final static double DEFAULT_WPARAM = 0.1;
    public final static int DEFAULT_MAX_RESULT_NUM = 100;

    private final static String mStopwordsPath = "data/stopwords_list.txt";
    /**
     * One IDF file per instance, in the order query3 passes the bag-of-words strings; query alone
     * uses the file at DEFAULT_PDB_INDEX.
     */
    private final static String[] mIdfPath;

    static {
        System.loadLibrary("DbQuery3");
        mIdfPath = new String[] { "data/idf0.txt", "data/idf1.txt",
                "data/idf2.txt" };
    }

    /**
     * Upper bound on returned items, applied after null and duplicate items are dropped.
     */
    private int mMaxResultNum = DEFAULT_MAX_RESULT_NUM;

    public void init() {
        nativeInit();
    }

    public List<DbItem> query(String desc, String name, String tv, int topk,
            double wname, double wimpl, double wparam) {
        // Null arguments are replaced by the fixed defaults above, and topk is clamped into
        // 1..MAX_TOPK, so 0 becomes 1 and 250 becomes 100.
        if (name == null) {
            name = DEFAULT_NAME;
        }
        if (desc == null) {
            desc = DEFAULT_DESC;
        }
        if (tv == null) {
            tv = DEFAULT_TV;
        }
        if (topk <= 0) {
            topk = 1;
        } else if (topk > MAX_TOPK) {
            topk = MAX_TOPK;
        }

        String bow = convertDescToBow(desc, mIdfPath[DEFAULT_PDB_INDEX]);
        // TODO Debugging
        System.out.println("bow = " + bow);
        System.out.println("name = " + name);
        System.out.println("tv = " + tv);
        System.out.println("Query top " + topk + " @ wname=" + wname
                + " wimpl=" + wimpl + " wparam=" + wparam);

        // Each returned path is a matched feature file path.
        String[] paths = nativeQuery(bow, name, tv, topk, wname, wimpl, wparam);
        return readFromFiles(paths);
    }

    public List<DbItem> query(String desc, String name, String tv) {
        return query(desc, name, tv, DEFAULT_TOPK, DEFAULT_WNAME,
                DEFAULT_WIMPL, DEFAULT_WPARAM);
    }

    public List<DbItem> query3(String desc, String name, String tv, int[] topk,
            double wname, double wimpl, double wparam) {
        if (name == null) {
            name = DEFAULT_NAME;
        }
        if (desc == null) {
            desc = DEFAULT_DESC;
        }
        if (tv == null) {
            tv = DEFAULT_TV;
        }
        topk = checkTopK(topk);

        String[] bow = new String[PDB_INSTANCE_NUM];
        for (int i = 0; i < PDB_INSTANCE_NUM; ++i) {
            bow[i] = convertDescToBow(desc, mIdfPath[i]);
            // TODO DEBUG!
            System.out.println("bow[" + i + "] = " + bow[i]);
        }

        // TODO DEBUG!
        System.out.println("name = " + name);
        System.out.println("tv = " + tv);
        System.out.print("Query top");
        for (int k : topk)
            System.out.print(" " + k);
        System.out.println(" @ wname=" + wname + " wimpl=" + wimpl + " wparam="
                + wparam);

        // Arguments go positionally: bow[i] and topk[i] both belong to the instance whose IDF file
        // is mIdfPath[i].
        String[] paths = nativeQuery3(bow[0], bow[1], bow[2], name, tv, topk[0],
                topk[1], topk[2], wname, wimpl, wparam);
        return readFromFiles(paths);
    }

    public List<DbItem> query3(String desc, String name, String tv, int[] topk) {
        return query3(desc, name, tv, topk, DEFAULT_WNAME, DEFAULT_WIMPL,
                DEFAULT_WPARAM);
    }

    public void destruct() {
        nativeDestruct();
    }

    public String createJar(String featurePath) {
        System.out.println("FeaturePath: " + featurePath);
        String jarName = DependencyResolver.getRandomJarName();
        // jarDepFiles receives the same generated name that the returned path ends with.
        DependencyResolver.jarDepFiles(featurePath, jarName);
        String path = G.gDepJarPath + '/' + jarName;
        System.out.println("Jar file at: " + path);

        return path;
    }

    public String getMethodFilePath(String featurePath) {
        return DepUtil.readFilePathFromFeature(featurePath);
    }

    private native void nativeInit();

    private native String[] nativeQuery(String bow, String name, String tv,
            int topk, double wname, double wimpl, double wparam);

    private native String[] nativeQuery3(String bow0, String bow1, String bow2,
            String name, String tv, int topk0, int topk1, int topk2,
            double wname, double wimpl, double wparam);

    private native void nativeDestruct();

    public void setMaxResultNum(int num) {
        mMaxResultNum = num;
    }

    /**
     * Weights each term by augmented frequency times IDF: (0.5 + 0.5 * count / maxFreq) * idf. For
     * a term seen twice when the top count is 4 and its IDF is 1.2, the weight is (0.5 + 0.25) *
     * 1.2 = 0.9. Terms missing from the IDF file get index 0 and the log10 of the document total
     * as IDF.
     */
    private String convertDescToBow(String desc, String idfPath) {
        StringBuilder bow = new StringBuilder();

        // A fresh manager per call means the stopword file and the IDF file are read again on
        // every query; the null dump path is not used here.
        BowManager manager = new BowManager(mStopwordsPath, null);

        manager.idf().loadFromFile(idfPath);
        String[] tokens = manager.preprocessor().tokenize(desc);
        TfAggregator tf = new TfAggregator();
        HashMap<String, Double> tfidf = tf.aggregate(tokens);
        int maxFreq = tf.getMaxFreq();
        for (Map.Entry<String, Double> entry : tfidf.entrySet()) {
            String key = entry.getKey();
            double value = entry.getValue();
            tfidf.put(key, (0.5 + 0.5 * value / maxFreq)
                    * manager.idf().getValueOf(key));

            int index = manager.idf().getIndexOf(key);
            bow.append(index + " ");
            bow.append(String.format("%.4f", tfidf.get(key)) + " ");

        }

        return bow.toString().trim();
    }

    private List<DbItem> readFromFiles(String[] paths) {
        Set<String> visited = new HashSet<>();
        List<DbItem> contents = new ArrayList<>();

        // Paths are handled in the order the native call returned them, so the earlier match is
        // kept when two items share the same body text.
        for (String path : paths) {
            System.out.print(path);
            DbItem item = QueryUtil.generateDbItem(path);
            if (item == null) {
                System.out.println(" Removed Null");
            } else if (visited.contains(item.getBody())) {
                System.out.println(" Removed Duplicated");
            } else {
                System.out.println();
                visited.add(item.getBody());
                contents.add(item);

                // The check follows the add, so a limit of zero or less still returns the first
                // valid item.
                if (contents.size() >= mMaxResultNum) {
                    break;
                }
            }
        }

        return contents;
    }

    private int[] checkTopK(int[] topk) {
        int[] errRet = new int[PDB_INSTANCE_NUM];
        errRet[DEFAULT_PDB_INDEX] = DbQuery.DEFAULT_TOPK;

        // A wrong-length array yields a fresh {0, DEFAULT_TOPK, 0}, searching only the default
        // instance.
        if (topk.length != PDB_INSTANCE_NUM) {
            return errRet;
        }

        boolean error = true;
        for (int i = 0; i < PDB_INSTANCE_NUM; ++i) {
            if (topk[i] > 0 && topk[i] <= MAX_TOPK) {
                error = false;
                continue;
            }
            // Out-of-range entries are zeroed in the caller's array; for example {0, 50, 200}
            // comes back as {0, 50, 0}, while {-1, 0, 500} has no valid entry and yields {0, 30,
            // 0}.
            topk[i] = 0;
        }
        return (error) ? errRet : topk;

    }
}
