/*
 * A Properties subclass whose keys are case-insensitive: keys going through the copy constructor,
 * getProperty, setProperty and load are lowercased. load reads lines through XFio and splits each
 * at its first '='. The path last loaded or set is kept in workFile, and load and save fall back
 * to it when given a null or empty path.
 */
package com.pelviren.work;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;


public class XProperties extends Properties {

  public static final String CHARSET = "";

  private String workFile = null;

  public String getWorkFile() {
    return workFile;
  }

  public XProperties() {
  }

  public XProperties(Properties from) {
    if (from == null) {
      return;
    }
    Object key;
    for (Iterator it = from.keySet().iterator(); it.hasNext(); ) {
      key = it.next();
      // Keys that differ only in case collide here, and whichever the key-set iteration visits
      // last wins.
      put(key.toString().toLowerCase(), from.get(key));
    }
  }

  public String getProperty(String key) {
    // A null key throws NullPointerException at toLowerCase.
    return super.getProperty(key.toLowerCase());
  }

  public synchronized Object setProperty(String key, String value) {
    return super.setProperty(key.toLowerCase(), value);
  }

  public synchronized void load(InputStream inStream, String charset) throws
      Exception {
    String[] ls = XFio.readFileToStringArray(inStream, charset);
    String line;
    int index;
    for (int i = 0; i < ls.length; i++) {
      line = ls[i].trim();
      // The test runs after trim, so indented '#' lines are skipped too. Blank lines and lines
      // with no '=' are dropped by the next check.
      if (line.startsWith("#")) {
        continue;
      }
      if ( (index = line.indexOf("=")) < 0) {
        continue;
      }
      // Splitting at the first '=' means "a=b=c" stores key "a" with value "b=c". Both sides are
      // trimmed and passed through XFio.uniCodeToChar, and only the key is lowercased.
      put(XFio.uniCodeToChar(line.substring(0, index).trim()).toLowerCase(), XFio.uniCodeToChar(line.substring(index + 1).trim()));
    }
  }

  public synchronized void load(String workFile, String charset) throws
      Exception {
    if (workFile == null || workFile.length() < 1) {
      workFile = this.workFile;
    }
    FileInputStream in = new FileInputStream(workFile);
    load(in, charset);
    // The path is recorded only after load returns, so a failed read keeps the previous workFile.
    this.workFile = workFile;
  }

  public synchronized void save(String workFile, String charset) throws
      Exception {
    if (workFile == null || workFile.length() < 1) {
      workFile = this.workFile;
    }
    // Unlike load, save does not update workFile when it is given a new path.
    XFio.writeProperties(workFile, this);
  }

  public void setWorkFile(String workFileName) {
    this.workFile = workFileName;
  }

}
