package com.pelviren.work;

import java.lang.reflect.Field;

/**
 * 클래스(또는 객체)의 public 필드 하나와 그 필드를 가진 객체 (정적 필드면 클래스 이름).
 */
public class XClassField {

	private Field field;
	private Object work;

	public XClassField(Field field, Object work) {
		this.field = field;
		this.work = work;
	}
}
