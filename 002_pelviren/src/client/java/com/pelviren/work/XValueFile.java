package com.pelviren.work;

import com.pelviren.bjnet.client.Base64Codec;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

/**
 * 설정값을 저장하고 불러오는 클래스
 */
public class XValueFile {

	private Properties store = null;

	private String filePath = null;
	private String keySuffix = "";
	private boolean serialized = false;

	private boolean encodeStrings = true;

	/**
	 * 파일의 값을 다시 읽어 현재 값에 덮어쓴다.
	 *
	 * @throws Exception
	 */
	public void loadUpdate() throws Exception {

		Properties nProp = null;

		if (serialized)
			nProp = (Properties) XFio.serFileToObject(this.filePath);
		else
			nProp = XFio.readProperties(this.filePath, null, false);
		if (nProp == null)
			return;

		Object objs[] = nProp.keySet().toArray();

		for (int k = 0; k < objs.length; k++) {
			store.put(objs[k], nProp.get(objs[k]));
		}
	}

	private String getRawValue(String key, String def) throws Exception {
		String fullKey = buildKey(key);
		return store.getProperty(fullKey, def);
	}

	private void putRawValue(String key, String value) throws Exception {
		String fullKey = buildKey(key);

		if (value == null) {
			if (!store.containsKey(fullKey))
				return;

			store.remove(fullKey);
		} else if (store.containsKey(fullKey)) {
			if (value.equals(store.getProperty(fullKey, ""))) {
				return;
			}

			store.setProperty(fullKey, value);
		} else {
			store.setProperty(fullKey, value);
		}

		save();
	}

	private void save() throws Exception {
		if (serialized)
			XFio.serObjectToFile(store, filePath);
		else
			XFio.writeProperties(filePath, store);
	}

	// "#" 로 시작하는 키는 접미어 없이 그대로 사용
	private String buildKey(String key) throws Exception {
		if (key.startsWith("#")) {
			return key.substring(1);
		}
		return key + keySuffix;
	}

	/**
	 * 설정 파일을 열면서 기본값도 지정
	 *
	 * @param filePath
	 * @param def
	 * @param keySuffix
	 * @param _serialized
	 */
	public XValueFile(String filePath, HashMap def, String keySuffix,
			boolean _serialized) throws Exception {
		serialized = _serialized;

		keySuffix = (keySuffix == null) ? "" : keySuffix.trim();
		if (keySuffix.length() > 0)
			keySuffix = "." + keySuffix;

		this.filePath = filePath;
		this.keySuffix = keySuffix;

		boolean isNewFile = !XFio.isFile(filePath);

		if (serialized) {
			if (isNewFile) {
				// 신규 파일 초기화
				store = new Properties();
				save();
			} else {
				store = (Properties) XFio.serFileToObject(filePath);
			}
		} else {
			store = XFio.readProperties(filePath, null, true);
		}

		if (def == null) {
			return;
		}

		Object keys[] = def.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			Object key = keys[i];
			if (!store.containsKey(key))
				store.put(key, def.get(key));
		}

	}

	/**
	 * 설정 파일을 연다.
	 *
	 * @param filePath
	 * @param keySuffix
	 * @param _serialized
	 */
	public XValueFile(String filePath, String keySuffix, boolean _serialized)
			throws Exception {
		this(filePath, null, keySuffix, _serialized);
	}

	/**
	 *
	 * @param filePath
	 * @param keySuffix
	 * @throws Exception
	 */
	public XValueFile(String filePath, String keySuffix) throws Exception {
		this(filePath, null, keySuffix, false);
	}

	/**
	 *
	 * @param filePath
	 * @throws Exception
	 */
	public XValueFile(String filePath) throws Exception {
		this(filePath, "");
	}

	/**
	 * 문자열 값을 읽는다.
	 *
	 * @param key
	 * @param _default
	 * @return
	 */
	public String getString(String key, String _default) throws Exception {
		String s = getRawValue(key, null);
		if (s == null)
			return _default;

		if (encodeStrings)
			return Base64Codec.decodeString(s);
		return s;
	}

	/**
	 * 문자열 값을 쓴다.
	 *
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) throws Exception {
		if (encodeStrings && value != null) {
			value = Base64Codec.encodeString(value);
		}

		putRawValue(key, value);
	}

	/**
	 * 문자열 갑에 대해서 인코딩 여부를 설정한다.
	 *
	 * @param value
	 */
	public void setStringEncode(boolean value) {
		encodeStrings = value;
	}

	/**
	 * 정수 값을 읽는다.
	 *
	 * @param key
	 * @param _default
	 * @return
	 * @throws Exception
	 */
	public int getInt(String key, int _default) throws Exception {
		String s = getString(key, String.valueOf(_default));

		return XLet.getInt(s);
	}

	/**
	 * 정수 값을 쓴다.
	 *
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) throws Exception {
		setString(key, String.valueOf(value));
	}

	/**
	 * 바이트배열 값을 읽는다.
	 *
	 * @param key
	 * @param _default
	 * @return
	 */
	public byte[] getByteArray(String key, byte[] _default) throws Exception {
		String s = getRawValue(key, null);
		if (s == null)
			return _default;

		return Base64Codec.decodeBytes(s);
	}

	/**
	 * 바이트배열 값을 쓴다.
	 *
	 * @param key
	 * @param value
	 */
	public void setByteArray(String key, byte[] value) throws Exception {
		String s = (value == null) ? null : Base64Codec.encodeBytes(value);
		putRawValue(key, s);
	}

	/**
	 * 객체 값을 읽는다.
	 *
	 * @param key
	 * @param _default
	 * @return
	 */
	public Object getObject(String key, Object _default) throws Exception {
		String s = getRawValue(key, null);
		if (s == null)
			return _default;

		return XFio.serByteArrayToObject(Base64Codec.decodeBytes(s));
	}

	/**
	 * 객체 값을 쓴다.
	 *
	 * @param key
	 * @param obj
	 */
	public void setObject(String key, Serializable obj) throws Exception {
		byte buf[] = XFio.serObjectToByteArray(obj);
		setByteArray(key, buf);
	}

	/**
	 * 설정 파일의 키 유무를 확인한다.
	 *
	 * @param key
	 * @return
	 */
	public boolean containsKey(String key) throws Exception {
		return store.containsKey(buildKey(key));
	}

}
