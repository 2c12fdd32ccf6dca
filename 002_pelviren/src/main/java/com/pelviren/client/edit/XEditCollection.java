package com.pelviren.client.edit;

/**
 * 필드명으로 편집 객체를 등록하고 찾는 모음 (편집 프레임)
 */
public interface XEditCollection
{
	public void addXEdit(XEdit edit, String fieldName) throws Exception;

	public XEdit getXEdit(String fieldName) throws Exception;

	// isMust 가 true 이면 없을 때 예외
	public XEdit getXEdit(String fieldName, boolean isMust) throws Exception;
}
