package com.pelviren.work.tool;

import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * System.out / System.err 대신 쓰는 출력: 화면에 쓰고, isFile 이면 출력 파일에도 덧붙여 쓴다.
 * isScrTemp 인 동안 나온 출력(콘솔 프롬프트 등)은 화면에만 쓴다.
 */
public class XSystemOut extends PrintStream {

	public static boolean isFile = false;
	public static boolean isScrTemp = false;
	private static String outFile = null;

	public XSystemOut(PrintStream screen) {
		super(screen, true);
	}

	public static String getOutFile() {
		return outFile;
	}

	public static void setOutFile(String file) {
		outFile = file;
	}

	public void write(byte[] buf, int off, int len) {
		super.write(buf, off, len);
		if (!isFile || isScrTemp || outFile == null) return;
		synchronized (XSystemOut.class) {
			try {
				FileOutputStream fos = new FileOutputStream(outFile, true);
				fos.write(buf, off, len);
				fos.close();
			} catch (Exception e) {
				isFile = false;
				e.printStackTrace();
			}
		}
	}

	public void write(int b) {
		write(new byte[] { (byte) b }, 0, 1);
	}
}
