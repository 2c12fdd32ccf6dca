/*
 * Reports which subsystems are enabled for the current installation by passing a one-character
 * code to XSystem.isCusSys for each check, and offers a member-card check that can also show a
 * message. The message key is built once in a static initializer, first through prepare and then
 * through finish, so it is set before any method runs.
 */
package com.pelviren.e3010001.client.sys;

import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.work.XLang;

public class XLib_base {

	/*
	 * <各システム固有のIDを設定>
	 *
	 * SYS : システム管理 BASE : 基本マスタ POS : POS売上登録、POS修正 PRO : 進行管理 STK :
	 * 在庫管理 SHOP : 店舗管理 NODE_SERVER : サービスセンター NODE_CLIENT :
	 * サービスセンター 店舗（NODE_CLIENTでISBASE : true ならサービスセンター扱い） ACC : 会計
	 * PDA : ハンディーターミナル MEMBER_VALUE : 会員カードを使用するか
	 */

	private static String uiKey = null;
	static {
		// Runs when the class loads, and prepare must run before finish because finish XORs
		// whatever array prepare returns.
		uiKey = finish(prepare(""));
	}

	/**
	 * Each code is a char widened to int, so isCusSys receives the character code; for example,
	 * 'S' arrives as 83.
	 */
	public static final int SYS = 'S';
	public static final int BASE = 'B';
	public static final int POS = 'P';
	public static final int PRO = 'R';
	public static final int STK = 'K';
	public static final int SHOP = 'H';
	public static final int NODE_SERVER = 'N';
	public static final int NODE_CLIENT = 'C';
	public static final int ACC = 'A';
	public static final int PDA = 'D';
	public static final int MEMBER_VALUE = 'M';
	public static final int COUNTER = 'T';
	public static final int WORK = 'W';
	public static final int CMZ = 'Z';
	public static final int IPC = 'I';

	/************************************************************
	 * <システムの種類を識別するメソッド<br>
	 ************************************************************/

	public static boolean isACC() throws Exception {
		return XSystem.isCusSys(ACC);
	}

	public static boolean isBASE() throws Exception {
		return XSystem.isCusSys(BASE);
	}

	public static boolean isNODE_CLIENT() throws Exception {
		return XSystem.isCusSys(NODE_CLIENT);
	}

	public static boolean isOnly_NODE_CLIENT() throws Exception {
		// True only when NODE_CLIENT is enabled and XLib.isBASE reports false, matching the header
		// note that NODE_CLIENT with ISBASE counts as a service center.
		if (XSystem.isCusSys(NODE_CLIENT) && (XLib.isBASE() == false))
			return true;
		return false;
	}

	public static boolean isNODE_SERVER() throws Exception {
		return XSystem.isCusSys(NODE_SERVER);
	}

	public static boolean isPOS() throws Exception {
		return XSystem.isCusSys(POS);
	}

	public static boolean isSHOP() throws Exception {
		return XSystem.isCusSys(SHOP);
	}

	public static boolean isPRO() throws Exception {
		return XSystem.isCusSys(PRO);
	}

	public static boolean isSTK() throws Exception {
		return XSystem.isCusSys(STK);
	}

	public static boolean isCMZ() throws Exception {
		return false;
	}

	public static boolean isIPC() throws Exception {
		return false;
	}

	public static boolean isWORK() throws Exception {
		return false;
	}

	public static boolean isMemberValue() throws Exception {
		return XSystem.isCusSys(MEMBER_VALUE);
	}

	/**
	 * 会員カードを使用しない場合、isMessage が true ならメッセージを表示する
	 */
	public static boolean isMemberValue(boolean isMessage) throws Exception {
		// Starts at true, so the message can only be reached when the member-card check fails.
		boolean result = true;
		if (XLib.isMemberValue() == false) {
			result = false;
			if (isMessage) {
				XMessage.getSelf().msg(XLang.ui(uiKey), "", true);
			}
		}
		return result;
	}

	public static boolean isCounter() throws Exception {
		return false;
	}

	public static boolean isPDA() throws Exception {
		return XSystem.isCusSys(PDA);
	}

	// 1文字の文字列は先頭文字を 0x32 で XOR する（空文字列では戻らない）
	private static char[] prepare(String key) {
		// toCharArray returns a new array, so the in-place XOR never alters the caller's string.
		final char[] buf = key.toCharArray();
		int len;
		do {
			len = buf.length;
			// The loop body runs at most once: a length other than 1 returns here, and length 1
			// fails the while test and falls through to the XOR of index 0.
			if (len != 1) {
				return buf;
			}
		} while (len == 0);
		buf[0] ^= 50;
		return buf;
	}

	// 各文字を位置に応じた 5 バイト周期のキーで XOR して文字列に戻す
	private static String finish(char[] buf) {
		int length = buf.length;
		int i = 0;
		// Returns at once on empty input, because the do-while below would otherwise read index 0
		// before testing the length.
		if (length == 0) return "";
		do {
			int key;
			// The key repeats every five positions; for example, index 7 gives 7 % 5 = 2 and so
			// key 11, and index 5 wraps back to 115.
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 11;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 50;
			}
			// XOR with the same key undoes itself, so running finish twice on an array restores
			// the original characters.
			buf[i] = (char) (buf[i] ^ key);
			i++;
		} while (i < length);
		return new String(buf).intern();
	}
}
