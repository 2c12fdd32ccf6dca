package com.pelviren.work;

import com.pelviren.bjnet.client.Base64Codec;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

/**
 *  <PRE>
 *  설정파일 또는 객체 내용을 디스크에 저장, 데이터 관리용 
 *  1. 변수의 값을 디스크에 저장
 *  2. 텍스트/바이너리 직렬화로 변수값 읽거나 디스크에 저장
 *  </PRE>
 */

public class XValueFile {

	private Properties props = null;
	private String filePath = null;
	private String md_name = "";
	private boolean serialized = false;
	private boolean stringEncode = true;

	/**
	 * 파일에 변경된 내용을 다시 읽어 현재 값에 반영
	 */
	public void loadUpdate() throws Exception {
		Properties props = null;
		if (this.serialized) props = (Properties) XFio.serFileToObject(this.filePath);
		else props = XFio.readProperties(this.filePath, null, false);
		if (props == null) return;
		Object[] readKeys = props.keySet().toArray();
		// Values read from the file overwrite current ones, and keys missing from the file are
		// kept. A null read leaves everything unchanged.
		for (int i = 0; i < readKeys.length; i++) {
			this.props.put(readKeys[i], props.get(readKeys[i]));
		}
	}
	private String getProp(String key, String defaultValue)
			throws Exception {
		String toKey = mapKey(key);
		return props.getProperty(toKey, defaultValue);
	}
	private void putProp(String key, String value) throws Exception {		
		String toKey = mapKey(key);
		// Null removes the key. An absent key or an unchanged value returns without writing, so
		// the file is saved only on a real change.
		if (value == null) {
			if (!props.containsKey(toKey)) return;
			props.remove(toKey);
		} else {
			if (props.containsKey(toKey)
					&& value.equals(props.getProperty(toKey, "")))
				return;
			props.setProperty(toKey, value);
		} 
		save();		
	}
	private void save() throws Exception {
		if (serialized) XFio.serObjectToFile(props, filePath); 
		else XFio.writeProperties(filePath, props);
	}
	// '#'으로 시작하는 키는 접미사 없이 그대로 사용
	private String mapKey(String key) throws Exception {
		// With module ".a", "port" maps to "port.a", while "#port" maps to "port" and is shared by
		// every module.
		return (key.startsWith("#")) ? key.substring(1) : key + md_name;
	}
	/**
	 * 디스크에 저장, 디스크 파일 Properties로 로드후 없는 field 추가
	 * @param filePath    : 저장 파일 경로 
	 * @param wmap        : 기본값 객체(HashMap)
	 * @param module_name : 독립인스턴스용 접미사 
	 * @param serialized  : true (바이너리 직렬화처리), false(텍스트 프로퍼티)
	 * @throws Exception
	 */
	public XValueFile(String filePath, HashMap wmap, String module_name, boolean serialized) throws Exception {
		this.serialized = serialized;
		module_name = (module_name == null) ? "" : module_name.trim();
		boolean newProp = false;
		// A module name " a " becomes ".a"; null or blank gives no suffix.
		if (module_name.length() > 0) module_name = "." + module_name; 
		this.filePath = filePath;
		this.md_name = module_name;
		boolean isFileFlag = XFio.isFile(filePath);
		if (!isFileFlag) newProp = true;
		if (this.serialized) {
			// A missing file starts as empty Properties and is written at once, so the file exists
			// afterwards.
			if (newProp) { 
				props = new Properties();
			} else props = (Properties) XFio.serFileToObject(filePath);
			if (newProp) save();
		} else {			
			props = XFio.readProperties(filePath, null, true);
		}
		if (wmap == null) return;
		Object lkeys[] = wmap.keySet().toArray();
		// Defaults fill only keys not already loaded and reach the disk with the next save.
		for (int i = 0; i < lkeys.length; i++) {
			if (!props.containsKey(lkeys[i])) {
				props.put(lkeys[i], wmap.get(lkeys[i]));
			}
		}
	}
	/**
	 * 디스크에 저장, 디스크 파일 Properties로 로드
	 * @param filePath    : 저장 파일 경로 
	 * @param module_name : 독립인스턴스용 접미사 
	 * @param serialized  : true (바이너리 직렬화처리), false(텍스트 프로퍼티)
	 * @throws Exception
	 */
	public XValueFile(String filePath, String module_name, boolean serialized) throws Exception {
		this(filePath, null, module_name, serialized);
	}
	/**
	 * 디스크에 저장, 텍스트 프로퍼티 파일 사용
	 * @param filePath    : 저장 파일 경로 
	 * @param module_name : 독립인스턴스용 접미사 
	 */
	public XValueFile(String filePath, String module_name) throws Exception {
		this(filePath, null, module_name, false);
	}
	
	/**
	 * 디스크에 저장, 텍스트 프로퍼티 파일 사용 (접미사 없음)
	 * @param filePath : 저장 파일 경로 
	 */
	public XValueFile(String filePath) throws Exception {
		this(filePath, "");
	}	
	public String getString(String fkey, String defaultVal) throws Exception {
		String rtnVal = getProp(fkey, null);
		if (rtnVal == null) return defaultVal;
		// Stored strings are Base64 unless encoding was turned off. The default is returned as
		// given, not decoded.
		if (stringEncode) return Base64Codec.decodeString(rtnVal);
		return rtnVal;
	}
	public void setString(String fkey, String val) throws Exception {
		if (stringEncode && val != null) val = Base64Codec.encodeString(val);
		putProp(fkey, val);
	}
	public void setStringEncode(boolean stringEncode) {
		this.stringEncode = stringEncode;
	}
	public int getInt(String fkey, int defaultVal) throws Exception {
		// The default passes through getString as plain text, so only stored values are
		// Base64-decoded before parsing.
		String rtnVal = getString(fkey, String.valueOf(defaultVal));
		return XLet.getInt(rtnVal);
	}
	public void setInt(String fkey, int val) throws Exception {		
		setString(fkey, String.valueOf(val));
	}
	public byte[] getByteArray(String fkey, byte[] defaultVal) throws Exception {
		String rtnVal = getProp(fkey, null);
		if (rtnVal == null) return defaultVal;
		// Byte arrays are always Base64, whatever setStringEncode says.
		return Base64Codec.decodeBytes(rtnVal);
	}
	public void setByteArray(String fkey, byte[] val) throws Exception {
		String strVal = null;
		if (val != null) strVal = Base64Codec.encodeBytes(val);
		putProp(fkey, strVal);
	}
	public Object getObject(String fkey, Object defaultVal) throws Exception {
		String rtnVal = getProp(fkey, null);
		if (rtnVal == null) return defaultVal;
		// Objects are kept as Base64 of their serialized bytes, the form setObject writes through
		// setByteArray.
		return XFio.serByteArrayToObject(Base64Codec.decodeBytes(rtnVal));
	}
	public void setObject(String fkey, Serializable val) throws Exception {
		byte[] bytes = XFio.serObjectToByteArray(val);
		this.setByteArray(fkey, bytes);
	}		
	public boolean containsKey(String fkey) throws Exception {		
		return props.containsKey(mapKey(fkey));
	}
}
