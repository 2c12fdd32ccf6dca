/*
 * A library of static helpers used across the program. It covers fixed-width text handling, where
 * an ASCII character counts 1 and any other character counts 2. It also grows and inserts into
 * arrays, calls methods by reflection now or on a Timer through ClassMethodTask, coerces loose
 * objects into numbers and booleans, and reads and writes "{key=value}" parameter strings. Further
 * helpers format exception reports, compute EAN check digits and validate identifier checksums.
 * Static initialisation runs top to bottom: the strings table is filled first because later static
 * fields, including the local host lookups, call methods that index into it. Shared mutable state
 * is limited to the debug flags, clientModeState, cachedClass and maxUseMemory.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.ClassMethodTask;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.work.err.XWorkException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

/**
 * Holds no instance state; every member is static, and the public static fields can be changed by
 * any caller at run time.
 */
public class XLet {
  // 字串表須先於其他靜態欄位初始化
  private static String[] strings = null;

  static {
    // The number of assignments below must equal the array size of 57. One more would throw during
    // class initialisation and leave the whole class unusable.
    int ix = 0;
    strings = new String[57];
    // Computed entries pass through decryptChars and then decryptString. Both are private static
    // methods that can run here because they touch only their argument, not any static field.
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = "-";
    strings[ix++] = "UTF-16LE";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = "false";
    strings[ix++] = "true";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = "java.lang.Object";
    strings[ix++] = "''";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = "\n";
    strings[ix++] = "@";
    strings[ix++] = "\\.";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = " ";
    strings[ix++] = "][";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = ",";
    strings[ix++] = ":";
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
    strings[ix++] = decryptString(decryptChars(""));
  }

  /**
   * Computed only after the static block above, because Java runs static initialisers in textual
   * order.
   */
  public static String version = decryptString(decryptChars(""));

  /** 除錯模式 */
  public static int debug = 0;
  /**
   * When above 0, debugEvent always asks for stack frames, and this same value is passed as the
   * maximum number of frames to print.
   */
  public static int debugClass = 0;
  public static final String STOP_RUN_ID = decryptString(decryptChars(""));
  /**
   * A high-water mark of used heap bytes, updated only inside getMemoryFree. Peaks that occur
   * between calls to that method are not recorded.
   */
  public static long maxUseMemory = 0; //最大使用記憶體
  
  public static String JRE_VER = System.getProperty("java.version", "");
  public static final String LS = System.getProperty("line.separator");
  /**
   * Falls back to a table entry when the property is missing, then trims it so OS_TYPE matches on
   * clean text.
   */
  public static final String OS_NAME = System.getProperty("os.name",
      decryptString(decryptChars(""))).trim();
  public static final byte OS_WINDOWS = 1;
  public static final byte OS_LINUX   = 2;
  public static final byte OS_MAC     = 3;
  public static final byte OS_OTHER   = 99;
  /**
   * Matching is case-insensitive and checked in order: windows, then linux, then mac. For example
   * "Mac OS X" lowercases to contain "mac" and yields OS_MAC, while a name with none of the three
   * gives OS_OTHER.
   */
  public static final byte OS_TYPE = (OS_NAME.toLowerCase().indexOf("windows") >= 0) ? 
      OS_WINDOWS : (OS_NAME.toLowerCase().indexOf("linux") >= 0) ? OS_LINUX :
        (OS_NAME.toLowerCase().indexOf("mac") >= 0) ? OS_MAC : OS_OTHER;
  public static final boolean isWINDOWS = (OS_TYPE == OS_WINDOWS);
  public static final boolean isLINUX   = (OS_TYPE == OS_LINUX);
  public static final boolean isOTHER   = (OS_TYPE == OS_OTHER);
  
  /** 本機電腦 IP 位址 */
  public static final String LOCAL_IP   = getLocalIP(null);
  /** 本機電腦名稱 */
  public static final String LOCAL_NAME = getLocalName();
  
  public static final char char39 = 39; //單引號字元
  
  /**
   * A tri-state cache: -1 means not yet checked, and 1 or 0 is set on the first isClientMode call
   * and reused afterwards.
   */
  private static byte clientModeState = -1; //是否為主從模式 client端
  
  /**
   * Filled lazily by doClassMethod with the class named by strings[10], "java.lang.Object". It
   * serves as the parameter type for null arguments, so the lookup happens once.
   */
  public static Class cachedClass; //參數為 null 時使用的 Class 快取
  
  // 將類別別名轉換為實際類別名稱
  private static String resolveClassName(Object str) throws Exception {
    // The argument must be a String; any other type fails this cast with ClassCastException. The
    // six table aliases map to other table entries, and names starting with "$" are resolved by
    // XSystem.getClass on the rest of the name.
    String s = (String) str;
    if (s.equals(strings[30])) return strings[39];
    if (s.equals(strings[33])) return strings[37];
    if (s.equals(strings[31])) return strings[35];
    if (s.equals(strings[29])) return strings[34];
    if (s.equals(strings[40])) return strings[32];
    if (s.equals(strings[38])) return strings[36];
    if (s.startsWith("$")) return XSystem.getClass(s.substring(1));
    return s;
  }
  
  //顯示除錯訊息 主題在前訊息在後。
  private static void showMessage(String title, String msg, boolean isWarMessage) throws Exception {
    if (title != null && title.length() > 0) {
      // When the message starts with the marker strings[27], the title is placed after the first
      // occurrence of strings[26] instead of in front, so the marker stays at the start. Otherwise
      // the title is simply prefixed.
      if (msg.startsWith(strings[27])) msg = XLet.replace(msg, strings[26],
          strings[26] + title, 1);
        else msg = title + msg;
    }
    // Output goes through XMessage only when the class named by strings[28] can be loaded.
    // Otherwise it goes to standard output, so this works before or without that subsystem.
    if (isClassName(strings[28])) {
      if (isWarMessage) XMessage.getSelf().war(msg, null);
        else XMessage.getSelf().err(msg, null);
    } else System.out.println(msg);
    
  }
  
  /**
  * 自動換行(不管換行符號 由程式產生新的自動換行列數)。
  * @param data 原文字資料
  * @param wordGap 斷字元定義
  * @param line 每列長度
  * @param newLineGap 分割符號 換行符號
  */
  private static String wrapText(String data, String wordGap,
    int line, String newLineGap) throws Exception {
      
    StringBuffer result = new StringBuffer();
    int pos = 0; //上次分割點
    int pos1 = 0;
    int pos2 = 0;
    int dataLen = data.length();
    
    while (true) {
      if ( (pos1=pos+line) >= dataLen) pos1 = dataLen;
        else for (int ix=pos1; ix < dataLen; ix++) {
          // A piece ends just after the first gap character found at or beyond the target width.
          // When no gap character follows, pos1 keeps its value pos+line and the text is cut hard
          // at the width.
          pos2 = wordGap.indexOf(data.charAt(ix));
          if (pos2 > -1) {
            pos1 = ix + 1;
            break;
          }
        }
      // The separator goes before every piece except the first, so the result never starts or ends
      // with newLineGap.
      if (result.length() > 0) result.append(newLineGap);

      if (pos1 >= dataLen) {
        result.append(data.substring(pos));
        break;
      }

      result.append(data.substring(pos, pos1));
      pos = pos1;
    }
    
    return result.toString();
    
  }
  
  /**
  * 取得本機電腦名稱。
  */
  public static String getLocalName() {
    try {
      // This is also called during class initialisation through getLocalIP(null), so a failing
      // name lookup is logged with debugEvent and the table placeholder strings[13] is returned.
      return InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
      XLet.debugEvent(ex);
      return strings[13];
    }
  }
  
  /**
  * 取得目前是否為主從模式 client 端
  * @return 為 true
  */
  public static boolean isClientMode() {
    // The class check runs only on the first call; later calls return the cached flag even if
    // class availability changes.
    if (clientModeState == -1) clientModeState = (isClassName(strings[3]))
      ? (byte) 1 : (byte) 0;
    if (clientModeState == 1) return true;
      else return false;
    
  }
  
  /**
  * 取得目前程式執行使用記憶體。
  * @return 目前使用記憶體 bytes
  */
  public static long getMemoryUse() {
    Runtime rt = Runtime.getRuntime();
    // Gives the heap currently in use: the heap already reserved from the system minus its free
    // part.
    return rt.totalMemory() - rt.freeMemory();
  }
  
  /**
  * 取得目前程式允許可使用記憶體。
  * @return 允許可使用記憶體 bytes
  */
  public static long getMemoryFree() {
    Runtime rt = Runtime.getRuntime();
    // Measures free space against maxMemory rather than totalMemory, so heap the JVM has not yet
    // reserved still counts as free.
    long uMem = rt.totalMemory() - rt.freeMemory();
    // A side effect kept here so every free-memory check also updates the peak usage record.
    if (uMem > maxUseMemory) maxUseMemory = uMem;
    return rt.maxMemory() - uMem;
  }
  
  /**
  * 取得目前程式總共可使用記憶體。
  * @return 總共可使用記憶體 bytes
  */
  public static long getMemoryTotal() {
    Runtime rt = Runtime.getRuntime();
    return rt.maxMemory();
  }
  
