/*
 * Runs a one-time installation. It collects the database type, host, credentials, database name,
 * work path and an optional server XML path, either on a Swing form or through console prompts.
 * Both front ends fill the same key/value map and pass it to doSetupConfig. That method connects,
 * checks the server version and the expected files, creates or reuses the database, runs the SQL
 * scripts, optionally changes the password, and rewrites the server XML and work.ini. In form mode
 * the work runs as a delayed call while a one-second timer polls the static setupState and mirrors
 * the setup log into a text viewer. In console mode a dry run with modify=false checks the answers
 * before the real run.
 */
package com.pelviren.e3010001.client.tool;

import com.pelviren.client.XEvent;
import com.pelviren.client.XLayout;
import com.pelviren.client.XLookFeel;
import com.pelviren.client.XMessage;
import com.pelviren.client.XSql;
import com.pelviren.client.XSystem;
import com.pelviren.client.XTool;
import com.pelviren.client.edit.XETextArea;
import com.pelviren.client.gui.XDlgTextArea;
import com.pelviren.e3010001.client.SetupDbTypeListener;
import com.pelviren.java.XButton2;
import com.pelviren.java.XComboBox;
import com.pelviren.java.XJFrame;
import com.pelviren.java.XLabel;
import com.pelviren.java.XPanel;
import com.pelviren.java.XScrollPane;
import com.pelviren.java.XTextField;
import com.pelviren.server.XDb;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;
import com.pelviren.work.err.XWorkException;
import com.pelviren.work.tool.XSystemOut;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.util.HashMap;
import java.util.Timer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

/**
 * Form code and setup logic share this class. The static helpers also serve console mode, where no
 * frame is ever built and the static xmsg stays null.
 */
public class SetupFrame extends XJFrame {

	/**
	 * The constructor builds both translation tables. langPrimary supplies the link texts and the
	 * language-dialog texts; langSecondary supplies the form labels and most messages.
	 */
	private static XLang langPrimary = null, langSecondary = null;

	public XComboBox xcDbType = null;
	public JTextField txDbHost = null;
	public XTextField txUser = null;
	public JPasswordField txPasswd = null;
	public XTextField txDbName = null;
	public JPasswordField txNewPasswd = null;
	public JPasswordField txNewPasswd2 = null;
	public JTextField txWorkPath = null;
	public JTextField txServerXml = null;
	/**
	 * Only the constructor sets this. Static code treats a null value as console mode and then
	 * prompts on the console instead of opening a dialog.
	 */
	public static XMessage xmsg = null;
	public XLayout xlay = null;
	private XPanel panel = null;
	private XScrollPane scrollPane = null;
	private JButton okButton = null, cancelButton = null;
	private static Font uiFont = null;
	/**
	 * Key under which the chosen locale is kept in XSystem.sysParam: the project id followed by
	 * strings[165]. The constructor reads it and setLanguage writes it.
	 */
	private static String localeKey = null;
	/**
	 * Running position for the bottom-right link labels. The constructor moves label_x leftwards
	 * as it places each link.
	 */
	public int label_x = 0, label_y = 0;
	public static Color label_color = null;
	public static Font label_font = null;

	private static final String[] strings = new String[] {
			/* 0 */decodeString(decodeChars("")),
			/* 1 */decodeString(decodeChars("")),
			/* 2 */decodeString(decodeChars("")),
			/* 3 */decodeString(decodeChars("")),
			/* 4 */decodeString(decodeChars("")),
			/* 5 */"mysql",
			/* 6 */decodeString(decodeChars("")),
			/* 7 */decodeString(decodeChars("")),
			/* 8 */decodeString(decodeChars("")),
			/* 9 */"<!--remove-->",
			/* 10 */"</host>",
			/* 11 */decodeString(decodeChars("")),
			/* 12 */decodeString(decodeChars("")),
			/* 13 */decodeString(decodeChars("")),
			/* 14 */decodeString(decodeChars("")),
			/* 15 */"/>",
			/* 16 */decodeString(decodeChars("")),
			/* 17 */"<Context path=\"/",
			/* 18 */"<!--/remove-->",
			/* 19 */decodeString(decodeChars("")),
			/* 20 */decodeString(decodeChars("")),
			/* 21 */decodeString(decodeChars("")),
			/* 22 */decodeString(decodeChars("")),
			/* 23 */decodeString(decodeChars("")),
			/* 24 */decodeString(decodeChars("")),
			/* 25 */"\"/>\n",
			/* 26 */"\n",
			/* 27 */"UTF-8",
			/* 28 */decodeString(decodeChars("")),
			/* 29 */"<context path=\"/",
			/* 30 */"\" docBase=\"",
			/* 31 */decodeString(decodeChars("")),
			/* 32 */decodeString(decodeChars("")),
			/* 33 */decodeString(decodeChars("")),
			/* 34 */decodeString(decodeChars("")),
			/* 35 */decodeString(decodeChars("")),
			/* 36 */decodeString(decodeChars("")),
			/* 37 */decodeString(decodeChars("")),
			/* 38 */"dbUser",
			/* 39 */decodeString(decodeChars("")),
			/* 40 */decodeString(decodeChars("")),
			/* 41 */"dbType",
			/* 42 */decodeString(decodeChars("")),
			/* 43 */decodeString(decodeChars("")),
			/* 44 */"dbHost",
			/* 45 */decodeString(decodeChars("")),
			/* 46 */"dbPasswd",
			/* 47 */decodeString(decodeChars("")),
			/* 48 */decodeString(decodeChars("")),
			/* 49 */decodeString(decodeChars("")),
			/* 50 */decodeString(decodeChars("")),
			/* 51 */decodeString(decodeChars("")),
			/* 52 */"dbName",
			/* 53 */decodeString(decodeChars("")),
			/* 54 */decodeString(decodeChars("")),
			/* 55 */decodeString(decodeChars("")),
			/* 56 */"newPasswd",
			/* 57 */decodeString(decodeChars("")),
			/* 58 */decodeString(decodeChars("")),
			/* 59 */decodeString(decodeChars("")),
			/* 60 */decodeString(decodeChars("")),
			/* 61 */decodeString(decodeChars("")),
			/* 62 */decodeString(decodeChars("")),
			/* 63 */decodeString(decodeChars("")),
			/* 64 */decodeString(decodeChars("")),
			/* 65 */decodeString(decodeChars("")),
			/* 66 */"serverXml",
			/* 67 */"dbLabel",
			/* 68 */decodeString(decodeChars("")),
			/* 69 */"workPath",
			/* 70 */"devFlag",
			/* 71 */decodeString(decodeChars("")),
			/* 72 */decodeString(decodeChars("")),
			/* 73 */decodeString(decodeChars("")),
			/* 74 */"imagepath=",
			/* 75 */"/temp",
			/* 76 */"logpath=",
			/* 77 */decodeString(decodeChars("")),
			/* 78 */"reportpath=",
			/* 79 */"/sql",
			/* 80 */"sqlpath=",
			/* 81 */"/report",
			/* 82 */"/image",
			/* 83 */"/log",
			/* 84 */"temppath=",
			/* 85 */"workpath=",
			/* 86 */"connecturl=",
			/* 87 */decodeString(decodeChars("")),
			/* 88 */decodeString(decodeChars("")),
			/* 89 */decodeString(decodeChars("")),
			/* 90 */decodeString(decodeChars("")),
			/* 91 */decodeString(decodeChars("")),
			/* 92 */decodeString(decodeChars("")),
			/* 93 */decodeString(decodeChars("")),
			/* 94 */"CREATE DATABASE {dbname}",
			/* 95 */decodeString(decodeChars("")),
			/* 96 */decodeString(decodeChars("")),
			/* 97 */decodeString(decodeChars("")),
			/* 98 */decodeString(decodeChars("")),
			/* 99 */"#",
			/* 100 */decodeString(decodeChars("")),
			/* 101 */"--",
			/* 102 */decodeString(decodeChars("")),
			/* 103 */"-- echo",
			/* 104 */decodeString(decodeChars("")),
			/* 105 */decodeString(decodeChars("")),
			/* 106 */decodeString(decodeChars("")),
			/* 107 */"/*",
			/* 108 */decodeString(decodeChars("")),
			/* 109 */decodeString(decodeChars("")),
			/* 110 */decodeString(decodeChars("")),
			/* 111 */decodeString(decodeChars("")),
			/* 112 */decodeString(decodeChars("")),
			/* 113 */decodeString(decodeChars("")),
			/* 114 */decodeString(decodeChars("")),
			/* 115 */decodeString(decodeChars("")),
			/* 116 */decodeString(decodeChars("")),
			/* 117 */decodeString(decodeChars("")),
			/* 118 */"serverXml",
			/* 119 */decodeString(decodeChars("")),
			/* 120 */decodeString(decodeChars("")),
			/* 121 */decodeString(decodeChars("")),
			/* 122 */decodeString(decodeChars("")),
			/* 123 */decodeString(decodeChars("")),
			/* 124 */decodeString(decodeChars("")),
			/* 125 */decodeString(decodeChars("")),
			/* 126 */decodeString(decodeChars("")),
			/* 127 */decodeString(decodeChars("")),
			/* 128 */decodeString(decodeChars("")),
			/* 129 */decodeString(decodeChars("")),
			/* 130 */decodeString(decodeChars("")),
			/* 131 */decodeString(decodeChars("")),
			/* 132 */"/work.ini",
			/* 133 */"/sql/create_mysql.sql",
			/* 134 */decodeString(decodeChars("")),
			/* 135 */decodeString(decodeChars("")),
			/* 136 */decodeString(decodeChars("")),
			/* 137 */decodeString(decodeChars("")),
			/* 138 */"scanSetupConfig",
			/* 139 */"doSetupConfig",
			/* 140 */decodeString(decodeChars("")),
			/* 141 */decodeString(decodeChars("")),
			/* 142 */decodeString(decodeChars("")),
			/* 143 */decodeString(decodeChars("")),
			/* 144 */decodeString(decodeChars("")),
			/* 145 */decodeString(decodeChars("")),
			/* 146 */decodeString(decodeChars("")),
			/* 147 */decodeString(decodeChars("")),
			/* 148 */decodeString(decodeChars("")),
			/* 149 */decodeString(decodeChars("")),
			/* 150 */decodeString(decodeChars("")),
			/* 151 */decodeString(decodeChars("")),
			/* 152 */decodeString(decodeChars("")),
			/* 153 */"{host}",
			/* 154 */decodeString(decodeChars("")),
			/* 155 */"{user}",
			/* 156 */"{passwd}",
			/* 157 */"{dbname}",
			/* 158 */decodeString(decodeChars("")),
			/* 159 */decodeString(decodeChars("")),
			/* 160 */"jdbc:mariadb://{host}/{dbname}?user={user}&password={passwd}",
			/* 161 */decodeString(decodeChars("")),
			/* 162 */decodeString(decodeChars("")),
			/* 163 */decodeString(decodeChars("")),
			/* 164 */decodeString(decodeChars("")),
			/* 165 */decodeString(decodeChars("")),
			/* 166 */decodeString(decodeChars("")),
			/* 167 */decodeString(decodeChars("")),
			/* 168 */decodeString(decodeChars("")),
			/* 169 */"exeWorkPathChooser",
			/* 170 */decodeString(decodeChars("")),
			/* 171 */decodeString(decodeChars("")),
			/* 172 */"Center",
			/* 173 */decodeString(decodeChars("")),
			/* 174 */decodeString(decodeChars("")),
			/* 175 */decodeString(decodeChars("")),
			/* 176 */decodeString(decodeChars("")),
			/* 177 */decodeString(decodeChars("")),
			/* 178 */decodeString(decodeChars("")),
			/* 179 */decodeString(decodeChars("")),
			/* 180 */decodeString(decodeChars("")),
			/* 181 */"doSetup",
			/* 182 */decodeString(decodeChars("")),
			/* 183 */decodeString(decodeChars("")),
			/* 184 */"exeServerXmlChooser",
			/* 185 */decodeString(decodeChars("")),
			/* 186 */decodeString(decodeChars("")),
			/* 187 */decodeString(decodeChars("")),
			/* 188 */"doCancel",
			/* 189 */decodeString(decodeChars("")),
			/* 190 */decodeString(decodeChars("")),
			/* 191 */decodeString(decodeChars("")),
			/* 192 */decodeString(decodeChars("")),
			/* 193 */decodeString(decodeChars("")),
			/* 194 */decodeString(decodeChars("")),
			/* 195 */decodeString(decodeChars("")),
			/* 196 */decodeString(decodeChars("")),
			/* 197 */decodeString(decodeChars("")),
			/* 198 */decodeString(decodeChars("")),
			/* 199 */decodeString(decodeChars("")),
			/* 200 */decodeString(decodeChars("")),
			/* 201 */decodeString(decodeChars("")),
			/* 202 */decodeString(decodeChars("")),
			/* 203 */decodeString(decodeChars("")),
			/* 204 */decodeString(decodeChars("")),
			/* 205 */decodeString(decodeChars("")),
			/* 206 */"/sql/defaults_",
			/* 207 */decodeString(decodeChars("")),
			/* 208 */"/sql/schema_",
			/* 209 */decodeString(decodeChars("")),
			/* 210 */decodeString(decodeChars("")),
			/* 211 */decodeString(decodeChars("")),
			/* 212 */"/setup.log",
			/* 213 */decodeString(decodeChars("")),
			/* 214 */decodeString(decodeChars("")),
			/* 215 */decodeString(decodeChars("")),
			/* 216 */decodeString(decodeChars("")),
			/* 217 */decodeString(decodeChars("")),
			/* 218 */decodeString(decodeChars("")),
			/* 219 */decodeString(decodeChars("")),
			/* 220 */decodeString(decodeChars("")),
			/* 221 */".sql",
			/* 222 */decodeString(decodeChars("")),
			/* 223 */decodeString(decodeChars("")),
			/* 224 */decodeString(decodeChars("")),
			/* 225 */"/sql/create_",
			/* 226 */"USE {dbname}",
			/* 227 */"/sql/extra_",
			/* 228 */decodeString(decodeChars("")),
			/* 229 */decodeString(decodeChars("")),
			/* 230 */decodeString(decodeChars("")),
			/* 231 */decodeString(decodeChars("")),
			/* 232 */decodeString(decodeChars("")),
			/* 233 */"SELECT COUNT(*) FROM sys_user",
			/* 234 */"{dbname}",
			/* 235 */decodeString(decodeChars("")),
			/* 236 */decodeString(decodeChars("")),
	};

