/*
 * Static helpers for reading and writing files and streams, zip archives, Java-serialized objects,
 * Base64 text, deflate-compressed blocks and console input. Path-based methods open their own
 * streams, and most of them close those streams. Some stream-taking methods close the stream they
 * are given, as the readData family does; others leave it open, as copyStream and the zip helpers
 * do. Shared state is small: a console reader created on first use, a fallback work path that
 * callers can set, a cached loader class, and a string table built while the class initialises.
 * The static block runs before that table is built, because static initialisers run in textual
 * order. Serialized objects travel as bytes, Base64 text or files, and decompressData reads the
 * framed output of compressData.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.EntryHolder;
import com.pelviren.bjnet.client.Base64Codec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.Adler32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;

public class XFio {
	/**
	 * Charset names accepted by isCharsetName. They are assigned in the static block below rather
	 * than inline.
	 */
	public static final String UTF8;
	public static final String BIG5;
	public static final String GBK;
	public static final String GB2312;
	public static final String USASCII;
	public static final String ISO88591;
	public static final String UTF16BE;
	public static final String UTF16LE;
	public static final String UTF16;

	/**
	 * 路径分隔符为"/"
	 */
	public static final char PATH_ID = '/';

	private static final char[] hexChars;

	/**
	 * Fallback prefix for getRealWorkPath when no marker is found in the class location.
	 * setDefaultWorkPath replaces it.
	 */
	private static String defaultWorkPath;
	/**
	 * Console reader shared by every acceptString call, so buffered input left over from one line
	 * is not lost before the next call.
	 */
	private static BufferedReader stdin;
	/**
	 * The System.in instance that stdin wraps. It lets acceptString notice when System.in has been
	 * reassigned and build a new reader.
	 */
	private static InputStream stdinSource;

	/**
	 * Cached by getJarFileList on first use and then reused. The field is public, so callers may
	 * preset it.
	 */
	public static Class loaderClass = null;

	static {
		UTF8 = "UTF-8";
		BIG5 = "Big5";
		GBK = "GBK";
		GB2312 = "GB2312";
		USASCII = "US-ASCII";
		ISO88591 = "ISO-8859-1";
		UTF16BE = "UTF-16BE";
		UTF16LE = "UTF-16LE";
		UTF16 = "UTF-16";
		hexChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		// This line runs before the strings table further down is initialised, so it must not
		// depend on that table.
		defaultWorkPath = decodeString(decodeChars(""));
	}

	/**
	 * Message, key and pattern table used by index across the class. Only the entries shown as
	 * literals have known values: 8 is the package path, 11 is the split separator, 14 is the hex
	 * prefix for Integer.decode, and 29 and 30 are URL scheme prefixes.
	 */
	private static final String[] strings = new String[] { //
			decodeString(decodeChars("")), //0
			decodeString(decodeChars("")), //1
			decodeString(decodeChars("")), //2
			decodeString(decodeChars("")), //3
			decodeString(decodeChars("")), //4
			decodeString(decodeChars("")), //5
			decodeString(decodeChars("")), //6
			decodeString(decodeChars("")), //7
			"com/pelviren/work/", //8
			decodeString(decodeChars("")), //9
			decodeString(decodeChars("")), //10
			"/", //11
			decodeString(decodeChars("")), //12
			decodeString(decodeChars("")), //13
			"0x", //14
			decodeString(decodeChars("")), //15
			decodeString(decodeChars("")), //16
			decodeString(decodeChars("")), //17
			decodeString(decodeChars("")), //18
			decodeString(decodeChars("")), //19
			decodeString(decodeChars("")), //20
			decodeString(decodeChars("")), //21
			decodeString(decodeChars("")), //22
			decodeString(decodeChars("")), //23
			decodeString(decodeChars("")), //24
			decodeString(decodeChars("")), //25
			decodeString(decodeChars("")), //26
			decodeString(decodeChars("")), //27
			decodeString(decodeChars("")), //28
			"jar:file:", //29
			"file:"//30
	};

	/**
	 * Collects the stream in 512-byte chunks appended through XLet.addArray, then closes the
	 * stream. It returns an empty array, not null, when the stream yields nothing.
	 */
	private static byte[] readAllBytes(InputStream in) throws Exception {
		byte[] bss = null;
		byte[] fs = new byte[512];
		int k = 0;
		while ((k = in.read(fs)) != -1) {
			bss = XLet.addArray(bss, fs, 0, k);
		}
		try {
			in.close();
		} catch (Exception e) {
		}
		if (bss == null) {
			return new byte[0];
		}
		return bss;
	}

	/**
	 * Writes b at the 1-based position index and grows the buffer by 1024 bytes when index runs
	 * past its end. For example, with length 1024 and index 1025 it copies into a 2048-byte array
	 * and writes slot 1024. It grows by one step only, so callers must advance index by one at a
	 * time, as readLine does.
	 */
	private static byte[] setByteAt(byte[] fs, int index, byte b) throws Exception {
		if (index > fs.length) {
			byte[] tmp = new byte[fs.length + 1024];
			System.arraycopy(fs, 0, tmp, 0, fs.length);
			fs = tmp;
		}
		fs[index - 1] = b;
		return fs;
	}

	/**
	 * Trims a buffer to its first index bytes. It returns null for index below 1 and returns the
	 * same array when no trimming is needed.
	 */
	private static byte[] truncateBytes(byte[] fs, int index) throws Exception {
		if (index < 1) {
			return null;
		}
		if (index == fs.length) {
			return fs;
		}
		byte[] tmp = new byte[index];
		System.arraycopy(fs, 0, tmp, 0, index);
		return tmp;
	}

	/**
	 * Decodes one Base64 line into a serialized object and stores it in h.entries. fileToMap
	 * starts count at -1, so the first decoded line raises count to 0 and is stored as the
	 * XField[] header under strings[2]. Each later line is an Object[] row whose cells are keyed
	 * by the row count and the 1-based column position. Every 150 rows it asks XLet.checkMemoryLow
	 * to check memory.
	 */
	private static void parseLine(EntryHolder h) throws Exception {
		if (h.count == 0 && h.text.substring(0, 1).equals("")) {
			Object obj = serByteArrayToObject(Base64Codec.decodeLine(h.text.substring(1)));
			h.entries.put(strings[4], obj);
			return;
		}
		h.count++;
		if (h.count % 150 == 0) {
			XLet.checkMemoryLow(0L, strings[3]);
		}
		Object[] os = (Object[]) serByteArrayToObject(Base64Codec.decodeLine(h.text));
		if (h.count == 0) {
			h.entries.put(strings[2], (XField[]) os);
			return;
		}
		for (int i = 0; i < os.length; i++) {
			h.entries.put(h.count + "" + (i + 1), os[i]);
		}
	}

	/**
	 * Only the low four bits of i are used, so any int maps to a single hex digit.
	 */
	private static char hexDigit(int i) {
		return hexChars[i & 0xF];
	}

	public XFio() {
	}

	/**
	 * Reads one console line with no prompt and an empty default.
	 */
	public static String acceptString() throws Exception {
		return acceptString(null, "", false);
	}

	public static OutputStream getByteArrayOutputStream() {
		return new ByteArrayOutputStream();
	}

	/**
	 * Resolves the work path without a subpath.
	 */
	public static String getRealWorkPath() throws Exception {
		return getRealWorkPath("");
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
	 * need no catch clause.
	 */
	public static final Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Only a one-character input is changed, by XORing its character with 0x67. Inputs of two or
	 * more characters, and empty ones, come back untouched. The returned array is the same array
	 * that decodeString later rewrites in place.
	 */
	private static char[] decodeChars(String source) {
		char[] chars = source.toCharArray();
		int k = 0;
		char[] cs = chars;
		int cl = cs.length;
		if (cl >= 2) {
			return chars;
		}
		if (cl != 0) {
			cs[k] = (char) (cs[k] ^ 0x67);
		}
		return chars;
	}

	/**
	 * Rewrites each character in place and returns an interned String, so equal results share one
	 * instance.
	 */
	private static String decodeString(char[] chars) {
		int k = 0;
		int cl = chars.length;
		// 逐字符按位置异或还原
		while (k < cl) {
			// The key cycles with position mod 5 through 35, 83, 22, 25 and 103. For example,
			// index 7 gives 7 % 5 = 2, so that character is XORed with 22.
			chars[k] = (char) (chars[k] ^ (k % 5 == 0 ? 35 : k % 5 == 1 ? 83 : k % 5 == 2 ? 22 : k % 5 == 3 ? 25 : 103));
			k++;
		}
		return new String(chars).intern();
	}

	/**
	 * Trims the name and compares it exactly, case-sensitively, with the nine constants. For
	 * example, "utf-8" returns false. Null input and names shorter than three characters after
	 * trimming are rejected before the loop.
	 */
	public static boolean isCharsetName(String charsetName) {
		if (charsetName == null || charsetName.trim().length() < 3) {
			return false;
		}
		String[] charsetNames = new String[] { UTF8, BIG5, GBK, GB2312, USASCII, ISO88591, UTF16BE, UTF16LE, UTF16 };
		charsetName = charsetName.trim();
		for (int i = 0; i < charsetNames.length; i++) {
			if (charsetNames[i].equals(charsetName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A String obj is read as a file path, and anything else is cast to InputStream, which
	 * readData closes. A null or empty charsetName decodes with the platform default charset.
	 */
	public static String readFileToString(Object obj, String charsetName) throws Exception {
		if (obj instanceof String) {
			if (charsetName == null || charsetName.length() < 1) {
				return new String(readFile((String) obj));
			}
			return new String(readFile((String) obj), charsetName);
		}
		if (charsetName == null || charsetName.length() < 1) {
			return new String(readData((InputStream) obj));
		}
		return new String(readData((InputStream) obj), charsetName);
	}

	/**
	 * Reads the whole source as text, then splits it with XLet.split on the given separator.
	 */
	public static String[] readFileToStringArray(Object obj, String charsetName, String split) throws Exception {
		String str = readFileToString(obj, charsetName);
		return XLet.split(str, split);
	}

	/**
	 * Splits on "\n", so any "\r" from CRLF files stays at the end of each element.
	 */
	public static String[] readFileToStringArray(Object obj, String charsetName) throws Exception {
		return readFileToStringArray(obj, charsetName, "\n");
	}

	/**
	 * The append flag chooses between extending and truncating the file. Only data[index ..
	 * index+size) is written, and the stream is closed even when the write fails.
	 */
	public static void writeFile(byte[] data, String fileName, boolean isAppendFile, int index, int size)
			throws Exception {
		OutputStream bos = new FileOutputStream(fileName, isAppendFile);
		try {
			bos.write(data, index, size);
		} finally {
			bos.close();
		}
	}

	public static void writeFile(byte[] data, String fileName, boolean isAppendFile) throws Exception {
		writeFile(data, fileName, isAppendFile, 0, data.length);
	}

	/**
	 * The default for byte data is append. Use writeNewFile to replace a file.
	 */
	public static void writeFile(byte[] data, String fileName) throws Exception {
		writeFile(data, fileName, true);
	}

	public static void writeNewFile(byte[] data, String fileName) throws Exception {
		writeFile(data, fileName, false);
	}

	/**
	 * 追加写文件
	 * @param fileName
	 * @param str
	 * @throws Exception
	 */
	public static void writeFile(String fileName, String str) throws Exception {
		// Text is always encoded as UTF-8 here, whatever the platform default is.
		writeFile(str.getBytes(UTF8), fileName, true);
	}

	/**
	 * 创建并写一个新文件
	 * @param fileName
	 * @param str
	 * @throws Exception
	 */
	public static void writeNewFile(String fileName, String str) throws Exception {
		writeFile(str.getBytes(UTF8), fileName, false);
	}

	/**
	 * 读取部分流
	 * @param in
	 * @param start 起始位置
	 * @param size 读取字节数
	 * @return
	 * @throws Exception
	 */
	public static byte[] readData(InputStream in, long start, int size) throws Exception {
		// bs stays null when the read returns 0 or -1, so a start at or past the end of the stream
		// yields null rather than an empty array.
		byte[] bs = null;
		try {
			// A negative argument, or a skip that moves fewer bytes than requested, returns null.
			// The finally block still closes the stream.
			if ((start < 0 || size < 0) || !skipInputStream(in, start)) {
				return null;
			}
			// size 0 means read to the end of the stream. readFile and readData without bounds
			// rely on this.
			if (size == 0) {
				return readAllBytes(in);
			}
			byte[] buf = new byte[size];
			int k;
			// A single read call is made, so fewer than size bytes may come back even before the
			// end of the stream. The partial result is copied into a right-sized array.
			if ((k = in.read(buf)) == size) {
				bs = buf;
			} else if (k > 0) {
				bs = new byte[k];
				System.arraycopy(buf, 0, bs, 0, k);
			}
		} finally {
			// The stream is closed in every case, including the early null returns. Callers must
			// not reuse it afterwards.
			try {
				in.close();
			} catch (Exception e) {
			}
		}
		return bs;
	}

	/**
	 * 读取流
	 * @param in
	 * @return
	 * @throws Exception
	 */
	public static byte[] readData(InputStream in) throws Exception {
		return readData(in, 0L, 0);
	}

	/**
	 * 读取部分文件
	 * @param fileName 文件名
	 * @param start 起始位置
	 * @param size 读取字节数
	 * @return
	 * @throws Exception
	 */
	public static byte[] readFile(String fileName, long start, int size) throws Exception {
		// Opens the file and hands it to readData, which closes it.
		return readData(new FileInputStream(fileName), start, size);
	}

	/**
	 * 读取整个文件
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static byte[] readFile(String fileName) throws Exception {
		return readFile(fileName, 0L, 0);
	}

	/**
	 * 读取一行,遇分隔符便结束
	 * @param in
	 * @param split 分隔符
	 * @return
	 * @throws Exception
	 */
	public static byte[] readLine(InputStream in, String split) throws Exception {
		// Only the first byte of split, in the platform default charset, ends the line. The
		// separator byte itself is consumed and not returned.
		byte splitByte = split.getBytes()[0];
		int len = 0;
		byte[] fs = new byte[1024];
		int k = 0;
		while ((k = in.read()) != splitByte && k >= 0) {
			len++;
			fs = setByteAt(fs, len, (byte) k);
		}
		// An empty line and the end of the stream both give null, because truncateBytes returns
		// null for a length of 0.
		return truncateBytes(fs, len);
	}

	/**
	 * A request of 0 or less counts as success without touching the stream. Otherwise it succeeds
	 * only when a single skip call moves exactly the requested number of bytes.
	 */
	public static boolean skipInputStream(InputStream in, long bytesSkip) throws Exception {
		if (bytesSkip < 1) {
			return true;
		}
		long len = in.skip(bytesSkip);
		if (len == bytesSkip) {
			return true;
		}
		return false;
	}

	/**
	 * Null input gives null rather than an empty stream.
	 */
	public static InputStream getInputStream(byte[] ba) throws Exception {
		if (ba == null) {
			return null;
		}
		return new ByteArrayInputStream(ba);
	}

	/**
	 * Standard Java serialization into memory. ser must be Serializable all the way through, or
	 * writeObject throws NotSerializableException.
	 */
	public static byte[] serObjectToByteArray(Serializable ser) throws Exception {
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bao);
		oos.writeObject(ser);
		byte[] ba = bao.toByteArray();
		bao.close();
		oos.close();
		return ba;
	}

	/**
	 * Returns the length in bytes of the serialized form.
	 */
	public static int serObjectSize(Serializable ser) throws Exception {
		byte[] ba = null;
		if ((ba = serObjectToByteArray(ser)) == null) {
			return 0;
		}
		return ba.length;
	}

	/**
	 * Reads back one object written by serObjectToByteArray. The class must be loadable here, and
	 * a stream that is not a serialization stream throws.
	 */
	public static Object serByteArrayToObject(byte[] ba) throws Exception {
		ByteArrayInputStream bai = new ByteArrayInputStream(ba);
		ObjectInputStream ois = new ObjectInputStream(bai);
		Object obj = ois.readObject();
		bai.close();
		ois.close();
		return obj;
	}

	/**
	 * Overwrites fileName with the serialized object.
	 */
	public static void serObjectToFile(Serializable ser, String fileName) throws Exception {
		ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
		oos.writeObject(ser);
		oos.close();
	}

	public static Object serFileToObject(String fileName) throws Exception {
		ObjectInputStream ois = new ObjectInputStream(new FileInputStream(fileName));
		Object obj = ois.readObject();
		ois.close();
		return obj;
	}

	/**
	 * Null, empty, or Base64 that decodes to nothing gives null, so no deserialization is
	 * attempted.
	 */
	public static Object serStringToObject(String str) throws Exception {
		if (str == null || str.equals("")) {
			return null;
		}
		byte[] ba = null;
		if ((ba = Base64Codec.decode(str)) == null || ba.length < 1) {
			return null;
		}
		return serByteArrayToObject(ba);
	}

	/**
	 * Null gives null. Otherwise the result is the Base64 of the serialized bytes, which
	 * serStringToObject reverses.
	 */
	public static String serObjectToString(Serializable ser) throws Exception {
		if (ser == null) {
			return null;
		}
		byte[] ba = null;
		if ((ba = serObjectToByteArray(ser)) == null || ba.length < 1) {
			return "";
		}
		return Base64Codec.encode(ba);
	}

	/**
	 * 获取文件大小
	 * @param fileName 文件或路径
	 * @return
	 * @throws Exception
	 */
	public static long getFileSize(String fileName) throws Exception {
		// Uses File.length, which gives 0 for a missing file instead of throwing.
		File fd = new File(fileName);
		return fd.length();
	}

	/**
	 * 判断文件是否可读
	 * @param fileName
	 * @return
	 */
	public static boolean isReadFile(String fileName) throws Exception {
		// True only for an existing regular file that can be read. Directories give false.
		try {
			File fd = new File(fileName);
			if (fd.isFile() && fd.canRead()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 将文本表读出来
	 * @param fileName 文件名
	 * @param rafSign true：只读到第一行数据，返回的hashMap中包含未关闭的FileInputStream(strings[25])
	 * @return
	 * @throws Exception
	 */
	public static HashMap fileToMap(String fileName, boolean rafSign) throws Exception {
		// Each line is read with readLine and decoded by parseLine. Starting count at -1 makes the
		// first line the header, which leaves count at 0.
		FileInputStream fis = new FileInputStream(fileName);
		EntryHolder h = new EntryHolder();
		h.count = -1;
		try {
			byte[] fs = null;
			// The loop stops at the first empty line as well as at the end of the file, because
			// readLine returns null for both.
			while ((fs = readLine(fis, "\n")) != null) {
				h.text = new String(fs);
				parseLine(h);
				// With rafSign set, reading stops after the first data row and the still-open
				// stream is stored so the caller can keep reading and must close it.
				if (rafSign && h.count == 1) {
					h.entries.put(strings[25], fis);
					break;
				}
			}
			// Row numbers 1..count are stored under strings[24]. For example, a header plus three
			// rows gives {1, 2, 3}, and with rafSign it is {1}.
			int[] ints = new int[h.count];
			for (int n = 0; n < ints.length; n++) {
				ints[n] = n + 1;
			}
			h.entries.put(strings[24], ints);
		} finally {
			// The stream stays open only when rafSign is set, because it was handed out in the
			// map.
			if (!rafSign) {
				fis.close();
			}
		}
		return h.entries;
	}

	public static HashMap fileToMap(String fileName) throws Exception {
		return fileToMap(fileName, false);
	}

	/**
	 * 判断目录是否具有读、写权限
	 * @param fd
	 * @return
	 * @throws Exception
	 */
	public static boolean isReadWritePath(File fd) throws Exception {
		// The probe file name is the path, with backslashes turned to '/', followed by strings[1].
		String fileName = new StringBuffer().append(fd.getPath().replace('\\', '/')).append(strings[1]).toString();
		try {
			// Writing a one-byte file and then reading it back proves both permissions. The probe
			// file is overwritten each time and left on disk.
			writeNewFile(new byte[] { (byte) 48 }, fileName);
		} catch (Exception e) {
			return false;
		}
		try {
			readFile(fileName);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * True only when the path is an existing regular file. Errors count as false.
	 */
	public static boolean isFile(String fileName) throws Exception {
		try {
			File fd = new File(fileName);
			if (fd.isFile()) {
				return true;
			}
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * True only when the path is an existing directory.
	 */
	public static boolean isPath(String path) throws Exception {
		try {
			File fd = new File(path);
			if (fd.isDirectory()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 读出属性
	 * @param proName
	 * @param prop
	 * @param isNew 如果没有此文件则按prop建一个
	 * @return
	 * @throws Exception
	 */
	public static Properties readProperties(String proName, Properties prop, boolean isNew) throws Exception {
		// Loaded keys are merged into the given prop. Entries already in prop stay unless the file
		// overrides them.
		if (prop == null) {
			prop = new Properties();
		}
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(proName);
		} catch (FileNotFoundException e) {
			// For a missing file with isNew set, prop is first written out as a new file and then
			// read back. Without isNew, prop is returned unchanged.
			if (isNew) {
				writeProperties(proName, prop);
				fis = new FileInputStream(proName);
			}
		}
		if (fis != null) {
			prop.load(fis);
		}
		try {
			if (fis != null) {
				fis.close();
			}
		} catch (Exception e) {
		}
		return prop;
	}

	/**
	 * The header comment is strings[13] followed by XDate.getNow(). Properties.store escapes the
	 * keys and values itself.
	 */
	public static void writeProperties(String proName, Properties prop) throws Exception {
		FileOutputStream fos = new FileOutputStream(proName);
		prop.store(fos, new StringBuffer().append(strings[13]).append(XDate.getNow()).toString());
		try {
			fos.close();
		} catch (Exception e) {
		}
	}

	/**
	 * 加入输出流到zip文件,如果多次调用则不用关闭流
	 * @param fos 可以是文件名或ZipOutputStream
	 * @param entryName
	 * @return
	 * @throws Exception
	 */
	public static OutputStream openOutZipFile(Object fos, String entryName) throws Exception {
		// The first call passes a file name and gets back the ZipOutputStream. Later calls pass
		// that stream back in to add more entries, and closeOutZipFile ends the sequence.
		ZipOutputStream zos = null;
		if (fos instanceof String) {
			zos = new ZipOutputStream(new FileOutputStream((String) fos));
			// Compression level 7 on the Deflater scale of 0 to 9.
			zos.setLevel(7);
		} else {
			zos = (ZipOutputStream) fos;
			// The entry still open from the previous call is closed before the next one begins.
			zos.closeEntry();
		}
		zos.putNextEntry(new ZipEntry(entryName));
		return zos;
	}

	/**
	 * The stream must be the ZipOutputStream returned by openOutZipFile, or the cast fails.
	 */
	public static void closeOutZipFile(OutputStream zos) throws Exception {
		((ZipOutputStream) zos).closeEntry();
		zos.close();
	}

	/**
	 * 读出一个entry文件,用完后需手动关闭InputStream
	 * @param fis 可以是文件名或ZipInputStream
	 * @param entryName
	 * @param fos 输出文件名或OutputStream,如果为null则返回输入流
	 * @return
	 * @throws Exception
	 */
	public static InputStream openInZipFile(Object fis, String entryName, Object fos) throws Exception {
		// A file name opens a new zip stream. A passed ZipInputStream is read forward from its
		// current position, so entries already passed are not found again.
		ZipInputStream zis = null;
		if (fis instanceof String) {
			zis = new ZipInputStream(new FileInputStream((String) fis));
		} else {
			zis = (ZipInputStream) fis;
		}
		ZipEntry entry = null;
		// Scans entries in order. The loop breaks with the match still in entry, or ends with
		// entry null.
		while ((entry = zis.getNextEntry()) != null) {
			if (entry.getName().equals(entryName)) {
				break;
			}
		}
		if (entry == null) {
			throw new Exception(new StringBuffer().append(strings[12]).append(entryName).toString());
		}
		// With no output target, the stream is returned positioned at the start of the entry's
		// data, ready to be read.
		if (fos == null) {
			return zis;
		}
		OutputStream fos_out = null;
		if (fos instanceof String) {
			fos_out = new FileOutputStream((String) fos);
		} else if (fos instanceof OutputStream) {
			fos_out = (OutputStream) fos;
		}
		// The entry is copied and only the output is closed. A fos that is neither a String nor an
		// OutputStream is ignored, and no copy happens.
		if (fos_out != null) {
			copyStream(zis, fos_out);
			fos_out.close();
		}
		return zis;
	}

	/**
	 * 
	 * @param in
	 * @param dataSize 需要读到的字节数
	 * @param timeout
	 * @param blockSize 每次读取的字节数
	 * @return
	 * @throws Exception
	 */
	public static String readRemoteBufferData(InputStream in, int dataSize, int timeout, int blockSize)
			throws Exception {
		// Reads repeatedly in blocks until at least dataSize bytes have arrived, then decodes them
		// with the platform charset. timeout is in milliseconds, measured from the start of the
		// call.
		byte[] bs = null;
		long now = System.currentTimeMillis();
		byte[] rs = new byte[blockSize];
		while (true) {
			int k = 0;
			if ((k = in.read(rs)) > 0) {
				bs = XLet.addArray(bs, rs, 0, k);
			}
			// The returned text may hold more than dataSize bytes if the last block overshot.
			if (bs != null && bs.length >= dataSize) {
				return new String(bs);
			}
			if (System.currentTimeMillis() - now < timeout) {
				// A read shorter than a full block, including 0 or -1 at the end of the stream,
				// waits 50 ms before the next try. A stream that has ended keeps looping until the
				// timeout.
				if (k < blockSize) {
					Thread.sleep(50);
				}
			} else {
				// Reached once elapsed time reaches timeout without dataSize bytes.
				throw new SocketTimeoutException();
			}
		}
	}

	/**
	 * 将转义序列还原为字符
	 */
	public static String uniCodeToChar(String s) {
		int len = s.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			char aChar = s.charAt(x++);
			if (aChar == '\\') {
				aChar = s.charAt(x++);
				if (aChar == 'u') {
					// Read the xxxx
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = s.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(strings[28]);
						}
					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't') {
						aChar = '\t';
					} else if (aChar == 'r') {
						aChar = '\r';
					} else if (aChar == 'n') {
						aChar = '\n';
					} else if (aChar == 'f') {
						aChar = '\f';
					}
					outBuffer.append(aChar);
				}
			} else
				outBuffer.append(aChar);
		}
		return outBuffer.toString();
	}

	/**
	 * 将字符转换为转义序列
	 * @param s
	 * @param encodeAll 是否转义所有空格
	 * @return
	 */
	public static String uniCharToCode(String s, boolean encodeAll) {
		int len = s.length();
		StringBuffer outBuffer = new StringBuffer(len * 2);
		for (int x = 0; x < len; x++) {
			char aChar = s.charAt(x);
			switch (aChar) {
			case '\\':
				outBuffer.append('\\');
				outBuffer.append('\\');
				continue;
			case '\t':
				outBuffer.append('\\');
				outBuffer.append('t');
				continue;
			case '\n':
				outBuffer.append('\\');
				outBuffer.append('n');
				continue;
			case '\r':
				outBuffer.append('\\');
				outBuffer.append('r');
				continue;
			case '\f':
				outBuffer.append('\\');
				outBuffer.append('f');
				continue;
			case ' ':
				// A space is escaped only at position 0 unless encodeAll is set, so a leading
				// space survives readers that trim whitespace.
				if (x == 0 || encodeAll) {
					outBuffer.append('\\');
				}
				outBuffer.append(' ');
				continue;
			default:
				if ((aChar < 0x20) || (aChar > 0x7e)) {
					outBuffer.append('\\');
					outBuffer.append('u');
					outBuffer.append(hexDigit((aChar >> 12) & 0xF));
					outBuffer.append(hexDigit((aChar >> 8) & 0xF));
					outBuffer.append(hexDigit((aChar >> 4) & 0xF));
					outBuffer.append(hexDigit((aChar) & 0xF));
				} else {
					// Printable characters listed in strings[5] get a backslash prefix.
					if (strings[5].indexOf(aChar) != -1) {
						outBuffer.append('\\');
					}
					outBuffer.append(aChar);
				}
			}
		}
		return outBuffer.toString();
	}

	/**
	 * Creates the directories along dirPath one level at a time, calling mkdir for each level that
	 * is missing. With isFilePath set, the last segment is taken as a file name and skipped.
	 * Failures are printed to stdout rather than thrown.
	 */
	public static void makeDir(String dirPath, boolean isFilePath) {
		if (dirPath == null) {
			return;
		}
		String[] fds = dirPath.replace('\\', '/').split(strings[11]);
		String dir = null;
		try {
			for (int i = 0; i < fds.length; i++) {
				if (isFilePath) {
					if (i == fds.length - 1) {
						continue;
					}
				}
				String str = fds[i].trim();
				// On Windows the first segment, such as a drive, becomes the root followed by '/'.
				// Elsewhere the first segment is replaced by "/", so the path is built from the
				// filesystem root.
				if (i == 0) {
					dir = XLet.isWINDOWS ? new StringBuffer().append(str).append("/").toString() : "/";
				} else {
					// Empty segments from doubled or trailing slashes are skipped.
					if (str.length() < 1) {
						continue;
					}
					dir = XLet.add(dir, str, "/");
					File fd = new File(dir);
					if (!fd.isDirectory()) {
						fd.mkdir();
					}
				}
			}
		} catch (Exception e) {
			System.out.println(
					new StringBuffer().append(strings[9]).append(e.getMessage()).append(strings[10]).append(dirPath)
							.toString());
		}
	}

	public static void makeDir(String dirPath) {
		makeDir(dirPath, false);
	}

	/**
	 * 从控制台输入
	 * @param s 输入前光标提示（如果有此字符串，则输入时字符串会出现）
	 * @param defaultStr 默认返回字符串
	 * @return
	 * @throws Exception
	 */
	public static String acceptString(String s, String defaultStr, boolean isPassWord) throws Exception {
		// The default is shown after the prompt. For passwords, XLet.string fills a string of the
		// same length as the default in its place.
		if (s != null && s.length() > 0) {
			if (defaultStr != null && defaultStr.length() > 0) {
				s = XLet.add(s, "", isPassWord ? XLet.string("", defaultStr.length()) : defaultStr, "");
			}
			System.out.println(s);
		}
		// A new reader is built only on the first call or when System.in has been replaced.
		if (stdin == null || stdinSource != System.in) { // 한 줄씩 읽도록 하나의 reader 를 계속 쓴다
			stdinSource = System.in;
			stdin = new BufferedReader(new InputStreamReader(System.in));
		}
		String line = XLet.getString(stdin.readLine());
		// An empty line returns defaultStr as given, and it is not trimmed. Any other input is
		// trimmed.
		if (line.length() == 0) {
			return defaultStr;
		}
		return line.trim();
	}

	public static String acceptString(String s, String defaultStr) throws Exception {
		return acceptString(s, defaultStr, false);
	}

	public static String acceptString(String s) throws Exception {
		return acceptString(s, "", false);
	}

	/**
	 * A path that is not a directory throws with the strings[0] message when isException is set,
	 * and returns null otherwise. The result holds bare names, not full paths.
	 */
	public static String[] getPathFiles(String path, String extName, boolean isException) throws Exception {
		File fd = new File(path);
		if (!fd.isDirectory()) {
			if (isException) {
				throw new Exception(strings[0]);
			} else {
				return null;
			}
		}
		// File.list returns null on an I/O error. That case and an empty directory both give an
		// empty array.
		String[] fds = fd.list();
		if (fds == null || fds.length < 1) {
			return new String[0];
		}
		String[] paths = new String[fds.length];
		if (extName != null) {
			extName = extName.trim();
		}
		if (paths.length < 1 || extName == null || extName.length() < 1) {
			for (int k = 0; k < fds.length; k++) {
				paths[k] = fds[k].trim();
			}
			return paths;
		} else {
			paths = new String[0];
			if (!extName.startsWith("")) {
				extName = new StringBuffer().append("").append(extName).toString();
			}
			// With a filter, only names ending in extName are kept. Names are trimmed before the
			// test.
			for (int k = 0; k < fds.length; k++) {
				String str = fds[k].trim();
				if (str.endsWith(extName)) {
					paths = XLet.addArray(paths, str);
				}
			}
			return paths;
		}
	}

	/**
	 * Lists all entries with no extension filter.
	 */
	public static String[] getPathFiles(String path, boolean isException) throws Exception {
		return getPathFiles(path, null, isException);
	}

	/**
	 * Lists all entries and throws when path is not a directory.
	 */
	public static String[] getPathFiles(String path) throws Exception {
		return getPathFiles(path, true);
	}

	/**
	 * 得到所有的文件和路径
	 * @param path 输入的路径
	 * @param end 需要的文件扩展名,null为全部
	 * @param isException 路径不是目录时是否抛出异常
	 * @return 相对于path的路径名，以"/"分隔
	 * @throws Exception
	 */
	public static String[] getPathAllFiles(String path, String end, boolean isException) throws Exception {
		// Returns every file and subdirectory below path, relative to it and using '/'.
		// Directories appear in the list as well as files.
		File fd = new File(path);
		if (!fd.isDirectory()) {
			if (isException) {
				throw new Exception(strings[0]);
			} else {
				return null;
			}
		}
		// The path is normalised to end in '/' so that prefix stripping at the end removes exactly
		// path.length() characters.
		path = path.replace('\\', '/');// 转换斜杠
		if (!path.endsWith("/")) {
			path = new StringBuffer().append(path).append("/").toString();
		}
		// The isException=true overload is used, but path is already known to be a directory here.
		String[] allPaths = getPathFiles(path);// 得到文件和目录
		for (int k = 0; k < allPaths.length; k++) {
			allPaths[k] = new StringBuffer().append(path).append(allPaths[k].trim()).toString();
		}
		// allPaths.length is read again on every pass, and subdirectory contents are appended to
		// allPaths. Nested entries are therefore visited by this same loop, which gives a full
		// breadth-first walk without recursion.
		for (int k = 0; k < allPaths.length; k++) {
			final String pathString = allPaths[k];
			if (isPath(pathString)) {
				// A directory that cannot be listed or is empty adds nothing, but the directory
				// itself stays in the result.
				String[] subs = getPathFiles(pathString, false);
				if (subs == null) {
					continue;
				}
				if (subs.length <= 0) {// 是空路径
					continue;
				}
				for (int m = 0; m < subs.length; m++) {
					subs[m] = new StringBuffer().append(allPaths[k]).append("/").append(subs[m].trim()).toString();
				}
				allPaths = XLet.addArray(allPaths, subs);
			}
		}
		// 参数检测
		if (allPaths == null || allPaths.length < 1) {
			return allPaths;
		}
		if (end != null) {
			end = end.trim();
			if (!end.startsWith("")) {
				end = new StringBuffer().append("").append(end).toString();
			}
		}
		String[] newAllPaths = new String[0];
		for (int k = 0; k < allPaths.length; k++) {
			final String str = allPaths[k].trim();
			if (end == null) {
				// For example, with path "/d/" and the file "/d/x/y.txt", the entries "x" and
				// "x/y.txt" are produced.
				newAllPaths = XLet.addArray(newAllPaths, str.substring(path.length()));
			} else if (str.endsWith(end)) {
				newAllPaths = XLet.addArray(newAllPaths, str.substring(path.length()));
			}
		}
		return newAllPaths;
	}

	/**
	 * Walks the tree with no extension filter.
	 */
	public static String[] getPathAllFiles(String path, boolean isException) throws Exception {
		return getPathAllFiles(path, null, isException);
	}

	/**
	 * Walks the tree with no filter and throws when path is not a directory.
	 */
	public static String[] getPathAllFiles(String path) throws Exception {
		return getPathAllFiles(path, true);
	}

	/**
	 * filename may be one String or a String[]. The names are joined onto path, adding '/' only
	 * where the text does not already end with one. For example, "a/" with {"b","c"} gives
	 * "a/b/c". An empty path makes charAt throw.
	 */
	public static String getFileName(String path, Object filename) throws Exception {
		String[] fns = null;
		if (filename.getClass().isArray()) {
			fns = (String[]) filename;
		} else {
			fns = new String[] { (String) filename };
		}
		StringBuffer sb = new StringBuffer(path);
		for (int k = 0; k < fns.length; k++) {
			if (sb.charAt(sb.length() - 1) != '/') {
				sb.append('/');
			}
			sb.append(fns[k]);
		}
		return sb.toString();
	}

	public static void copyStream(InputStream is, OutputStream os) throws Exception {
		// Locking both streams keeps other copyStream calls that share either stream from
		// interleaving with this one. Neither stream is closed here.
		synchronized (is) {
			synchronized (os) {
				int count = 0;
				byte[] buffer = new byte[256];
				while ((count = is.read(buffer)) != -1)
					os.write(buffer, 0, count);
			}
		}
	}

	/**
	 * Copies the file and closes both streams after a successful copy.
	 */
	public static void copyFile(String fromFile, String toFile) throws Exception {
		InputStream is = new FileInputStream(fromFile);
		OutputStream os = new FileOutputStream(toFile);
		copyStream(is, os);
		is.close();
		os.close();
	}

	/**
	 * The given input stream is closed after copying.
	 */
	public static void copyFile(InputStream is, String toFile) throws Exception {
		OutputStream os = new FileOutputStream(toFile);
		copyStream(is, os);
		is.close();
		os.close();
	}

	/**
	 * Copies first and deletes afterwards. A failed delete is silent, so the source may remain.
	 */
	public static void moveFile(String fromFile, String toFile) throws Exception {
		copyFile(fromFile, toFile);
		deleteFile(fromFile);
	}

	public static void deleteFile(String fileName, boolean isException) throws Exception {
		try {
			File fd = new File(fileName);
			// File.delete reports failure by returning false, which is discarded here, so a
			// missing or locked file gives no error.
			fd.delete();
		} catch (Exception e) {
			if (isException) {
				throw e;
			}
		}
	}

	public static void deleteFile(String fileName) throws Exception {
		deleteFile(fileName, false);
	}

	/**
	 * Deletes only the direct children of the directory. Subdirectories that still contain files
	 * fail to delete without any error.
	 */
	public static void deletePathFiles(String path, boolean delete, boolean isException) throws Exception {
		File fd = new File(path);
		if (!fd.isDirectory()) {
			if (isException) {
				throw new Exception(strings[0]);
			} else {
				return;
			}
		}
		File[] file = fd.listFiles();
		for (int i = 0; i < file.length; i++) {
			file[i].delete();
		}
		// Removing the directory itself succeeds only if every child was removed.
		if (delete) {
			fd.delete();
		}
	}

	public static void deletePathFiles(String path, boolean delete) throws Exception {
		deletePathFiles(path, delete, false);
	}

	/**
	 * A path ending in '/' is returned as already being a directory. Otherwise the path is rebuilt
	 * segment by segment like makeDir, dropping the last segment when delLast is set, but nothing
	 * is created on disk.
	 */
	public static String getDirName(String dirpath, boolean delLast) throws Exception {
		if (dirpath == null) {
			return null;
		}
		dirpath = dirpath.replace('\\', '/').trim();
		if (dirpath.endsWith("/")) {
			return dirpath;
		}
		String[] fds = dirpath.replace('\\', '/').split(strings[11]);
		String dir = null;
		for (int i = 0; i < fds.length; i++) {
			if (delLast) {
				if (i == fds.length - 1) {
					continue;
				}
			}
			String str = fds[i].trim();
			if (i == 0) {
				dir = XLet.isWINDOWS ? new StringBuffer().append(str).append("/").toString() : "/";
			} else {
				if (str.length() < 1) {
					continue;
				}
				dir = XLet.add(dir, str, "/");
			}
		}
		return dir;
	}

	/**
	 * Drops the last segment, giving the parent directory.
	 */
	public static String getDirName(String path) throws Exception {
		return getDirName(path, true);
	}

	/**
	 * 获取文件名
	 * @param path 可以是文件完全名或者不带文件的路径
	 * @return
	 * @throws Exception
	 */
	public static String getFileName(String path) throws Exception {
		// For example, "a\\b\\c.txt" gives "c.txt", and "a/b/" gives "".
		path = path.replace('\\', '/').trim();
		if (path.endsWith("/")) {
			return "";
		}
		int k = -1;
		if ((k = path.lastIndexOf(PATH_ID)) > -1) {
			path = path.substring(k + 1);
		}
		return path;
	}

	/**
	 * 获取路径
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String getFilePath(String path) throws Exception {
		// The cut position is found on the '/'-converted copy, but the slice is taken from the
		// trimmed original. For example, "a\\b\\c.txt" gives "a\\b\\" with its backslashes kept. A
		// path without any separator gives "".
		String paths = path.trim();
		path = paths.replace('\\', '/');
		if (path.endsWith("/")) {
			return path;
		}
		int k = path.lastIndexOf('/');
		if (k < 0) {
			path = "";
		} else {
			path = paths.substring(0, k + 1);
		}
		return path;
	}

	/***
	 * 如果无法取得jnlp服务返回空字符串
	 * @param isException
	 * @return jnlp的相对路径
	 * @throws Exception
	 */
	public static String getJnlpUrl(boolean isException) throws Exception {
		try {
			// The JNLP service classes are used only when XLet.isClassName finds strings[22].
			// Otherwise "" is returned without touching javax.jnlp.
			if (!XLet.isClassName(strings[22])) {
				return "";
			}
			BasicService bs = (BasicService) ServiceManager.lookup(strings[23]);
			URL url = bs.getCodeBase();
			// The codebase host, port and path are joined and then reduced by XLet.getMidst.
			return XLet.getMidst(new StringBuffer(url.getHost()).append("").append(url.getPort()).append(url.getPath())
					.toString(), null, "");
		} catch (Exception e) {
			// Lookup and other failures are swallowed into "" unless isException is set.
			if (isException) {
				throw e;
			} else {
				return "";
			}
		}
	}

	/**
	 * 隐藏文件
	 * @param basePath 如果为null只处理args，否则将basePath下面的相对路径逐级隐藏
	 * @param args 指定文件
	 * @return
	 */
	public static boolean setHideFile(String basePath, String args) {
		// Works only on Windows and returns false elsewhere. It returns true once the commands are
		// started, not once they finish, because exec does not wait. Any exception gives false.
		try {
			if (!XLet.isWINDOWS) {
				return false;
			}
			if (basePath != null) {
				// replaceAll treats strings[17] as a regular expression. The path is then switched
				// to backslashes for the Windows command line.
				basePath = basePath.replaceAll(strings[17], "").replace('/', '\\');
			}
			args = args.replaceAll(strings[17], "").replace('/', '\\');
			String exepath = null;
			// 查找可执行文件所在位置
			String[] paths = System.getProperty(strings[16], "").split(strings[15]);
			// The loop takes the first candidate that exists as a file, built from the entries of
			// system property strings[16] split on strings[15] with strings[19] appended. If none
			// exists, exepath keeps the last candidate tried.
			for (int i = 0; i < paths.length; i++) {
				exepath = new StringBuffer().append(paths[i].replace('\\', '/')).append(strings[19]).toString();
				if (isFile(exepath)) {
					break;
				}
			}
			if (exepath == null) {
				return false;
			}
			exepath = exepath.replace('/', '\\');
			if (basePath == null) {
				// With no base path, a single command is run on args alone.
				Runtime.getRuntime().exec(XLet.add("", exepath, strings[20], args, strings[18]));
				return true;
			}
			// 按路径逐级分割
			String[] gs = XLet.getMidst(args, basePath, null).replace('\\', '/').split(strings[11]);
			// The part of args relative to basePath is split into segments. The command is run
			// once for each growing prefix, so every level under basePath is handled.
			String cmd = XLet.add("", exepath, strings[20], basePath);
			for (int i = 0; i < gs.length; i++) {
				if (gs[i].trim().equals("")) {
					continue;
				}
				cmd = XLet.add(cmd, "", gs[i]);
				Runtime.getRuntime().exec(new StringBuffer().append(cmd).append(strings[18]).toString());
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 路径分隔符转换
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public static String convertPath(String path) throws Exception {
		// Null passes through unchanged. Only backslashes are converted, and nothing else about
		// the path is normalised.
		if (path == null) {
			return null;
		}
		return path.replace('\\', '/');
	}

	public static OutputStream getFileOutputStream(String fileName) throws Exception {
		return new FileOutputStream(fileName);
	}

	public static InputStream getFileInputStream(String fileName) throws Exception {
		return new FileInputStream(fileName);
	}

	/**
	 * Adler32效验
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static long getChecksum(byte[] data) throws Exception {
		// Adler32 is fast but weak against deliberate changes. It is suited only to catching
		// accidental corruption.
		Adler32 a32 = new Adler32();
		a32.update(data);
		return a32.getValue();
	}

	public static long getChecksum(String data) throws Exception {
		// The string is encoded with the platform default charset, so the same text can give
		// different checksums on different platforms.
		return getChecksum(data.getBytes());
	}

	/**
	 * 压缩数据
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static byte[] compressData(byte[] data) throws Exception {
		// Output format: the uncompressed length in lowercase hex, the byte 'o', then the
		// zlib-framed deflate stream. For example, 300 input bytes give the prefix "12co".
		Deflater df = new Deflater();
		df.setInput(data);
		df.finish();
		// Three times the input plus 12 leaves room for the whole output in one deflate call, even
		// for input that does not compress.
		byte[] ba = new byte[data.length * 3 + 12]; // 短数据也要容纳 zlib 头和校验码
		int len = df.deflate(ba);
		df.end();
		// 加入非压缩数据长度
		byte[] bas = new StringBuffer().append(Integer.toHexString(data.length)).append("o").toString().getBytes();
		// Only the first len bytes of the buffer are real output, so the header is joined to that
		// slice alone.
		ba = XLet.addArray(bas, ba, 0, len);
		return ba;
	}

	/**
	 * 解压数据
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static byte[] decompressData(byte[] data) throws Exception {
		// 取得未压缩数据长度
		int orilen = 0;
		// Looks for the 'o' marker in the first 12 bytes. For example, "12co" is read as "0x12c"
		// by Integer.decode, giving 300, and the header is cut off before inflating.
		for (int i = 0; i < 12 && i < data.length; i++) {
			if (data[i] == (byte) 'o') {
				String str = new StringBuffer().append(strings[14]).append(new String(data, 0, i)).toString();
				orilen = Integer.decode(str).intValue();
				data = XLet.addArray(null, data, i + 1, data.length - i - 1);
				break;
			}
		}
		// Input with no marker, or a recorded length of 0, gives an empty array.
		if (orilen < 1) {
			return new byte[0];
		}
		Inflater inf = new Inflater();
		inf.setInput(data);
		// The output buffer has exactly the recorded length, and a single inflate call is made, so
		// the header must match the real size.
		byte[] ba = new byte[orilen];
		inf.inflate(ba);
		inf.end();
		return ba;
	}

	/**
	 * Thin wrapper over Base64Codec.decode.
	 */
	public static byte[] dBase64(String str) throws Exception {
		return Base64Codec.decode(str);
	}

	/**
	 * Thin wrapper over Base64Codec.encode.
	 */
	public static String eBase64(byte[] ba) throws Exception {
		return Base64Codec.encode(ba);
	}

	/**
	 * 获取类所在的路径（文件路径）目次
	 * @param cs
	 * @return
	 * @throws Exception
	 */
	public static String getClassPath(Class cs) throws Exception {
		// The class's resource URL is URL-decoded first, so escapes such as %20 become real
		// characters before the prefixes are stripped.
		String resName = cs.getResource("").toString();
		resName = URLDecoder.decode(resName, UTF8);
		// Strips "jar:file:" (9 characters) or "file:" (5 characters), whichever leads. Inside a
		// jar, the "!/" separator stays for the caller to handle.
		if (resName.startsWith(strings[29])) {
			resName = resName.substring(9);
		}
		if (resName.startsWith(strings[30])) {
			resName = resName.substring(5);
		}
		// On Windows a leading slash is removed, so "/C:/x" becomes "C:/x".
		if (XLet.isWINDOWS && resName.startsWith("/")) {
			resName = resName.substring(1);
		}
		return resName;
	}

	/**
	 * 得到工作目录
	 * @param subPath 子路径
	 * @return
	 * @throws Exception
	 */
	public static String getRealWorkPath(String subPath) throws Exception {
		// Derives a base directory from where this class was loaded and appends subPath. Null
		// subPath counts as empty.
		if (subPath == null) {
			subPath = "";
		}
		String resName = getClassPath(new XFio().getClass());
		int k = 0;
		// The jar separator "!/" becomes a plain '/', so jar and directory locations are searched
		// the same way.
		resName = XLet.replace(resName, "!/", "/");

		// Removing the package path strings[8] leaves the location of the jar or class root.
		String str = XLet.replace(resName, strings[8], "");
		// The first marker that appears after position 1 decides the base. The base keeps
		// everything up to and including the marker's first character, and strings[7] is tried
		// before strings[6].
		if ((k = str.indexOf(strings[7])) > 1) {
			return convertPath(new StringBuffer().append(str.substring(0, k + 1)).append(subPath).toString());
		}

		if ((k = str.indexOf(strings[6])) > 1) {
			return convertPath(new StringBuffer().append(str.substring(0, k + 1)).append(subPath).toString());
		}

		// Falls back to defaultWorkPath when neither marker is present.
		return convertPath(new StringBuffer().append(defaultWorkPath).append("").append(subPath).toString());
	}

	/**
	 * 设置默认工作路径
	 * @param path
	 * @throws Exception
	 */
	public static void setDefaultWorkPath(String path) throws Exception {
		// Changes the fallback used by every later getRealWorkPath call in this class loader.
		defaultWorkPath = path;
	}

	/**
	 * 得到文件扩展名，无扩展名返回空字符串
	 * @param fileName 有可能是完整路径
	 * @return
	 * @throws Exception
	 */
	public static String getFileExtName(String fileName) throws Exception {
		// Null and empty input give "".
		if (fileName == null || fileName.equals("")) {
			return "";
		}
		fileName = fileName.replace('\\', '/');
		int k = fileName.lastIndexOf(".");
		if (k < 0) {
			return "";
		}
		// A dot before the last '/' lies in a directory name, so the file has no extension. For
		// example, "a.b/c" gives "", and "x/y.tar.gz" gives "gz".
		if (k < fileName.lastIndexOf("/")) {
			return "";
		}
		k++;
		return fileName.substring(k, fileName.length());
	}

	/**
	 * 得到文件名及扩展名
	 * @param fileName 有可能是完整路径
	 * @return new String[]{文件名,扩展名}
	 * @throws Exception
	 */
	public static String[] getFileExtNames(String fileName) throws Exception {
		// For example, "/p/f.txt" gives {"f", "txt"}, with the dot dropped.
		fileName = getFileName(fileName);
		String end = getFileExtName(fileName);
		return new String[] { fileName.substring(0, fileName.length() - end.length() - 1), end };
	}

	/**
	 * Charset.forName throws for unknown or unsupported names. A new encoder is made on each call
	 * because encoders are not thread-safe.
	 */
	public static CharsetEncoder getCharsetEncoder(String charset) {
		return Charset.forName(charset).newEncoder();
	}

	/**
	 * A new decoder is made on each call for the same reason as the encoder.
	 */
	public static CharsetDecoder getCharsetDecoder(String charset) {
		return Charset.forName(charset).newDecoder();
	}

	/**
	 * 产生日志文件
	 * @param file
	 * @param isKeepExt 是否保留文件扩展名
	 * @return
	 * @throws Exception
	 */
	public static String getLogFile(String file, boolean isKeepExt) throws Exception {
		// With isKeepExt, the name loses ".ext" and then ext and strings[26] are appended. Without
		// it, only ext is cut, keeping the dot, and strings[27] is appended.
		String ext = getFileExtName(file);
		String logFile = null;
		logFile = convertPath(
				isKeepExt
						? new StringBuffer().append(file.substring(0, file.length() - ext.length() - 1)).append("")
								.append(ext).append(strings[26]).toString()
						: new StringBuffer().append(file.substring(0, file.length() - ext.length()))
								.append(strings[27]).toString());
		return logFile;
	}

	/**
	 * Delegates to XLet.getNewLine.
	 */
	public static String getNewLine(int count) {
		return XLet.getNewLine(count);
	}

	/**
	 * 把目录或文件打包为zip文件
	 * @param zipPath 要打包的路径或文件
	 * @param zipFile 生成zip文件名
	 * @throws Exception
	 */
	public static void doZipPathToFile(String zipPath, String zipFile) throws Exception {
		// Zips a single file or a whole directory tree into zipFile, overwriting it. Entry names
		// are relative to the base directory.
		String[] ss = null;
		// For a single file, the entry is just its name, and the base becomes its directory.
		if (isFile(zipPath)) {
			ss = new String[] { getFileName(zipPath) };
			zipPath = getFilePath(zipPath);
		} else {
			// Throws if zipPath is neither a file nor a directory.
			ss = getPathAllFiles(zipPath, null, true);
		}
		// Nothing listed means no zip file is created at all.
		if (ss == null || ss.length < 1) {
			return;
		}
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile, false));
		FileInputStream fis = null;
		byte[] fs = new byte[512];
		for (int k = 0, readCnt = 0; k < ss.length; k++) {
			final String str = new StringBuffer().append(zipPath).append("/").append(ss[k]).toString();
			// The walk lists directories too. They are skipped here, so only files become entries,
			// and empty directories are not stored.
			if (isPath(str)) {
				continue;
			}
			fis = new FileInputStream(str);
			zos.putNextEntry(new ZipEntry(ss[k]));
			while ((readCnt = fis.read(fs)) != -1) {
				zos.write(fs, 0, readCnt);
			}
			fis.close();
		}
		// finish writes the central directory before close releases the file.
		zos.finish();
		zos.close();
	}

	/**
	 * Finds every resource named resName, such as the same path in several jars, through the class
	 * loader of the class named by strings[21].
	 */
	public static String[] getJarFileList(String resName) throws Exception {
		resName = resName.trim();
		if (resName.startsWith("")) {
			resName = resName.substring(1);
		}
		// The loader class is resolved once and cached in the static field. A missing class
		// surfaces as NoClassDefFoundError from classForName.
		if (loaderClass == null) {
			loaderClass = classForName(strings[21]);
		}
		// 获取本地Jar内资源
		Enumeration<URL> locResources = loaderClass.getClassLoader().getResources(resName);
		// The file part of each matching URL is joined into one buffer before the final split.
		StringBuffer sb = new StringBuffer();
		while (locResources.hasMoreElements()) {
			URL url = locResources.nextElement();
			if (sb.length() > 0) {
				sb.append("");
			}
			sb.append(url.getFile());
		}
		// No matching resource gives null rather than an empty array.
		if (sb.length() < 1) {
			return null;
		}
		return sb.toString().split("");
	}

	/**
	 * Lists the names of the file entries in a jar. Directory entries are skipped. The jar path is
	 * URL-decoded with UTF-8 first, so escaped paths from getJarFileList can be passed straight
	 * in.
	 */
	public static String[] getJarResources(String jarFile) throws Exception {
		StringBuffer buffer = new StringBuffer();
		JarFile tmpFile = new JarFile(URLDecoder.decode(jarFile, UTF8));
		Enumeration locResources = tmpFile.entries();
		while (locResources.hasMoreElements()) {
			Object obj = locResources.nextElement();
			if (obj instanceof JarEntry) {
				JarEntry je = (JarEntry) obj;
				String str = je.getName().trim();
				// Only file entries are collected.
				if (!je.isDirectory()) {
					if (buffer.length() > 0) {
						buffer.append("");
					}
					buffer.append("").append(str);
				}
			}
		}
		// A jar with no file entries gives null.
		if (buffer.length() < 1) {
			return null;
		}
		return buffer.toString().split("");
	}

}
