package edu.gardevia.hunter.env;

import java.util.HashMap;

/**
 * Global state shared by the vector builders and the dependency jar writer.
 */
public class G {
  /**
   * Qualified type name -> index, for the types that have no fixed index.
   */
  public static HashMap<String, Integer> gTypeIndexMap = new HashMap<String, Integer>();
  /**
   * Next index to hand out: 18, the first past the fixed indices 1..17 of BindingTypeUtil.
   */
  public static int gCurTypeIndex = 18;
  /**
   * Folder, relative to the working directory, that holds the dependency jars.
   */
  public static String gDepJarPath = "jars";
}