	/**
	 * This field comes after strings because static initialisers run in textual order and
	 * resolveProjectSegment reads strings[90]. Placed above the table, the lookup would fail, and
	 * the catch would turn that into an empty segment.
	 */
	private static final String projectSegment = resolveProjectSegment();
	/**
	 * Finds the marker strings[90] in the work path and returns the substring that starts six
	 * characters past the marker. It returns an empty string when the marker is absent.
	 * defaultDbName and defaultWorkPath both embed the result.
	 */
	private static String resolveProjectSegment() {
		try {
			// Both separator kinds become '*', so one search works for Windows and Unix paths
			// alike.
			String path = XFio.getRealWorkPath().replace('/', '*').replace('\\', '*');
			int start = path.indexOf(strings[90]);
			if (start < 0) {
				return "";
			}
			int end = path.indexOf("", start + 3);
			if (end < start) {
				end = path.length();
			}
			return path.substring(start + 6, end);
		} catch (Exception e) {
			// Any failure while reading or slicing the path leaves the segment empty instead of
			// stopping class loading.
			return "";
		}
	}
	/**
	 * True only when config entry strings[92] reads as a positive int; a missing or unreadable
	 * entry counts as not set. The flag decides the default database name and the default work
	 * path, and whether leaving the name field rewrites the work path.
	 */
	private static boolean isConfigFlagSet() {
		try {
			if (XSystem.getConfig(strings[92], 0) > 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	/**
	 * True when the serverXml config value is an empty string. Together with !isSetupComplete() it
	 * decides whether the server XML input is offered at all.
	 */
	private static boolean isConfigBlank() throws Exception {
		return XSystem.getConfig(strings[118]).equals("");
	}
	/**
	 * Returns false early only when the file at work path strings[141] is cleanly reported
	 * missing. Otherwise the answer is whether config strings[142] equals strings[143].
	 */
	private static boolean isSetupComplete() throws Exception {
		try {
			// If this existence check throws, the exception is swallowed and the config comparison
			// below decides.
			String realfile = XFio.getRealWorkPath(strings[141]);
			if (!XFio.isFile(realfile)) {
				return false;
			}
		} catch (Exception e) {
		}
		if (XSystem.getConfig(strings[142], "").equals(strings[143])) {
			return true;
		}
		return false;
	}
	/**
	 * With the config flag, the default name is a fixed text. Without it, the default is
	 * strings[20] followed by the project segment, so each project proposes its own database.
	 * doSetup later compares the entered name with strings[20] to decide whether to ask for
	 * confirmation.
	 */
	private static final String defaultDbName = isConfigFlagSet() ? decodeString(decodeChars("")):strings[20] + projectSegment;
	/**
	 * Platform-specific default work path with projectSegment in the middle. It is used when the
	 * config flag is not set, by both the form and the console prompts.
	 */
	private static final String defaultWorkPath = XLet.isWINDOWS
			? decodeString(decodeChars("")) + projectSegment + decodeString(decodeChars("")) : decodeString(decodeChars("")) + projectSegment
					+ decodeString(decodeChars(""));
	private static final String flagWorkPath = XLet.isWINDOWS ? decodeString(decodeChars(""))
			: decodeString(decodeChars(""));
	private static final String defaultServerXml = XLet.isWINDOWS
			? decodeString(decodeChars("")) : decodeString(decodeChars(""));
	/**
	 * setupTimer repeatedly calls scanSetupConfig. setupState is shared across the timer thread:
	 * doSetup sets 1 before the work starts, doSetupConfig sets 0 on success and 2 on failure, and
	 * scanSetupConfig reacts to each value. Its initial value is also 0.
	 */
	private static Timer setupTimer = null;
	private static int setupState = 0;

	/**
	 * Builds the form with the same defaults the console prompts use. Buttons and listeners reach
	 * this frame's methods by method name, so renaming doSetup, doCancel or the chooser methods
	 * breaks the wiring.
	 */
	public SetupFrame() throws Exception {
		panel = new XPanel();
		scrollPane = new XScrollPane(panel);
		langPrimary = new XLang((byte) 7, strings[174]);
		langSecondary = new XLang((byte) 7, strings[176]);
		uiFont = new Font(strings[200], Font.PLAIN, XLookFeel.UI_FONT_SIZE);
		label_font = new Font(strings[168], Font.PLAIN, XLookFeel.UI_FONT_SIZE);
		label_color = new Color(0, 0, 255);
		localeKey = XSystem.getProjectId() + strings[165];
		// Applies the saved locale before any label text is fetched, so every label below comes
		// out in that language. With nothing saved, the current locale is kept.
		XLang.setLocale(XSystem.sysParam.getInt(localeKey, XLang.getLocale()));
		this.setTitle(strings[183]);
		this.setResizable(false);
		// Closing the window calls doCancel, which ends the JVM.
		this.addWindowListener(XEvent.getWindowClosing(this, strings[188], null));
		xlay = panel.xlay;
		panel.setBackground(new Color(200, 200, 199));
		panel.setBackGroundImage(strings[199], 1);
		// Sets the layout's initial margins; every addCom and addComH below places components
		// relative to this start.
		xlay.setInit(35, 35, 35, 50, true);
		xmsg = XMessage.getSelf(this, XSystem.projectMessageTitle);
		scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED));
		this.getContentPane().add(scrollPane, strings[172]);
		JLabel lbDbType = new JLabel(langSecondary.wk(strings[198]));
		lbDbType.setFont(uiFont);
		JLabel lbHost = new JLabel(langSecondary.wk(strings[187]));
		lbHost.setFont(uiFont);
		JLabel lbUser = new JLabel(langSecondary.wk(strings[166]));
		lbUser.setFont(uiFont);
		JLabel lbPasswd = new JLabel(langSecondary.wk(strings[195]));
		lbPasswd.setFont(uiFont);
		JLabel lbDbName = new JLabel(langSecondary.wk(strings[182]));
		lbDbName.setFont(uiFont);
		JLabel lbNewPasswd = new JLabel(langSecondary.wk(strings[191]));
		lbNewPasswd.setFont(uiFont);
		JLabel lbNewPasswd2 = new JLabel(langSecondary.wk(strings[179]));
		lbNewPasswd2.setFont(uiFont);
		JLabel lbWorkPath = new JLabel(langSecondary.wk(strings[185]));
		lbWorkPath.setFont(uiFont);
		JLabel lbServerXml = new JLabel(langSecondary.wk(strings[171]));
		lbServerXml.setFont(uiFont);
		// Every right-aligned label gets the new-password label's preferred width plus 30 pixels,
		// so the label column lines up. lbDbName and lbNewPasswd2 sit in the second column and
		// keep their natural size.
		int ofs = 30, fillHeight = lbNewPasswd.getPreferredSize().height, fillWidth = lbNewPasswd
				.getPreferredSize().width
				+ ofs;
		XLayout.setSize(lbDbType, fillWidth, fillHeight);
		lbDbType.setHorizontalAlignment(JLabel.RIGHT);
		XLayout.setSize(lbHost, fillWidth, fillHeight);
		lbHost.setHorizontalAlignment(JLabel.RIGHT);
		XLayout.setSize(lbUser, fillWidth, fillHeight);
		lbUser.setHorizontalAlignment(JLabel.RIGHT);
		XLayout.setSize(lbPasswd, fillWidth, fillHeight);
		lbPasswd.setHorizontalAlignment(JLabel.RIGHT);
		XLayout.setSize(lbNewPasswd, fillWidth, fillHeight);
		lbNewPasswd.setHorizontalAlignment(JLabel.RIGHT);
		XLayout.setSize(lbWorkPath, fillWidth, fillHeight);
		lbWorkPath.setHorizontalAlignment(JLabel.RIGHT);
		XLayout.setSize(lbServerXml, fillWidth, fillHeight);
		lbServerXml.setHorizontalAlignment(JLabel.RIGHT);
		// Each item pairs a display label with a type key. getData returns that key, and the key
		// selects the user default, URL template, minimum version and script names. txUser below
		// starts with strings[8], the user that defaultUser gives for "mysql".
		xcDbType = new XComboBox(1, 12);
		xcDbType.addItem(strings[68], strings[5]);
		xcDbType.addItem(strings[55], strings[2]);
		xcDbType.addItem(strings[42], strings[4]);
		xcDbType.addActionListener(new SetupDbTypeListener(this));
		txDbHost = new JTextField(strings[72], XLayout.convertWidth(10));
		txDbHost.setFont(uiFont);
		txUser = new XTextField(strings[8], XLayout.convertWidth(10), 30);
		txUser.setFont(uiFont);
		txPasswd = new JPasswordField(XLayout.convertWidth(10));
		txPasswd.setFont(uiFont);
		txDbName = new XTextField(defaultDbName, XLayout.convertWidth(10), 30);
		txDbName.setFont(uiFont);
		txNewPasswd = new JPasswordField(XLayout.convertWidth(10));
		txNewPasswd.setFont(uiFont);
		txNewPasswd2 = new JPasswordField(XLayout.convertWidth(10));
		txNewPasswd2.setFont(uiFont);
		// The same flag rule as promptSettings: flagWorkPath when the config flag is set,
		// otherwise the project-specific default.
		txWorkPath = new JTextField(isConfigFlagSet() ? flagWorkPath : defaultWorkPath, XLayout.convertWidth(30));
		txWorkPath.setFont(uiFont);
		// The field starts empty while the serverXml config is blank and setup is not complete;
		// otherwise it starts with the platform default.
		txServerXml = new JTextField((isConfigBlank() && !isSetupComplete()) ? "" : defaultServerXml, XLayout.convertWidth(30));
		txServerXml.setFont(uiFont);
		xlay.addCom(lbDbType, 0, 0);
		xlay.addComH(lbDbType, xcDbType, 5, 0);
		xlay.addCom(lbHost, 0, 0, 0, 5);
		xlay.addComH(lbHost, txDbHost, 5, 0);
		xlay.addComH(txDbHost, lbDbName, 20, 0);
		xlay.addComH(lbDbName, txDbName, 5, 0);
		// Only without the config flag does leaving the name field call strings[164] with the name
		// and work-path fields, keeping the path in step with the name.
		if (!isConfigFlagSet()) {
			txDbName.addFocusListener(XEvent.getFocusLost(this, strings[164], new Object[] { txDbName, txWorkPath }));
		}
		xlay.addCom(lbUser, 0, 0);
		xlay.addComH(lbUser, txUser, 5, 0);
		xlay.addCom(lbPasswd, 0, 0);
		xlay.addComH(lbPasswd, txPasswd, 5, 0);
		xlay.addCom(lbNewPasswd, 0, 0, 0, 5);
		xlay.addComH(lbNewPasswd, txNewPasswd, 5, 0);
		xlay.addComH(txNewPasswd, lbNewPasswd2, 20, 0);
		xlay.addComH(lbNewPasswd2, txNewPasswd2, 5, 0);
		xlay.addCom(lbWorkPath, 0, 0, 0, 10);
		xlay.addComH(lbWorkPath, txWorkPath, 5, 0);
		xlay.addCom(lbServerXml, 0, 0, 0, 5);
		xlay.addComH(lbServerXml, txServerXml, 5, 0);
		lbHost.addMouseListener(XEvent.getMouseClicked(txDbName, strings[190], XLet.Boolean(true), 7));
		// The chooser button calls exeWorkPathChooser on this frame. Its size text is strings[180]
		// followed by the field height minus one.
		XButton2 btnWorkPathChooser = XTool.getButton2(strings[192], null, this, strings[169], null, strings[180]
				+ (txWorkPath.getHeight() - 1) + "");
		xlay.addComH(txWorkPath, btnWorkPathChooser, 0, -1);
		XButton2 btnServerXmlChooser = XTool.getButton2(strings[192], null, this, strings[184], null, strings[180]
				+ (txServerXml.getHeight() - 1) + "");
		xlay.addComH(txServerXml, btnServerXmlChooser, 0, -1);
		// Unlike the two chooser buttons, this one targets txServerXml itself, calling
		// strings[175] on the field rather than on the frame.
		XButton2 btnServerXmlCreator = XTool.getButton2(strings[189], strings[201], txServerXml, strings[175], "",
				strings[180] + (txWorkPath.getHeight() - 1) + "");
		xlay.addComH(btnServerXmlChooser, btnServerXmlCreator, 0, -1);
		okButton = XTool.getButton("", " " + langSecondary.wk(strings[186]) + " ", null, this, strings[181], null);
		cancelButton = XTool.getButton("", " " + XLang.cls(strings[194]) + " ", null, this, strings[188], null);
		// OK calls doSetup and Cancel calls doCancel by name; the two buttons are laid out in one
		// row with strings[197] between them.
		xlay.addComponents(new Object[] { okButton, strings[197], cancelButton }, 0, XLayout.CHAR_HEIGHT * 3 / 2);
		xlay.innerHeight += (XLayout.CHAR_HEIGHT / 2);
		// Same condition as the initial text: the server XML row is emptied and locked, so doSetup
		// sends an empty path and doSetupConfig skips the server XML step.
		if ((isConfigBlank() && !isSetupComplete())) {
			txServerXml.setText("");
			txServerXml.setEnabled(false);
			btnServerXmlChooser.setEnabled(false);
		}
		// Links are placed right to left from 35 pixels inside the right edge. For example, with a
		// layout 600 wide, label_x starts at 565. An 80-pixel link is placed at 485, the 15-pixel
		// gap brings label_x to 470, and a 90-pixel second link lands at 380.
		label_x = xlay.getWidth() - 35;
		label_y = xlay.getHeight() - 30;
		XLabel alApp = new XLabel(" " + langPrimary.wk(strings[193]) + " ");
		alApp.setMouseOverCursor(Cursor.HAND_CURSOR);
		alApp.setUnderline(true);
		XLookFeel.setFontAndColor(alApp, label_color, label_font);
		alApp.addMouseListener(XEvent.getMouseClicked(this, strings[173], null));
		label_x -= alApp.getPreferredSize().width;
		xlay.addComLocation(alApp, label_x, label_y, false);
		label_x -= 15;
		XLabel alSetup = new XLabel(" " + langPrimary.wk(strings[178]) + " ");
		alSetup.setMouseOverCursor(Cursor.HAND_CURSOR);
		alSetup.setUnderline(true);
		XLookFeel.setFontAndColor(alSetup, label_color, label_font);
		alSetup.addMouseListener(XEvent.getMouseClicked(this, strings[167], null));
		label_x -= alSetup.getPreferredSize().width;
		xlay.addComLocation(alSetup, label_x, label_y, false);
		label_x -= 15;
		// Packing comes before centring because getSize only reflects the laid-out form after
		// pack.
		super.pack();
		setLocation(XTool.getScreenCenterPoint(getSize()));
		this.addWindowListener(XEvent.getWindowOpened(strings[177], strings[170], this));
		// Runs strings[196] on the password field after a 600 ms delay, once the window has had
		// time to appear.
		XLet.doClassMethod(txPasswd, strings[196], null, 600);
	}

	/**
	 * Reacts only when the name field reports a change. It then rewrites the work path from the
	 * new name with buildWorkPath, so a user-edited path is still rebuilt when the name changes.
	 */
	public void exeChangeDbName(XTextField txDbName, JTextField txWorkPath) throws Exception {
		if (!txDbName.isChange()) {
			return;
		}
		txWorkPath.setText(buildWorkPath(txDbName.getText(), txWorkPath.getText()));
	}

	/**
	 * Splits the database name on strings[91] and the work path, with backslashes turned to '/',
	 * on strings[89]. Every path segment that starts with strings[88] is replaced: by strings[88]
	 * alone when the name has fewer than two parts, otherwise by strings[90] plus the name's
	 * second part. The segments are then joined again. Both the form and the console prompt for
	 * the name use this.
	 */
	private static String buildWorkPath(String sDbName, String sWorkPath) throws Exception {
		String sa[] = sDbName.trim().split(strings[91]);
		// A blank work path has nothing to rewrite and is returned as is.
		if (sWorkPath.trim().length() < 1) {
			return sWorkPath.trim();
		}
		String sb[] = sWorkPath.trim().replace('\\', '/').split(strings[89]);
		for (int i = 0; i < sb.length; i++) {
			if (sb[i].startsWith(strings[88])) {
				sb[i] = sa.length < 2 ? strings[88] : strings[90] + sa[1];
			}
		}
		return XLet.getArrayJoin(sb, XLet.isWINDOWS ? "" : "");
	}

	/**
	 * When XLookFeel.setUIStyle(false) reports a change, this frame is hidden and doFrameMode
	 * builds a fresh one. Values typed so far are not carried over; the new form starts from the
	 * defaults.
	 */
	public void setUiStyle() throws Exception {
		if (XLookFeel.setUIStyle(false)) {
			this.setVisible(false);
			doFrameMode();
		}
	}

	/**
	 * Sets the user field to the default user for the selected type key, matching defaultUser case
	 * by case; both must be changed together. Any exception, for example from reading the combo
	 * data, is ignored and the field keeps its text.
	 */
	private void applyDbTypeUser() {
		try {
			if (xcDbType.getData().equals(strings[5])) {
				txUser.setText(strings[8]);
			} else if (xcDbType.getData().equals(strings[2])) {
				txUser.setText(strings[1]);
			} else if (xcDbType.getData().equals(strings[4])) {
				txUser.setText(strings[6]);
			} else if (xcDbType.getData().equals(strings[7])) {
				txUser.setText("");
			} else if (xcDbType.getData().equals(strings[0])) {
				txUser.setText("");
			} else if (xcDbType.getData().equals(strings[3])) {
				txUser.setText("");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Default user for a type key, as used by the console prompts: strings[8] for "mysql",
	 * strings[1] for strings[2], strings[6] for strings[4]. All other keys, including unknown
	 * ones, give an empty string.
	 */
	private static String defaultUser(String xcDbType) {
		if (xcDbType.equals(strings[5])) {
			return strings[8];
		} else if (xcDbType.equals(strings[2])) {
			return strings[1];
		} else if (xcDbType.equals(strings[4])) {
			return strings[6];
		} else if (xcDbType.equals(strings[7])) {
			return "";
		} else if (xcDbType.equals(strings[0])) {
			return "";
		} else if (xcDbType.equals(strings[3])) {
			return "";
		}
		return "";
	}

	/**
	 * Offers a language choice. The labels come from one translated text split on strings[152].
	 * The offered locale ids come from config strings[150], default strings[149], split the same
	 * way and converted to ints.
	 */
	public void setLanguage() throws Exception {
		String selectLabel = langPrimary.wk(strings[147]);
		String languageLabel[] = selectLabel.split(strings[152]);
		String languageKey[] = XSystem.getConfig(strings[150], strings[149]).split(
				strings[152]);
		int locales[] = XLet.getIntArray(languageKey);
		JComboBox<String> lcLocales = new JComboBox<String>();
		lcLocales.setFont(uiFont);
		for (int i = 0; i < locales.length; i++) {
			// Locale ids index the label list, so the ids {0, 2} show the labels at positions 0
			// and 2. An id beyond the label count throws here.
			lcLocales.addItem(languageLabel[locales[i]]);
		}
		int sel = XLet.inArray(locales, XLang.getLocale());
		// Preselects the current locale, or the first entry when the current locale is not
		// offered.
		lcLocales.setSelectedIndex(sel > -1 ? sel : 0);
		Object kocoptions[] = { XLang.cls(strings[146]), XLang.cls(strings[151]) };
		Object koptions[] = { langPrimary.wk(strings[148]) + XLet.string(" ", 60), lcLocales, " " };
		// Option 0 is the first of kocoptions, the confirming button.
		if (XMessage.getSelf().msgOptions(koptions, kocoptions, 0, langPrimary.wk(strings[148])) == 0) {
			// Only a real change is saved. The frame is then rebuilt under the new look and feel,
			// and the constructor reads the saved locale back.
			if (XLang.getLocale() != locales[lcLocales.getSelectedIndex()]) {
				XSystem.sysParam.setInt(localeKey, locales[lcLocales.getSelectedIndex()]);
				this.setVisible(false);
				XLookFeel.doInitUIStyle();
				doFrameMode();
			}
		}
	}

	/**
	 * Starts the setup from the form. It validates the password pair and confirms an unusual
	 * database name, then hands a settings map to doSetupConfig on a delayed call. A polling timer
	 * is started so the form can show progress and react when the work ends.
	 */
	public void doSetup() throws Exception {
		String dbType = xcDbType.getData().trim();
		String dbLabel = xcDbType.getItemAt(xcDbType.getSelectedIndex()).toString().trim();
		String dbHost = txDbHost.getText().trim();
		String dbUser = txUser.getText().trim();
		String dbPasswd = new String(txPasswd.getPassword()).trim();
		String dbName = txDbName.getText().trim();
		String newPasswd = new String(txNewPasswd.getPassword()).trim();
		String newPasswd2 = new String(txNewPasswd2.getPassword()).trim();
		String workPath = txWorkPath.getText().trim();
		String serverXml = txServerXml.getText().trim();
		// The new password must match its repeat before anything else happens. Two empty fields
		// match, which means no password change.
		if (!newPasswd.equals(newPasswd2)) {
			xmsg.err(langSecondary.wk(strings[137]), this.getTitle());
			return;
		}
		// A name other than strings[20] needs a yes from the user; answering no returns with
		// nothing started.
		if (!dbName.equals(strings[20])) {
			if (!xmsg.msgYesNo(langSecondary.wk(strings[140]), "")) {
				return;
			}
		}
		// The keys match those used by promptSettings and read by doSetupConfig: "dbType",
		// "dbLabel", "dbHost", "dbName", "dbUser", "dbPasswd", "newPasswd", "workPath",
		// "serverXml" and "devFlag".
		HashMap<String, String> mapSetup = new HashMap<String, String>();
		mapSetup.put(strings[41], dbType);
		mapSetup.put(strings[67], dbLabel);
		mapSetup.put(strings[44], dbHost);
		mapSetup.put(strings[52], dbName);
		mapSetup.put(strings[38], dbUser);
		mapSetup.put(strings[46], dbPasswd);
		mapSetup.put(strings[56], newPasswd);
		mapSetup.put(strings[69], workPath);
		mapSetup.put(strings[66], serverXml);
		// doSetupConfig tests this key with containsKey, so adding it even with a null value makes
		// devFlag true there.
		mapSetup.put(strings[70], null);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		XDlgTextArea.doWork("");
		XDlgTextArea.self.setViewerMode(true);
		// This is set before scheduling because scanSetupConfig treats 0 as success and would exit
		// if it ran first. OK and Cancel stay disabled until the poller sees a failure.
		setupState = 1;
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		// Runs doSetupConfig with modify=true after 100 ms, so the wait cursor and log viewer are
		// shown before the work begins.
		XLet.doClassMethod(this, strings[139], new Object[] { mapSetup, XLet.Boolean(true) }, 100);
		// Calls scanSetupConfig every 1000 ms after a 100 ms delay. The returned Timer is kept so
		// the poller can cancel itself.
		setupTimer = XLet.doClassMethod(this, strings[138], null, 100, 1000);
	}

	/**
	 * Timer callback. State 0 means success: it stops the timer, reports, and exits through
	 * doCancel. State 1 means running: it copies the current setup log into the viewer. Any other
	 * value means failure: it stops the timer and gives back the buttons and cursor so the user
	 * can correct the fields and retry.
	 */
	public void scanSetupConfig() throws Exception {
		if (setupState == 0) {
			setupTimer.cancel();
			this.setCursor(Cursor.getDefaultCursor());
			xmsg.msg(langSecondary.wk(strings[135]) + strings[136], this.getTitle());
			doCancel();
		} else if (setupState == 1) {
			// The whole log file is read again on each tick and the view is scrolled to its end,
			// so the newest lines stay visible. Until the log file exists, nothing is shown.
			String out_file = XSystemOut.getOutFile();
			if (out_file != null && XFio.isFile(out_file)) {
				if (!XDlgTextArea.self.isVisible()) {
					XDlgTextArea.self.setVisible(true);
				}
				XETextArea textArea = XDlgTextArea.self.getTextArea();
				// The log is read as strings[27], the same charset the rest of this class uses for
				// file text.
				String text = new String(XFio.readFile(XSystemOut.getOutFile()), strings[27]);
				XDlgTextArea.self.getTextArea().setText(text);
				textArea.getVerticalScrollBar()
						.setValue(textArea.getVerticalScrollBar().getMaximum());
			}
		} else {
			// State 2 after a failure; the form stays open with its values for another attempt.
			setupTimer.cancel();
			okButton.setEnabled(true);
			cancelButton.setEnabled(true);
			this.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Ends the whole JVM with status 0. It serves the Cancel button, the window closing and the
	 * successful end of a form-mode setup.
	 */
	public void doCancel() throws Exception {
		System.exit(0);
	}

	/**
	 * Lets the user pick the work directory and stores it in the field even when the checks below
	 * fail. It then checks that work.ini and sql/create_mysql.sql exist under it, turning '/' into
	 * '\' on Windows. The script check uses the "mysql" file whatever type is selected, and the
	 * first missing file is named in a message.
	 */
	public void exeWorkPathChooser() throws Exception {
		String workPath = XTool.getOpenDirChooser(this, txWorkPath.getText());
		if (workPath == null) {
			return;
		}
		txWorkPath.setText(workPath);
		String realfile = strings[132];
		if (XLet.isWINDOWS) {
			realfile = realfile.replace('/', '\\');
		}
		if (!XFio.isFile(workPath + realfile)) {
			xmsg.msg(langSecondary.wk(strings[134]) + workPath + realfile, this.getTitle());
			return;
		}
		realfile = strings[133];
		if (XLet.isWINDOWS) {
			realfile = realfile.replace('/', '\\');
		}
		if (!XFio.isFile(workPath + realfile)) {
			xmsg.msg(langSecondary.wk(strings[134]) + workPath + realfile, this.getTitle());
			return;
		}
	}

	public void exeServerXmlChooser() throws Exception {
		// A cancelled dialog gives null and leaves the field untouched.
		String serverXml = XTool.getOpenFileChooser(this, txServerXml.getText());
		if (serverXml == null) {
			return;
		}
		txServerXml.setText(serverXml);
		// The chosen path is kept even when this lower-cased suffix check fails, and the user only
		// gets a warning. doSetupConfig later rejects a wrong suffix with strings[207].
		if (!serverXml.toLowerCase().endsWith(strings[163])) {
			xmsg.msg(langSecondary.wk(strings[162]), this.getTitle());
			return;
		}
	}

	// The setup tool's start: the form, or the console prompts when started with -text.
	public static void main(String[] args) throws Exception {
		// Only an exact, case-sensitive "-text" as the first argument selects console mode; any
		// other argument opens the form.
		if (args.length > 0 && args[0].equals("-text")) {
			doTextMode();
		} else {
			doFrameMode();
		}
	}

	/**
	 * Sets the system look and feel before building the frame. setUiStyle and setLanguage also
	 * call this to rebuild the form after hiding the old one.
	 */
	public static void doFrameMode() throws Exception {
		XLookFeel.doSystemUIStyle();
		SetupFrame xp = new SetupFrame();
		xp.setVisible(true);
	}

	/**
	 * Console loop. Each pass prompts for the settings and runs doSetupConfig once as a dry run
	 * that connects and checks files without changing anything. On failure the message is printed,
	 * the program waits for input and prompts again with the previous answers. On success it runs
	 * the real setup, prints strings[144] and exits.
	 */
	public static void doTextMode() throws Exception {
		boolean done = true;
		HashMap<String, String> cfgHash = null;
		while (done) {
			// After a failed dry run, the previous answers are passed back, so the user edits them
			// instead of starting over.
			cfgHash = promptSettings(cfgHash);
			try {
				doSetupConfig(cfgHash, false);
			} catch (Exception ae) {
				System.out.println(ae.getMessage());
				XFio.acceptString(strings[145]);
				continue;
			}
			// Exceptions from the real run are not caught here and leave main.
			doSetupConfig(cfgHash, true);
			System.out.println(strings[144]);
			System.exit(0);
			done = false;
		}
	}

	/**
	 * Console form. It prints the current settings, reads a command naming one setting, prompts
	 * for that setting, and repeats until "ok" is entered. When nowHash is given, its values
	 * replace the defaults; otherwise the defaults match the form's initial values.
	 */
	private static HashMap<String, String> promptSettings(HashMap<String, String> nowHash) throws Exception {
		HashMap<String, String> cfgHash = null;
		String dbType = strings[5], dbLabel = strings[68], dbHost = strings[72], dbName = defaultDbName, dbUser = defaultUser(strings[5]), dbPasswd = "", newPasswd = "", newPasswd2 = "", workPath = isConfigFlagSet() ? flagWorkPath : defaultWorkPath, serverXml = (isConfigBlank() && !isSetupComplete()) ? "" : defaultServerXml, var = "";
		int i = 0;
		boolean devFlag = false;

		if (nowHash != null) {
			dbType = XLet.getString(nowHash.get(strings[41]));
			dbLabel = XLet.getString(nowHash.get(strings[67]));
			dbHost = XLet.getString(nowHash.get(strings[44]));
			dbName = XLet.getString(nowHash.get(strings[52]));
			dbUser = XLet.getString(nowHash.get(strings[38]));
			dbPasswd = XLet.getString(nowHash.get(strings[46]));
			// Both password answers are filled from the previous run, so the pair starts out
			// matching.
			newPasswd2 = newPasswd = XLet.getString(nowHash.get(strings[56]));
			workPath = XLet.getString(nowHash.get(strings[69]));
			serverXml = XLet.getString(nowHash.get(strings[66]));
			devFlag = nowHash.containsKey(strings[70]);
		}

		// var holds the last command. On the first pass it is empty, so only the summary is
		// printed and a command is read.
		while (true) {
			if (var.equals("dbtype")) {
				while (true) {
					System.out.println(strings[39] + XLet.string("", 40));
					System.out.println(strings[37]
							+ dbLabel
							+ strings[36] + dbType
							+ strings[61]);
					System.out.println(strings[43]);
					System.out.println(strings[60]);
					System.out.println(strings[62]);
					System.out.println(strings[58]);
					System.out.println(XLet.string("", 40));
					var = XFio.acceptString(strings[32], "");
					// Empty input keeps the current type and returns to the summary. Unknown input
					// repeats the type menu.
					if (var.equals("")) {
						break;
					}
					if (var.equals("mysql")) {
						dbType = strings[5];
						dbUser = defaultUser(strings[5]);
						dbLabel = strings[68];
						break;
					} else if (var.equals("")) {
						dbType = strings[2];
						dbUser = defaultUser(strings[2]);
						dbLabel = strings[55];
						break;
					} else if (var.equals("")) {
						dbType = strings[4];
						dbUser = defaultUser(strings[4]);
						dbLabel = strings[42];
						break;
					}
				}
			} else if (var.equals("dbhost")) {
				dbHost = XFio.acceptString(strings[45], dbHost, false);
			} else if (var.equals("dbname")) {
				dbName = XFio.acceptString(strings[63], dbName);
				// A new name immediately rebuilds the work path, as the form does when the name
				// field loses focus.
				workPath = buildWorkPath(dbName, workPath);
			} else if (var.equals("dbuser")) {
				dbUser = XFio.acceptString(strings[48], dbUser, false);
			} else if (var.equals("dbpasswd")) {
				dbPasswd = XFio.acceptString(strings[49], dbPasswd, true);
			} else if (var.equals("newpasswd")) {
				newPasswd = XFio.acceptString(strings[31], newPasswd, true);
				newPasswd2 = XFio.acceptString(strings[73], newPasswd2, true);
				// For a mismatch, continue skips the summary while var is still "newpasswd", so
				// the next pass asks for both passwords again. With "abc" and "abd", for example,
				// the prompt repeats until the two answers agree.
				if (!newPasswd.equals(newPasswd2)) {
					System.out.println(strings[57]);
					continue;
				}
			} else if (var.equals("workpath")) {
				workPath = XFio.acceptString(strings[65], workPath);
			} else if (var.equals("serverxml")) {
				// The server XML prompt is offered only when the form would enable that field, by
				// the same blank-config and setup-complete rule.
				if (!(isConfigBlank() && !isSetupComplete())) {
					serverXml = XFio.acceptString(strings[53], serverXml);
				}
			}
			System.out.println(strings[39] + XLet.string("", 40));
			System.out.println(strings[59] + dbLabel);
			System.out.println(strings[47] + dbHost);
			System.out.println(strings[50] + dbName);
			System.out.println(strings[33] + dbUser);
			// Passwords appear only as a string as long as the password, so the length can be
			// checked without showing the text.
			System.out.println(strings[64] + XLet.string("", dbPasswd.length()));
			System.out.println(strings[34] + XLet.string("", newPasswd.length()));
			System.out.println(strings[51] + workPath);
			System.out.println(strings[40] + serverXml);
			System.out.println("");
			System.out.println(strings[35]);
			System.out.println(strings[54]);
			System.out.println(XLet.string("", 40));
			var = XFio.acceptString(strings[71], "");
			// An empty command ends the program without applying anything.
			if (var.equals("")) {
				System.exit(0);
			}

			// "ok" is matched ignoring case, while the setting commands above must be lower case
			// exactly.
			if (var.equalsIgnoreCase("ok")) {
				break;
			}
		}
		// Built fresh with the same keys as doSetup. "devFlag" is always present, so devFlag is
		// true in doSetupConfig, whatever the local devFlag held.
		cfgHash = new HashMap<String, String>();
		cfgHash.put(strings[41], dbType);
		cfgHash.put(strings[67], dbLabel);
		cfgHash.put(strings[44], dbHost);
		cfgHash.put(strings[38], dbUser);
		cfgHash.put(strings[46], dbPasswd);
		cfgHash.put(strings[52], dbName);
		cfgHash.put(strings[56], newPasswd);
		cfgHash.put(strings[69], workPath);
		cfgHash.put(strings[66], serverXml);
		cfgHash.put(strings[70], null);
		return cfgHash;
	}

	/**
	 * Applies a settings map. With modify=false it only connects, checks the server version and
	 * validates names and files, so callers can test the settings first. With modify=true it also
	 * logs to the work path, builds the database, runs the scripts, optionally changes the
	 * password and patches the server XML and work.ini. setupState ends at 0 on success or 2 on
	 * any exception, which is rethrown after the connection is closed.
	 */
	public static void doSetupConfig(HashMap<String, String> xcCfgHash, boolean modify) throws Exception {
		XDb db = null;
		try {
			String dbType = XLet.getString(xcCfgHash.get(strings[41])).trim();
			String dbLabel = XLet.getString(xcCfgHash.get(strings[67])).trim();
			String dbHost = XLet.getString(xcCfgHash.get(strings[44])).trim();
			String dbName = XLet.getString(xcCfgHash.get(strings[52])).trim();
			String dbUser = XLet.getString(xcCfgHash.get(strings[38])).trim();
			String dbPasswd = XLet.getString(xcCfgHash.get(strings[46])).trim();
			String newPasswd = XLet.getString(xcCfgHash.get(strings[56])).trim();
			// The work path has separators made uniform but is not trimmed, unlike the other
			// values.
			String workPath = XLet.getString(xcCfgHash.get(strings[69])).replace('\\', '/');
			String serverXml = XLet.getString(xcCfgHash.get(strings[66])).replace('\\', '/').trim();
			boolean devFlag = xcCfgHash.containsKey(strings[70]);
			// With workPath "/opt/app" and type "mysql", the scripts are
			// /opt/app/sql/create_mysql.sql, defaults_mysql.sql, schema_mysql.sql and
			// extra_mysql.sql, and the ini file is /opt/app/work.ini.
			String realWorkIni = workPath + strings[132];
			String realCreateSql = workPath + strings[225] + dbType
					+ strings[221];
			String realDefaSql = workPath + strings[206] + dbType + strings[221];
			String realSchemaSql = workPath + strings[208] + dbType
					+ strings[221];
			String realExtraSql = workPath + strings[227] + dbType
					+ strings[221];
			// In a real run, output is copied to setup.log under the work path; scanSetupConfig
			// reads that file in form mode. The instanceof check stops a second run from wrapping
			// the streams twice.
			if (modify) {
				XSystemOut.isFile = true;
				XSystemOut.setOutFile(workPath + strings[212]);
				if (!(System.out instanceof XSystemOut)) {
					System.setOut(new XSystemOut(System.out));
					System.setErr(new XSystemOut(System.err));
				}
			}
			// The first connection uses no database name. buildConnectUrl then fills in a per-type
			// default, because the target database may not exist yet.
			String caseUrl = buildConnectUrl(dbType, dbHost, null, dbUser, dbPasswd);
			db = new XDb(caseUrl, true);
			System.out.println(strings[231] + dbLabel + strings[224] + dbHost
					+ strings[202]);
			double intVersion = XNum.parseDouble(db.getVersion());
			// Minimum versions are 4 for "mysql", 8 for strings[2], 10 for strings[4] and 0 for
			// other types. For example, a parsed version of 3.5 on "mysql" makes checkVersion ask
			// whether to go on.
			double intMinVersion = dbType.equals(strings[5]) ? 4 : dbType
					.equals(strings[2]) ? 8 : dbType.equals(strings[4]) ? 10 : 0;
			if (intVersion < intMinVersion) {
				checkVersion(db, dbLabel);
			}
			// Names shorter than three characters are rejected; "ab" fails and "abc" passes.
			if (dbName.length() < 3) {
				throw new XWorkException(strings[214]);
			}
			// The server XML path is optional. When given, it must exist and end with
			// strings[207], compared in lower case.
			if (serverXml.length() > 0) {
				if (!XFio.isFile(serverXml)) {
					throw new XWorkException(strings[203]);
				}
				if (!serverXml.toLowerCase().endsWith(strings[207])) {
					throw new XWorkException(strings[215]);
				}
			}
			// The work directory and the work.ini, create, defaults and schema scripts must all
			// exist. The extra script is optional and is checked later.
			if (!XFio.isPath(workPath)) {
				throw new XWorkException(strings[217] + workPath);
			}
			if (!XFio.isFile(realWorkIni)) {
				throw new XWorkException(strings[236] + realWorkIni);
			}
			if (!XFio.isFile(realCreateSql)) {
				throw new XWorkException(strings[230] + realCreateSql);
			}
			if (!XFio.isFile(realDefaSql)) {
				throw new XWorkException(strings[210] + realDefaSql);
			}
			if (!XFio.isFile(realSchemaSql)) {
				throw new XWorkException(strings[218] + realSchemaSql);
			}
			if (modify) {
				// Registers the {dbname} → dbName pair before CREATE DATABASE {dbname} and USE
				// {dbname} run below, so the order of these calls matters.
				db.addSqlReplace(new String[] { strings[234], dbName });
				boolean recreate = createDatabase(db, dbType, dbName);
				db.exeSql(strings[226]);
				System.out.println(strings[220] + dbName + "");
				// createDatabase returns false when its statement failed. Only in that case does
				// the defaults script run before the create script.
				if (!recreate) {
					runSqlFile(db, realDefaSql, strings[219]);
				}
				runSqlFile(db, realCreateSql, strings[204]);
				// The schema script runs under devFlag. If sys_user then has no rows, one user is
				// inserted and strings[213], its id and strings[216] are executed as a further
				// statement.
				if (devFlag) {
					runSqlFile(db, realSchemaSql, strings[223]);
					int userCnt = db.exeSql(strings[233])
							.getInt(1);
					if (userCnt < 1) {
						db.exeSql(strings[209]);
						System.out.println(strings[232] + db.rows());
						int userId = db.exeSql(strings[211])
								.getInt(1);
						db.addSql(strings[213]).addSql(userId)
								.addSql(strings[216]).exeSql();
					}
				}
				// The extra script is optional. Its label strings[104] makes runSqlFile convert
				// the lines with XSql first.
				if (XFio.isFile(realExtraSql)) {
					runSqlFile(db, realExtraSql, strings[104]);
				}
				// The returned password is the new one when a change was made. The connection URL
				// written to work.ini below therefore carries the password that is now valid.
				dbPasswd = changePassword(db, dbUser, dbPasswd, newPasswd, dbName);
			}
			// The table list is fetched while the connection is still open. It is null in a dry
			// run, which the modify test below relies on.
			XRowSet rsTables = modify ? db.getTables() : null;
			db.close();
			if ((modify == true) && (serverXml.length() > 0)) {
				patchConfigFile(serverXml, workPath, dbName);
			}
			if (modify) {
				// Unlike the first connection, this URL carries the real database name.
				patchWorkIni(realWorkIni, workPath, buildConnectUrl(dbType, dbHost, dbName, dbUser, dbPasswd));
			}
			if (modify) {
				System.out.println(strings[235] + XDate.getNow()
						+ strings[205]);
			}
			// Fewer than ten tables after a real run counts as a failed install: the user is told
			// through a dialog or the console, and the program exits.
			if (modify && rsTables.getRowCount() < 10) {
				if (xmsg != null) {
					xmsg.err(strings[222], "");
				} else {
					XFio.acceptString(strings[228]);
				}
				System.out.println(strings[108]);
				System.out.println(strings[229]);
				System.out.println(strings[108]);
				System.exit(0);
			}
			// Reached by dry runs too, so a successful validation also leaves the state at 0.
			setupState = 0;
		} catch (Exception e) {
			// This marks failure for scanSetupConfig and closes the connection before the
			// exception is rethrown to the caller.
			setupState = 2;
			if (db != null) {
				db.close();
			}
			throw e;
		}
	}

	/**
	 * Changes the database user's password only when a new one is given and differs from the
	 * current one. For example, current "a" and new "b" run the engine's statements, while an
	 * empty new password returns "a" unchanged. MySQL runs strings[126] and strings[128];
	 * statements strings[129] and strings[127] are added when the version does not start with
	 * strings[96]. PostgreSQL and MSSQL connections each run one statement. The result is the
	 * password to use from now on.
	 */
	private static String changePassword(XDb db, String dbUser, String nowPasswd,
			String newPasswd, String dbName) throws Exception {
		if ((newPasswd.length() > 0 && !nowPasswd.equals(newPasswd))) {
			if (db.isMYSQL()) {
				db.exeSql(strings[126]);
				if (!db.getVersion().startsWith(strings[96])) {
					db.exeSql(strings[129]);
				}
				db.exeSql(strings[122] + newPasswd
						+ strings[119] + dbUser
						+ strings[123]);
				db.exeSql(strings[128]);
				db.exeSql(strings[121] + dbName + "");
				if (!db.getVersion().startsWith(strings[96])) {
					db.exeSql(strings[127]);
				}
			} else if (db.isPGSQL()) {
				db.exeSql(strings[130]
						+ dbUser + strings[125]
						+ newPasswd + strings[123]);
			} else if (db.isMSSQL()) {
				db.exeSql(strings[124] + newPasswd + strings[123]);
			} else if (db.isORACLE()) {
			} else if (db.isB2SQL()) {
			}
			System.out.println(strings[131] + dbUser + strings[120]);
			nowPasswd = newPasswd;
		}
		return nowPasswd;
	}

	private static String buildConnectUrl(
			String dbType,
			String dbHost,
			String dbName,
			String dbUser,
			String dbPassword) throws Exception {
		String url =
				dbType.equals(strings[5]) ? strings[160]
						: dbType.equals(strings[2]) ? strings[161] : dbType
								.equals(strings[4]) ? strings[158] : dbType
								.equals(strings[7]) ? strings[154] : dbType.equals(strings[0])
										? strings[154] : strings[154];
		// A null name gives the per-type default, used for the first connection made before the
		// target database exists.
		if (dbName == null) {
			dbName = dbType.equals(strings[5]) ? strings[159]
					: dbType.equals(strings[2]) ? strings[1]
							: dbType.equals(strings[4]) ? "" : dbType
									.equals(strings[7]) ? "" : dbType.equals(strings[0])
											? "" : "";
		}
		url = XLet.replace(url,strings[153], dbHost, 1);
		url = XLet.replace(url,strings[157], dbName, 1);
		url = XLet.replace(url,strings[155], dbUser, 1);
		url = XLet.replace(url,strings[156], dbPassword, 1);
		return url;
	}

	/**
	 * Tries to create the database with the {dbname} placeholder statement. For "mysql", the
	 * version prefix strings[96] chooses between strings[94] and strings[98]. Returns true on
	 * success or when the type needs no statement. Any exception is printed and turned into false,
	 * which makes doSetupConfig run the defaults script.
	 */
	private static boolean createDatabase(XDb db, String dbType, String dbName)
			throws Exception {
		try {
			if (dbType.equals(strings[5])) {
				if (db.getVersion().startsWith(strings[96])) {
					db.exeSql(strings[94]);
				} else {
					db.exeSql(strings[98]);
				}
			} else if (dbType.equals(strings[2])) {
				db.exeSql(strings[94]);
			} else if (dbType.equals(strings[4])) {
				db.exeSql(strings[94]);
			} else if (dbType.equals(strings[7])) {
			} else if (dbType.equals(strings[0])) {
			}
			System.out.println(strings[97] + dbName + "");
			return true;
		} catch (Exception ae) {
			System.out.println(strings[93]
					+ dbName
					+ strings[95]);
			return false;
		}
	}

	/**
	 * Runs a script statement by statement. Trimmed lines are joined with single spaces until one
	 * ends with ';', and then the collected text is executed. Each statement's outcome is printed
	 * with the label in comment, and a failing statement is reported without stopping the script.
	 */
	private static void runSqlFile(XDb db, String realSrcFile, String comment) throws Exception {
		System.out.println("");
		String lines[] = XFio.readFileToStringArray(realSrcFile, strings[27]);
		// Only the extra script's label triggers XSql conversion of its lines before parsing.
		if (comment.equals(strings[104])) {
			lines = XSql.getConvertSQLFile(lines, false, null);
		}
		String l, sql = "";
		StringBuffer sbSql = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			l = lines[i].trim() ;
			// "-- echo" must be tested before the general "--" case, or echo lines would be
			// dropped. substring(7) prints what follows the seven-character marker.
			if (l.startsWith(strings[103])) {
				System.out.println(l.substring(7));
			} else if (l.startsWith(strings[101])) {
			} else if (l.startsWith(strings[99])) {
			} else if (l.startsWith(strings[107])) {
			} else if (l.length() >= 2 || l.equals(";")) {
				// For example, "CREATE TABLE t (", "id int" and ");" become "CREATE TABLE t ( id
				// int );", which runs when the third line arrives.
				sbSql.append(sbSql.length() > 0 ? " " : "").append(l);
				if (l.endsWith(";")) {
					try {
						sql = sbSql.toString();
						db.exeSql(sql);
						System.out.println(comment + XLet.left(sql , 60) + strings[100]
								+ db.getSqlTimerState() + ""
								+ db.rows() + "");
					} catch (Exception ae) {
						System.out.println(strings[105]
								+ db.getSqlTimerState() + ""
								+ comment + sql + "\n" + ae.getMessage());
					}
					// The buffer is cleared after every statement, whether it succeeded or failed.
					// Text after the last ';' is never executed.
					sbSql = new StringBuffer();
				}
			}
		}
		System.out.println(strings[106] + comment + strings[102]);
	}

	/**
	 * Asks whether to go on with a server below the minimum version. In form mode this is a yes/no
	 * dialog; in console mode the answer is compared with "" ignoring case. A refusal prints the
	 * label and version and exits the program.
	 */
	private static void checkVersion(XDb db, String dbLabel) throws Exception {
		boolean pass = false;
		if (xmsg != null) {
			pass = xmsg.msgYesNo(
					strings[114] + dbLabel
							+ strings[113]
							+ db.getVersion() + strings[109],
					"");
		} else {
			String s;
			s = XFio.acceptString(strings[110] + dbLabel
					+ strings[111] + db.getVersion()
					+ strings[116], "");
			if (s.equalsIgnoreCase("")) {
				pass = true;
			}
		}
		if (pass) {
			return;
		} else {
			System.out.println(strings[108]);
			System.out.println(strings[112] + dbLabel
					+ strings[115] + db.getVersion());
			System.out.println(strings[108]);
			System.exit(0);
		}
	}

	/**
	 * Rewrites the server XML so that it holds one Context for the application. It first saves a
	 * copy with the suffix strings[16]. Blocks between "<!--remove-->" and "<!--/remove-->" are
	 * dropped, and an existing self-closing Context for the same path is removed. A new Context
	 * line is written just before "</host>", and the result is reported on the console.
	 */
	private static void patchConfigFile(
			String serverXml,
			String workPath,
			String applyDb) throws Exception {
		String content = XFio.readFileToString(serverXml, strings[27]);
		// The backup is written before any change, so the original can be restored if the rewrite
		// goes wrong.
		XFio.writeNewFile(content.getBytes(strings[27]),
				serverXml +strings[16]);
		String realfile = "", sl = "", l = ""
				;
		String sLines[] = XLet.split(content, "\n");
		int writeNumber = 0;
		boolean ignoreTag = false, ready = true;
		// Names shorter than two characters, or null, fall back to strings[20]; only that name
		// also gets the extra strings[22] part.
		String applyDocBase = (applyDb == null) || (applyDb.length() < 2) ? strings[20]
				: applyDb;
		// Matching is done on lower-cased, trimmed lines, so the case in the file does not matter.
		String DocBase = (strings[29] + applyDocBase + "\"").toLowerCase();
		for (int i = 0; i < sLines.length; i++) {
			l = sLines[i].trim().toLowerCase() ;
			// Lines inside an ignored block are dropped from the rewritten file
			if (l.startsWith(strings[9])) {
				ignoreTag = true;
				continue;
			} else if (ignoreTag) {
				if (l.startsWith(strings[18])) {
					ignoreTag = false;
					continue;
				} else {
					continue;
				}
			}
			if (l.startsWith(DocBase)) {
				// A self-closing match is dropped so the new Context replaces it. For strings[20],
				// skipLines may drop the following line as well.
				if (l.endsWith(strings[15])) {
					if (applyDocBase.equals(strings[20])) {
						i = skipLines(sLines, i);
					}
					continue;
				}
				// A matching Context that is not self-closing and does not end with strings[23]
				// sets ready to false. It stays false, so no Context is inserted and a manual-edit
				// notice is printed instead.
				if (!l.endsWith(strings[23])) {
					ready = false;
				}
			}

			if (ready) {
				// For applyDb "shop" and workPath "/opt/app", the line <Context path="/shop"
				// docBase="/opt/app"/> is written just before the "</Host>" line. Each "</host>"
				// line found adds one insertion to writeNumber.
				if (l.equals(strings[10])) {
					sl = strings[17] + applyDocBase
							+ strings[30] + workPath
							+ strings[25];
					if (applyDocBase.equals(strings[20])) {
						sl += strings[22]
								+ workPath
								+ strings[24];
					}
					XFio.writeFile(sl.getBytes(strings[27]), serverXml, true);
					writeNumber++;
				}
			}
			sLines[i] = XLet.getMidst(sLines[i], null, "\r") ;
			sLines[i] += strings[26];
			XFio.writeFile(sLines[i].getBytes(strings[27]), serverXml, (i == 0 ? false
					: true));
		}
		// The three outcomes are: a non-self-closing match blocks the change, no "</host>" line
		// was found, or the insertion succeeded. The first two beep twice and print guidance.
		if (!ready) {
			XMessage.beep();
			XMessage.beep();
			System.out.println(strings[14]);
			realfile = strings[12] + applyDocBase
					+ strings[21];
			System.out.println(realfile);
			System.out.println(strings[13]);
		} else if (writeNumber == 0) {
			XMessage.beep();
			XMessage.beep();
			System.out.println(strings[14]);
			realfile = strings[11];
			System.out.println(realfile);
			System.out.println(strings[13]);
		} else {
			System.out.println(strings[28] + applyDocBase + strings[19]);
		}
	}

	/**
	 * Checks the line after a removed Context. When it starts with strings[117] (lower-cased) and
	 * ends with "/>", it returns i + 1 so the caller's loop increment skips that line too;
	 * otherwise i is returned unchanged.
	 */
	private static int skipLines(String[] sLines, int i) throws Exception {
		String l = sLines[i + 1].trim().toLowerCase() ;
		if (l.startsWith(strings[117].toLowerCase())
				&& l.endsWith(strings[15])) {
			return i + 1;
		}
		return i;
	}

	/**
	 * Saves a copy of work.ini with the suffix strings[16], then rewrites the file line by line.
	 * Keys are recognised in a case-insensitive way and written back in lower case, and all other
	 * lines are kept.
	 */
	private static void patchWorkIni(
			String realWorkIni,
			String workPath,
			String realJdbcUrl) throws Exception {
		String content = XFio.readFileToString(realWorkIni, strings[27]);
		XFio.writeNewFile(content.getBytes(strings[27]),
				realWorkIni
						+ strings[16]);
		String sLines[] = XLet.split(content, "\n");
		String l = "";
		for (int i = 0; i < sLines.length; i++) {
			l = sLines[i].trim().toLowerCase() ;
			// For example, with workPath "/opt/app", "connecturl=" gets the new URL, "sqlpath="
			// becomes "sqlpath=/opt/app/sql" and "logpath=" becomes "logpath=/opt/app/log".
			// temppath, reportpath and imagepath follow the same pattern with /temp, /report and
			// /image, and workpath= gets workPath followed by strings[87].
			if (l.startsWith(strings[86])) {
				sLines[i] = strings[86] +
						realJdbcUrl;
			} else if (l.startsWith(strings[85])) {
				sLines[i] = strings[85] + workPath
						+ strings[87];
			} else if (l.startsWith(strings[80])) {
				sLines[i] = strings[80] + workPath
						+ strings[79];
			} else if (l.startsWith(strings[76])) {
				sLines[i] = strings[76] + workPath
						+ strings[83];
			} else if (l.startsWith(strings[84])) {
				sLines[i] = strings[84] + workPath
						+ strings[75];
			} else if (l.startsWith(strings[78])) {
				sLines[i] = strings[78] + workPath
						+ strings[81];
			} else if (l.startsWith(strings[74])) {
				sLines[i] = strings[74] + workPath
						+ strings[82];
			}
			// The same line ending handling as the server XML rewrite: each line goes through
			// XLet.getMidst against "\r" and then gets a "\n".
			sLines[i] = XLet.getMidst(sLines[i], null, "\r") ;
			sLines[i] += strings[26];
			XFio.writeFile(sLines[i].getBytes(strings[27]), realWorkIni, (i == 0 ? false
					: true));
		}
		System.out.println(strings[77]);
	}

	// Called by the database type combo box listener.
	public static final void applyDbTypeUser(SetupFrame frame) {
		frame.applyDbTypeUser();
	}

	// First unmasking step: single-character strings get their only char flipped.
	private static char[] decodeChars(String raw) {
		// Inputs longer than one character, and empty ones, come back unchanged as a char array,
		// leaving all other changes to decodeString.
		char[] chars = raw.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) ((int) chars[0] ^ 119);
		}
		return chars;
	}

	// Second unmasking step: every char is XORed with a rotating five-value key.
	private static String decodeString(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// The key depends on the position modulo 5, so positions 0 and 5 both use 70 and
			// positions 4 and 9 both use 119.
			int key0 = i % 5 == 0 ? 70 : i % 5 == 1 ? 122 : i % 5 == 2 ? 59 : i % 5 == 3 ? 81 : 119;
			int c = (int) chars[i];
			chars[i] = (char) (c ^ key0);
		}
		// The result is interned, so equal results share a single String instance.
		return new String(chars).intern();
	}

}
