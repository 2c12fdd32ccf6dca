package com.pelviren.e3010001.server.sys;

import com.pelviren.server.XUser;
import com.pelviren.server.server.XServerRMI;

import java.util.HashMap;

/**
 * 서버 주소 (클라이언트 상태 막대 XStatusMain 의 메시지 라벨이 묻는다):
 * 원격 객체의 호스트와 포트.
 */
public class ServerInfo {

	public HashMap doService(XUser user, HashMap request) throws Exception {
		HashMap reply = new HashMap();
		reply.put("host", XServerRMI.host);
		reply.put("port", String.valueOf(XServerRMI.port));
		return reply;
	}
}