  /** 將 class 字串轉換為 Class。 */
  public static final Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (java.lang.ClassNotFoundException ce) {
      // Rethrows as an unchecked Error so callers need no throws clause; the missing class name
      // travels as the error message.
      throw new NoClassDefFoundError(ce.getMessage());
    }
  }
  
  private static char[] decryptChars(String str) {
    // toCharArray returns a new array, so the caller's String is not touched. Only a one-character
    // input gets the extra XOR with 0x5b before decryptString.
    char[] c = str.toCharArray();
    if (c.length == 1) c[0] ^= 0x5b;
    return c;
  }

  private static String decryptString(char[] c) {
    for (int i = 0; i < c.length; i++) {
      int key;
      // The XOR key cycles through five fixed values by position, so for example characters 0, 5
      // and 10 share one key. Applying the same cycle twice restores the input.
      switch (i % 5) {
        case 0: key = 109; break;
        case 1: key = 80; break;
        case 2: key = 83; break;
        case 3: key = 78; break;
        default: key = 91; break;
      }
      c[i] ^= key;
    }
    // Interning makes equal table entries the same String instance.
    return new String(c).intern();
  }
  
  /**
   * 取得字串左方指定長度，長度不足則傳回原字串。
   * @param str 原字串
   * @param len 傳回長度
   * @return 左方指定長度
   */
  public static String left(String str, int len) throws Exception {
    if (str == null) return null;
    if (str.length() > len) return str.substring(0, len);
      else return str;

  }
  
  /**
   * 取得字串左方指定顯示寬度 (全形字以 2 計)，寬度不足則傳回原字串。
   * @param str 原字串
   * @param len 傳回寬度
   * @return 左方指定寬度
   */
  public static String leftC(String str, int len) throws Exception {
    if (str == null) return null;
    // UTF-16LE gives exactly two bytes per char with the low byte first, so b2[i] is the low byte
    // and b2[i+1] the high byte of character i/2.
    byte[] b2 = str.getBytes(strings[2]);
    // Compares the byte count (two per char) with the width, so this early return only covers
    // strings whose width is certainly within len.
    if (b2.length <= len) return str;
    int res_pos = 0;
    for (int i=0; i < b2.length; i+=2) {
      if (len < 1 || b2.length <= res_pos) break;
      // A low byte of 1..127 with a zero high byte is an ASCII character and takes width 1; every
      // other character takes width 2.
      if (b2[i] > 0 && b2[i+1] == 0) {
        len -= 1;
        res_pos += 2;
      } else {
        if (len > 1) {
          len -= 2; //全形字
          res_pos += 2;
        } else { //字元空間不足
          // For example, leftC("a中b", 2) uses 1 for "a", leaving 1. "中" no longer fits, so its
          // bytes are overwritten with a half-width space and the result is "a ", filled to the
          // exact width.
          len -= 1; //取半字
          res_pos += 2;
          b2[i] = 32; //以一個半型空格取代
          b2[i+1] = 0;
        }
      }
    } //end for 

    // res_pos counts bytes, always even, so the decode ends on a character boundary.
    return new String(b2, 0, res_pos, strings[2]);
    
  }
  
  public static int getCharLen(String str) throws Exception {
    if (str == null || str.equals("")) return 0;
    // Uses the same width rule as leftC, so "a中" gives 1 + 2 = 3.
    byte[] b2 = str.getBytes(strings[2]);
    int res_pos = 0;
    for (int i=0; i < b2.length; i+=2) {
      if (b2[i] > 0 && b2[i+1] == 0) res_pos += 1;
        else res_pos += 2;
    }
    return res_pos;
  }

  /**
   * 取得字串右方指定長度，長度不足則傳回原字串。
   * @param str 原字串
   * @param len 傳回長度
   * @return 右方指定長度
   */
  public static String right(String str, int len) throws Exception {
    if (str == null) return null;
    // Returns the last len characters; for example right("abcdef", 2) gives "ef".
    if (str.length() > len) return str.substring(str.length() - len, str.length());
      else return str;

  }

  public static String string(String str, int len) {
    // A null str throws NullPointerException here. A multi-character str is repeated whole, so the
    // result is len times its length.
    if (str.equals("") || len < 1) return "";
    StringBuffer s = new StringBuffer();
    for (int ix = 0; ix < len; ix++) {
      s.append(str);
    }
    return s.toString();
  }

  public static String string(char str, int len) {
    if (len < 1) return "";
    StringBuffer s = new StringBuffer();
    for (int ix = 0; ix < len; ix++) {
      s.append(str);
    }
    return s.toString();
  }

  /**
   * 判別該物件是否為 null。
   * @param obj 物件
   * @return true / false
   */

  public static boolean isNull(Object obj) throws Exception {
    if (obj == null) return true;
    else return false;
  }

  /**
   * 取得分割字串用的規則運算式。
   * @param str 字串
   * @return 做為分割條件的字串。
   */

  public static String getGrepString(String str) throws Exception {
    // Inserting "][" at every position, including both ends, turns "ab" into "][a][b]["; dropping
    // the first and last characters leaves "[a][b]". That is a regex of one-character classes, so
    // symbols such as "." or "|" in the separator match literally.
    str = str.replaceAll("", strings[49]);
    return str.substring(1, str.length() - 1);
  }

  /**
   * 將字串以 charsearch 分割為字串陣列。
   *
   * @param src 資料來源字串
   * @param charsearch 分隔字串
   * @param lastNullKeep - 結尾為分隔字串時保留最後的空項目
   * @return 回傳字串陣列
   */
  public static String[] split(String src, String charsearch, boolean lastNullKeep)
      throws Exception {

    // With a null or empty separator the pattern is empty and String.split breaks src into single
    // characters.
    String startseg = (charsearch != null && charsearch.length() > 0)
        ? getGrepString(charsearch) : "";
    // String.split drops trailing empty items. So when the caller asks to keep one, a space is
    // appended to force a last item, which is then blanked. For example "a,b," with "," gives
    // {"a","b",""}.
    boolean lastIsCharsearch = (lastNullKeep && src.endsWith(charsearch)) ? true : false;
    if (lastIsCharsearch) src = src + " ";
    String[] arrSplit = src.split(startseg);
    if (lastIsCharsearch) arrSplit[arrSplit.length - 1] = ""; //最後為空字串
    return arrSplit;
    
  }

  public static String[] split(String src, String charsearch) throws Exception {
    return split(src, charsearch, false);
  }

  public static String[] split(String src, int charLen) throws Exception {
    //依指定長度分割字串
    if (src == null) return null;
    // Returns a one-element array holding src itself when no cut is needed, including when charLen
    // is below 1.
    if (charLen < 1 || src.length() <= charLen) return new String[] {src};
    String[] res = null;
    int cut_len = charLen;
    String s;
    int stIx = 0; //substring 起始位置
    int endIx = 0;
    while (true) {
      // Chunks are counted in chars, not display width. For example "abcdefg" with 3 gives "abc",
      // "def", "g", the last chunk taking whatever remains.
      endIx = stIx + cut_len;
      if (src.length() < endIx) s = src.substring(stIx);
        else s = src.substring(stIx, endIx);

        // Resolves to the String[] overload, so the result stays a String[]; it starts from null
        // and grows one element per chunk.
        res = addArray(res, s);
        stIx += cut_len;
        if (stIx >= src.length()) break;

    }
    return res;

  }

  public static String[] splitC(String src, int charLen) throws Exception {
    //依指定顯示寬度分割字串 可切割中文字
    if (src == null) return null;
    // Width is measured with getCharLen, so a string made of two-width characters splits at half
    // as many characters as an ASCII one.
    if (charLen < 1 || getCharLen(src) <= charLen) return new String[] {src};
    String[] res = null;
    while (true) {
      String s = leftC(src, charLen);
      res = addArray(res, s);
      // The loop ends once a chunk covers all remaining text; otherwise the remainder after the
      // chunk's char length becomes the next source.
      if (s.length() >= src.length()) break;
      src = src.substring(s.length());
    }
    return res;

  }

  /**
   * 於陣列添加另一陣列資料。<br>
   * 數字以 Integer 帶入使用。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static Object[] addArray(Object[] a1, Object[] a2) {
    // When either side is null the other array itself is returned, not a copy, so later writes to
    // the result also change that input.
    if (a1 == null) return a2;
    if (a2 == null) return a1;
    Object[] result = new Object[a1.length + a2.length];
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;

  }

  /**
   * 於陣列添加一個資料。<br>
   * 數字以 Integer 帶入使用。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static Object[] addArray(Object[] a1, Object a2) {
    // A null array becomes a one-element array, so a list can be grown from null one element at a
    // time.
    if (a1 == null) return new Object[] {a2};
    Object[] result = new Object[a1.length + 1];
    System.arraycopy(a1, 0, result, 0, a1.length);
    result[a1.length] = a2;
    return result;

  }

  public static Object[] addArray(Object[] a1, int position, Object a2) {
    // Wraps the single value in a one-element array and reuses the positional array insert,
    // including its clamping of position.
    return addArray(a1, position, new Object[] {a2});
  }

  /**
   * 於陣列添加另一陣列部份資料。<br>
   * 數字以 Integer 帶入使用。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static Object[] addArray(Object[] a1, Object[] a2, int fromPosition, int endSize) {
    if (a2 == null) return addArray(a1, (Object[]) null);
    // Copies a2[fromPosition .. fromPosition+endSize) first. System.arraycopy throws
    // IndexOutOfBoundsException when that range exceeds a2.
    Object[] a2_1 = new Object[endSize];
    System.arraycopy(a2, fromPosition, a2_1, 0, endSize);
    return addArray(a1, a2_1);
  }
 
  /**
  * 於陣列指定位置插入陣列資料。<br>
  * 原於陣列 a1[position] 開始插入。<br>
  * 如指定為負值或以上為於陣列後置。<br>
  * 調整原陣列指定位置後資料流向。<br>
  * a1 = new Object[]{"a1ix[0]", "a1ix[1]", "a1ix[2]", "a1ix[3]"}<br>
  * a2 = new Object[]{"a2ix[0]", "a2ix[1]"}<br>
  * addArray(a1, 2, a2)<br>
  * 結果：<br>
  * new Object[]{"a1ix[0]", "a1ix[1]", "a2ix[0]", "a2ix[1]", "a1ix[2]", "a1ix[3]"}<br>
  * 數字以 Integer 帶入使用。<br>
  * @param a1 陣列 1
  * @param a2 陣列 2
  * @return a1 + a2 組成新陣列
  */
  public static Object[] addArray(Object[] a1, int position, Object[] a2) {
    if (a1 == null) return a2;
    if (a2 == null) return a1;
    Object[] result = new Object[a1.length + a2.length];
    // A negative position, or one past the end, turns the insert into an append.
    if (position < 0 || position > a1.length) position = a1.length;
    System.arraycopy(a1, 0, result, 0, position);
    if (position < a1.length) {
      // The tail of a1 from position is moved right by a2.length to open a gap; a2 is then copied
      // into that gap.
      System.arraycopy(a1, position, result, position + a2.length, a1.length - position);
    }
    System.arraycopy(a2, 0, result, position, a2.length);
    return result;
    
  }

  /**
   * 於陣列添加另一陣列資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static String[] addArray(String[] a1, String[] a2) {
    if (a1 == null) return a2;
    if (a2 == null) return a1;
    String[] result = new String[a1.length + a2.length];
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;

  }

  /**
   * 於陣列指定位置添加另一陣列部份資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static String[] addArray(String[] a1, int position, String[] a2,
      int fromPosition, int endSize) {
    // A null a2 returns a1 unchanged through the two-array overload.
    if (a2 == null) return addArray(a1, (String[]) null);
    String[] a2_1 = new String[endSize];
    System.arraycopy(a2, fromPosition, a2_1, 0, endSize);
    return addArray(a1, position, a2_1);
  }
 
  /**
   * 於陣列指定位置插入陣列資料。<br>
   * 原於陣列 a1[position] 開始插入。<br>
   * 如指定為負值或以上為於陣列後置。<br>
   * 調整原陣列指定位置後資料流向。<br>
   * a1 = new String[]{"a1ix[0]", "a1ix[1]", "a1ix[2]", "a1ix[3]"}<br>
   * a2 = new String[]{"a2ix[0]", "a2ix[1]"}<br>
   * addArray(a1, 2, a2)<br>
   * 結果：<br>
   * new String[]{"a1ix[0]", "a1ix[1]", "a2ix[0]", "a2ix[1]", "a1ix[2]", "a1ix[3]"}<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static String[] addArray(String[] a1, int position, String[] a2) {
    if (a1 == null) return a2;
    if (a2 == null) return a1;
    String[] result = new String[a1.length + a2.length];
    if (position < 0 || position > a1.length) position = a1.length;
    System.arraycopy(a1, 0, result, 0, position);
    if (position < a1.length) {
      System.arraycopy(a1, position, result, position + a2.length, a1.length - position);
    }
    System.arraycopy(a2, 0, result, position, a2.length);
    return result;
    
  }
  
  /**
   * 刪除任一陣列資料指定元素內容。<br>
   * 第一元素為 0。<br>
   * @param a1 陣列 1
   * @param position 陣列元素位置
   * @return a1 組成新陣列
   */
  public static String[] deleteArray(String[] a1, int position) {
    // An out-of-range position returns the same array instance; otherwise a new array one shorter
    // is built, skipping only that index.
    if (position < 0 || position >= a1.length || a1.length < 1) return a1;
    String[] result = new String[a1.length - 1];
    int resultIndex = 0;
    for (int i = 0; i < a1.length; i++) {
      if (i == position) continue;
      result[resultIndex] = a1[i];
      resultIndex++;
    }
    return result;
    
  }

  /**
   * 於 byte 陣列添加另一陣列資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static byte[] addArray(byte[] a1, byte[] a2) {
    // Same sharing rule as the object version: a null side returns the other array itself.
    if (a1 == null) return a2;
    if (a2 == null) return a1;
    byte[] result = new byte[a1.length + a2.length];
    System.arraycopy(a1, 0, result, 0, a1.length);
    System.arraycopy(a2, 0, result, a1.length, a2.length);
    return result;

  }

  /**
   * 於陣列添加另一陣列部份資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static byte[] addArray(byte[] a1, byte[] a2, int fromPosition, int endSize) {
    if (a2 == null) return addArray(a1, (byte[]) null);
    byte[] a2_1 = new byte[endSize];
    System.arraycopy(a2, fromPosition, a2_1, 0, endSize);
    return addArray(a1, a2_1);
  }

  /**
   * 於 byte 陣列添加一個資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static byte[] addArray(byte[] a1, byte a2) {
    // Builds a new array on every call, so appending n bytes one at a time copies the array n
    // times.
    if (a1 == null) return new byte[] {a2};
    byte[] result = new byte[a1.length + 1];
    System.arraycopy(a1, 0, result, 0, a1.length);
    result[a1.length] = a2;
    return result;

  }

  /**
   * 於 int 陣列添加另一陣列資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static int[] addArray(int[] a1, int[] a2) {
		if (a1 == null) return a2;
		if (a2 == null) return a1;
		int[] result = new int[a1.length + a2.length];
		System.arraycopy(a1, 0, result, 0, a1.length);
		System.arraycopy(a2, 0, result, a1.length, a2.length);
		return result;

	}
  /**
   * 於陣列添加另一陣列部份資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static int[] addArray(int[] a1, int[] a2, int fromPosition, int endSize) {
    // A null a2 returns a1 as it is; otherwise the slice is copied out and appended.
    if (a2 == null) return addArray(a1, (int[]) null);
    int[] a2_1 = new int[endSize];
    System.arraycopy(a2, fromPosition, a2_1, 0, endSize);
    return addArray(a1, a2_1);
  }

  /**
   * 於 int 陣列添加一個資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static int[] addArray(int[] a1, int a2) {
    if (a1 == null) return new int[] {a2};
    int[] result = new int[a1.length + 1];
    System.arraycopy(a1, 0, result, 0, a1.length);
    result[a1.length] = a2;
    return result;
    
  }

  /**
   * 於 double 陣列添加一個資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static double[] addArray(double[] a1, double a2) {
    // Always allocates a new array, so any reference to the old a1 keeps the shorter contents.
    if (a1 == null) return new double[] {a2};
    double[] result = new double[a1.length + 1];
    System.arraycopy(a1, 0, result, 0, a1.length);
    result[a1.length] = a2;
    return result;
    
  }

  /**
   * 於 long 陣列添加一個資料。<br>
   * @param a1 陣列 1
   * @param a2 陣列 2
   * @return a1 + a2 組成新陣列
   */
  public static long[] addArray(long[] a1, long a2) {
    if (a1 == null) return new long[] {a2};
    long[] result = new long[a1.length + 1];
    System.arraycopy(a1, 0, result, 0, a1.length);
    result[a1.length] = a2;
    return result;
    
  }

  /**
  * 於 char 陣列指定位置添加另一陣列資料。<br>
  * @param a1 陣列 1
  * @param a2 陣列 2
  * @return a1 + a2 組成新陣列
  */
  public static char[] addArray(char[] a1, int position, char[] a2) {
    if (a1 == null) return a2;
    if (a2 == null) return a1;
    char[] result = new char[a1.length + a2.length];
    // Same clamp as the object insert: an out-of-range position appends at the end.
    if (position < 0 || position > a1.length) position = a1.length;
    System.arraycopy(a1, 0, result, 0, position);
    if (position < a1.length) {
      System.arraycopy(a1, position, result, position + a2.length, a1.length - position);
    }
    System.arraycopy(a2, 0, result, position, a2.length);
    return result;
    
  }

  /**
  * 於 char 陣列指定位置添加一個資料。<br>
  * @param a1 陣列 1
  * @param a2 陣列 2
  * @return a1 + a2 組成新陣列
  */
  public static char[] addArray(char[] a1, int position, char a2) {
    // Inserts a single char by wrapping it and reusing the array insert; for example inserting 'x'
    // at 1 into "ab" as chars gives "axb".
    return addArray(a1, position, new char[] {a2});
  }

  /**
   * 新增一個 XMethod[] 陣列。<br>
   * @param xmArray 傳入原陣列
   * @param work class 物件
   * @param fun 執行程序
   * @param param 參數物件
   * @return 加入新項目後的陣列
   */
  public static XMethod[] addXMethodArray(XMethod[] xmArray, Object work,
      String fun, Object param, String workid) 
      throws Exception {
        
    // A null array is treated as empty, so the first call creates a one-element array.
    if (xmArray == null) xmArray = new XMethod[0];

    int xmArraySize = xmArray.length;
    XMethod[] result = new XMethod[xmArraySize + 1];
    if (xmArraySize > 0) System.arraycopy(xmArray, 0, result, 0,  xmArraySize);
    // workid may be null, which is what the four-argument overload passes.
    result[xmArraySize] = new XMethod(work, fun, param, workid);
    return result;
    
  }

  public static XMethod[] addXMethodArray(XMethod[] xmArray, Object work,
      String fun, Object param) throws Exception {
    return addXMethodArray(xmArray, work, fun, param, null);
  }

  public static boolean isFindXMethod(XMethod[] xm, String workid)
      throws Exception {
    if (xm == null) return false;
    for (int i = 0; i < xm.length; i++) {
      // Returns at the first element whose isWorkId accepts the id; order otherwise does not
      // matter.
      if (xm[i].isWorkId(workid)) return true;
    }
    return false;
  }

  public static XClassField getClassField(Object work, String field)
      throws Exception {
    Class wclass;
    // A String names a class, resolved through the alias rules in resolveClassName; any other
    // object supplies its own runtime class.
    if (work instanceof String) wclass = Class.forName(resolveClassName(work));
      else wclass = work.getClass();
    // getField finds only public fields, including inherited ones, and the field name is trimmed
    // first.
    Field wfield = wclass.getField(field.trim());
    return new XClassField(wfield, work);
  }

  public static Timer doClassMethod(Object work, String fun, Object param,
      int scheduleTime) throws Exception {
    // Delays below 1 ms are raised to 1.
    if (scheduleTime < 1) scheduleTime = 1;
    // Each call starts a new Timer with its own non-daemon thread, which stays alive until the
    // returned Timer is cancelled.
    Timer timer = new Timer();
    timer.schedule(new ClassMethodTask(work, fun, param), scheduleTime);
    return timer;
  }

  /**
   * 間隔執行 Class method
   *
   * @param work class 物件
   * @param fun class method
   * @param param method 參數
   * @param delay 延遲執行時間
   * @param period 執行間格
   * @return Timer
   * @throws Exception
   */
   
  //period 100 = 0.1 秒
  public static Timer doClassMethod(Object work, String fun, Object param,
      int delay, int period) throws Exception {
    // A negative delay becomes 0. The period is passed as given, and Timer.schedule rejects a
    // period of 0 or less with IllegalArgumentException.
    if (delay < 0) delay = 0;
    Timer timer = new Timer();
    timer.schedule(new ClassMethodTask(work, fun, param), delay, period);
    return timer;
  }

  /**
   * 直接執行 Class method<br>
   * 靜態 method 可用 Class Name 方式呼叫。<br>
   * 參數陣列中的 Class 元素指定其後一個參數的型別。<br>
   * @param work class 物件
   * @param fun class method
   * @param param method 參數
   * @param isAllowNoMethod 找不到方法時傳回 null
   * @return 執行結果
   * @throws Exception
   */
  public static Object doClassMethod(Object work, String fun, Object param,
      boolean isAllowNoMethod) throws Exception {
    // A single param becomes a one-element array and null becomes empty. A primitive array such as
    // int[] cannot be cast to Object[] and fails with ClassCastException.
    Object[] poa = getObjectArray(param);
    Class[] param_cls = new Class[poa.length];
    Object[] param_obj = new Object[poa.length];
    int param_len1 = 0; //param_cls
    int param_len2 = 0; //param_obj
    Object po = null;
    for (int i=0; i < poa.length; i++) {
      po = poa[i];
      // For example {Integer.TYPE, Integer.valueOf(5), "x"} yields types {int, String} and values
      // {5, "x"}. To pass a Class object itself as an argument, put Class.class before it.
      if (po instanceof Class) { //指定下一個參數的型別
        param_cls[param_len1++] = (Class) po;
        i += 1;
        if (i < poa.length) param_obj[param_len2++] = poa[i];
        continue;
      }
      // A null argument has no runtime class, so it is declared as Object. An argument boxed as
      // Integer is declared as Integer rather than int and relies on the name-and-count fallback
      // in getClassMethod.
      param_cls[param_len1] = po == null ? cachedClass == null 
          ? (cachedClass = loadClass(strings[10])) : cachedClass
          : po.getClass();
      param_len1 += 1;
      param_obj[param_len2] = po;
      param_len2 += 1;
    }
    // The counts differ only when a Class marker is the last element with no value after it.
    if (param_len1 != param_len2) throw new Exception(strings[9]);
    Class[] pca1 = new Class[param_len2];
    Object[] poa1 = new Object[param_len2];
    if (param_len2 > 0) {
      System.arraycopy(param_obj, 0, poa1, 0, param_len2);
      System.arraycopy(param_cls, 0, pca1, 0, param_len2);
    }
    try {
      Method wm = getClassMethod(work, fun, pca1);
      // When work is a class name String, that String is passed as the target. Method.invoke
      // ignores the target for static methods, which is why static calls can be made by name.
      return wm.invoke(work, poa1);
    } catch (NoSuchMethodException ne) {
      // Only a missing method can be turned into a null result; exceptions thrown by the invoked
      // method still propagate.
      if (!isAllowNoMethod) throw ne;
      return null;
    } catch (Exception e) {
      // Before rethrowing, debug mode prints the target class, method name and parameter type
      // names to make failed reflective calls easier to trace.
      if (debug > 0) {
        StringBuffer param_cls_str = new StringBuffer();
        for (int i=0; i < pca1.length; i++) {
          if (param_cls_str.length() > 0) param_cls_str.append("");
          param_cls_str.append(pca1[i].getName());
        }
        System.out.println(strings[8]
            + ((work instanceof String)
                ? work.toString()
                : work.getClass().getName())
            + strings[6] + fun + strings[7]
            + param_cls_str);

      }
      throw e;
    }
    
  }

  public static Method getClassMethod(Object work, String fun, Class[] paramTypes)
      throws Exception {
        
    Method method = null;
    Class wclass = null;
    if (work instanceof String) wclass = Class.forName(resolveClassName(work));
      else wclass = work.getClass();
    try {
      // Lookup order: public methods, including inherited ones, with exact types first. Then any
      // method declared on the class itself. Then the first public method with the same name and
      // parameter count.
      method= wclass.getMethod(fun, paramTypes);
    } catch (Exception me) {
      method = null;
    } if (method == null) {
      try {
        method = wclass.getDeclaredMethod(fun, paramTypes);
      } catch (Exception me) {
        method = null;
      }
    }

    if (method != null) return method;
    // getMethods returns methods in no particular order, so with several overloads of equal arity
    // any one of them may be chosen.
    Method[] methodArray = wclass.getMethods();
    for (int i = 0; i < methodArray.length; i++) { //名稱與參數個數相同
      if (methodArray[i].getName().equals(fun)
      && methodArray[i].getParameterTypes().length == paramTypes.length) {
        method = methodArray[i];
        break;
      }
    }

    if (method != null) return method;
    //找不到方法時拋出 NoSuchMethodException
    wclass.getMethod(fun, paramTypes);
    // Unreachable in practice, because the exact getMethod call above throws NoSuchMethodException
    // once all three lookups have failed.
    return null;
    
  }
  
  /**
  * 執行呼叫 Class 物件方法。 
  * @param work class 物件
  * @param fun 執行程序
  * @param param Method 參數
  * @return 為方法回傳值
  */
  public static Object doClassMethod(Object work, String fun, Object param)
      throws Exception {
    return doClassMethod(work, fun, param, false);
  }

  /**
   * 執行呼叫 Class 物件方法。
   * @param xm - XMethod 物件
   * @return 為方法回傳值
   */
  public static Object doClassMethod(XMethod xm, boolean isAllowNoMethod) throws Exception {
    Object result;
    try {
      // The three-argument call passes isAllowNoMethod false, so a missing method raises
      // NoSuchMethodException, and this catch decides whether it becomes null.
      result = doClassMethod(xm.work, xm.fun, xm.param);
    } catch (NoSuchMethodException ne) {
      if (!isAllowNoMethod) throw ne;
      result = null;
    }
    return result;
    
  }

  /**
   * 執行呼叫 Class 物件方法。
   * @param xm - XMethod 物件
   * @return 為方法回傳值
   */
  public static Object doClassMethod(XMethod xm) throws Exception {
    return doClassMethod(xm, false);
  }

  /**
   * 執行呼叫 Class 物件方法。
   * @param xm - XMethod[] 物件陣列
   * @return 為方法回傳值 (一樣 XMethod[] 組成)
   */
  public static Object[] doClassMethod(XMethod[] xm) throws Exception {
    // Runs the entries in array order; the first exception stops the loop and later entries do not
    // run.
    Object[] result = new Object[xm.length];
    for (int i = 0; i < xm.length; i++) {
      result[i] = doClassMethod(xm[i]);
    }
    return result;
    
  }

  /**
   * 執行呼叫 Class 物件方法。 
   * @param work class 物件
   * @return Object 為執行結果
   */
  public static Object doClassMethod(Object work) throws Exception {
    // Anything that is neither an XMethod nor an XMethod[] fails one of these casts with
    // ClassCastException.
    if (!work.getClass().isArray()) return doClassMethod((XMethod) work);
      else return doClassMethod((XMethod[])work);
    
  }

  /**
   * 取得物件陣列；如為單一物件則自動轉換。
   * @param obj - 物件
   */

  public static Object[] getObjectArray(Object obj) {
    if (obj == null) return new Object[0];
    // Returns a shallow clone, so callers can reorder or replace slots without touching the
    // caller's array, though the elements are shared.
    if (obj.getClass().isArray()) return ((Object[]) obj).clone();
    else return new Object[] {obj};
    
  }

  /**
   * 取得字串陣列；如為單一物件則自動轉換。
   * @param obj - 物件
   */
  public static String[] getStringArray(Object obj) throws Exception {
    // A null obj throws NullPointerException here, and a non-String element throws
    // ClassCastException.
    if (!obj.getClass().isArray()) return new String[] {(String) obj};
    Object[] objArray = ((Object[]) obj).clone();
    String[] result = new String[objArray.length];
    for (int i = 0; i < objArray.length; i++) {
      result[i] = (String) objArray[i];
    }
    return result;
    
  }

  /**
   * 字串相加。
   */
  public static String add(String str1, String str2, String str3)
      throws Exception {
    // The StringBuffer constructor throws NullPointerException for a null first argument, while
    // append writes a null later argument as the text "null".
    return new StringBuffer(str1).append(str2).append(str3).toString();
  }

  public static String add(String str1, String str2, String str3, String str4)
      throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6, String str7) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).append(str7).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6, String str7, String str8) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).append(str7)
        .append(str8).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6, String str7, String str8, String str9)
      throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).append(str7)
        .append(str8).append(str9).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6, String str7, String str8, String str9,
      String str10) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).append(str7)
        .append(str8).append(str9).append(str10).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6, String str7, String str8, String str9,
      String str10, String str11) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).append(str7)
        .append(str8).append(str9).append(str10).append(str11).toString();
  }

  public static String add(String str1, String str2, String str3, String str4,
      String str5, String str6, String str7, String str8, String str9,
      String str10, String str11, String str12) throws Exception {
    return new StringBuffer(str1).append(str2).append(str3)
        .append(str4).append(str5).append(str6).append(str7)
        .append(str8).append(str9).append(str10).append(str11)
        .append(str12).toString();
  }

  /**
   * 除錯模式 (debug >= 1) 時輸出訊息到 console。
   * @param msg 顯示字串
   */
  public static void debug(String msg) throws Exception {
    if (XLet.debug >= 1) System.out.println(msg);
  }

  /**
   * 一般例外狀態紀錄顯示。
   * @param title 訊息標題
   * @param e 例外物件
   * @param isClass 是否顯示類別堆疊資訊
   */
  public static void debugEvent(String title, Exception e, boolean isClass) {
    // A global debugClass above 0 overrides the caller and always includes stack information.
    if (XLet.debugClass > 0) isClass = true;
    // A local copy lets the failure path below raise the level for this call only, without
    // changing the shared field.
    int debug = XLet.debug;
    try {

      // Only the innermost cause is reported, so wrapped exceptions show the original failure and
      // not their wrappers.
      Throwable errT = e;
      while (errT.getCause() != null) errT = errT.getCause();
      String srv = "";
      boolean isResume = false;
      String resumeE = "";

      if (errT instanceof XWorkException) {
        // A server-side XWorkException gets a prefix, and one that is not an error is shown as a
        // warning instead.
        if (((XWorkException) errT).isServer()) srv = strings[43];
        if (!((XWorkException) errT).isError()) isResume = true;
      }
      try {
        // debugClass is passed as the stack row limit, so with its default of 0 no frames are
        // listed even when isClass is true.
        resumeE = XLet.getExceptionMessage(errT, isClass, XLet.debugClass);

        // When the formatted text already begins with one of the two prefixes, the server prefix
        // is dropped so it does not appear twice.
        if (resumeE.trim().startsWith(strings[43])
            || resumeE.trim().startsWith(strings[42])) {
          srv = "";
        }

        if (resumeE == null) {      
          resumeE = srv + strings[44];
        } else {
          resumeE = srv + resumeE;
        }

        // Messages beginning with the suppression marker strings[47] are not shown at all.
        if (!resumeE.startsWith(strings[47])) {
          XLet.showMessage(title, resumeE, isResume);
        }

      } catch (Exception ex) {
        System.out.println(strings[41]);
        // If building the message fails, debug is raised to 1 for this call so the raw stack trace
        // below is printed.
        debug = 1;
      }
        
      // Returns early unless debug is -999, or debug is positive and the message is neither
      // server-prefixed nor a warning. Only that remaining case prints the root stack trace.
      if (debug != -999 && (debug <= 0 || resumeE.startsWith(strings[43])
          || isResume)) return;
      errT.printStackTrace();
      System.out.println(srv + strings[45]);
        
    } catch (Exception innerE) {
      // Last resort: if reporting itself fails, the original exception's stack trace is printed
      // directly.
      System.out.println(strings[46]);
      e.printStackTrace();
    }

  }

  public static void debugEvent(Exception e) {
    debugEvent(null, e, false);
  }

  /**
   * --- 例外狀態紀錄顯示後結束程式 ---
   * @param e - 例外類別
   * @param type - 結束程式代碼
   */
  public static void debugEvent(Exception e, int type) {
    debugEvent(e);
    // Logs first and then ends the whole JVM with the given status, so nothing after this call
    // runs.
    System.exit(type);
  }

  /**
   * --- 初始物件定義 Char ---
   * @param value 物件值 字元
   * @return Object (Character)
   */
  public static Object Char(char value) throws Exception {
    // These wrappers use the boxing constructors, so each call creates a new object instead of
    // reusing cached instances.
    return new Character(value);
  }

  /**
   * --- 初始物件定義 Int : 0 ＝ Integer ---
   * @param value 物件值 整數
   * @return Object (int)
   */
  public static Object Int(int value) throws Exception {
    return new Integer(value);
  }

  /**
   * --- 初始物件定義 Long : 0 ＝ Long ---
   * @param value 物件值 整數
   * @return Object (long)
   */
  public static Object Long(long value) throws Exception {
    return new Long(value);
  }

  /**
   * --- 初始物件定義 Boolean ---
   * @param value 物件值 true/false
   * @return Object (boolean)
   */
  public static Object Boolean(boolean value) throws Exception {
    return new Boolean(value);
  }

  /**
   * --- 初始物件定義 Double ---
   * @param value 物件值 實數
   * @return Object (double)
   */
  public static Object Double(double value) throws Exception {
    return new Double(value);
  }

  /**
   * --- 取得整數 若為小數則自動轉為整數 超過 int 範圍則自動縮減為 int ---
   * @param obj null 或 null 值使用 defVal
   * @param defValue 轉換失敗所使用的值
   * @return int 值
   */
  public static int getInt(Object obj, int defValue) {
    // A Number is narrowed with intValue, which drops decimals and wraps on overflow: Double 3.9
    // gives 3, and Long 4294967297 gives 1.
    if (obj == null) return defValue;
    else if (obj instanceof Number)
      return ((Number)obj).intValue();
    else {
      try {
        // Text must be a plain integer: "3.9" fails Integer.parseInt and returns defValue, unlike
        // a Double of the same value.
        return Integer.parseInt(obj.toString());
      } catch (Exception e) {
        return defValue;
      }
    }
  }

  public static int getInt(Object obj) {
    return getInt(obj, 0);
  }

  /**
   * --- 取得整數 若為小數則自動轉為整數 超過 long 範圍則自動縮減為 long ---
   * @param obj null 或 null 值使用 defVal
   * @param defValue 轉換失敗所使用的值
   * @return long 值
   */
  public static long getLong(Object obj, long defValue) {
    // Same split as getInt: Numbers are narrowed with longValue, while text must parse as a whole
    // long or defValue is returned.
    if (obj == null) return defValue;
    else if (obj instanceof Number)
      return ((Number)obj).longValue();
    else {
      try {
        return Long.parseLong(obj.toString());
      } catch (Exception e) {
        return defValue;
      }
    }
  }

  public static long getLong(Object obj) {
    return getLong(obj, 0);
  }

  /**
   * --- 取得小數 若為整數則自動轉換為實數 ---
   * @param obj null 或 null 值使用 defVal
   * @param defValue 轉換失敗所使用的值
   * @return double 值
   */
  public static double getDouble(Object obj, double defValue) {
    // Text is parsed with Double.parseDouble, so "1e3" gives 1000.0; unparsable text or null gives
    // defValue.
    if (obj == null) return defValue;
    else if (obj instanceof Number)
      return ((Number)obj).doubleValue();
    else {
      try {
        return Double.parseDouble(obj.toString());
      } catch (Exception e) {
        return defValue;
      }
    }
  }

  public static double getDouble(Object obj) {
    return getDouble(obj, 0);
  }

  /**
   * --- 取得布林值 ---
   * @param obj null 或 null 值使用 defVal
   * @param defValue 轉換失敗所使用的值
   * @return boolean 值
   */
  public static boolean getBoolean(Object obj, boolean defValue) {
    if (obj == null) return defValue;
    try {
      if (obj instanceof Boolean) {
        return ((Boolean)obj).booleanValue();
      } else if (obj instanceof String) {
        String tmp = obj.toString().trim();
        // Strings are trimmed and compared ignoring case: "1", "true" and "Y" mean true; "0",
        // "false" and "N" mean false; any other text gives defValue.
        if (tmp.equals("1") || tmp.equalsIgnoreCase(strings[5]) || tmp.equalsIgnoreCase("Y")) return true;
        if (tmp.equals("0") || tmp.equalsIgnoreCase(strings[4]) || tmp.equalsIgnoreCase("N")) return false;
        return defValue;
      }

      // Any other type goes through getInt with default 0. For example Integer 2 gives true, while
      // a Character 'x' cannot be parsed and gives false.
      return getInt(obj) != 0 ? true : false;

    } catch (Exception e) {
      return defValue;
    }
  }

  /**
   * --- 取得布林值 ---
   * @param obj true/false
   * @return boolean 值
   */
  public static boolean getBoolean(Object obj) {
    // The default is true, so a null argument reads as true.
    return getBoolean(obj, true);
  }

  /**
   * --- 字串取代 ---
   * @param data 母字串
   * @param findStr 搜尋字串
   * @param findStrTo 取代字串
   * @return Data Result 字串
   */
  public static String replace(String data, String findStr, String findStrTo)
      throws Exception {

    return replace(data, findStr, findStrTo, 0);
  }

  public static String replace(String data, String findStr, String findStrTo,
    int findCount) throws Exception {

    // Blank data, including whitespace-only data, returns an empty string rather than the
    // original.
    if (data == null || data.trim().equals("")) return "";
    if (findStrTo == null) findStrTo = "";
    // A findCount of 0 means unlimited; negative values are treated as 0.
    if (findCount < 0) findCount = 0;
    int startIx = 0; //target Index
    int findIx = 0;
    int findNum = 0; //已取代次數
    while (true) {
      findIx = data.indexOf(findStr, startIx);
      if (findIx < 0) break;

        data = add(data.substring(0, findIx)
          , findStrTo
          , data.substring(findIx + findStr.length()));

        findNum++;
      if (findCount > 0 && findCount <= findNum) break;

      // Searching resumes after the inserted text, so a replacement that contains findStr is not
      // replaced again. For example "aa" with "a" to "ba" gives "baba".
      startIx = findIx + findStrTo.length();

    }
    return data;

  }

	/**
	 * --- 字串內容取得資料 ---
	 * @param data 母字串
	 * @return String
	 */
	public static String getString(Object data, String defValue) {
		if (data == null) return defValue;
		// Numbers are formatted by XNum.format, and byte arrays are decoded with the platform
		// default charset.
		if (data instanceof String) return (String)data;
		else if (data instanceof Number) return XNum.format(((Number)data).doubleValue());
		else if (data instanceof byte[]) return new String((byte[])data);
		else return data.toString();
	}

	public static String getString(Object data) {
		return getString(data, "");
	}

	/**
	 * --- 將字串陣列以 gap 分割字併組 ---
	 * @param data 字串陣列
	 * @param gap 每個字串空間間隔
	 * @return Data Result 字串
	 */
	public static String getString(String[] data, String gap)
	  throws Exception {

		if (data == null || data.length < 1) return "";
		if (gap == null) gap = "";
		StringBuffer s = new StringBuffer();
		for (int ix = 0; ix < data.length; ix++) {
			if (data[ix] != null) {
				// The gap is appended after every non-null element, the last one included, so
				// {"a","b"} with "," gives "a,b,".
				s.append(data[ix]).append(gap);
			}
		}
		return s.toString();
	}

	/**
	 * 將字串轉換為 sql 使用的字串。
	 * @param data 原字串資料
	 * @param isNL 是否一併取代換行字元
	 * @return String 轉換後字串
	 */
	public static  String getStringSql(String data, boolean isNL)
	  throws Exception {

		if (data == null) return "";
		// Doubles every single quote so the text can sit inside a quoted SQL literal: O'Neil
		// becomes O''Neil.
		data = replace(data, "'", strings[11]);
		if (isNL) data = replace(data, "\n", strings[12]);
		return data;
	  
	}

	public static String getStringSql(String data) throws Exception {
		return getStringSql(data, false);
  }

	/**
	 * --- 搜尋字串是否存在相關 id ---
	 * @param data 母字串
	 * @param id 搜尋字串
	 * @param isIgnoreCase 是否不區分大小寫
	 * @return boolean  true/false
	 */
	public static boolean isFindId(String data, String id, boolean isIgnoreCase)
	  throws Exception {

		if (data == null || id == null || data.length() < 1) return false;
		if (isIgnoreCase) {
			data = data.toLowerCase();
			id = id.toLowerCase();
		}

		// Wraps the list in commas so only whole items match: in "a,b,c", id "b" is found, while
		// in "ab,c", id "a" is not.
		if (!data.startsWith(",")) data = add(",", data, ",");
		if (data.indexOf(add(",", id, ",")) >= 0) return true;
		else return false;

	}

	public static boolean isFindId(String data, String id) throws Exception {
		return isFindId(data, id, false);
	}


  /**
   * --- 於陣列指定位置添加一個資料。<br>
   * 原陣列為 null 則以 new String[0] 初始化。<br>
   * 索引小於零或超過陣列長度均視為尾端增加。<br>
   * @param a1 原陣列，如為 null 則以 new String[0] 初始化。
   * @param index 新增項目索引
   * @param str 項目內容
   * @return 加入新項目後的陣列
   */
	public static String[] addArray(String[] a1, int index, String str) throws Exception {
		// A null array is treated as empty, so inserting into null gives a one-element array.
		if (a1 == null) a1 = new String[0];
    String[] result = new String[a1.length + 1];
		if (index < 0 || index > a1.length) index = a1.length;
		System.arraycopy(a1, 0, result, 0, index);
		if (index < a1.length) {
			System.arraycopy(a1, index, result, index + 1, a1.length - index);
  }

		result[index] = str;
		return result;
	}

	public static String[] addArray(String[] a1, String str) throws Exception {
    return addArray(a1, -1, str);
	}

	/**
	 * --- 修正資料長度：左方資料補字元 ---
	 * @param data 母字串
	 * @param len 長度
	 * @param symbol align symbol
	 * @return String
	 */
	public static String getFixLeft(String data, int len, String symbol)
	  throws Exception {

		if (data == null) return null;
		int curLen = data.length();
		// Data already longer than len is returned unchanged, not cut. For example getFixLeft("7",
		// 3, "0") gives "007".
		if (curLen > len) return data;
		else return string(symbol, len - curLen) + data;

	}

	public static String getFixLeft(String data, int len) throws Exception {
		return getFixLeft(data, len, " ");
	}

	/**
	 * --- 修正資料數值長度：左方資料補字元 ---
	 * @param num 數字
	 * @param len 長度
	 * @param symbol align symbol
	 * @return String
	 */
	public static String getFixLeft(int num,
			int len, String symbol)
	  throws Exception {

		return getFixLeft("" + num, len, symbol);

	}

	public static String getFixLeft(int num, int len)
	  throws Exception {

		// Numbers are padded with zeros, so getFixLeft(42, 5) gives "00042".
		return getFixLeft(num, len, "0");

	}

	/**
	 * --- 修正資料數值長度：左方資料補字元 ---
	 * @param num 數字
	 * @param len 長度
	 * @return String
	 */
	public static String getFixLeft(double num, int len)
	  throws Exception {

		return getFixLeft(XNum.format(num), len, "0");

	}

	/**
	 * --- 修正資料長度：左方資料補字元，以中文字計算長度。 ---
	 * @param data 母字串
	 * @param len 長度
	 * @param symbol align symbol
	 * @return String
	 */
	public static String getFixLeftC(String data, int len, String symbol)
	  throws Exception {

		if (data == null) return null;
		// Padding is counted in display width, so "中" with len 4 gets two spaces: "  中".
		int curLen = getCharLen(data);
		if (curLen > len) return data; //本來就大於傳入
		else return string(symbol, len - curLen) + data;
	}

	public static String getFixLeftC(String data, int len) throws Exception {
		return getFixLeftC(data, len, " ");
  }


	/**
	 * --- 修正資料長度：右方資料補字元 ---
	 * @param data 母字串
	 * @param len 長度
	 * @param symbol align symbol
	 * @return String
	 */
	public static String getFixRight(String data, int len, String symbol)
	  throws Exception {

		if (data == null) return null;
		int curLen = data.length();
		if (curLen > len) return data; //本來就大於傳入
		else return data + string(symbol, len - curLen);
	}

		public static String getFixRight(String data, int len)
	  throws Exception {

	  return getFixRight(data, len, " ");
  }

	/**
	 * --- 修正資料長度：右方資料補字元，以中文字計算長度。 ---
	 * @param data 母字串
	 * @param len 長度
	 * @param symbol align symbol
	 * @return String
	 */
	public static String getFixRightC(String data, int len, String symbol)
	  throws Exception {

		if (data == null) return null;
		int curLen = getCharLen(data);
		if (curLen > len) return data;  //本來就大於傳入
		else return data + string(symbol, len - curLen);
	}

	public static String getFixRightC(String data, int len)
	    throws Exception {
		return getFixRightC(data, len, " ");
	}

  /**
   * --- 字串轉整數 轉換失敗則傳回 0 ---
   * @param num 數字字串
   * @return int 值
   */
  public static int parseInt(String num) throws Exception {
    return parseInt(num, 0);
  }

  /**
   * Surrounding whitespace is removed before parsing; a null num also falls back to defNum through
   * the catch.
   */
  public static int parseInt(String num, int defNum) throws Exception {
    try {
      return Integer.parseInt(num.trim());
    } catch (Exception e) {
      return defNum;
    }
  }

	/**
	 * --- 多組字串取代 ---
	 * 字串陣列 rep[ix] 取代為 rep[ix + 1]
	 * @param str 原始字串
	 * @return 轉換取代後字串
	 */
	public static String replace(String str, String[] rep) throws Exception {
		if (rep == null || rep.length < 1 || str == null || str.equals(""))
			return str;

		// Pairs are applied in order, so an earlier replacement's output can be changed by a later
		// pair. The array must hold an even number of entries.
		for (int i = 0; i < rep.length; i = i + 2)
			str = replace(str, rep[i], rep[i + 1]);

		return str;
	}

	/**
	 * --- 多組字串取代 ---
	 *     HashMap 格式 key 取代為 value
	 * @param str 原始字串
	 * @param rep 取代格式對照
	 * @return 轉換取代後字串
	 */
	public static String replace(String str, HashMap rep) throws Exception {
		return replace(str, mapToStringArray(rep));
	}

	public static String[] mapToStringArray(Map map) throws Exception {
		// Keys and values are converted with toString; a null value throws NullPointerException.
		// The order of pairs follows the map's key iteration order.
		Object[] keyO = map.keySet().toArray();
		String[] rep = new String[keyO.length * 2];
		for (int i = 0; i < keyO.length; i++) {
			rep[i * 2] = keyO[i].toString();
			rep[i * 2 + 1] = map.get(keyO[i]).toString();
		}
		return rep;
	}

	/**
	 * --- 物件參數轉 map 處理 ---
   * @param objArray 物件參數陣列 (key, value 交錯)
	 * @return map 傳遞參數
	 */
	public static HashMap objectArrayToMap(Object[] objArray)
	    throws Exception {

		HashMap map = new HashMap();
		// Entries alternate key and value; a later duplicate key overwrites the earlier one.
		for (int i = 0; i < objArray.length; i = i + 2) {
			map.put(objArray[i], objArray[i + 1]);
		}
		return map;
	}

	/**
	 * --- 去除字串首尾指定的起始與終止字串 ---
	 *
	 * @param par 原字串
	 * @param startStr 起始字元內容
	 * @param endStr 終止字元內容
	 * @return String
	 */
	public static String getMidst(String par, String startStr, String endStr)
	  throws Exception {

		// Each side is stripped at most once, so "((x))" with "(" and ")" gives "(x)".
		if (startStr != null && startStr.length() > 0 && par.startsWith(startStr))
			par = par.substring(startStr.length());
		if (endStr != null && endStr.length() > 0 && par.endsWith(endStr)) 
			par = par.substring(0, par.length() - endStr.length());

		return par;

	}

	/**
	 * --- 從以 gap 分隔的參數字串取得 key 對應值 ---
	 * @param parKey 關鍵字 (不分大小寫)
	 * @param defValue 找不到時的值
	 * @param gap 參數元件間隔
	 * @param link key 與值之間的連結字串
	 * @return String 傳回對應值
	 */
	public static String kRead2(String par, String parKey, String defValue
	  , String gap, String link) throws Exception {

		if (par == null || parKey == null || par.trim().length() < 1
				|| parKey.trim().length() < 1)
		  return defValue;

		// Items are separated by gap, and each item is matched case-insensitively from its start
		// against the key plus link.
		String[] kParset = split(par.trim(), gap);
		String parKeyDef = parKey.trim().toLowerCase() + link;
		for (int i = 0; i < kParset.length; i++) {
			String s = kParset[i].trim();
			// Requires the link right after the key: with ";" and "=", an item "host = x" does not
			// match key "host" because of the space before "=".
			int ix = s.toLowerCase().indexOf(parKeyDef);
			if (ix == 0)
				return s.substring(parKeyDef.length()).trim();

		}
		return defValue;

	}

	public static String kRead2(String par, String parKey, String defValue)
	  throws Exception {

		return kRead2(par, parKey, defValue, ";", "=");

	}

	public static int kRead2(String par, String parKey, int defValue,
			String gap, String link) throws Exception {

		// Unlike the int kRead, a value that is not a whole number throws NumberFormatException
		// here instead of falling back.
		return Integer.parseInt(kRead2(par, parKey, String.valueOf(defValue), gap, link));

	}

	public static int kRead2(String par, String parKey, int defValue)
	  throws Exception {

		return kRead2(par, parKey, defValue, ";", "=");
	}

	/**
	 * --- 從一行字串取得參數值(關鍵字) ---
	 * @param par 參數字串
	 * @param parKey 關鍵字
	 * @param defValue 找不到時的值
	 * @param isNoCase 是否不區分大小寫
	 * @return String 傳回對應值
	 */
	public static String kRead(String par, String parKey, String defValue
		, boolean isNoCase) throws Exception {

		if (par == null || parKey == null || par.trim().length() < 1
		|| parKey.trim().length() < 1)return defValue;

		par = par.trim();
		parKey = isNoCase ? parKey.trim().toLowerCase() : parKey.trim();
		// kIndex lowercases both sides itself, so the key match is case-insensitive whatever
		// isNoCase says; the value below is still cut from the original par, keeping its case.
		int kIndex = kIndex(isNoCase ? par.toLowerCase() : par, parKey);
		if (kIndex < 0) return defValue;

		// Skips the "{" and "=" around the key. In "{a=x}{age=3}" the key "age" is found at 5, so
		// the value starts at 5 + 3 + 2 = 10 and ends before the "}" at 11, giving "3".
		int beginIx = kIndex + (parKey.length() + 2);

		int endIx = par.indexOf('}', beginIx);
		if (endIx < 0) return defValue;

		return par.substring(beginIx, endIx).trim();

	}

	public static String kRead(String par, String parKey, String defValue)
  	throws Exception {

		return kRead(par, parKey, defValue, false);
	}

	/**
	 * --- 從一行字串取得參數值(關鍵字轉換為數字) ---
	 * @param par 參數字串
	 * @param parKey 關鍵字
	 * @param defValue 找不到時的值
	 * @return int 傳回對應值
	 */
	public static int kRead(String par, String parKey, int defValue, boolean isNoCase)
	  throws Exception {

			// getInt with its default of 0 is used on the text, so a present but unparsable value
			// gives 0, not defValue.
			return getInt(kRead(par, parKey, String.valueOf(defValue), isNoCase));

	}

	public static int kRead(String par, String parKey, int defValue)
	  throws Exception {

		return getInt(kRead(par, parKey, String.valueOf(defValue), false));
	}

	/**
	 * --- 從一行字串取得參數值(預設為 "" 空字串) ---
	 * @param par 參數字串
	 * @param parKey 關鍵字
	 * @return String 傳回對應值
	 */
	public static String kRead(String par, String parKey)
	  throws Exception {

	  return kRead(par, parKey, "", false);
	  
  }

	/**
	 * --- 從一行字串取得參數值(需大於等於某個值 ex:多緒執行緒數量) ---
	 * @param par 參數字串
	 * @param parKey 關鍵字
	 * @param defValue 找不到時的值；取得後轉換為數字並與指定的比較
	 * @return int 傳回對應值
	 */
	public static int kReadMin(String par, String parKey, int defValue)
	  throws Exception {

		// Values below the default are raised to it: "{threads=2}" with default 4 returns 4.
		int res = getInt(kRead(par, parKey, String.valueOf(defValue)));
		if (res < defValue) return defValue;
		else return res;

	}

	/**
	 * --- 於參數資料設定 key 的值，key 不存在則加於尾端 ---
	 * @param par src
	 * @param parKey key
	 * @param parKeySet set value
	 */
	public static String kWrite(String par, String parKey, String parKeySet)
	  throws Exception {

		par = (par == null) ? "" : par.trim();
		if (parKey == null || parKeySet == null) return par;
		parKey = parKey.trim();
		if (parKey.length() < 1) return par;
		// Braces in the value are turned into spaces so the written value cannot end the entry
		// early or start a new one.
		parKeySet = parKeySet.replace('{', ' ').replace('}', ' ').trim();

		int kIndex = kIndex(par, parKey);
		parKey = add("{", parKey, "=");
		if (kIndex < 0) {
			return add(par, parKey, parKeySet, "}");
		} else {
			// The search starts after the key text so the closing brace of this entry is found.
			// "{a=1}{b=2}" with key a and value 9 becomes "{a=9}{b=2}", keeping the entry's
			// position.
			int endIx = par.indexOf('}', kIndex + parKey.length());
        
      String s = add(par.substring(0, kIndex), parKey, parKeySet, "}");
			if (endIx < 0) {
				// When the old entry has no closing brace, everything after its key is replaced by
				// the new entry.
				return s;
			} else return s + par.substring(endIx + 1);
		}
	}

	public static String kWrite(String par, String parKey, int parKeySet)
	  throws Exception {

    return kWrite(par, parKey, String.valueOf(parKeySet));
	}

	/**
	 * --- 於參數資料 key 的值尾端附加內容 ---
	 * @param par src
	 * @param parKey key
	 * @param append 附加值
	 */
	public static String kAdd(String par, String parKey, String append)
	  throws Exception {

		// A missing key reads as empty, so kAdd then creates the entry with just the appended
		// text.
		String oldValue = kRead(par, parKey, "");
    return kWrite(par, parKey, oldValue + append);
	}

	/**
	 * --- 取得該關鍵字於參數資料中的起始位置 ---
	 * @param par src
	 * @param parKey key
	 * @return int
	 */
	public static int kIndex(String par, String parKey) throws Exception {

		if (par == null || parKey == null || par.trim().length() < 1
				|| parKey.trim().length() < 1) return -1;

		// Both sides are trimmed and lowercased, and "{" and "=" are added around the key, so "ge"
		// cannot match inside "{age=".
		par = par.trim().toLowerCase();
		parKey = add("{", parKey.trim().toLowerCase(), "=");
		return par.indexOf(parKey);

	}

	/**
	 * --- 搜尋參數資料是否存在該關鍵字 ---
	 * @param par src
	 * @param parKey key
	 * @return boolean true/false
	 */

	public static boolean kFind(String par, String parKey)
	  throws Exception {

	  if (kIndex(par, parKey) > -1) {

		  return true;

	  } else return false;

	}

  public static String[] kArray(String par, String headStr, String footStr) 
      throws Exception {

    // Entries must be directly adjacent: "{a=1}{b=2}" becomes "a=1}{b=2" and splits on "}{", while
    // "{a=1} {b=2}" stays one item.
    par = getMidst(par.trim(), headStr, footStr).trim();
    String[] result = null;
    String[] parSplit = split(par, footStr + headStr);
    for (int i = 0; i < parSplit.length; i++) {

      int ix = parSplit[i].indexOf('=');
      // Splits at the first "=", so a value may contain "=". Items without a key before "=" are
      // skipped. The result is null when no pair was found.
      if (ix >= 1) {
        result = addArray(result, parSplit[i]
            .substring(0, ix).trim());
  	    result = addArray(result, parSplit[i]
            .substring(ix+1).trim());
  	  }
  	}
  	
  	return result;
  	
  }

  /**
	 * --- 從一行字串取得參數值(字串陣列格式) ---
	 * 每組 key=value 依序存為 key、value 兩個元素。
	 *
	 * @param par 參數字串
	 * @return String[] key 及 value 交錯的陣列
	 */
	public static String[] kArray(String par) throws Exception {
    return kArray(par, "{", "}");
  }

  public static HashMap kMap(String par, String headStr, String footStr) 
      throws Exception {

    // Returns null rather than an empty map when there are no pairs; duplicate keys keep the last
    // value.
    String[] resultStr = kArray(par, headStr, footStr);
    if (resultStr == null) return null;
    HashMap map = new HashMap();
    for (int i = 0; i < resultStr.length; i=i+2) {
      map.put(resultStr[i], resultStr[i+1]);
    }
    return map; 

  }

	public static HashMap kMap(String par) throws Exception {
    return kMap(par, "{", "}");
  }

	/**
	 * --- 將 par4 的參數值寫入 par3 ---
	 * @param par3 原參數字串
	 * @param par4 寫入的參數字串
	 * @return String 合併後參數字串
	 */
	public static String kInsert(String par3, String par4) throws Exception {

		if (par3 == null || par3.length() < 1)
			return par4;
		if (par4 == null || par4.length() < 1) return par3;

		// Each pair from par4 is written into par3 through kWrite, so par4 wins on shared keys and
		// new keys are appended.
		String[] kArray = kArray(par4); //key value
		for (int i = 0; i < kArray.length; i = i + 2) {
			par3 = kWrite(par3, kArray[i], kArray[i + 1]);
		}
		return par3;
	}

	/**
	 * --- 自參數內容刪除指定的 key 與其值 ---
	 * 找不到時傳回原字串。
	 * @param par 參數字串
	 * @param parKey 關鍵字
	 * @return 刪除後字串
	 */
	public static String kDelete(String par, String parKey)
	  throws Exception {
    
		// Removes the whole "{key=value}" entry; when no closing brace follows, everything from
		// the entry onwards is dropped.
		int bix = kIndex(par, parKey);
		if (bix < 0) return par;
    
		int end = par.indexOf('}', bix + parKey.length() + 2);
		if (end < 1) return par.substring(0, bix);
		else return par.substring(0, bix) + par.substring(end + 1);
    
  }

  /**
   * 檢測該字串是否為 k 參數格式
   */
  public static boolean isKStyle(String data) throws Exception {
    if (data == null) return false;
    if (data.startsWith("{") && data.endsWith("}")) return true;
    else return false;
  }

	/**
	 * --- 取得副檔名 ---
	 * @param file 檔案名稱
	 * @return 該檔案附檔名
	 */
	public static String getFileExtName(String file) throws Exception {
		return XFio.getFileExtName(file);
	}

	public static int getArrayLen(Object array) throws Exception {
		if (array == null) return 0;
		// Only reference arrays are accepted; a primitive array such as int[] fails this cast with
		// ClassCastException.
		return ((Object[])array).length;
	}

	public static String getArrayJoin(int[] array) throws Exception {

		if (array == null) return "";
		StringBuffer s = new StringBuffer();
 		for (int ix = 0; ix < array.length; ix++) {
			if (s.length() > 0) s.append(",");
				s.append(array[ix]);
		}
		return s.toString();
	}

	public static String getArrayJoin(byte[] array) throws Exception {
		StringBuffer s = new StringBuffer();
 		for (int ix = 0; ix < array.length; ix++) {
			if (s.length() > 0) s.append(",");
				s.append(array[ix]);
		}
		return s.toString();
	}

	/**
	 * --- 陣列資料轉換成字串 ---
	 * @param array 陣列參數
	 * @param gap 陣列元素間接隔
	 * @param start 字串首
	 * @param end 字串尾
	 * @param isTrim true 去前後空白
	 * @return String
	 */
	public static String getArrayJoin(String[] array, String gap, String start
	  , String end, boolean isTrim) throws Exception {

		if (array == null) return "";
		if (gap == null) gap = "";
		// start and end are added even when the array is empty, so an empty array yields start +
		// end.
		StringBuffer s = new StringBuffer(start);
		for (int ix = 0; ix < array.length; ix++) {
			if (array[ix] != null) {
				if (ix > 0) {
				  s.append(gap);
				}
				s.append(isTrim ? array[ix].trim() : array[ix]);
			}
		}
		return s.append(end).toString();
	}

	public static String getArrayJoin(String[] array, String gap, String start,
	  String end) throws Exception {
		return getArrayJoin(array, gap, start, end, true);
	}

	public static String getArrayJoin(String[] array, String gap)
	  throws Exception {

		return getArrayJoin(array, gap, "", "");
  }

	/**
	 * --- 陣列資料轉換成字串 ---
	 * @param array 陣列參數
	 * @param gap 陣列元素間接隔
	 * @param startPos 啟始陣列元素第一項位置
	 * @param len 陣列的範圍
	 * @return String
	 */
  public static String getArrayJoin(String[] array, String gap,
      int startPos, int len) throws Exception {
  
    // startPos + len must not exceed the array length, or copying the elements throws
    // ArrayIndexOutOfBoundsException.
    if (array == null || startPos >= array.length || len < 1) return "";
    String[] arrayNew = new String[len];
    for (int i = 0; i < len; i++) {
      arrayNew[i] = array[startPos + i];
    }
    return getArrayJoin(arrayNew, gap, "", "");

	}

  public static String getArrayJoin(String[] array, String gap, int startPos)
      throws Exception {

    return getArrayJoin(array, gap, startPos, array.length - startPos);
	}

	/**
	 * --- 資料分行(自動換行) ---
	 * @param str 原字串
	 * @param width 每行字串長度
	 * @param systemGap 系統行間隔
	 * @return String
	 */
	public static String splitMessage(String str, int width, String systemGap)
	  throws Exception {

		if (str == null) return "";
		// Text no longer than width is returned untouched, and widths of 1 to 9 are raised to 66.
		if (width < 1 || str.length() <= width) return str;

		if (systemGap == null) systemGap = "\n";

		if (width < 10) width = 66;

		String wordGap = strings[48];

    // Existing line breaks are kept: each row is wrapped at spaces on its own, and the rows are
    // then joined and trimmed by getArrayJoin.
    String[] rowS = split(str, systemGap);
    for (int ix=0; ix < rowS.length; ix++) {
      rowS[ix] = wrapText(rowS[ix], wordGap, width, systemGap);
    }
    return getArrayJoin(rowS, systemGap);

	}

	/**
	 * --- 取得例外訊息字串 ---
	 * @param e 例外物件
	 * @param stackTrace 是否加入堆疊資訊
	 * @param stNewRows 堆疊資訊最多列數
	 * @return String
	 */
  public static String getExceptionMessage(Throwable e, boolean stackTrace, int stNewRows) {

    try {
      Throwable mainErr = e;

      while (mainErr.getCause() != null) mainErr = mainErr.getCause();
      // Width 0 makes splitMessage return the text unchanged, so this only turns a null message
      // into an empty string.
      String errorMsg = splitMessage(getString(mainErr.getMessage()), 0, null);

      // When the root cause has no message, its class name wrapped in table text is used instead.
      if (errorMsg.equals("")) errorMsg = add(strings[23], mainErr.getClass().getName(), strings[22]);
      // Only XWorkException messages are shown bare; any other type gets its class name appended
      // so the kind of failure stays visible.
      if (!(mainErr instanceof XWorkException))
        errorMsg = add(errorMsg, strings[21], mainErr.getClass().getName(), "");

      if (stackTrace) {
        StringBuffer s = new StringBuffer("\n");
        StackTraceElement[] st = mainErr.getStackTrace();
        String className = null;
        // At most stNewRows frames are listed, so with 0 only the message and a blank line are
        // returned.
        int stLen = stNewRows < st.length ? stNewRows : st.length;
        for (int i = 0; i < stLen; i++) {

          // Class names with the table prefix strings[19] are shortened by their first 10
          // characters.
          className = st[i].getClassName().startsWith(strings[19])
              ? st[i].getClassName().substring(10)
              : st[i].getClassName();

          s.append("\n").append("")
            .append(className).append("")
            .append(st[i].getLineNumber()).append("");

        }

        return new StringBuffer(errorMsg).append(s).toString();

      } else {
        return errorMsg + "\n";
      }
    } catch (Exception err) {
      
      // Never returns null: a failure while formatting produces a fallback text with that
      // failure's message.
      return strings[20] + err.getMessage();
    }
  }
	
	/**
	 * --- 取得例外訊息字串 ---
	 * @param e - exception
	 * @return String
	 */
	public static String getExceptionMessage(Exception e) {

    try {
      Throwable mainErr = e;

      while(mainErr.getCause() != null) mainErr = mainErr.getCause();

      // A null e fails at the cause loop above, and the catch returns strings[24]. When e is
      // given, mainErr is never null here.
      if (mainErr == null) return strings[25];
  		String res = mainErr.toString().trim();

      String s0 = "";
      if (mainErr.getMessage() != null) s0 = mainErr.getMessage().trim();
      // Throwable.toString usually already ends with the message, so it is appended only when
      // toString was changed to leave it out.
      if (s0.length() > 0 && !res.endsWith(s0))
        res = add(res, "", s0);

  		return res;

    } catch (Exception err) {

      return strings[24];
    }

  }

	// 無條件進位的整數除法，任一為 0 時傳回 0
	public static int division(int num1, int num2) throws Exception {

    // Rounds up for positive operands: 7 and 2 give 4, while 6 and 3 give 2.
    if (num1 == 0 || num2 == 0) return 0;
    if (num1 % num2 == 0) {
  		return num1 / num2;
    } else {
  		return (num1 / num2 + 1);
    }

	}

	// 將 mapAdd 的資料併入 map
	public static HashMap addMapData(HashMap map, HashMap mapAdd)
	  throws Exception {

		// With a null target a new HashMap copy of mapAdd is returned; otherwise map itself is
		// changed and returned.
		if (map == null) {
			if (mapAdd == null) return null;
			else return new HashMap(mapAdd);
		}
		if (mapAdd == null) return map;
		Object[] kV = mapAdd.keySet().toArray();
		for (int i = 0; i < kV.length; i++) {
      // Entries from mapAdd overwrite existing values with the same key.
      map.put(kV[i], mapAdd.get(kV[i]));
		}

		return map;
	}

	public static boolean isInArray(int[] array, int parm)
			 {
		if (array == null) return false;
		int ix = inArray(array, parm);
		if (ix > -1) return true;
		else return false;
	}

	public static boolean isInArray(char[] array, char parm)
			 {
		if (array == null) return false;

		for (int i = 0; i < array.length; i++) {
			if (array[i] == parm)  return true;
		}
		return false;

	}

	public static boolean isInArray(String[] array, String parm, int startPos)
			 {
		if (array == null) return false;

		for (int i = startPos; i < array.length; i++) {
			// Compares trimmed text, so " a " matches "a". The search starts at startPos.
			if (array[i].trim().equals(parm.trim()))  return true;
		}
		return false;

	}

	public static boolean isInArray(String[] array, String parm)
			 {
		return isInArray(array, parm, 0);
	}

	public static boolean isInArray(Object[] array, Object parm)
			 {
		if (array == null) return false;

		for (int i = 0; i < array.length; i++) {
			// Uses each element's equals method, so a null element throws NullPointerException
			// when reached.
			if (array[i].equals(parm))  return true;
		}
		return false;

	}

	public static int inArray(int[] array, int parm, int defParm)
			 {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == parm)
				return i;
		}
		return defParm;
	}

	public static int inArray(int[] array, int parm)
			 {
		return inArray(array, parm, -1);
	}

	public static int inArray(String[] array, String parm, int defParm)
			 {
		for (int i = 0; i < array.length; i++) {
			if (array[i].trim().equals(parm.trim())) return i;
		}
		return defParm;
	}

	public static int inArray(String[] array, String parm)
			 {
		return inArray(array, parm, -1);
	}

	public static int[] getIntArray(String[] array)
			 {
		int[] intArray = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			try {
				// The parsed long is narrowed to int, keeping only its low 32 bits; any element
				// that fails to parse becomes 0.
				intArray[i] = (int) XNum.parseLong(array[i]);
			}
			catch (Exception e) {
				intArray[i] = 0;
			}
		}
		return intArray;

	}

	public static String trimL(String s, char c) {
		if (s == null) return "";

		char[] ca = s.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			// Strips only the given character: trimL("0012", '0') gives "12", and a string made
			// only of c gives "".
			if (ca[i] != c) return s.substring(i);
		}
		return "";

	}

	public static String trimR(String s, char c) {
		if (s == null) return "";

		char[] ca = s.toCharArray();
		for (int i = ca.length - 1; i >= 0; i--) {
			if (ca[i] != c) return s.substring(0, i + 1);
		}
		return "";

	}

	public static String trim(String s, char c) {
		if (s == null) return "";

		char[] ca = s.toCharArray();
		int startPos = 0;
		int endPos = ca.length - 1;
		// For example trim("00120", '0') sets startPos to 2 and endPos to 3, giving "12".
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] != c) {
				startPos = i;
				break;
			}
		}
		
    for (int i = endPos; i >= 0; i--) {
      if (ca[i] != c) break;
			endPos--;
    }

		if (endPos >= startPos) return s.substring(startPos, endPos + 1);
		else return "";
	}

	public static String getLocalIP(String localName) {
		StringBuffer ip = new StringBuffer();
		try {

			if (localName == null) localName = getLocalName();
			// Every address of the host name is collected, with the first one written before the
			// loop.
			InetAddress[] ias = InetAddress.getAllByName(localName);
			ip.append(ias[0].getHostAddress());
			for (int i = 1; i < ias.length; i++) {
				ip.append("").append(ias[i].getHostAddress());
			}

		}
		catch (Exception e) {
			// On failure the table placeholder is returned instead of an address, after any
			// addresses already appended.
			ip.append(strings[13]);

			XLet.debugEvent(e);

		}
		return ip.toString();
	}

	public static String getEAN(String str, boolean isKeepChar) throws Exception {
    if (!isKeepChar) return getEAN(str);

    char[] chars = str.toCharArray();
    StringBuffer sb = new StringBuffer();
    boolean isBase = false;
    for (int i = 0; i < chars.length; i++) {
      // Characters other than digits become '0', except a '.' at index 7 or 12, which marks where
      // the check digit goes.
      if (chars[i] < 48 || chars[i] > 57) {
        if (chars[i] != 46 || (i != 7 && i != 12)) {
          chars[i] = 48;
        } else isBase = true;
      }
      sb.append(chars[i]);
    }
    // Without a marker the input comes back unchanged.
    if (!isBase) return str;
    else {
      String eanStr = getEAN(sb.toString());
      int ix = eanStr.length();
      // Keeps the original characters and replaces only the check position. For example "AB34567."
      // is computed as "0034567" and yields "AB345675".
      return str.substring(0, ix-1) + eanStr.substring(ix-1);
    }
  }

	/**
  * @param sb base
  */
	public static String getEAN(String sb) throws Exception {
    sb = (sb == null) ? "" : sb.trim();
    if (sb.length() < 8) return sb;
    char[] chars = sb.toCharArray();
    // The position of '.' picks the code length: index 7 means EAN-8 from the first seven
    // characters, and index 12 means EAN-13 from the first twelve.
    if (chars.length > 7 && chars[7] == '.') return getEAN8(sb);
    if (chars.length > 12 && chars[12] == '.') return getEAN13(sb);
    else return sb;

	}

	/**
  * @param sb base
  */
  public static String getEAN8(String sb) throws Exception {
		sb = (sb == null) ? "" : sb.trim();
		if (sb.length() > 7) {
  		sb = sb.substring(0, 7); //切取前 7 碼
  	} else if (sb.length() < 7) sb = getFixLeft(sb, 7, "");

  	StringBuffer fullSb = new StringBuffer();
  	char[] chars = sb.toCharArray();
  	byte[] ean = new byte[7];
		for (int i = 0; i < ean.length; i++) {
  		if (chars.length > i && chars[i] >= '0' && chars[i] <= '9') {
  			ean[i] = (byte) ((int) chars[i] - 48);
  		} else ean[i] = 0;
      fullSb.append(ean[i]);
    }

  	// Even positions (0, 2, 4, 6) carry weight 3 and odd positions weight 1. For "1234567" this
  	// gives 16 × 3 + 12 = 60.
  	int sumEan = ean[0] + ean[2] + ean[4] + ean[6];
   	sumEan = sumEan * 3;

    sumEan = sumEan + ean[1] + ean[3] + ean[5];

  	// The check digit brings the sum up to a multiple of 10; a remainder of 0 would give 10, which
  	// is mapped back to 0, so "1234567" yields "12345670".
  	int rem = 10 - (sumEan % 10);
    rem = rem >= 10 ? 0 : rem; //檢查碼

    return fullSb.append(rem).toString();

	}

	/**
  * @param sb base
  */
	public static String getEAN8(long sb) throws Exception {
    return getEAN8(String.valueOf(sb));

	}

	/**
  * @param sb base
  */
	public static String getEAN13(String sb) throws Exception {

		sb = (sb == null) ? "" : sb.trim();
		if (sb.length() > 12) {
  		sb = sb.substring(0, 12); //切取前 12 碼
  	} else if (sb.length() < 12) sb = getFixLeft(sb, 12, "");

  	StringBuffer fullSb = new StringBuffer();
  	char[] chars = sb.toCharArray();
  	byte[] ean = new byte[12];
		for (int i = 0; i < ean.length; i++) {
  		if (chars.length > i && chars[i] >= '0' && chars[i] <= '9') {
  			ean[i] = (byte) ((int) chars[i] - 48);
  		} else ean[i] = 0;
      fullSb.append(ean[i]);
    }

    // Here the odd positions carry weight 3. For "400638133393" this gives 23 × 3 + 20 = 89, so
    // the check digit is 1 and the result is "4006381333931".
    int sumEan = ean[1] + ean[3] + ean[5] + ean[7] + ean[9] + ean[11];
    sumEan = sumEan * 3;


    sumEan = sumEan + ean[0] + ean[2] + ean[4] + ean[6] + ean[8] + ean[10];

  	int rem = 10 - (sumEan % 10);
    rem = rem >= 10 ? 0 : rem; //檢查碼

    return fullSb.append(rem).toString();

	}

	/**
  * @param sb base
  */
	public static String getEAN13(long sb) throws Exception {

		return getEAN13(String.valueOf(sb));

	}

  public static String insertWordGap(String str, String gap) {
    if (str == null || gap == null || gap.equals("")) return str;
    StringBuffer charStr = new StringBuffer();
    int len = str.length();
    for (int i=0; i < len; i++) {
      if (charStr.length() > 0) charStr.append(gap);
      // Puts gap between every pair of characters but not at the ends: "abc" with "-" gives
      // "a-b-c".
      charStr.append(str.substring(i, i+1));
    }
    return charStr.toString();

  }
  public static String insSpace(String str) {
    return insertWordGap(str, " ");
  }
  public static String insSpace(String str, int space) {
    // Any count below 2 gives a single space.
    if (space < 2) space = 1;
    return insertWordGap(str, string(" ", space));
  }

  public static String getAttr(String str, String word_gap, int attr_index)
      throws Exception {

    // The separator is matched literally. Runs of separators yield empty items, and an index
    // outside the items returns null.
    String[] strSplit = split(str, word_gap);
    if (attr_index < 0 || attr_index >= strSplit.length) return null;
    return strSplit[attr_index] == null ? null : strSplit[attr_index].trim();

  }

  public static String getAttr(String str, int attr_index) throws Exception {
    return getAttr(str, " ", attr_index);
  }

  public static String getPrjClassName(Object work, String prj) throws Exception {

    String workClass = work.getClass().getName();
    // The prefix is removed only when the class name starts with it; otherwise the full name is
    // returned.
    if (workClass.startsWith(prj)) workClass = workClass.substring(prj.length());
    return workClass;

	}

	/**
  * 取得該字串定義 Name 類別是否存在。
	*/
	public static boolean isClassName(String name) {
    try {
      // Names go through resolveClassName first, so table aliases and "$" names are checked as
      // their resolved class.
      Class.forName(resolveClassName(name));
    } catch (ClassNotFoundException cne) {
      return false;
    } catch (Exception e) {
      XLet.debugEvent(e);
    }
    // Only ClassNotFoundException counts as absent; any other failure is logged and still reports
    // true.
    return true;
  }

  /**
  * 解析 IP 位址與連接埠，傳回 {ip, port, ip, port, ...}。
  */
  public static String[] getParseIP(String ips, int defPort) {
    if (ips == null || ips.trim().length() < 1) return null;
    try {
      String ipts[] = null;
      // The input is a comma-separated list of host or host:port entries, and each entry adds a
      // host and a port string to the result.
      String[] ipStr = ips.split(strings[51]);
      for (int i=0; i < ipStr.length; i++) {
        String ipElement[] = ipStr[i].split(strings[52]);
        String[] ipArray = ipElement[0].split(strings[16]);

        int port = ipElement.length > 1 ? Integer.parseInt(ipElement[1]) : defPort;
        String ipx = null;
        // A numeric last dotted segment is treated as a numeric address, and its four parts are
        // re-read with Integer.parseInt, so "010" becomes "10". Anything else is kept as a host
        // name.
        if (!XNum.isNumberValue(ipArray[ipArray.length-1])) ipx = ipElement[0];
        else ipx = new StringBuffer().append(Integer.parseInt(ipArray[0]))
            .append(".").append(Integer.parseInt(ipArray[1])).append(".")
            .append(Integer.parseInt(ipArray[2])).append(".").append(Integer.parseInt(ipArray[3]))
            .toString();

        ipts = XLet.addArray(ipts, new String[] {ipx
          , String.valueOf(port)});

      }
      return ipts;
    } catch (Exception e) {
      // One bad entry, such as a non-numeric port, makes the whole result null instead of dropping
      // just that entry.
      return null;
    }
  }

  /**
  * 產生隨機密碼。
  * @param count 長度 (3 至 20)
  * @param caseType 1 轉大寫，2 轉小寫
  */
  public static String getPassword(int count, int caseType) throws Exception {
    // Lengths outside 3 to 20 fall back to 3.
    if (count < 3 || count > 20) count = 3;
    Thread.sleep(9); //先等待時間
    Random myRandom = new SecureRandom();
    StringBuffer sb = new StringBuffer();
    // One extra character is generated and the first one is dropped at the end, so count 8
    // produces nine picks and returns eight characters.
    count++;
    do {
      sb.append(myRandom.nextLong());
    } while (sb.length() <= count*2);
    // A minus sign from a negative long is turned into a digit so every two-character slice parses
    // as 00 to 99.
    String s = sb.toString().replace('-', '1').replace('.', '9');
    
    sb = new StringBuffer();
    // Type 4 uses the alphabet in strings[17]; every other type uses the 62 letters and digits of
    // strings[18].
    char[] chars = (caseType == 4) ? strings[17].toCharArray() : strings[18].toCharArray();
    for (int i=0; i < count*2; i+=2) {
      // Each two-digit number from 00 to 99 is reduced modulo the alphabet length to pick a
      // character.
      int ix = Integer.parseInt(s.substring(i, i+2))%(chars.length);
      sb.append(chars[ix]);
    }
    if (caseType == 1) {
      return sb.substring(1).toUpperCase();
    } else if (caseType == 2) {
      return sb.substring(1).toLowerCase();
    } else return sb.substring(1);

  }

  public static boolean isMemoryLow(long plan) {
    long freeMemory = getMemoryFree();
    // Low means free heap after the planned use would drop below 5,000,000 bytes; for example
    // 12,000,000 free with a plan of 8,000,000 leaves 4,000,000, which is low.
    if ((freeMemory - plan) < 5000000) return true;
    else return false;
  }

  public static void checkMemoryLow(long sizelong, String workid) throws Exception {
    boolean freeLow = XLet.isMemoryLow(sizelong);
    if (freeLow) {
      // The reported free amount is divided by 1000 before formatting, and the message is built
      // from table text and XLang.cls.
      String subject = add(XLang.cls(strings[56]), strings[54],
          workid, strings[55], XNum.formatNum(XLet.getMemoryFree() / 1000), strings[53]);
      throw new XWorkException(subject);
    }
  }

  public static boolean isCheckTWRCErr(String idStr, boolean errStyle) {
    // errStyle is returned for malformed shapes, letting callers choose how to treat them; the
    // checksum result is returned only for well-formed input.
    if (idStr.length() != 10) return errStyle; //格式不對
    idStr = idStr.toUpperCase();
    byte[] bs = idStr.getBytes();
    if (!(bs[0] >= 65 && bs[0] <= 90)) return errStyle;
    if (!(bs[1] >= 65 && bs[1] <= 90)) return errStyle;
    // The second letter becomes one digit: 'A' (65) gives (65-55)%10 = 0, 'B' gives 1, and 'K'
    // gives 0 again. The value is then checked by isCheckTWIDErr.
    bs[1] = (byte)(48 + (bs[1]-55)%10);  //0-9
    return XLet.isCheckTWIDErr(new String(bs), errStyle); 

  }

  public static boolean isCheckTWIDErr(String idStr, boolean errStyle) {
    if (idStr.length() != 10) return errStyle; //格式不對
    idStr = idStr.toUpperCase();
    byte[] bs = idStr.getBytes();
    int[] ixs = new int[] {10, 11, 12, 13, 14, 15, 16, 17, 34, 18, 19, 20, 21,
        22, 35, 23, 24, 25, 26, 27, 28, 29, 32, 30, 31, 33};
    if (!(bs[0] >= 65 && bs[0] <= 90)) return errStyle; 

    int[] sums = new int[11];
    // The first letter is looked up in ixs and split into two digits; for 'A' the table gives 10,
    // so sums[0] is 1 and sums[1] is 0.
    sums[0] = ixs[bs[0]-65]/10;
    sums[1] = ixs[bs[0]-65]%10;
    for (int i=1; i <= 9; i++) {
      // The nine characters after the letter are taken as digits without checking, so a non-digit
      // adds its code minus 48.
      sums[i+1] = ((int)bs[i])-48;
    }

    // Weights are 1 and 9 for the letter's two digits, 8 down to 1 for the next eight characters,
    // and 1 for the last one.
    int nSum = sums[0] + sums[1]*9 + sums[10];
    for (int i=2; i <= 9; i++) {
      nSum += sums[i]*(10-i);
    }

    // Returns true, meaning an error, when the weighted sum is not a multiple of 10.
    if (nSum % 10 != 0) return true;
    else return false;

  }

  public static boolean isCheckTWUCErr(String idStr, boolean errStyle) {
    if (idStr.length() != 8) return errStyle; //格式不對
    int[] ixs = new int[] {1, 2, 1, 2, 1, 2, 4, 1};

    char[] cs = idStr.toCharArray();
    int nSum = 0;
    for (int i = 0; i < ixs.length; i++) {
      if (cs[i] < 48 || cs[i] > 57) return errStyle; //非數字
      // Each product contributes the sum of its digits: digit 7 with weight 4 gives 28, which
      // counts as 2 + 8 = 10.
      int n = (cs[i]-48)*ixs[i];
      nSum += n/10 + n%10;
    }

    // A sum ending in 9 is also accepted when the seventh digit is 7. For example "12345675" sums
    // to 39 and is accepted.
    if (nSum % 10 != 0 && !(cs[6] == 55 && nSum % 10 == 9)) return true;
    else return false;

  }

  public static String hideId(String idStr, char mask, int startChar, int count) {
    // startChar is 1-based; a start past the end, a count below 1 or a null id returns the input
    // unchanged.
    if (idStr == null || startChar < 1 || count < 1 || startChar > idStr.length()) return idStr;
    StringBuffer newIdStr = new StringBuffer(idStr.substring(0, startChar-1));
    // When the mask would run past the end, only the remaining characters are masked and nothing
    // follows.
    if (idStr.length() < startChar + count) {
      count = (idStr.length() - startChar)+1;
      newIdStr.append(string(mask, count));
    } else {
      newIdStr.append(string(mask, count));
      newIdStr.append(idStr.substring(startChar + count - 1));
    }
    return newIdStr.toString();
  }
  public static String hideIdTW(String idStr) {
    // Masks four characters from the seventh: "ABCDEF1234" becomes "ABCDEF****", and an eleventh
    // character would stay visible after the mask.
    return hideId(idStr, '*', 7, 4);
  }

  //map 物件字串
  public static String mapToString(Map map, String gap) throws Exception {
    if (map == null) return strings[0];
    if (gap == null) gap = "\n";
    StringBuffer s = new StringBuffer();
    Object[] objs = map.keySet().toArray();
    // Keys are sorted for stable output, so they must be mutually comparable or Arrays.sort throws
    // ClassCastException.
    Arrays.sort(objs);
    for (int i=0; i < objs.length; i++) {
      if (s.length() > 1) s.append(gap);
      s.append(objs[i]).append("=").append(map.get(objs[i]));
    }
    return s.toString();
    
  }

  public static Process exeCommand(String command) throws Exception {
    // Runtime.exec(String) splits the command on whitespace and starts it without a shell. The
    // caller owns the returned Process and its streams.
    return Runtime.getRuntime().exec(command);
  }

  public static String[] getStringArray(String str, int len) throws Exception {
    if (len < 1 || str == null) return null;
    String[] mulitiRow = null;
    // Rows come from splitting on "\n"; each row is trimmed, and blank rows are kept as empty
    // entries.
    String[] rowS = str.split(strings[14]);
    for (int ix=0; ix < rowS.length; ix++) {

      String strLine = (rowS[ix]).trim();
      if (strLine.length() < 1) {  //空格列
        mulitiRow = XLet.addArray(mulitiRow, "");
        continue;
      }
      while (true) { //依寬度切割
        String s = XLet.leftC(strLine, len).trim();
        // If a two-width character does not fit the width, leftC returns a space that trims to
        // nothing, so one character is taken anyway to keep the loop moving.
        if (s.length() < 1) s = strLine.substring(0, 1); //全形字寬於 len
        mulitiRow = XLet.addArray(mulitiRow, s);
        // Spaces at each cut are trimmed. For example "ab 中文" with width 3 gives "ab", "中" and
        // "文".
        strLine = strLine.substring(s.length()).trim();
        if (strLine.length() < 1) break;
      }
    }
    return mulitiRow;
  }

  public static boolean isConvertCharset(String str, String charset) throws Exception {
    if (str == null || str.length() < 1) return true;
    // True when the charset's byte count equals the display width, meaning one byte per ASCII
    // character and two per other character. In UTF-8, "中" takes 3 bytes against width 2, so it
    // gives false.
    if (getCharLen(str) == str.getBytes(charset).length) return true;
    else return false;

  }

  public static boolean isRange(String beginStr, String endStr, String targetValue) {
    if (beginStr == null || endStr == null || targetValue == null) return false;
    // Bounds are inclusive and compared as text, so "10" lies between "1" and "2".
    if (targetValue.compareTo(beginStr) >= 0 && targetValue.compareTo(endStr) <= 0) return true;
    else return false;

  }
  public static boolean isRange(int beginInt, int endInt, int targetValue) {
    if (targetValue >= beginInt && targetValue <= endInt) return true;
    else return false;

  }

  public static String getNewLine(int len) {
    if (len < 1) return "";
    // The line break follows the host type: Windows uses strings[50] and every other system uses
    // "\n".
    return string(XLet.isWINDOWS ? strings[50] : "\n", len);
  }

  public static boolean isEMailStyle(String mail) {
    boolean isOK = true;
    try {
      if (mail == null || mail.trim().length() < 5) return false;

      int ix = mail.indexOf('@');
      if (ix < 1) return false;

      String[] mailSplit = mail.split(strings[15]);
      String[] urlSplit = mailSplit[1].split(strings[16]);
      if (urlSplit.length >= 2) return true;
      else return false;

    } catch (Exception e) {
      // Splits that leave no part after '@', such as "abcd@", throw when read and are reported as
      // false here.
      isOK = false;
    }
    return isOK;

  }
   
  public static int indexOf(String str, String regex) {
    if (str == null || str.length() < 1) return -1;
    String[] ps = str.split(regex);
    // Returns the length of the text before the first regex match, so "ab-cd" with "-" gives 2. A
    // match only at the very end leaves a single piece and gives -1.
    if (ps.length > 1) return ps[0].length();
    else return -1;
    
  }
  
  public static boolean isSysListNo(String listno, String header) {
    // The part after header must be 14 characters in the shape of 8 characters, "-", then 5
    // characters, as in header + "12345678-00001". Only lengths are checked, not whether the
    // characters are digits.
    if (listno == null || header == null
      || listno.length() != header.length()+14 || !listno.startsWith(header)) return false; 
    String[] lnoS = listno.substring(header.length()).split(strings[1]);
    if (lnoS.length != 2) return false; //缺少
    if (lnoS[0].length() != 8 || lnoS[1].length() != 5) return false; //長度資訊不對
    return true;
  }

}
