package com.pelviren.work;

import com.pelviren.bjnet.client.Base64Codec;
import com.pelviren.bjnet.client.EntryHolder;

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

	/* 用于转换成16进制的字符表 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/*UTF8编码名称 */
	public static final String UTF8 = "UTF-8";
	/*BIG5编码名称 */
	public static final String BIG5 = "Big5";
	/*GBK编码名称 */
	public static final String GBK = "GBK";
	/*GB2312编码名称 */
	public static final String GB2312 = "GB2312";
	/*USASCII编码名称 */
	public static final String USASCII = "US-ASCII";
	/*ISO88591编码名称 */
	public static final String ISO88591 = "ISO-8859-1";
	/*UTF16BE编码名称 */
	public static final String UTF16BE = "UTF-16BE";
	/*UTF16LE编码名称 */
	public static final String UTF16LE = "UTF-16LE";
	/*UTF16编码名称 */
	public static final String UTF16 = "UTF-16";
	/* / 路径分隔字符 */
	public static final char PATH_ID = '/';
	/* 字符串数组 */
	private static String[] strings = new String[31];
	static {
		// The table is filled once when the class loads. Index 2 is the path separator, 23 the hex
		// prefix, 26 the package path, and 29/30 the URL prefixes used by getClassPath.
		strings[0] = XFio.decodeString(XFio.decodeChars(""));
		strings[1] = XFio.decodeString(XFio.decodeChars(""));
		strings[2] = "/";
		strings[3] = XFio.decodeString(XFio.decodeChars(""));
		strings[4] = XFio.decodeString(XFio.decodeChars(""));
		strings[5] = XFio.decodeString(XFio.decodeChars(""));
		strings[6] = XFio.decodeString(XFio.decodeChars(""));
		strings[7] = XFio.decodeString(XFio.decodeChars(""));
		strings[8] = XFio.decodeString(XFio.decodeChars(""));
		strings[9] = XFio.decodeString(XFio.decodeChars(""));
		strings[10] = XFio.decodeString(XFio.decodeChars(""));
		strings[11] = XFio.decodeString(XFio.decodeChars(""));
		strings[12] = XFio.decodeString(XFio.decodeChars(""));
		strings[13] = XFio.decodeString(XFio.decodeChars(""));
		strings[14] = XFio.decodeString(XFio.decodeChars(""));
		strings[15] = XFio.decodeString(XFio.decodeChars(""));
		strings[16] = XFio.decodeString(XFio.decodeChars(""));
		strings[17] = XFio.decodeString(XFio.decodeChars(""));
		strings[18] = XFio.decodeString(XFio.decodeChars(""));
		strings[19] = XFio.decodeString(XFio.decodeChars(""));
		strings[20] = XFio.decodeString(XFio.decodeChars(""));
		strings[21] = XFio.decodeString(XFio.decodeChars(""));
		strings[22] = XFio.decodeString(XFio.decodeChars(""));
		strings[23] = "0x";
		strings[24] = XFio.decodeString(XFio.decodeChars(""));
		strings[25] = XFio.decodeString(XFio.decodeChars(""));
		strings[26] = "com/pelviren/work/";
		strings[27] = XFio.decodeString(XFio.decodeChars(""));
		strings[28] = XFio.decodeString(XFio.decodeChars(""));
		strings[29] = "jar:file:";
		strings[30] = "file:";
	} 

	/*类缓存*/
	public static Class cachedClass;
	
	/*默认的工作路径*/
	private static String defaultWorkPath = XFio.decodeString(XFio.decodeChars(""));
	

	/** 从数据流中读取字节数据
	 * @param in 数据流
	 * @return 字节数据
	 */
	private static byte[] readStreamBytes(InputStream in) throws Exception {
		byte[] bytes = null;
		byte[] buf = new byte[512];
		int len;
		while ((len = in.read(buf)) != -1) bytes=XLet.addArray(bytes, buf, 0, len); // 读取数据

		try {in.close();} catch (Exception ee) {}
		if (bytes == null) return new byte[0];
		return bytes;
	} 

	/** 设置数组内容，并判断是否需要扩大
	 * @param b 原数组
	 * @param n 数组置入位移
	 * @param value 字节
	 * @return 新数组
	 */
	private static byte[] setByte(byte b[], int n, byte value) throws Exception {
		byte[] temp;
		// 需要扩大数组 
		if (n > b.length) {
			temp = new byte[b.length + 1024];
			System.arraycopy(b, 0, temp, 0, b.length);
			b = temp;
		} 

		b[n - 1] = value;// 将字节置入数组 
		return b;
	} 

	/** 根据长度，截取字节数组
	 * @param array 字节数组
	 * @param len 长度
	 * @return 新字节数组
	 */
	private static byte[] truncate(byte[] array, int len) throws Exception {
		byte[] temp;
		// len 0 gives null. readLine passes that on, so in fileToMap an empty line ends the loop
		// just as end of file does.
		if (len < 1) return null;
		if (len == array.length) return array;
		temp = new byte[len];
		System.arraycopy(array, 0, temp, 0, len);
		return temp;
	}

	/** 分析键值列表项目
	 * @param entry 键值项目
	 */
	private static void parseEntry(EntryHolder entry) throws Exception {
		Object meta;
		if (entry.count == 0 && entry.text.substring(0, 1).equals("")) {
			meta = XFio.serByteArrayToObject(Base64Codec.decodeLine(entry.text.substring(1)));
			entry.entries.put(strings[15], meta);
			return;
		}
		// fileToMap starts count at -1, so the first line becomes count 0 and is read as the
		// XField[] header. Later lines are rows 1, 2 and so on.
		entry.count++;
		// Memory is checked every 150 rows.
		if (entry.count % 150 == 0) XLet.checkMemoryLow(0L, strings[16]);
		Object[] readTexts = (Object[]) (XFio.serByteArrayToObject(Base64Codec.decodeLine(entry.text)));
		if (entry.count == 0) {
			entry.entries.put(strings[14], (XField[]) readTexts);
			return;
		} 

		for (int j = 0; j < readTexts.length; j++) {
			// Keys join the row number and the 1-based column number: row 2, column 3 gives "23".
			entry.entries.put(entry.count + "" + (j + 1),readTexts[j]);
		} 
	} 

	/** 实现0-15的16进制数字转换 
	 * @param i 数字
	 * @return 对应16进制的字符（A-F）
	 */
	private static char hexChar(int i) {
		// Only the low 4 bits are used: 0x1A gives 'A'.
		return HEX_DIGITS[i & 0x0f];
	} 

	/** 地址转换，windows平台的文件路径“\”
	 * 转成Java语言标准化后的路径“/”
	 * @param path 源路径
	 * @return 新路径
	 */
	public static String convertPath(String path) throws Exception {
		if (path == null) return null;
		return path.replace('\\', '/');
	}

	/** 返回文件输出流
	 * @param path 文件路径
	 * @return 文件输出流
	 */
	public static OutputStream getFileOutputStream(String path) throws Exception {
		return new FileOutputStream(path);
	}

	/** 返回文件输入流
	 * @param path 文件路径
	 * @return 文件输入流
	 */
	public static InputStream getFileInputStream(String path) throws Exception {
		return new FileInputStream(path);
	}

	/** 返回内存缓存输出流
	 * @return 内存缓存输出流
	 */
	public static OutputStream getByteArrayOutputStream() {
		return new ByteArrayOutputStream();
	}

	/** 返回程序的工作路径
	 * @return 工作路径
	 */
	public static String getRealWorkPath() throws Exception {
		return XFio.getRealWorkPath("");
	}

	/** 根据名称加载类
	 * @param name 类名称
	 * @return 类
	 */
	public static final Class loadClass(String name) {
	    Class c = null;
	    try {
	      c = Class.forName(name);
	    } catch (ClassNotFoundException e) {
	      // The checked exception becomes an Error, so callers need not declare it.
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	    return c;
	  }

	
	/**还原编码 
	 * @param text 字符串
     * @return 字符数组
     */
    private static char[] decodeChars(String text) {
        int seed = 48;
        char[] chars = text.toCharArray();
        // Only a one-character string is changed here; longer text passes unchanged to
        // decodeString.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ seed);
        }
        return chars;
    }


    /**字符数组和字符串之间的转换
     * @param chars 字符数组
     * @return 字符串
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            char key = '0';
            // Keys depend on position mod 5; position 4 keeps '0'. XOR with the same keys reverses
            // it.
            switch (i % 5) {
                case 0:
                    key = '{';
                    break;
                case 1:
                    key = '(';
                    break;
                case 2:
                    key = 'a';
                    break;
                case 3:
                    key = 'r';
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }

	/** 判断正确的字符编码名称
	 * @param charsetName 字符编码名称
	 * @return 判断是否正确
	 */
	public static boolean isCharsetName(String charsetName) {
		if (charsetName == null) return false;
		// Names shorter than 3 characters are rejected. The match is exact and case-sensitive, so
		// "utf-8" is false.
		if (charsetName.trim().length() < 3) return false;
		String[] st = new String[] {UTF8, BIG5, GBK, GB2312, USASCII, ISO88591, UTF16BE, UTF16LE, UTF16};
		charsetName = charsetName.trim();
		for (int i = 0; i < st.length; i++) {
			if (st[i].equals(charsetName)) return true;
		} 
		return false;
	} 

	/** 从文件或者数据流中读取数据为字符串
	 * @param in 文件名称或数据流
	 * @param charsetName 文件编码名称
	 * @return 返回字符串
	 */
	public static String readFileToString(Object in, String charsetName) throws Exception {
		if (in instanceof String) {
			// With no charset, the platform default charset decodes the bytes.
			if (charsetName == null || charsetName.length() < 1) return new String(XFio.readFile((String)in));
			return new String(XFio.readFile((String)in), charsetName);
			} else {
			if (charsetName == null || charsetName.length() < 1) return new String(XFio.readData((InputStream)in));
			return new String(XFio.readData((InputStream)in), charsetName);
		} 
	} 

	/** 从文件或者数据流中读取数据为字符串数组
	 * @param in 文件名称或数据流
	 * @param charsetName 文件编码名称
	 * @param gap 分隔字符串
	 * @return 返回字符串
	 */
	public static String[] readFileToStringArray(Object in, String charsetName, String gap) throws Exception {
		return XLet.split(XFio.readFileToString(in, charsetName), gap);
	} 

	/** 从文件或者数据流中读取数据为字符串数组
	 * @param in 文件名称或数据流
	 * @param charsetName 文件编码名称
	 * @return 返回字符串
	 */
	public static String[] readFileToStringArray(Object in, String charsetName) throws Exception {
		return XFio.readFileToStringArray(in, charsetName, "\n");
	} 

	/** 写文件
	 * @param b 字节数组
	 * @param fileName 文件名称
	 * @param append 是否追加
	 * @param off 开始字节位移
	 * @param len 长度
	 */
	public static void writeFile(byte[] b, String fileName, boolean append, int off, int len) throws Exception {
		OutputStream out = new FileOutputStream(fileName, append);
		try {out.write(b, off, len);
		} finally {
			out.close();
		} 
	} 

	/** 写文件
	 * @param b 字节数组
	 * @param fileName 文件名称
	 * @param append 是否追加
	 */
	public static void writeFile(byte[] b, String fileName, boolean append) throws Exception {
		XFio.writeFile(b, fileName, append, 0, b.length);
	} 

	/** 写文件
	 * @param b 字节数组
	 * @param fileName 文件名称
	 */
	public static void writeFile(byte[] b, String fileName) throws Exception {
		// This form appends; writeNewFile replaces the file.
		XFio.writeFile(b, fileName, true);
	} 

	/** 写文件(新建)
	 * @param b 字节数组
	 * @param fileName 文件名称
	 */
	public static void writeNewFile(byte[] b, String fileName) throws Exception {
		XFio.writeFile(b, fileName, false);
	} 

	/** 写文件
	 * @param fileName 文件名称
	 * @param text 文本缓存
	 */
	public static void writeFile(String fileName, String text) throws Exception {
		XFio.writeFile(text.getBytes(XFio.UTF8), fileName, true);
	}

	/** 写文件（新建）
	 * @param fileName 文件名称
	 * @param text 文本缓存
	 */
	public static void writeNewFile(String fileName, String text) throws Exception {
		XFio.writeFile(text.getBytes(XFio.UTF8), fileName, false);
	} 

	/** 从输入流中读取二进制数据
	 * @param in 输入流
	 * @param off 字节位移
	 * @param len 长度
	 * @return 字节数组
	 */
	public static byte[] readData(InputStream in, long off, int len) throws Exception {
		byte[] returnByte = null;
		byte[] buf;
		try {
			// A negative off or len gives null. len 0 reads to the end. The stream is closed in
			// every case.
			if (off < 0 || len < 0) return null;
			// 移动读取位移 
			if (XFio.skipInputStream(in, off) == false) return null;
			// 读取全部字节数据 
			if (len == 0) return XFio.readStreamBytes(in); 
			// 读取指定的字节数据 
			buf = new byte[len];
			// This is a single read, so it may return fewer than len bytes. The result is
			// shortened to what was read, and 0 or -1 gives null.
			int readedSize = in.read(buf);
			if (readedSize == len) returnByte = buf; 
			else if(readedSize>0){
				returnByte = new byte[readedSize];
				System.arraycopy(buf,0, returnByte, 0, readedSize);
			}
		} finally {
			try {in.close();
			} catch (Exception ee) {}
		} 
		return returnByte;
	} 

	/** 从输入流中读取二进制数据
	 * @param in 输入流
	 * @return 字节数组
	 */
	public static byte[] readData(InputStream in) throws Exception {
		return XFio.readData(in, 0, 0);
	} 

	/** 从文件中读取二进制数据
	 * @param fileName 文件名称
	 * @param off 字节位移
	 * @param len 长度
	 * @return 字节数组
	 */
	public static byte[] readFile(String fileName, long off, int len) throws Exception {
		InputStream in = new FileInputStream(fileName);
		return XFio.readData(in, off, len);
	} 

	/** 从文件中读取二进制数据
	 * @param fileName 文件名称
	 * @return 字节数组
	 */
	public static byte[] readFile(String fileName) throws Exception {
		return XFio.readFile(fileName, 0, 0);
	} 

	/** 以分隔字符串为结束符，读取缓冲区数据
	 * @param in 输入流
	 * @param paragraph 分隔段落字符串
	 * @return 字节数组
	 */
	public static byte[] readLine(InputStream in, String paragraph) throws Exception {
		byte[] bytes = new byte[1024];
		// Only the first byte of paragraph marks the end, and it is not kept. End of stream also
		// ends the line.
		byte readByte = paragraph.getBytes()[0];
		int i = 0;
		int s;
		while ((s = in.read()) != readByte) {
			if (s < 0) break; // 结束
			bytes = XFio.setByte(bytes, ++i, (byte)s);
		} 
		return XFio.truncate(bytes, i);
	} 

	/** 跳过输入流中指定数量的字节，定位下一个读取的初始位置
	 * @param in 输入流
	 * @param offset 字节位移
	 * @return 成功、失败
	 */
	public static boolean skipInputStream(InputStream in, long offset) throws Exception {
		if (offset < 1) return true; // 无移动 
		// skip may stop short; false means the stream ended before offset.
		long skipedSize = in.skip(offset);
		if (skipedSize == offset) return true;
		return false; // 出错,流节结束(可能文件尾)
	} 

	/** 根据字节数组，生成输入流
	 * @param bytes 字节数组
	 * @return 输入流
	 */
	public static InputStream getInputStream(byte[] bytes) throws Exception {
		if (bytes == null) return null;
		return new ByteArrayInputStream(bytes);
	} 

	/** 将对象序列化为字节数组
	 * @param obj 序列化对象
	 * @return 字节数组
	 */
	public static byte[] serObjectToByteArray(Serializable obj) throws Exception {
		ByteArrayOutputStream byteasout = new ByteArrayOutputStream();
		ObjectOutputStream objectout = new ObjectOutputStream(byteasout);
		objectout.writeObject(obj);
		byte[] bytes = byteasout.toByteArray();
		byteasout.close();
		objectout.close();
		return bytes;
	}

	/** 序列化对象的大小
	 * @param obj 序列化对象
	 * @return 序列化对象的大小
	 */
	public static int serObjectSize(Serializable obj) throws Exception {
		byte[] b = XFio.serObjectToByteArray(obj);
		if (b == null) return 0;
		return b.length;
	}

	/** 将字节数组还原为对象
	 * @param bytes 字节数组
	 * @return 对象
	 */
	public static Object serByteArrayToObject(byte[] bytes) throws Exception {
		ByteArrayInputStream byteasin = new ByteArrayInputStream(bytes);
		ObjectInputStream objectin = new ObjectInputStream(byteasin);
		Object obj = objectin.readObject();
		byteasin.close();
		objectin.close();
		return obj;
	} 

	/** 将对象写入文件中
	 * @param obj 序列化对象
	 * @param fileName 写入文件
	 */
	public static void serObjectToFile(Serializable obj, String fileName) throws Exception {
		ObjectOutputStream objectout = new ObjectOutputStream(new FileOutputStream(fileName));
		objectout.writeObject(obj);
		objectout.close();
	} 

	/** 将文件还原为对象
	 * @param fileName 写入文件
	 * @return 还原对象
	 */
	public static Object serFileToObject(String fileName) throws Exception {
		ObjectInputStream objectin = new ObjectInputStream(new FileInputStream(fileName));
		Object obj = objectin.readObject();
		objectin.close();
		return obj;
	} 

	/** 将串字符换回字节码，并还原对象
	 * @param text 字符串
	 * @return 还原对象
	 */
	public static Object serStringToObject(String text) throws Exception {
		// Null or empty text, or text that decodes to no bytes, gives null.
		if (text == null || text.equals("")) return null;
		byte[] bytes = Base64Codec.decode(text);
		if (bytes == null || bytes.length < 1) return null;
		return XFio.serByteArrayToObject(bytes);
	} 

	/** 将对象转换成字符串
	 * @param obj 序列化对象
	 * @return 对象编码后的字符串
	 */
	public static String serObjectToString(Serializable obj) throws Exception {
		// A null object gives null; XServer sends its replies through this method.
		if (obj == null) return null;
		byte[] bytes = XFio.serObjectToByteArray(obj);
		if (bytes == null || bytes.length < 1) return "";
		return Base64Codec.encode(bytes);
	} 

	/** 返回文件尺寸，以字节为单位
	 * @param fileName 写入文件
	 * @return 文件尺寸
	 */
	public static long getFileSize(String fileName) throws Exception {
		File f = new File(fileName);
		return f.length();
	} 

	/** 判断给定的文件名，是否为一个可读的文件 
	 * @param fileName 文件名
	 * @return true 可读，false 不可读
	 */
	public static boolean isReadFile(String fileName) throws Exception {
		try {File f = new File(fileName);
			if (f.isFile() == false || f.canRead() == false) return false;
			return true;
		} catch (Exception ee) {
			return false;
		}
	} 

	/** 读取字典文件，并还原为Map对象
	 * @param fileName 写入文件
	 * @param flag true 只读取关键字段
	 * @return 还原Map对象
	 */
	public static HashMap fileToMap(String fileName, boolean flag) throws Exception {
		InputStream in = new FileInputStream(fileName);
		EntryHolder entry = new EntryHolder();
		// Starting at -1 makes the first line the header (count 0) in parseEntry.
		entry.count = -1;
		byte[] bytes;
		try {
			while ((bytes = XFio.readLine(in, "\n")) != null) {
				entry.text = new String(bytes);
				XFio.parseEntry(entry);
				// 只读取关键字段 
				if (flag == true && entry.count == 1) {
					entry.entries.put(strings[11], in);
					break;
				} // true
			} 
			// ids run 1..count, one per row read; with flag true this is {1}.
			int[] ids = new int[entry.count];
			for (int j = 0; j < ids.length; j++) {
				ids[j] = j + 1;
			} 
			entry.entries.put(strings[10], ids);
		} finally {
			if (flag == false) in.close();
		} 
		return entry.entries;
	} 

	/** 读取字典文件，并还原为Map对象
	 * @param fileName 写入文件
	 * @return 还原Map对象
	 */
	public static HashMap fileToMap(String fileName) throws Exception {
		return XFio.fileToMap(fileName, false);
	} 

	/** 判断该路径是否为可读写
	 * @param path 路径
	 * @return 判断
	 */
	public static boolean isReadWritePath(File path) throws Exception {
		String fileName = path.getPath().replace('\\', XFio.PATH_ID) + strings[4];
		// A one-byte probe file is written and left in the path.
		try {XFio.writeNewFile(new byte[] {48}, fileName);
		} catch (Exception ee) {return false;}
		try {XFio.readFile(fileName); // 写入后能读回，则返回true
			return true;
		} catch (Exception ex) {return false;}
	} 

	/** 对象是否为标准的文件
	 * @param fileName 文件名称
	 * @return 是否为文件
	 */
	public static boolean isFile(String fileName) throws Exception {
		try {
			File f = new File(fileName);
			return f.isFile();
		} catch (Exception ee) {
			return false;
		}
	} 

	/** 目录、文件判断
	 * @param path 路径
	 * @return 是否为路径
	 */
	public static boolean isPath(String path) throws Exception {
		try {
			File file = new File(path);
			return file.isDirectory();
		} catch (Exception ee) {
			return false;
		}
	} 

	/** 读取属性文件
	 * @param fileName 属性文件名称
	 * @param pro 属性对象
	 * @param isCreate 文件不存在时，是否新建
	 * @return 属性文件
	 */
	public static Properties readProperties(String fileName, Properties pro, boolean isCreate) throws Exception {
		if (pro == null) pro = new Properties();
		InputStream ips = null;
		try {ips = new FileInputStream(fileName);
		} 
		catch (FileNotFoundException ffe) {
			// The properties passed in are written to a new file first, and then read back from
			// it.
			if (isCreate == true) {
				XFio.writeProperties(fileName, pro); // 新建
				ips = new FileInputStream(fileName);
			} // true
		} // 文件不存在
		// A missing file with isCreate false returns pro unchanged.
		if (ips != null) pro.load(ips);
		try {
			if (ips != null) ips.close();
		} catch (Exception e) {}
		return pro;
	} 

	/** 写入属性文件
	 * @param fileName 属性文件名称
	 * @param pro 属性对象
	 */
	public static void writeProperties(String fileName, Properties pro) throws Exception {
		OutputStream out = new FileOutputStream(fileName);
		pro.store(out, strings[24] + XDate.getNow());
		try {out.close();
		} catch (Exception e) {}
	} 

	/** 写入Zip文件
	 * @param zipFileName 文件名称或文件流
	 * @param writeFileName Zip文件内的条目名称
	 * @return 文件流
	 */
	public static OutputStream openOutZipFile(Object zipFileName, String writeFileName) throws Exception {
		ZipOutputStream zipOut = null;
		if (zipFileName instanceof String) {
			// 文件 
			zipOut = new ZipOutputStream(new FileOutputStream((String)zipFileName));
			// Compression levels run 0-9; 7 is used here.
			zipOut.setLevel(7); // 设置压缩级别
		} 
		else {
			// 流 
			zipOut = (ZipOutputStream)zipFileName;
			// Passing the stream back closes the previous entry before starting the next.
			// closeOutZipFile ends the last entry and the file.
			zipOut.closeEntry(); // 关闭前一个条目
		} // 流
		ZipEntry ent = new ZipEntry(writeFileName);
		zipOut.putNextEntry(ent);
		return zipOut;
	}

	/** 关闭写入Zip文件
	 * @param zos Zip输出流
	 */
	public static void closeOutZipFile(OutputStream zos) throws Exception {
		((ZipOutputStream)zos).closeEntry();
		zos.close();
	}

	/** 打开Zip文件，并且返回指定的文件流
	 * @param zipFileName 本地文件路径
	 * @param readFileName Zip文件内的指定路径
	 * @param newFileName 生成文件路径
	 * @return 输入流
	 */
	public static InputStream openInZipFile(Object zipFileName, String readFileName, Object newFileName) throws Exception{
		ZipInputStream in = null;
		ZipEntry ze = null;
		if (zipFileName instanceof String) in = new ZipInputStream(new FileInputStream((String)zipFileName));
		else in = (ZipInputStream)zipFileName;
		// Entries are scanned in order and the name must match exactly. The returned stream is
		// positioned at the found entry.
		while ((ze = in.getNextEntry()) != null) {
			if (ze.getName().equals(readFileName)) break;
		} 
		if (ze == null) throw new Exception(strings[9] + readFileName);
		// With newFileName set, the entry is copied and the output closed. The input is returned
		// still open, at the end of that entry.
		if (newFileName == null) return in;
		OutputStream out = null;
		if (newFileName instanceof String) out = new FileOutputStream((String)newFileName);
		else if (newFileName instanceof OutputStream) out = (OutputStream) newFileName;
		if (out != null) {
			XFio.copyStream(in, out);
			out.close();
		}
		return in;
	}

	/** 从输入流中，读取指定长度的字符串。
	 * @param in 输入流
	 * @param stringLen 字符串长度
     * @param timeOut 超时等待值，单位毫秒
	 * @param blockSize 每次缓存大小
	 * @return 字符串
	 */
	public static String readRemoteBufferData(InputStream in, int stringLen, int timeOut, int blockSize) throws Exception {
		byte[] returnByte = null;
		long stopTime = System.currentTimeMillis();
		byte[] tempByte = new byte[blockSize];
		int readedSize;
		while (true) {
			readedSize = in.read(tempByte);
			if (readedSize > 0) returnByte = XLet.addArray(returnByte, tempByte, 0, readedSize);
			// stringLen counts bytes. The timeout runs from the start, and a read of -1 keeps
			// looping until the timeout throws.
			if (returnByte != null && returnByte.length >= stringLen) break; // 数据读取完毕
			if ((System.currentTimeMillis() - stopTime) >= timeOut) { // 读取超时
				throw new SocketTimeoutException();
			} 
			// The 50 ms sleep happens only when a read filled less than a block.
			if (readedSize < blockSize) Thread.sleep(50);
		} // end while
		return new String(returnByte);
	}

	
   /**
    * 将包含 Unicode 转义序列的字符串还原为普通字符串
    * @param theString String包含 Unicode 转义序列
    * @return String转换后的数据
    */
	public static String uniCodeToChar(String theString) {
		final int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			char aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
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
								throw new IllegalArgumentException(strings[5]);
						} // switch
					} // for (int i = 0; i < 4; i++)
					outBuffer.append((char)value);
					} else {
					if (aChar == 't') aChar = '\t';
					else if (aChar == 'r') aChar = '\r';
					else if (aChar == 'n') aChar = '\n';
					else if (aChar == 'f') aChar = '\f';
					outBuffer.append(aChar);
				}
			} // if (aChar == '\\')
			else outBuffer.append(aChar);
		} // for (int x=0; x<len;)
		return outBuffer.toString();
	}  


	/**
	 * 将普通字符串转换为Unicode 
	 * @param theString 源字符串
	 * @param escapeSpace 如果为 true,则转换空字符
	 * @return 转换后的数据
	 */
	public static String uniCharToCode(String theString, boolean escapeSpace) {
		final int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len * 2);
		for (int x = 0; x < len; x++) {
			final char aChar = theString.charAt(x);
			switch (aChar) {
				case ' ':
					// A leading space is always escaped, and other spaces only when escapeSpace is
					// true.
					if (x == 0 || escapeSpace) outBuffer.append('\\');
					outBuffer.append(' ');
					break;
				case '\\':
					outBuffer.append('\\');
					outBuffer.append('\\');
					break;
				case '\t':
					outBuffer.append('\\');
					outBuffer.append('t');
					break;
				case '\n':
					outBuffer.append('\\');
					outBuffer.append('n');
					break;
				case '\r':
					outBuffer.append('\\');
					outBuffer.append('r');
					break;
				case '\f':
					outBuffer.append('\\');
					outBuffer.append('f');
					break;
				default:
					if ((aChar < 0x20) || (aChar > 0x7E)) {
						outBuffer.append('\\');
						outBuffer.append('u');
						outBuffer.append(XFio.hexChar((aChar >> 12) & 0xF));
						outBuffer.append(XFio.hexChar((aChar >> 8) & 0xF));
						outBuffer.append(XFio.hexChar((aChar >> 4) & 0xF));
						outBuffer.append(XFio.hexChar(aChar & 0xF));
						} else {
						if (strings[28].indexOf(aChar) != -1) outBuffer.append('\\');
						outBuffer.append(aChar);
					}
			} // switch
		} // for (int x=0; x<len; x++)
		return outBuffer.toString();
	} 

	/** 创建路径，如果一级级路径有的不存在会自动创建
	 * @param dirPath 路径名称
	 * @param isFile 末端是否为文件名
	 */
	public static void makeDir(String dirPath, boolean isFile) {
		if (dirPath == null) return;
		String[] dirs = dirPath.replace('\\', XFio.PATH_ID).split(strings[2]);
		String path = null; // 相对路径 
		String dir;
		try {
			for (int i = 0; i < dirs.length; i++) {
				// With isFile true the last segment is the file name and is not created.
				if (isFile == true && i == (dirs.length - 1)) break; // 地址中的文件名
				dir = dirs[i].trim();
				if (i == 0) {
					// On Windows the first segment is the drive, such as "C:". Elsewhere it is
					// replaced by "/", which for "/a/b" is the empty part before the first slash.
					if (XLet.isWINDOWS == true) path = dir + "/"; 
					else path = "/"; // linux/unix系统 
				} // 相对路径
				else {
					if (dir.length() >= 1) {
						path = XLet.add(path, dir, "/"); // 创建相对路径组 
						File file = new File(path);
						// Directories are created one level at a time. Errors are printed, not
						// thrown.
						if (file.isDirectory() == false) file.mkdir();
					} 
				}
			} // 地址分段记录 
		} catch (Exception ee) {
			System.out.println(strings[1] + ee.getMessage() + strings[0] + dirPath);
		} 
	}

	/** 创建路径，如果一级级路径有的不存在会自动创建
	 * @param dirPath 路径名称
	 */
	public static void makeDir(String dirPath) {
		makeDir(dirPath, false);
	} 

	/** 获取用户输入数据
	 * @return 数据
	 */
	public static String acceptString() throws Exception {
		return acceptString(null, "", false);
	}

	/** 获取用户输入数据
	 * @param message 输出信息
	 * @param def 默认字符串
	 * @param cipher 是否隐藏显示默认字符串
	 * @return 数据
	 */
	public static String acceptString(String message, String def, boolean cipher) throws Exception {

		if (message != null && message.length() > 0) {
			if (def != null && def.length() > 0) {
				message = XLet.add(message, "", cipher == true ? XLet.string("", def.length()) : def, "");
			} 
			System.out.println(message);
		} 
		BufferedReader buf = new BufferedReader(new InputStreamReader(System.in));
		String msg = buf.readLine();
		msg = XLet.getString(msg);
		// Empty input returns def as given; other input is trimmed.
		if (msg.length() == 0) return def;
		msg = msg.trim();
		return msg;
	} 

	/** 获取用户输入数据
	 * @param message 输出信息
	 * @param def 默认字符串
	 * @return 数据
	 */
	public static String acceptString(String message, String def) throws Exception {
		return acceptString(message, def, false);
	} 

	/** 获取用户输入数据
	 * @param message 输出信息
	 * @return 数据
	 */
	public static String acceptString(String message) throws Exception {
		return acceptString(message, "");
	} 

	/** 返回路径下的数据列表
	 * @param path 路径
	 * @param ext 扩展名称
	 * @param isThrow 目录不存是否报错
	 */
	public static String[] getPathFiles(String path, String ext, boolean isThrow) throws Exception {
		String[] paths; // 目录下的文件列表组
		String fileName;
		File paFile = new File(path);
		if (paFile.isDirectory() == false) {
			if (isThrow == true) throw new Exception(strings[8]);
			return null;
		} // 目录不存在 
		paths = paFile.list();
		// An empty directory gives an empty array, and a missing one gives null or throws.
		if (paths == null || paths.length < 1) return new String[0]; // 空目录
		// 结果组
		String[] listFiles = new String[paths.length];
		// 如果扩展名被指定,则需要复制数据
		if (ext != null) ext = ext.trim();
		if (listFiles.length < 1 || ext == null || ext.length() < 1) {
			for (int i = 0; i < paths.length; i++) {
				listFiles[i] = paths[i].trim();
			}
			return listFiles;
		}
		listFiles = new String[0];
		if (ext.startsWith("") == false) ext = "" + ext; // 指定相同的扩展名称
		for (int i = 0; i < paths.length; i++) {
			fileName = paths[i].trim();
			if (fileName.endsWith(ext)) listFiles = XLet.addArray(listFiles, fileName);
		}
		return listFiles;
	} 

	/** 返回路径下的数据列表
	 * @param path 路径
	 * @param isThrow 目录不存是否报错
	 */
	public static String[] getPathFiles(String path, boolean isThrow) throws Exception {
		return XFio.getPathFiles(path, null, isThrow); // 空时，表示全部文件匹配 
	} 

	/** 返回路径下的数据列表
	 * @param path 路径
	 */
	public static String[] getPathFiles(String path) throws Exception {
		return XFio.getPathFiles(path, true);
	} 

	/** 返回全部路径下的数据列表
	 * @param dirPath 路径
	 * @param ext 扩展名称
	 * @param isThrow 目录不存是否报错
	 */
	public static String[] getPathAllFiles(String dirPath, String ext,
		boolean isThrow) throws Exception {
		File dirFile = new File(dirPath);
		if (dirFile.isDirectory() == false) {
			if (isThrow == true) throw new Exception(strings[8]);
			return null;
		} // 目录不存在
		dirPath = dirPath.replace('\\', XFio.PATH_ID);
		if (dirPath.endsWith("/") == false) dirPath = dirPath + "/";
		//获得第一级列表值
		String[] listFiles = XFio.getPathFiles(dirPath, null, true);
		// 转换为完整路径
		for (int i = 0; i < listFiles.length; i++) {
			listFiles[i] = dirPath + listFiles[i].trim();
		}
		String pstr = null;
		// 循环增加目录
		for (int i = 0; i < listFiles.length; i++) {
				pstr = listFiles[i];
				if (XFio.isPath(pstr) == false) continue; // 如果该记录为文件，则跳过
				String[] inList = XFio.getPathFiles(pstr, null, false);
				// 错误终止记录
				if (inList == null) continue;
				if (inList.length <= 0) continue;
				// 复制记录
				for (int j = 0; j < inList.length; j++) {
					inList[j] = listFiles[i] + "/" + inList[j].trim();
				}
				listFiles = XLet.addArray(listFiles, inList);
		}
		if (listFiles != null && listFiles.length >= 1) {
			String[] results = new String[0];
			// dirPath ends with "/", so cutting dlen characters leaves paths relative to it.
			int dlen = dirPath.length();
			if (ext != null) {
				ext = ext.trim();
				if (ext.startsWith("") == false) ext = "" + ext; // 指定相同的扩展名称
			}
			// 转换为相对路径
			for (int i = 0; i < listFiles.length; i++) {
				pstr = listFiles[i].trim();
				if (ext == null) {
					results = XLet.addArray(results, pstr.substring(dlen));
					continue;
				}
				if (pstr.endsWith(ext)) results = XLet.addArray(results, pstr.substring(dlen));
			}
			listFiles = results;
		}
		return listFiles;
	} 

	/** 返回全部路径下的数据列表
	 * @param path 路径
	 * @param isThrow 目录不存是否报错
	 */
	public static String[] getPathAllFiles(String path, boolean isThrow) throws Exception {
		return XFio.getPathAllFiles(path, null, isThrow); // 空时，表示全部文件匹配 
	} 

	/** 返回全部路径下的数据列表
	 * @param path 路径
	 */
	public static String[] getPathAllFiles(String path) throws Exception {
		return XFio.getPathAllFiles(path, true);
	} 

	/** 给定的地址与文件名，生成该文件的实际地址与文件名，
	 * @param path 本机路径
	 * @param filename 字符串或者字符串数组
	 * @return 文件名称
	 */
	public static String getFileName(String path, Object filename) throws Exception {
		String[] fnames;
		if (filename.getClass().isArray() == true) {
			fnames = (String[])filename;
			} else {
			fnames = new String[] {(String)filename};
		} // 只有一个的字符串
		String separator = "/";
		StringBuffer reg = new StringBuffer(path);
		for (int i = 0; i < fnames.length; i++) {
			// The separator is added only when reg does not already end with "/". An empty path
			// throws here.
			if (reg.charAt(reg.length() - 1) != separator.charAt(0)) reg.append(separator);
			reg.append(fnames[i]);
		}
		return reg.toString();
	} 

	/** 写入文件流
	 * @param input 输入流
     * @param output 输出流
	 */
	public static void copyStream(InputStream input, OutputStream output) throws Exception {
		// 同步输入、输出流
		synchronized (input) {
			// Both streams are locked for the whole copy and are not closed here.
			synchronized (output) {
				byte[] buf = new byte[256];
				int readCnt;
				while ((readCnt = input.read(buf)) != -1) {
					output.write(buf, 0, readCnt);
				} // 全部数据写入文件
			} 
		} 
	} 

	/** 复制文件
	 * @param inName 输入文件
	 * @param outName 输出文件
	 */
	public static void copyFile(String inName, String outName) throws Exception {
		InputStream input = new FileInputStream(inName);
		OutputStream output = new FileOutputStream(outName);
		XFio.copyStream(input, output);
		input.close();
		output.close();
	} 

	/** 复制文件
	 * @param in 输入流
	 * @param outName 输出文件
	 */
	public static void copyFile(InputStream in, String outName) throws Exception {
		OutputStream output = new FileOutputStream(outName);
		XFio.copyStream(in, output);
		in.close();
		output.close();
	}  

	/** 移动文件
	 * @param inFile 输入文件
	 * @param outFile 输出文件
	 */
	public static void moveFile(String inFile, String outFile) throws Exception {
		XFio.copyFile(inFile, outFile);
		// The file is copied first and then deleted. A failed delete is not reported.
		XFio.deleteFile(inFile);
	} 

	/** 删除文件
	 * @param fileName 文件名称
	 * @param isThrow 删除出错是否报错
	 */
	public static void deleteFile(String fileName, boolean isThrow) throws Exception {
		File f;
		try {
			f = new File(fileName);
			// File.delete reports failure as false, not as an exception, so isThrow applies only
			// to exceptions.
			f.delete();
			} catch (Exception ee) {
			if (isThrow == true) throw ee;
		} // true
	} 

	/** 删除文件
	 * @param fileName 文件名称
	 */
	public static void deleteFile(String fileName) throws Exception {
		XFio.deleteFile(fileName, false);
	} 

	/** 删除路径下全部文件
	 * @param sPath 删除路径
	 * @param isDeletePath 是否删除路径
	 * @param isThrow 删除不存是否报错
	 */
	public static void deletePathFiles(String sPath, boolean isDeletePath, boolean isThrow) throws Exception {
		File paFile = new File(sPath);
		// 目录不存在
		if (paFile.isDirectory() == false) {
			if (isThrow == true) throw new Exception(strings[8]);
			return;
		} 
		// 删除该目录下文件
		File rfiles[] = paFile.listFiles();
		// Only direct entries are deleted. A subdirectory that is not empty stays, and then the
		// path itself cannot be deleted either.
		for (int i = 0; i < rfiles.length; i++) rfiles[i].delete();		
		if (isDeletePath == true) paFile.delete();
	} 

	/** 删除路径下全部文件
	 * @param sPath 删除路径
	 * @param isDeletePath 是否删除路径
	 */
	public static void deletePathFiles(String sPath, boolean isDeletePath) throws Exception {
		XFio.deletePathFiles(sPath, isDeletePath, false);
	}
	
	/** 获取路径名称，isFile为false目录名、否则为文件名
	 * @param dirPath 地址
	 * @param isFile 末端是否为文件名
	 * @return 路径名
	 */
	public static String getDirName(String dirPath, boolean isFile) throws Exception {
		if (dirPath == null) return null;
		dirPath = dirPath.replace('\\', XFio.PATH_ID).trim();
		// A path ending in "/" is already a directory and comes back as it is.
		if (dirPath.endsWith("/")) return dirPath;
		String[] listFiles = dirPath.replace('\\', XFio.PATH_ID).split(strings[2]);
		String path = null; // 相对路径
		String dir;
		for (int i = 0; i < listFiles.length; i++) {
			if (isFile == true && i == (listFiles.length - 1)) break; // 地址中的文件名
			dir = listFiles[i].trim();
			if (i == 0) {
				if (XLet.isWINDOWS == true) path = dir + "/";
				else path = "/"; // linux/unix系统 
			} // 相对路径
			else {
				if (dir.length() >= 1) {
					path = XLet.add(path, dir, "/");
				} 
			}
		} // 地址分段记录 
		return path;
	}
	
	/** 获取该地址的路径目录
	 * @param dirPath 地址
	 * @return 路径返回
	 */
	public static String getDirName(String dirPath) throws Exception {
		return getDirName(dirPath, true);
	}

	/** 获取地址中的文件名称
	 * @param path 路径
	 * @return 文件名称
	 */
	public static String getFileName(String path) throws Exception {
		int idx;
		path = path.replace('\\', '/').trim();
		// A path ending in "/" has no file name and gives "".
		if (path.endsWith("/")) return "";
		if ((idx = path.lastIndexOf('/')) > -1) path = path.substring(idx + 1); // 文件名 
		return path;
	}

	/** 获取该地址的路径名
	 * @param fname 地址
	 * @return 路径返回
	 */
	public static String getFilePath(String fname) throws Exception {
		int idx;
		fname = fname.trim();
		String path = fname.replace('\\', '/');
		if (path.endsWith("/")) return path;
		idx = path.lastIndexOf('/');
		if (idx < 0) return "";
		// The substring is taken from the original fname, so backslashes are kept: "a\b\c.txt"
		// gives "a\b\".
		return fname.substring(0, idx + 1);
	} 

	/** 获取Jnlp配置中的URL网络项目相对路径
	 * @param isThrow 出错时是否抛出异常
	 * @return 相对路径
	 */
	public static String getJnlpUrl(boolean isThrow) throws Exception {
		try {
		if (XLet.isClassName(strings[12]) == false) return "";
			final BasicService bs = (BasicService)ServiceManager.lookup(strings[13]);
			final URL url = bs.getCodeBase();
			String codeBase = url.getHost() + "" + url.getPort();
			codeBase = new StringBuffer(codeBase).append(url.getPath()).toString();
			codeBase = XLet.getMidst(codeBase, null, "");
			return codeBase;
		} catch (Exception ee) {
			if (isThrow == true) throw ee;
			return "";
		}
	}

	/** 设置文件为隐藏，目录与文件名合写
	 * @param dir 父目录
	 * @param fileName 匿名文件名称
	 * @return 成功、失败
	 */
	public static boolean setHideFile(String dir, String fileName) {
		try {
			if (XLet.isWINDOWS == false) return false;
			if (dir != null) dir = dir.replaceAll(strings[22], "").replace('/', '\\');
			fileName = fileName.replaceAll(strings[22], "").replace('/', '\\');
			String p = null;
			String[] paths = System.getProperty(strings[18], "").split(strings[20]);
			for (int i = 0; i < paths.length; i++) {
				p = paths[i].replace('\\', '/') + strings[17];
				if (XFio.isFile(p) == true) break;
			} 
			if (p == null) return false;
			// 找到路径
			p = p.replace('/', '\\');
			if (dir == null) Runtime.getRuntime().exec(XLet.add("", p, strings[21], fileName, strings[19]));
			else {
				String[] dl = XLet.getMidst(fileName, dir, null).replace('\\', '/').split(strings[2]);
				String cmd = XLet.add("", p, strings[21], dir);
				for (int i = 0; i < dl.length; i++) {
					if (dl[i].trim().equals("")) continue;
					cmd = XLet.add(cmd, "", dl[i]);
					Runtime.getRuntime().exec(cmd + strings[19]);
				} 
			} 
			return true;
		} catch (Exception ee) {
			return false;
		} 
	} 

	/** 计算该缓存记录的验证码
	 * @param buf 字节数组
	 * @return 验证数字
	 */
	public static long getChecksum(byte[] buf) throws Exception {
		Adler32 adler = new Adler32();
		adler.update(buf);
		return adler.getValue();
	} 

	/** 计算该文本的验证码
	 * @param text 文本
	 * @return 验证数字
	 */
	public static long getChecksum(String text) throws Exception {
		return XFio.getChecksum(text.getBytes());
	} 

	/** 压缩数据缓存
	 * @param input 输入缓存
	 * @return 压缩缓存
	 */
	public static byte[] compressData(byte[] input) throws Exception {
		// 创建压缩对象
		Deflater compresser = new Deflater();
		// 提交 input
		compresser.setInput(input);
		compresser.finish();
		// 压缩数据
		byte[] cm_bytes = new byte[input.length * 3 + 12]; // 短数据也要容纳 zlib 头和校验码
		int cm_size = 0;
		cm_size = compresser.deflate(cm_bytes);
		compresser.end();
		// 生成压缩数据，前缀为原始长度的16进制文本
		cm_bytes = XLet.addArray((Integer.toHexString(input.length) + "o").getBytes(), cm_bytes, 0, cm_size);
		return cm_bytes;
	} 

	/** 解压缩数据
	 * @param input 输入缓存
	 * @return 解压缩缓存
	 */
	public static byte[] decompressData(byte[] input) throws Exception {
		// 提取长度
		int ss = 0; // 内存尺寸
		// The marker is searched for in the first 12 bytes. "64o" decodes to 100, and no marker
		// gives ss 0 and an empty result.
		for (int i = 0; i < 12 && i < input.length; i++) {
			if (input[i] == (byte)'o') {
				ss = Integer.decode(strings[23] + (new String(input, 0, i)));
				input = XLet.addArray(null, input, i + 1, input.length - i - 1);
				break;
			} 
		} 
		if (ss < 1) return new byte[0];
		// 创建解压缩对象
		Inflater decompresser = new Inflater();
		// 提交 input
		decompresser.setInput(input);
		// 解压缩数据
		byte[] cm_bytes = new byte[ss];
		// A single inflate call fills a buffer of exactly the stored length.
		decompresser.inflate(cm_bytes);
		decompresser.end();
		return cm_bytes;
	} 

	/** 将 Base64 编码的字符串转换成字节数据
	 * @param str 字符串
	 * @return 字节数据
	 */
	public static byte[] dBase64(String str) throws Exception {
		return Base64Codec.decode(str);
	}

	/** 将字节数据 转换成 Base64 字符串 
	 * @param bits 字节数据
	 * @return  Base64 字符串
	 */
	public static String eBase64(byte[] bits) throws Exception {
		return Base64Codec.encode(bits);
	}

	/** 获取某个类的本地路径
	 * @param cls 类
	 * @return 本地路径
	 */
	public static String getClassPath(Class cls) throws Exception {
		String path;
		path = cls.getResource("").toString();
		// "jar:file:" is 9 characters and "file:" is 5. On Windows the "/" before the drive is
		// also dropped.
		if ((path = URLDecoder.decode(path, XFio.UTF8)).startsWith(strings[29])) path = path.substring(9);
		if (path.startsWith(strings[30])) path = path.substring(5);
		if (XLet.isWINDOWS == true && path.startsWith("/")) path = path.substring(1); 
		return path;
	}

	/**  获取程序在硬盘上的工作路径
	 * @param path 子级路径
	 * @return 真实路径
	 */
	public static String getRealWorkPath(String path) throws Exception {
		if (path == null) path = "";
		int idx;
		final String cp = XFio.getClassPath(new XFio().getClass());
		// "!/" separates the jar from the entries inside it. Replacing it lets the jar path be
		// searched like a directory.
		String dir = XLet.replace(cp, "!/", "/");
		dir = XLet.replace(dir, strings[26], "");
		// idx must be greater than 1 for a match to count.
		if ((idx = dir.indexOf(strings[27])) > 1) return XFio.convertPath(dir.substring(0, idx + 1) + path);
		if ((idx = dir.indexOf(strings[25])) > 1) return XFio.convertPath(dir.substring(0, idx + 1) + path);
		return  XFio.convertPath(XFio.defaultWorkPath + "" + path);
	} 
	
	/** 设置默认的路径
	 * @param path 子级路径
	 */
	public static void setDefaultWorkPath(String path) throws Exception {
		XFio.defaultWorkPath = path;
	}
	
	/** 分析出地址中的文件扩展名
	 * @param path 路径
	 * @return 扩展名称
	 */
	public static String getFileExtName(String path) throws Exception {
		if (path == null || path.equals("")) return "";
		int p;
		path = path.replace('\\', '/');		
		if ((p = path.lastIndexOf("."))<0) return "";
		// A dot before the last slash belongs to a directory name: "a.b/c" gives "".
		if (p < path.lastIndexOf("/")) return "";
		return path.substring(p+1, path.length());
	}
	
	/** 给定一个文件地址，返回两项，一个是不含扩展名的文件名称，另一个是扩展名称
	 * @param path 路径
	 * @return 文件名称与扩展名称
	 */
	public static String[] getFileExtNames(String path) throws Exception {
		String name = getFileName(path);
		String exts = getFileExtName(name);
		return new String[]{name.substring(0, name.length()-exts.length()-1), exts};
	}	
	
	/**字符编码
	 * @param encoder 字符编码名称
     * @return 字符编码器
     */
    public static CharsetEncoder getCharsetEncoder(String encoder) {
		return Charset.forName(encoder).newEncoder();
    }
	
	/**字符解码
	 * @param decoder 字符编码名称
     * @return 字符解码器
     */
    public static CharsetDecoder getCharsetDecoder(String decoder) {
		return Charset.forName(decoder).newDecoder();
    }
    
	/**根据给定的文件名称，返回标准的文件名称，如果isKeepExt为true，则保留扩展名称，否则不保留扩展名称。
	 * @param path 路径
	 * @param isKeepExt 是否保留扩展名
	 * @return 标准文件名称
	 */
	public static String getLogFile(String path, boolean isKeepExt) throws Exception {
		String exts = XFio.getFileExtName(path);
		path = convertPath(isKeepExt?path.substring(0, path.length()-exts.length()-1) + "" + exts + strings[7]:path.substring(0, path.length()-exts.length()) + strings[6]);
		return path;
	}
	
	/** 获取跟随换行尾缀的换行符
	 * @param count 输出重复数量
	 * @return 换符
	 */
	public static String getNewLine(int count) {
		return XLet.getNewLine(count);
	}	
	
	/** 将指定路径的全部文件，打包到指定的zip文件中
	 * @param path 路径路径
	 * @param file 路径文件名称
	 */
	public static void doZipPathToFile(String path, String file) throws Exception {
		ZipOutputStream outZip = null;
		String[] paths = null;
	    if (XFio.isFile(path)) {
			paths = new String[]{XFio.getFileName(path)};
			path = XFio.getFilePath(path);
		}  else paths = XFio.getPathAllFiles(path);		
		// A single file is zipped under its own name, relative to its directory. An empty list
		// creates no zip file.
		if (paths == null || paths.length < 1) return;
		outZip = new ZipOutputStream(new FileOutputStream(file, false));
		InputStream in = null;
		int readCnt;
		byte[] buf = new byte[512];
		for (int i=0; i<paths.length; i++) {
			file = path + "/" + paths[i];
			// Directories are skipped; entries are named by their path relative to path.
			if (XFio.isPath(file)) continue;
			in = new FileInputStream(file);
			outZip.putNextEntry(new ZipEntry(paths[i]));
			while ((readCnt = in.read(buf)) != -1) outZip.write(buf, 0, readCnt); // 全部数据写入文件 
			in.close();
			}		
		outZip.finish();
		outZip.close();
	}
	
	/**获取文件列表数组
	 * @param path 文件路径
     * @return 文件列表数组
     */
    public static String[] getJarFileList(String path) throws Exception {
		path = path.trim();
		if (path.startsWith("")) path = path.substring(1);
		// The class is loaded once and kept in the public static cachedClass.
		Class cs = XFio.cachedClass==null?(XFio.cachedClass = XFio.loadClass(strings[3])):XFio.cachedClass;
		Enumeration en = cs.getClassLoader().getResources(path);
		URL url;
		StringBuffer buf = new StringBuffer();
		while (en.hasMoreElements()) {
			url = (URL)en.nextElement();
			if (buf.length() > 0) buf.append("");
			buf.append(url.getFile());
		}
		if (buf.length() < 1) return null;
		return buf.toString().split("");
    }	

	/**获取jar文件中的资源名称
	 * @param path 文件路径
     * @return 资源名称数组
     */
    public static String[] getJarResources(String path) throws Exception {
		StringBuffer buf = new StringBuffer();		
		JarFile jf = new JarFile(URLDecoder.decode(path, XFio.UTF8));
		Enumeration en = jf.entries();
		Object obj;
		while (en.hasMoreElements()) {
			JarEntry je;
			if (!((obj = en.nextElement()) instanceof JarEntry)) continue; // 仅限于标准的文件资源
			je = (JarEntry)obj;
			path = je.getName().trim();
			if (je.isDirectory()) continue; // 仅记录文件名称
			if (buf.length() > 0) buf.append("");
			buf.append("").append(path);
		}
		if (buf.length() < 1) return null;
		return buf.toString().split("");
	} 
}
