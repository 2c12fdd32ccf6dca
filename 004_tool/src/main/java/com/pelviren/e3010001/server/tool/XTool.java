package com.pelviren.e3010001.server.tool;

/* 프로젝트 서버 도구: 재고 계산은 XTool_base 의 것을 그대로 쓴다 */
public class XTool extends XTool_base
{
}
