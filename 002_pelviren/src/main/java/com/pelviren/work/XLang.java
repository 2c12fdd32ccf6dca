package com.pelviren.work;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * 화면 글(언어별 문자열표).
 * 언어 파일 lang_<locale>.properties (작업 경로, key=value, UTF-8) 에서 읽는다.
 * 키는 "<표>.<키>" (표: str, cls, ui, menu, tbl.<표>, wk<종류>.<이름>) 이고, 표에 없는 글은 키 자신이다.
 */
public class XLang {

	private static byte locale = 0;
	private static HashMap tables = new HashMap(); // locale -> Properties

	private String name;

	/** @param kind 글 종류 (7 = 화면 부품의 글) @param name 부품 이름 (wk 의 표) */
	public XLang(byte kind, String name) {
		this.name = "wk" + kind + "." + name;
	}

	/** 이 부품의 글 */
	public String wk(String key) {
		return text(locale, name, key);
	}

	public static byte getLocale() {
		return locale;
	}

	public static void setLocale(int lc) {
		locale = (byte) lc;
	}

	/** 현재 언어의 언어 파일을 다시 읽는다. */
	public static void loadLangFile() {
		tables.remove(new Byte(locale));
		getTable(locale);
	}

	public static String str(String key) {
		return text(locale, "str", key);
	}

	/** 지정한 언어의 글 (서버: 사용자의 언어) */
	public static String str(String key, byte lc) {
		return text(lc, "str", key);
	}

	public static String cls(String key) {
		return text(locale, "cls", key);
	}

	public static String ui(String key) {
		return text(locale, "ui", key);
	}

	public static String menu(String key) {
		return text(locale, "menu", key);
	}

	/** 표의 글 {k=v}{k=v} 을 맵으로 */
	public static HashMap tblMap(String table, String key) throws Exception {
		HashMap map = XLet.kMap(text(locale, "tbl." + table, key));
		return (map == null) ? new HashMap() : map;
	}

	private static String text(byte lc, String table, String key) {
		if (key == null) return "";
		String s = getTable(lc).getProperty(table + "." + key);
		return (s == null) ? key : s;
	}

	private static synchronized Properties getTable(byte lc) {
		Properties p = (Properties) tables.get(new Byte(lc));
		if (p != null) return p;
		p = new Properties();
		try {
			String file = XFio.getRealWorkPath() + "lang_" + lc + ".properties";
			if (XFio.isFile(file)) {
				InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
				p.load(in);
				in.close();
			}
		} catch (Exception e) {
			XLet.debugEvent(e);
		}
		tables.put(new Byte(lc), p);
		return p;
	}
}
