package com.pelviren.work.err;

import com.pelviren.work.XLet;

/**
 * 작업 중 사용자에게 알리는 예외 (메시지만 보이고 예외 클래스 이름은 붙지 않는다).
 * 서버에서 만들어진 것인지를 기억한다.
 */
public class XWorkException extends Exception {

	private boolean server = !XLet.isClientMode();

	public XWorkException(String msg) {
		super(msg);
	}

	public boolean isServer() {
		return server;
	}

	public boolean isError() {
		return true;
	}
}
