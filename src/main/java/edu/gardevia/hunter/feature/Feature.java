package edu.gardevia.hunter.feature;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Names one indexed method. The file has three lines: the source file's path, the method's start
 * offset and its end offset (exclusive).
 */
public class Feature {
  private String filePath;
  private int startPos;
  private int endPos;

  public static Feature readFeatureFromFile(String path) throws IOException {
    BufferedReader in = new BufferedReader(new FileReader(path));
    try {
      Feature feature = new Feature();
      feature.filePath = in.readLine();
      feature.startPos = Integer.parseInt(in.readLine().trim());
      feature.endPos = Integer.parseInt(in.readLine().trim());
      return feature;
    } finally {
      in.close();
    }
  }

  public String getFilePath() {
    return filePath;
  }

  public int getStartPos() {
    return startPos;
  }

  public int getEndPos() {
    return endPos;
  }
}
