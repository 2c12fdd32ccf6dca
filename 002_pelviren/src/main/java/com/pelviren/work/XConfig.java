package com.pelviren.work;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * 서버 설정 값 (key=value 설정 파일과 프로그램이 넣는 값).
 * 나중에 읽거나 넣은 값이 앞의 값을 덮는다.
 */
public class XConfig {

	private HashMap values = new HashMap();

	/** 설정 파일(key=value 형식)을 주어진 문자 인코딩으로 읽어 값을 더한다 (빈 인코딩은 UTF-8). */
	public void load(InputStream in, String encoding) throws Exception {
		Properties prop = new Properties();
		try {
			prop.load(new InputStreamReader(in, (encoding == null || encoding.length() < 1) ? "UTF-8" : encoding));
		} finally {
			in.close();
		}
		values.putAll(prop);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	/** group: 값이 온 곳 (설정 파일에 없는, 프로그램이 정한 값들의 묶음 이름). 값은 key 로 찾는다. */
	public void put(String key, String value, String group) {
		put(key, value);
	}

	public String getString(String key, String defaultValue) {
		Object v = values.get(key);
		return (v == null) ? defaultValue : v.toString();
	}
}
