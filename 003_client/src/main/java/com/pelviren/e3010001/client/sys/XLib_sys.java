package com.pelviren.e3010001.client.sys;

/**
 * 시스템 구분 (XLib_base) 위에 프로젝트 공통 도구를 얹는 중간 단계
 */
public class XLib_sys extends XLib_base {
}
