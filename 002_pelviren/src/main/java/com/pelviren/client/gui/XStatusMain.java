/*
 * Builds a status bar panel with a row of bordered labels and a message label on the east edge.
 * The constructor fills each label, stores most of them in the labels map under a key, then walks
 * the comma-separated displayLabelList. For each key it takes the matching label from the map and
 * chains it after the previous one with XLayout. Mouse listeners from XEvent are given a method
 * name and a label key, so clicks come back to showExtendInformation or changeWorkStk.
 * displayLabelList and userExtend are static and shared by every instance, so setDisplayLabelList
 * must run before a panel is built to affect it.
 */
package com.pelviren.client.gui;

import com.pelviren.bjnet.client.sys.CommandLine;
import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSystem;
import com.pelviren.client.link.XClient;
import com.pelviren.client.system.XMainFrame;
import com.pelviren.java.XLabel;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class XStatusMain extends JPanel {
	/**
	 * Text table indexed by the position noted beside each entry; the plain entries are map keys,
	 * property names, BorderLayout positions and method names used below, and the others are
	 * restored by the two d overloads at class load.
	 */
	private static String [] strings = {
			/*  0 */ d(d("")), 
			/*  1 */ d(d("")), 
			/*  2 */ d(d("")), 
			/*  3 */ d(d("")), 
			/*  4 */ d(d("")), 
			/*  5 */ d(d("")), 
			/*  6 */ d(d("")), 
			/*  7 */ d(d("")), 
			/*  8 */ d(d("")), 
			/*  9 */ d(d("")), 
			/* 10 */ d(d("")), 
			/* 11 */ d(d("")), 
			/* 12 */ "sys.ServerInfo", 
			/* 13 */ d(d("")), 
			/* 14 */ d(d("")), 
			/* 15 */ "os", 
			/* 16 */ d(d("")), 
			/* 17 */ d(d("")), 
			/* 18 */ d(d("")), 
			/* 19 */ "java.version", 
			/* 20 */ d(d("")), 
			/* 21 */ "user", 
			/* 22 */ d(d("")), 
			/* 23 */ "mode", 
			/* 24 */ "prj", 
			/* 25 */ d(d("")), 
			/* 26 */ d(d("")), 
			/* 27 */ d(d("")), 
			/* 28 */ d(d("")), 
			/* 29 */ "port", 
			/* 30 */ d(d("")), 
			/* 31 */ "java.vendor", 
			/* 32 */ d(d("")), 
			/* 33 */ "cust", 
			/* 34 */ d(d("")), 
			/* 35 */ d(d("")), 
			/* 36 */ d(d("")), 
			/* 37 */ d(d("")), 
			/* 38 */ d(d("")), 
			/* 39 */ "host", 
			/* 40 */ d(d("")), 
			/* 41 */ d(d("")), 
			/* 42 */ d(d("")), 
			/* 43 */ d(d("")), 
			/* 44 */ d(d("")), 
			/* 45 */ d(d("")), 
			/* 46 */ d(d("")), 
			/* 47 */ "msg", 
			/* 48 */ d(d("")), 
			/* 49 */ d(d("")), 
			/* 50 */ d(d("")), 
			/* 51 */ ",", 
			/* 52 */ d(d("")), 
			/* 53 */ d(d("")), 
			/* 54 */ d(d("")), 
			/* 55 */ "site", 
			/* 56 */ "changeWorkStk", 
			/* 57 */ d(d("")), 
			/* 58 */ "Center", 
			/* 59 */ d(d("")), 
			/* 60 */ d(d("")), 
			/* 61 */ "os.version", 
			/* 62 */ "showExtendInformation", 
			/* 63 */ "stk", 
			/* 64 */ d(d("")), 
			/* 65 */ d(d("")), 
			/* 66 */ "stk", 
			/* 67 */ d(d("")), 
			/* 68 */ d(d("")), 
			/* 69 */ d(d("")), 
			/* 70 */ d(d("")), 
			/* 71 */ "link", 
			/* 72 */ "ver", 
			/* 73 */ d(d("")), 
			/* 74 */ d(d("")), 
			/* 75 */ d(d("")), 
			/* 76 */ "cls", 
			/* 77 */ d(d("")), 
			/* 78 */ d(d("")), 
			/* 79 */ d(d("")), 
			/* 80 */ "East", 
			/* 81 */ d(d("")), 
			/* 82 */ d(d("")), 
			/* 83 */ d(d("")), 
			/* 84 */ d(d("")), 
	};
	/**
	 * Shared by all instances; lang.wk supplies the label and tool-tip texts used below.
	 */
	private static final XLang lang = new XLang((byte)7, strings[84]);
	/**
	 * Display order, left to right; each key must match one put into labels in the constructor,
	 * and the constructor can strip stk from this shared value.
	 */
	private static String displayLabelList = "user,cust,stk,ver,mode,link,site,prj,cls,os";
	/**
	 * Appended directly after the user id in the user detail message; set through setUserExtend.
	 */
	private static String userExtend = "";

	public XLabel user = new XLabel(strings[64]);
	public XLabel cust = new XLabel(strings[73]);
	public XLabel stkName = new XLabel(lang.wk(strings[52]));

	public XLabel workVer = new XLabel(""+XLet.getString(XSystem.getProjectVersion()));
	/**
	 * Outside RD mode the text depends on whether config value strings[0] is positive; in RD mode
	 * a third fixed text is used.
	 */
	public XLabel workMode = new XLabel(!XSystem.isRD() ? (XSystem.getConfig(strings[0], 0)>0 ? strings[60] : strings[53]) : strings[81]);
	public XLabel linkMode = new XLabel();
	public XLabel siteId = new XLabel(XSystem.serverSiteId);
	public XLabel prjId = new XLabel(XSystem.getProjectId().toUpperCase());
	public XLabel userCls = new XLabel(XSystem.isUserAdmin() ? lang.wk(strings[70]) : lang.wk(strings[78]));
	/**
	 * Memory total is divided by 1000000, e.g. 2147483648 bytes shows as 2147.
	 */
	public XLabel osName = new XLabel(XLet.add(XLet.OS_NAME, "", System.getProperty(strings[61],""), strings[79], ""+(XLet.getMemoryTotal()/1000000L)));

	public XLabel lblMsg = new XLabel(" "+XSystem.getConfig(strings[7])+strings[67]);

	/**
	 * Key to label lookup, filled by the constructor and read by getLabel and the layout loop;
	 * keys never put here cannot appear in the bar.
	 */
	public HashMap labels = new HashMap();

	public XStatusMain ()throws Exception {
		this.setBorder(XLookFeel.getEmptyBorder(1, 1, 1, 1));
		this.setLayout(new BorderLayout(6, 0));

		user.setText(XSystem.getUserName());
		cust.setText(XSystem.getCusTitle());

		linkMode.setText(XClient.getSelf().getModeName().toUpperCase());
		// Border colour: with pendingCount zero it is grey (150,150,150); otherwise red is the
		// site id length and green 1, e.g. site "A1" gives (2,1,150).
		int red = XSystem.serverSiteId.length();
		int green = 1;

		if (XSystem.pendingCount==0) {
			if (XSystem.serverSiteId.length()>1) siteId.setText(XSystem.serverSiteId);
			red = 150;
			green = 150;
		}

		Border border = XLookFeel.getLineBorder(red, green, 150);

		Color color = new Color(0, 0, 190);

		lblMsg.setBorder(border);

		// The first three labels take fixed sizing arguments; the rest pass zero there and a width
		// equal to their preferred text width plus 18.
		XLayout.setSize(user, 14, 1, 0, 0);
		user.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(cust, 19, 1, 0, 0);
		cust.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(stkName, 13, 1, 0, 0);
		stkName.setHorizontalAlignment(JLabel.CENTER);

		XLayout.setSize(workVer, 0, 1, workVer.getPreferredSize().width+18, 0);
		workVer.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(workMode, 0, 1, workMode.getPreferredSize().width+18, 0);
		workMode.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(linkMode, 0, 1, linkMode.getPreferredSize().width+18, 0);
		linkMode.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(siteId, 0, 1, siteId.getPreferredSize().width+18, 0);
		siteId.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(prjId, 0, 1, prjId.getPreferredSize().width+18, 0);
		prjId.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(userCls, 0, 1, userCls.getPreferredSize().width+18, 0);
		userCls.setHorizontalAlignment(JLabel.CENTER);
		XLayout.setSize(osName, 0, 1, osName.getPreferredSize().width+18, 0);
		osName.setHorizontalAlignment(JLabel.CENTER);

		lblMsg.setToolTipText(lang.wk(strings[59]));
		user.setToolTipText(lang.wk(strings[54]));
		cust.setToolTipText(lang.wk(strings[77]));
		stkName.setToolTipText(lang.wk(strings[83]));
		workVer.setToolTipText(lang.wk(strings[74]));
		workMode.setToolTipText(lang.wk(strings[68]));
		linkMode.setToolTipText(lang.wk(strings[57]));
		siteId.setToolTipText(lang.wk(strings[75]));
		prjId.setToolTipText(lang.wk(strings[65]));
		userCls.setToolTipText(lang.wk(strings[69]));
		osName.setToolTipText(lang.wk(strings[82]));

		// Each listener is given this panel, a method name and an argument; most call
		// showExtendInformation with the label's key, while stkName names changeWorkStk with a
		// null argument.
		user.addMouseListener(XEvent.getMouseClicked(this, strings[62], strings[21]));
		cust.addMouseListener(XEvent.getMouseClicked(this, strings[62], strings[33]));
		stkName.addMouseListener(XEvent.getMouseClicked(this, strings[56], null));
		workMode.addMouseListener(XEvent.getMouseClicked(this, strings[62], strings[23]));
		lblMsg.addMouseListener(XEvent.getMouseClicked(this, strings[62], strings[47]));
		osName.addMouseListener(XEvent.getMouseClicked(this, strings[62], strings[15]));
		prjId.addMouseListener(XEvent.getMouseClicked(this, strings[62], strings[24]));

		// The hand cursor marks labels whose clicks do something.
		labels.put(strings[21], user);
			user.setMouseOverCursor(Cursor.HAND_CURSOR);
		labels.put(strings[33], cust);
			cust.setMouseOverCursor(Cursor.HAND_CURSOR);
		labels.put(strings[63], stkName);
			stkName.setMouseOverCursor(Cursor.HAND_CURSOR);
		labels.put(strings[72], workVer);
		labels.put(strings[23], workMode);
		labels.put(strings[71], linkMode);
		labels.put(strings[24], prjId);

		// siteId, userCls and osName are registered only here, so when pendingCount is not zero
		// their keys find nothing in the map.
		if (XSystem.pendingCount==0) {
			// Same test that lets a project click reload the language file, so the hand cursor
			// appears only when that click works.
			if (checkSerial()) prjId.setMouseOverCursor(Cursor.HAND_CURSOR);

			labels.put(strings[72], workVer);
			labels.put(strings[55], siteId);
			labels.put(strings[76], userCls);

			labels.put(strings[15], osName);
			osName.setMouseOverCursor(Cursor.HAND_CURSOR);

			lblMsg.setMouseOverCursor(Cursor.HAND_CURSOR);
		}

		JPanel center = new JPanel();
			// Null layout: XLayout places every component itself.
			center.setLayout(null);
		XLayout lyout = new XLayout(center, 100);
			lyout.setInit(0, 0, 0, 0);

		// With work-stack editing off, stk is removed from the static list, leaving an empty entry
		// the loop skips; later instances inherit the shortened list.
		if (XSystem.pendingCount==0) {
			if (XSystem.isWorkStkEdit()) {
				setWorkStkName(XSystem.getWorkStk(false));
			} else {
				displayLabelList = XLet.replace(displayLabelList, strings[66], "");
			}
		}

		if (XSystem.pendingCount!=0) {
			XSystem.switchFlag = !XSystem.switchFlag;
			setWorkStkName(XSystem.getWorkStk(false));
		}

		// The first label placed is anchored at the origin with addCom; each later one is chained
		// after the previous with addComH.
		String [] disLabels = displayLabelList.split(strings[51]);
		XLabel pLabel = null;
		for (int i=0; i<disLabels.length; i++){
			XLabel curLabel = null;
			if (XSystem.pendingCount==0) {
				String id = disLabels[i].trim();
				if (id.equals("")) continue;
				curLabel = (XLabel)labels.get(disLabels[i].trim());
			}
			if (XSystem.pendingCount!=0) curLabel = (XLabel)labels.get(disLabels[i].trim());
			if (XSystem.pendingCount==0) {
				if (curLabel==null) continue;
			}

			if (XSystem.pendingCount==0) {
				// A site id shorter than two characters is not shown, matching the length test
				// before siteId.setText above.
				if (curLabel.equals(siteId) && XSystem.serverSiteId.length()<2) continue;
			}

			curLabel.setBorder(border);
			curLabel.setForeground(color);

			if (XSystem.pendingCount==0) {
				if (pLabel==null) lyout.addCom(curLabel, 0, 0, 0, 0);
				else lyout.addComH(pLabel, curLabel, 3, 0);
			}
			if (XSystem.pendingCount!=0) lyout.addComH(pLabel, curLabel, 3, 0);
			pLabel = curLabel;
		}

		// The label chain fills the centre and the message label sits on the east edge.
		this.add(center, strings[58]);
		this.add(lblMsg, strings[80]);
	}

	/**
	 * Returns false only outside RD mode, with config strings[0] zero or below, and a serial
	 * number different from strings[1]; every other case returns true.
	 */
	private static boolean checkSerial()throws Exception {
		if (!XSystem.isRD() && XSystem.getConfig(strings[0], 0)<=0) {
			if (!XSystem.getSerialNo().equals(strings[1])) return false;
		}
		return true;
	}

	private String getHostList() throws Exception {
		return XClient.getSelf().getHostList();
	}

	/**
	 * Shows message strings[4] when XLet.isClassName rejects strings[5]; otherwise passes
	 * strings[5], strings[3] and an empty argument to XLet.doClassMethod. Reached by clicking the
	 * mode label more than six times.
	 */
	public void configWork() throws Exception {
		if (!XLet.isClassName(strings[5])) {
			XMessage.getSelf().msg(strings[4], "");
			return;
		}

		XLet.doClassMethod(strings[5], strings[3], "");
	}

	/**
	 * Runs work item strings[2] on the main frame only when isPassCtrl allows it.
	 */
	public void changeWorkStk() throws Exception {
		if (!XSystem.isPassCtrl(strings[2])) return;

		XSystem.mainFrame.doWorkItem(strings[2]);
	}

	/**
	 * XORs each char in place with a key picked by position modulo 5 (1, 51, 71, 105, 20), e.g.
	 * position 7 uses 71 since 7%5 is 2, then returns the interned string.
	 */
	private static String d(char [] r) {
		int i = 0;
		for (;; i++) {
			if (i == r.length) return new String(r).intern();
			switch (i%5) {
				case 0: r[i] ^= 1; break;
				case 1: r[i] ^= 51; break;
				case 2: r[i] ^= 71; break;
				case 3: r[i] ^= 105; break;
				default: r[i] ^= 20;
			};
		}
	}
	/**
	 * The table's d(d(...)) calls this overload first, and its char array then goes to d(char[]).
	 */
	private static char [] d(String s) {
		char [] r = s.toCharArray();
		// single-character strings get an extra mask on their only char
		if (r.length == 1) r[0] ^= 20;
		return r;
	}

	/**
	 * Takes effect only for panels built afterwards, since the constructor reads the list once.
	 */
	public static void setDisplayLabelList(String displayLabelList)throws Exception {
		XStatusMain.displayLabelList = XLet.getString(displayLabelList);
	}

	/**
	 * Key is trimmed before lookup; an unregistered key returns null.
	 */
	public XLabel getLabel(String str) throws Exception {
		return (XLabel)labels.get(str.trim());
	}

	/**
	 * Dispatches on the label key passed by the mouse listener, and each branch returns after
	 * acting; a click count below 1 does nothing.
	 */
	public void showExtendInformation(MouseEvent ev, String lbl) throws Exception{
		if (ev.getClickCount()<1) return;
		if (lbl.equals(strings[21])) {
			// Drops the first 9 characters in X edition and 8 otherwise, so the user id must be at
			// least that long.
			String xId = XSystem.getUserId().substring(XSystem.isXEdition() ? 9 : 8);
			String uId = XLet.getString(XSystem.userInfo.get(strings[14])).trim();
			StringBuffer result = new StringBuffer();
			// Admin users see a userInfo value in the second field, and others see config
			// strings[7].
			result
				.append(strings[8])
				.append(XSystem.getProjectId())
					.append(strings[6])
					.append(xId)
					.append(userExtend)
				.append(strings[22])
					.append(XSystem.isUserAdmin() ?
						XSystem.userInfo.get(strings[46]) :
						XSystem.getConfig(strings[7])
					)
				.append(strings[25])
					.append(XSystem.getCusId())
				.append(strings[34])
					.append(XSystem.getCusSys())
					.append(uId.length()<1 ? "" : strings[43])
					.append(uId)
				.append(strings[10])
					.append(getHostList())
				.append(strings[27])
					.append(System.getProperty(strings[19],""))
				.append(strings[36])
					.append(System.getProperty(strings[31]))
				.append(strings[20])
					.append(XLet.getString(XSystem.userInfo.get(strings[41])))
					.append(strings[18])
					.append(strings[26])
					.append(XLet.getString(XSystem.userInfo.get(strings[35])))
				.append(strings[32])
					.append(XLet.version)
				.append(strings[38])
					.append(strings[26])
					.append(XLet.getString(XSystem.userInfo.get(strings[28])))
				.append(strings[32])
					.append(XSystem.getConfig(strings[16], ""))
				.append(strings[48])
					.append(XClient.getSelf().getProxyHost())
				.append("\n");

			if (result.length()>0) XMessage.getSelf().msg(result.toString(), "");;
			return;
		}
		if (lbl.equals(strings[33])) {
			// Customer click toggles the tree menu view, only when the main frame is an
			// XMainFrame.
			if (!(XSystem.mainFrame instanceof XMainFrame)) return;
			((XMainFrame)XSystem.mainFrame).changeTreeMenuView();
			return;
		}
		if (lbl.equals(strings[15])) {
			// used is the heap in use and free holds maxMemory, both in thousands of bytes, so
			// free-used is the headroom; e.g. total 200,000,000 with 50,000,000 free gives used
			// 150000, and max 500,000,000 gives free 500000 and headroom 350000.
			Runtime.getRuntime().freeMemory();
			Runtime.getRuntime().gc();
			Runtime rt = Runtime.getRuntime();
			int used = (int)((rt.totalMemory()-rt.freeMemory())/1000L);
			int free = (int)(rt.maxMemory()/1000L);

			XLet.getMemoryFree();

			StringBuffer result = new StringBuffer();
			// Each figure is formatted, then padded on the left to width 10 with strings[50] so
			// the columns line up.
			result
				.append(strings[13])
				.append(strings[11])
					.append(XLet.getFixLeft(XNum.formatNum(used), 10, strings[50]))
					.append(strings[17])
					.append(XLet.getFixLeft(XNum.formatNum(free-used), 10, strings[50]))
					.append(strings[37])
					.append(XLet.getFixLeft(XNum.formatNum(free), 10, strings[50]))
					.append(strings[49])
					.append(XLet.getFixLeft(XNum.formatNum(rt.totalMemory()/1000L), 10, strings[50]))
					.append(strings[44])
					.append(XLet.getFixLeft(XNum.formatNum(XLet.maxUseMemory/1000L), 10, strings[50]))
					.append(strings[30]);

			XMessage.getSelf().msg(result.toString(), "");
			return;
		}
		if (lbl.equals(strings[47])) {
			// Message click queries server service strings[12] and shows the host and port entries
			// from the returned map.
			HashMap map = CommandLine.doServerService(strings[12], false);
			String sh = XLet.getString(map.get(strings[39]));
			String sp = XLet.getString(map.get(strings[29]));
			StringBuffer result = new StringBuffer();
			result
				.append(XLet.getString(XSystem.userInfo.get(strings[9])))
				.append(strings[40])
					.append(sh)
					.append(strings[42])
					.append(sp)
				.append("\n");

			XMessage.getSelf().msg(result.toString(), "");
			return;
		}
		// checkSerial is evaluated first, so it runs for every click that reaches this test,
		// whatever the key.
		if (checkSerial() && lbl.equals(strings[24])) {
			XLang.loadLangFile();
			XMessage.getSelf().msg(strings[45], "");
			return;
		}
		if (lbl.equals(strings[23])) {
			// Only a click count above six opens configWork.
			if (ev.getClickCount()>6) configWork();
		}
	}

	/**
	 * Static, so it changes the user detail text for every panel.
	 */
	public static void setUserExtend(String ext) {
		userExtend = ext;
	}

	/**
	 * The leading space is added here, and addMsg trims it off before comparing.
	 */
	public void setMsg(String msg)throws Exception {
		lblMsg.setText(" "+msg);
	}

	/**
	 * Empty current text is replaced by msg; text that already holds msg according to isFindId
	 * stays unchanged; otherwise msg is joined to it with a space through XLet.add.
	 */
	public void addMsg(String msg)throws Exception {
		String prevMsg = lblMsg.getText().trim();
		if (XLet.getString(prevMsg).equals("")) {
			setMsg(msg+"");
			return;
		}
		if (XLet.isFindId(prevMsg, msg+"")) return;

		setMsg(XLet.add(prevMsg, " ", msg, ""));
	}

	/**
	 * Does nothing unless work-stack editing is on. Null or under three characters resets the
	 * default text and clears the stored stack. Otherwise the whole item is stored and its first
	 * two comma parts are shown, e.g. "A01,Main" gives "A01" and "Main", so the item needs a comma
	 * with text after it.
	 */
	public void setWorkStkName(String item) throws Exception {
		if (!XSystem.isWorkStkEdit()) return;
		if (item == null || item.length()<3) {
			stkName.setText(lang.wk(strings[52]));
			XSystem.setWorkStk("");
		} else {
			String [] arr = item.split(strings[51]);
			XSystem.setWorkStk(item);
			stkName.setText(XLet.add(arr[0], "", arr[1]));
		}
	}

	public static String xlang(String id) throws Exception {
		return XLang.str(id);
	}

}

/*
 * Local Variables:
 *   indent-tabs-mode: t
 *   tab-width:        3
 *   my-work-depth     3
 *   my-language       java
 * End:
 */
