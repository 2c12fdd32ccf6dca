/*
 * Holds the identity of a logged-in user and the project, and gives access to configuration,
 * databases and key/value settings for that user. A static configuration, loaded once from
 * classpath resources, is shared by every instance. The full constructor validates the project id
 * against that configuration, opens the system database and lets setUserData read the input map,
 * check the account row and fill the user fields. Later calls depend on those fields: xdb and
 * getCusConnect choose a connection from the edition and the stored connect data, and
 * getSys/setSys read and write setting rows through such connections. Text used in messages and
 * SQL comes from an index-based string table built at class load.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.XDb;
import com.pelviren.server.XSql;
import com.pelviren.server.XUser;
import com.pelviren.work.XConfig;
import com.pelviren.work.XDate;
import com.pelviren.work.XFio;
import com.pelviren.work.XLang;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.err.XWorkException;

import java.net.URL;
import java.sql.ResultSet;
import java.util.HashMap;

public class Session {

    /**
     * Copied from configuration in the constructor, not from the caller's map; the map value only
     * has to match it.
     */
    public String  projectId      = null;
    public String  userId         = null;
    public String  userName       = null;
    public String  workStk        = null;
    public boolean isWorkStk      = false;
    /**
     * Filled from the account row in setUserData and joined by xdb into the customer connection
     * string when the X edition applies.
     */
    public String  cusConnectUrl  = null;
    public String  cusDBName      = null;
    /**
     * Set from the input map, then compared with the stored user_code; a mismatch rejects the
     * login.
     */
    public int     userCode        = 0;
    public byte    userAdmin      = 0;
    public byte    userLang       = 0;
    /**
     * Number format style read from the account row; xnum() uses it only when no "xnum" setting is
     * stored.
     */
    public byte    cusXNum        = 0;
    /**
     * Created on the first call of xnum() and reused afterwards.
     */
    public XNum    xnum           = null;
    /**
     * Cache for isXEdition: -1 means not yet decided, 1 means true and 0 means false.
     */
    public byte    isXVersion     = -1;
    public boolean isTableLog     = false;
    public int     clientOS       = 1;
    public String  clientIP       = null;
    public String  clientName     = null;

    /**
     * Passed as the first argument of XLet.add when this class builds error messages.
     */
    public static final String CLASS_ID = decode(prepare(""));
    /**
     * Fixed text table filled by the static block; methods refer to entries by index, so moving an
     * entry changes which text a method uses.
     */
    private static String[]    strs     = new String[121];

    /**
     * Static and shared by all sessions; null means not loaded yet, and the constructors load it
     * on first use.
     */
    private static XConfig   config = null;
    /**
     * Package prefix for getResource and getClassName; it ends with a dot so the project id can
     * follow directly.
     */
    public static String  projectPackageName = "com.pelviren.";

    static {
        // Runs once at class load, before any constructor, and assigns every one of the 121
        // entries before a method can read them.
        strs[0] = "xnum";
        strs[1] = "'";
        strs[2] = decode(prepare(""));
        strs[3] = decode(prepare(""));
        strs[4] = decode(prepare(""));
        strs[5] = "SELECT sys_value FROM sys_config WHERE sys_key = '";
        strs[6] = "sys_value";
        strs[7] = ".server.";
        strs[8] = decode(prepare(""));
        strs[9] = decode(prepare(""));

        strs[10] = "UPDATE sys_user SET last_login = NOW() WHERE user_id = ?";
        strs[11] = decode(prepare(""));
        strs[12] = "projectId";
        strs[13] = decode(prepare(""));
        strs[14] = decode(prepare(""));

        strs[15] = "projectId";
        strs[16] = decode(prepare(""));
        strs[17] = decode(prepare(""));
        strs[18] = decode(prepare(""));
        strs[19] = decode(prepare(""));

        strs[20] = decode(prepare(""));
        strs[21] = decode(prepare(""));
        strs[22] = decode(prepare(""));
        strs[23] = decode(prepare(""));
        strs[24] = decode(prepare(""));

        strs[25] = "connecturl";
        strs[26] = decode(prepare(""));
        strs[27] = decode(prepare(""));
        strs[28] = decode(prepare(""));
        strs[29] = decode(prepare(""));

        strs[30] = decode(prepare(""));
        strs[31] = decode(prepare(""));
        strs[32] = decode(prepare(""));
        strs[33] = decode(prepare(""));
        strs[34] = decode(prepare(""));

        strs[35] = decode(prepare(""));
        strs[36] = decode(prepare(""));
        strs[37] = decode(prepare(""));
        strs[38] = decode(prepare(""));
        strs[39] = decode(prepare(""));

        strs[40] = decode(prepare(""));
        strs[41] = decode(prepare(""));
        strs[42] = decode(prepare(""));
        strs[43] = decode(prepare(""));
        strs[44] = decode(prepare(""));

        strs[45] = decode(prepare(""));
        strs[46] = decode(prepare(""));
        strs[47] = decode(prepare(""));
        strs[48] = decode(prepare(""));
        strs[49] = decode(prepare(""));

        strs[50] = decode(prepare(""));
        strs[51] = decode(prepare(""));
        strs[52] = decode(prepare(""));
        strs[53] = decode(prepare(""));
        strs[54] = decode(prepare(""));

        strs[55] = decode(prepare(""));
        strs[56] = decode(prepare(""));
        strs[57] = "/pelviren-server.properties";
        strs[58] = decode(prepare(""));
        strs[59] = decode(prepare(""));

        strs[60] = decode(prepare(""));
        strs[61] = "/work.ini";
        strs[62] = decode(prepare(""));
        strs[63] = decode(prepare(""));
        strs[64] = decode(prepare(""));

        strs[65] = decode(prepare(""));
        strs[66] = decode(prepare(""));
        strs[67] = decode(prepare(""));
        strs[68] = "DATE_FORMAT(NOW(), '%Y-%m-%d %H:%i:%s') AS sys_now ";
        strs[69] = decode(prepare(""));

        strs[70] = decode(prepare(""));
        strs[71] = "time_lock";
        strs[72] = "user_flag";
        strs[73] = "WHERE user_id = ?";
        strs[74] = "cus_xnum";

        strs[75] = decode(prepare(""));
        strs[76] = "user_name";
        strs[77] = decode(prepare(""));
        strs[78] = "cus_connect_url, cus_db_name, user_admin, user_lang, cus_xnum, ";
        strs[79] = decode(prepare(""));

        strs[80] = "sys_now";
        strs[81] = "userId";
        strs[82] = decode(prepare(""));
        strs[83] = "workStk";
        strs[84] = decode(prepare(""));

        strs[85] = "SELECT user_id, user_name, user_flag, user_code, login_use, login_chk, ";
        strs[86] = decode(prepare(""));
        strs[87] = "FROM sys_user ";
        strs[88] = "date_to";
        strs[89] = "time_to";

        strs[90] = "login_chk";
        strs[91] = decode(prepare(""));
        strs[92] = decode(prepare(""));
        strs[93] = "user_admin";
        strs[94] = "user_lang";

        strs[95] = decode(prepare(""));
        strs[96] = "date_from, date_to, time_lock, time_from, time_to, ";
        strs[97] = decode(prepare(""));
        strs[98] = "date_from";
        strs[99] = decode(prepare(""));

        strs[100] = decode(prepare(""));
        strs[101] = "cus_connect_url";
        strs[102] = decode(prepare(""));
        strs[103] = "user_code";
        strs[104] = decode(prepare(""));

        strs[105] = decode(prepare(""));
        strs[106] = decode(prepare(""));
        strs[107] = "time_from";
        strs[108] = "cus_db_name";
        strs[109] = decode(prepare(""));

        strs[110] = "login_use";
        strs[111] = "userCode";
        strs[112] = decode(prepare(""));
        strs[113] = decode(prepare(""));

        strs[114] = decode(prepare(""));
        strs[115] = decode(prepare(""));
        strs[116] = decode(prepare(""));
        strs[117] = decode(prepare(""));
        strs[118] = decode(prepare(""));
        strs[119] = decode(prepare(""));
        strs[120] = decode(prepare(""));
    }

    /**
     * Validates the input before any database work. Configuration is loaded if absent, the
     * configured project id must have 6 to 8 characters, and it must equal the map's project id
     * entry. A system connection is then opened for setUserData and closed in finally even when
     * the checks there throw. A failure while closing is ignored, so it cannot replace the
     * exception already in flight.
     */
    public Session(HashMap hmap, boolean isVersionCheck, boolean isAccessCheck, boolean isLogin) throws Exception {
        String s0;

        if (hmap == null)
            throw new Exception(strs[14]);

        if (config == null)
            loadConfig();

        projectId = getConfig(strs[15]);
        // Removing the entry means the map passed on later no longer holds it.
        s0 = (String) hmap.remove(strs[12]);

        // The empty check comes first, so an unset project id gets its own message rather than the
        // length message.
        if (projectId.length() < 1)
            throw new Exception(strs[13]);

        if ((projectId.length() < 6) || (projectId.length() > 8))
            throw new Exception(strs[11]);

        if ((s0 == null) || (!projectId.equals(s0)))
            throw new Exception(strs[16]);

        XDb db = sysdb();
        try {
            this.setUserData(db, hmap, isVersionCheck, isAccessCheck, isLogin);
        }
        finally {
            try {
                db.close();
            }
            catch (Exception ex) {
                ;
            }
        }

        return;
    }

    /**
     * Loads the shared configuration only; user and project fields stay null, so methods that need
     * projectId or userId fail until those are assigned.
     */
    public Session() throws Exception {
        if (config == null)
            loadConfig();

        return;
    }

    /**
     * Returns the shared configuration, which is null before any constructor has run or after
     * clearConfig.
     */
    public static XConfig getConfigObject() throws Exception {
        return config;
    }

    public String getProjectId() throws Exception {
        return projectId;
    }

    public int getClientOS() throws Exception {
        return clientOS;
    }

    public String getClientIP() throws Exception {
        return clientIP;
    }

    public String getClientName() throws Exception {
        return clientName;
    }

    public String getWorkStk() throws Exception {
        return workStk;
    }

    public boolean isWorkStk() {
        return isWorkStk;
    }

    public String getUserId() throws Exception {
        return userId;
    }

    /**
     * Lowercases the user id and turns hyphens into underscores, e.g. "AB-12" becomes "ab_12"; a
     * null userId throws NullPointerException.
     */
    public String getUserIdx() throws Exception {
        return userId.toLowerCase().replace('-', '_');
    }

    public String getUserName() throws Exception {
        return userName;
    }

    public int getUserCode() throws Exception {
        return userCode;
    }

    public int getUserAdmin() throws Exception {
        return userAdmin;
    }

    public int getUserLang() throws Exception {
        return userLang;
    }
    
    /**
     * Translates by the language code read from the account row, which stays 0 until setUserData
     * has read it.
     */
    public String xlang(String str) throws Exception {
        return XLang.str(str, userLang);
    }  

    public boolean isTableLog() throws Exception {
        return isTableLog;                  
    }
    
    /**
     * The customer id is the first 7 characters of the user id outside the X edition and the first
     * 8 inside it; a shorter user id makes substring throw.
     */
    public String getCusId() throws Exception {
        if (!isXEdition())
            return userId.substring(0, 7);

        return userId.substring(0, 8);
    }

    /**
     * Decides the edition once from projectId and caches the result in isXVersion. A project id of
     * 8 characters beginning with "e" gives false, and an id matching no case throws without
     * caching anything.
     */
    public boolean isXEdition() throws Exception {
        if (isXVersion == -1) {
            if (projectId.substring(0, 1).equals("") && (projectId.length() == 6))
                isXVersion = 1;
            else if (projectId.substring(0, 1).equals("e") && (projectId.length() == 8))
                isXVersion = 0;
            else
                throw new Exception(strs[9]);
        }

        if (isXVersion == 1)
            return true;

        return false;
    }

    /**
     * If the name contains the strs[67] text, every match of strs[65] is removed, and replaceAll
     * treats that as a regular expression. Surrounding blanks are then trimmed. Lookup errors
     * become null, and a null result throws only when isException is set.
     */
    public URL getSysResource(String str, boolean isException) throws Exception {
        URL url = null;

        if (str == null)
            ;
        else if (str.indexOf(strs[67]) > -1)
            str = str.replaceAll(strs[65], "");
        
        str = str.trim();
        
        try { 
            url = getClass().getResource(str);             
        } catch (Exception e) {
            url = null;
        }
        
        if (url == null && isException)
            throw new Exception(XLet.add(CLASS_ID, strs[66], str));

        return url;
    }

    /**
     * Variant that always throws when the resource is missing.
     */
    public URL getSysResource(String str) throws Exception {
        return getSysResource(str, true);
    }

    /**
     * Dots in projectPackageName become slashes, and projectId, strs[45] and the name follow, so
     * with projectId "e1234567" the path starts "com/pelviren/e1234567". Fails early when
     * projectId is null, as after the no-argument constructor.
     */
    public URL getResource(String str) throws Exception {
        if (projectId == null)
            throw new Exception(XLet.add(CLASS_ID, strs[46], str));

        return getSysResource( 
        		projectPackageName.replace('.', '/')
                        + ""
                        + projectId
                        + strs[45]
                        + str);
    }

    /**
     * Builds a class name under the project's server package, e.g. projectId "e1234567" and "Foo"
     * give "com.pelviren.e1234567.server.Foo".
     */
    public String getClassName(String str) throws Exception {
        return (projectPackageName + "" 
               + projectId + strs[7] + str);
    }

    /**
     * Only a null result counts as missing, so with isException set an empty string still passes.
     * Returned values are trimmed. Config must already be loaded, since it is used directly.
     */
    public static String getConfig(String key, String dftVal, boolean isException) throws Exception {
        String x = config.getString(key, dftVal);

        if (isException == true && x == null)
            throw new Exception(XLet.add(CLASS_ID, strs[8], key));

        if (x == null)
            return null;

        return x.trim();
    }

    public static String getConfig(String key, String dftVal) throws Exception {
        return getConfig(key, dftVal, false); 
    }

    public static String getConfig(String key) throws Exception {
        return getConfig(key, "", false); 
    }

    /**
     * The default is turned into text and back, so a stored value that is not a whole number makes
     * parseInt throw NumberFormatException.
     */
    public static int getConfig(String key, int dftVal) throws Exception {
        return Integer.parseInt(getConfig(key, String.valueOf(dftVal), false)); 
    }

    /**
     * A value starting with the two-character strs[44] prefix is replaced by the system property
     * named by the text after those two characters. If that property is unset, r becomes null and
     * the clean-up block is skipped. Otherwise backslashes become forward slashes before
     * XFio.convertPath.
     */
    public static String getConfigPathValue(String key, String dftVal) throws Exception {
        String r;        

        r = getConfig(key, dftVal);

        if (r != null && r.startsWith(strs[44]))
            r = System.getProperty(r.substring(2));

        if (r != null && r.length() > 0) {
            r = r.replace('\\', '/');
            r = r.trim();

            if (!r.endsWith(""))
                r = r + "";
        }

        return XFio.convertPath(r);
    }

    /**
     * Creates the shared configuration and fills it. The first properties resource is required,
     * and any failure is rethrown with its message extended. The second resource is loaded after
     * it only when available, and its errors are ignored. Fixed entries are added afterwards.
     */
    private void loadConfig() throws Exception {
        config = new XConfig();

        try {
            config.load(this.getSysResource(strs[57]).openStream(), strs[48]);

            try {
                config.load(this.getSysResource(strs[61]).openStream(), strs[48]);
            }
            catch (Exception t1) {}
        }
        catch (Exception t0) {
            throw new Exception(t0.getMessage() + strs[58]);
        }

        // The work path is normalised to forward slashes, the same way getConfigPathValue treats
        // paths.
        config.put(strs[64], XFio.getRealWorkPath().replace('\\', '/'));

        String s = o.a_4();

        // A null source value is stored as an empty string instead of being passed to o.c.
        config.put(strs[15], (o.b() == null) ? "" : o.c(o.b()), strs[52]);
        config.put(strs[51], (o.c() == null) ? "" : o.c(o.c()), strs[52]);
        config.put(strs[62], (o.d() == null) ? "" : o.c(o.d()), strs[52]);
        config.put(strs[54], (o.e() == null) ? "" : o.c(o.e()), strs[52]);
        config.put(strs[53], (o.h() == null) ? "" : o.c(o.h()), strs[52]);
        config.put(strs[63], (o.i() == null) ? "" : o.c(o.i()), strs[52]);

        config.put(strs[60], s, strs[52]);
        config.put(strs[56], String.valueOf(o.a_5()), strs[52]);
        config.put(strs[47], String.valueOf(o.b_4()), strs[52]);
        config.put(strs[59], s.startsWith(strs[49]) ? "" : "", strs[52]);
        config.put(strs[55], String.valueOf(o.a_6(strs[50])), strs[52]);

        return;
    }

    /**
     * Drops the shared configuration so the next constructor reloads both resources; until then
     * the static getConfig calls have no config to read.
     */
    public static void clearConfig() throws Exception {
        config = null;

        return;
    }
    
    /**
     * Checks whether any character of key appears in the strs[33] setting, e.g. setting "ab" and
     * key "xb" give true through 'b'. A setting equal to strs[34] matches every key, even a null
     * one. Otherwise a null or empty key gives false.
     */
    public static boolean isCusSys(String key) throws Exception {
        String cus;

        cus = getConfig(strs[33], "");

        if (cus.trim().equals(strs[34]))
            return true;

        if (key == null || key.length() < 1)
            return false;

        char[] cks = key.toCharArray();
        for (int k = 0; k < cks.length; k++)
            if (cus.indexOf(cks[k]) > -1)
                return true;

        return false;
    }

    /**
     * Single-character form of the same check, with the same all-match setting.
     */
    public static boolean isCusSys(char key) throws Exception {
        String cus;

        cus = getConfig(strs[33], "");

        if (cus.trim().equals(strs[34]))
            return true;

        if (cus.indexOf(key) > -1)
            return true;

        return false;
    }

    /**
     * Takes the sent version out of args and compares it with the configured one. An empty sent
     * version skips the check, and a difference throws XWorkException naming both versions.
     */
    public void checkSystemVersion(HashMap args) throws Exception {
        String newVer, oldVer;

        newVer = XLet.getString(args.remove(strs[31]));
        oldVer = getConfig(strs[30], "");

        if (!newVer.equals("") && !newVer.equals(oldVer))
            throw new XWorkException(strs[32] + oldVer + strs[29] + newVer);

        return;
    }

    
    /**
     * Takes the user id, workstation and user code out of args. When isVersionCheck is set, it
     * checks the account row in a fixed order: missing row, flag 0, code mismatch, flags 2 to 4,
     * access state, date range, then time lock. Only when every check passes are the connect data,
     * name, admin level, language and number style copied in, and the last-login time is stamped
     * when isLogin is set.
     */
    public void setUserData(XDb db, HashMap args, boolean isVersionCheck, boolean isAccessCheck, boolean isLogin) throws Exception {
        if (args.containsKey(strs[81]) == false)
            return;

        int chk, use, flg;
        ResultSet rs;

        XDb sysdb;

        userId = XLet.getString(args.remove(strs[81]));
        workStk = XLet.getString(args.remove(strs[83]));
        userCode = XLet.getInt(args.remove(strs[111]));

        // the account is only checked together with the version
        if (!isVersionCheck)
            return;

        checkSystemVersion(args);

        sysdb = db;
        // Selects the account columns plus the database's current time as sys_now, with user_id
        // bound as a parameter, so the later date and time checks use the database clock.
        sysdb.setSql(new StringBuffer()
                .append(strs[85])
                .append(strs[96])
                .append(strs[78])
                .append(strs[68])
                .append(strs[87])
                .append(strs[104])
                .append(strs[105])
                .append(strs[91])
                .append(strs[75])
                .append(strs[77])
                .append(strs[95])
                .append(strs[73])).addParam(userId);

        rs = sysdb.exeSql();

        if (sysdb.rows() < 1)
            throw new XWorkException(strs[109] + userId);

        // Flag 0 is rejected before the code comparison, so a disabled account reports that state
        // even when the code is wrong.
        flg = rs.getInt(strs[72]);

        if (flg == 0)
            throw new XWorkException(strs[84]);

        // chk first holds the stored user code and is reused below for login_chk and time_lock.
        chk = rs.getInt(strs[103]);

        if (chk != userCode)
            throw new XWorkException(strs[102]);

        if (flg == 2)
            throw new XWorkException(strs[92]);

        if (flg == 3)
            throw new XWorkException(strs[79]);

        if (flg == 4)
            throw new XWorkException(strs[97]);

        use = rs.getInt(strs[110]);
        chk = rs.getInt(strs[90]);

        // use == 0 with chk == 1 passes without further access checks
        if (isAccessCheck && !((use == 0) && (chk == 1))) {
            if (chk == 0)
                throw new XWorkException(strs[99] + getConfig(strs[69]));

            if ((use == 1) || (chk == 4))
                throw new XWorkException(strs[106] + getConfig(strs[69]));

            if (chk == 2)
                throw new XWorkException(strs[100] + getConfig(strs[69]));

            if (chk == 5)
                throw new XWorkException(strs[82]);
        }

        // The database time must lie between date_from and date_to as judged by XDate.isRangeDate.
        if (!XDate.isRangeDate(rs.getString(strs[80]), rs.getString(strs[98]), rs.getString(strs[88])))
            throw new XWorkException(strs[70] + getConfig(strs[69]));

        // A time_lock of 99 skips both time checks, and any other positive value rejects the
        // login. For zero or negative values, the login is rejected when the current time lies
        // inside time_from to time_to, so that window blocks logins rather than allowing them.
        chk = rs.getInt(strs[71]);
        if (chk == 99)
            ;
        else {
            if (rs.getInt(strs[71]) > 0)
                throw new XWorkException(strs[86]);

            if (XDate.isRangeTime(rs.getString(strs[80]), rs.getString(strs[107]), rs.getString(strs[89])))
                throw new XWorkException(strs[86]); 
        }

        // These fields are assigned only after every check has passed, so a rejected login leaves
        // their earlier values untouched.
        cusConnectUrl = rs.getString(strs[101]);
        cusDBName = rs.getString(strs[108]);

        userName = rs.getString(strs[76]);
        userAdmin = rs.getByte(strs[93]);
        userLang = rs.getByte(strs[94]);

        cusXNum = rs.getByte(strs[74]);

        // db is borrowed from the caller, so the update runs on the same connection and the caller
        // closes it.
        if (isLogin)
            updateUserLastTime(sysdb, userId);
    }

    /**
     * Binds the id as a parameter and swallows any failure, so a failed timestamp update never
     * blocks a login; the connection is left open for its owner.
     */
    public static void updateUserLastTime(XDb db, String id) {
        try {
            db.addSql(strs[10]).addParam(id).exeSql();
        }
        catch (Exception t) {}

        return;
    }

    /**
     * The connecturl setting is required, so a missing one throws instead of reaching XDb as null;
     * the caller closes the result.
     */
    public static XDb sysdb(boolean isRs) throws Exception {
        return new XDb(getConfig(strs[25], null, true), isRs);
    }

    public static XDb sysdb() throws Exception { // Rs = false
        return sysdb(false);
    }

    /**
     * Outside the X edition this is the system database. Inside it, the connection string comes
     * from cusConnectUrl and cusDBName, which setUserData fills only when it checks the account,
     * so that call must come first.
     */
    public XDb xdb(boolean isRs) throws Exception {
        if (!isXEdition())
            return sysdb();

        String u = XSql.getConnString(cusConnectUrl, cusDBName);
        return new XDb(u, isRs);
    }

    public XDb xdb() throws Exception { // Rs = false
        return xdb(false);
    }

    /**
     * Returns a connection the caller must close. The strs[22] name selects the system connecturl
     * with the strs[27] part removed by XLet.kDelete, and outside the X edition the system
     * database is used. Otherwise the connect data are looked up by cusDir. A strs[21] prefix, cut
     * off before the lookup, selects the raw connect URL instead of one joined with the stored
     * database name.
     */
    public XDb getCusConnect(String cusDir) throws Exception {
        if (cusDir.equals(strs[22])) {
            String url = getConfig(strs[25], null, true);
            if (url != null)
                url = XLet.kDelete(url, strs[27]);
            return new XDb(url, true);
        }

        if (!isXEdition())
            return this.sysdb();

        boolean mdl = true;
        if (cusDir.startsWith(strs[21])) {
            mdl = false;
            cusDir = cusDir.substring(2);
        }

        XDb sysdb = null;

        try {
            sysdb = this.sysdb();
            sysdb.exeSql(new StringBuffer(strs[26])
                    .append(strs[23])
                    .append(strs[18])
                    .append(strs[24]).append(cusDir).append(strs[1]).toString());

            // An unknown directory raises XWorkException, while a stored URL shorter than 5
            // characters raises a plain Exception.
            if (sysdb.rows() < 1)
                throw new XWorkException(strs[20] + cusDir);

            String connectUrl = sysdb.getRs().getString(strs[28]);
            if (XLet.getString(connectUrl).length() < 5)
                throw new Exception(strs[17] + cusDir);

            if (!mdl)
                return new XDb(connectUrl, true);

            String mdldb = XSql.getConnString(connectUrl, sysdb.getRs().getString(strs[19]));
            return new XDb(mdldb, true);
        }
        finally {
            if (sysdb != null)
                sysdb.close();
        }
    }

    /**
     * Builds the number formatter once. A stored "xnum" setting, read through a connection opened
     * for the purpose, sets the style as text; when none is stored, the byte cusXNum from the
     * account row is used. Server mode is set again on every call.
     */
    public XNum xnum() throws Exception {
        if (xnum == null) {
            xnum = XNum.getSelf(true);

            String format;

            // A null default makes getSys return null when no row exists or the value is blank,
            // which is what selects the cusXNum fallback.
            format = getSys(null, strs[0], null);

            if (format == null)
                xnum.setFormatStyle(cusXNum);
            else
                xnum.setFormatStyle(format);            
        }

        xnum.setServer(true);

        return xnum;
    }

    /**
     * Stores a setting by update-then-insert. The key must be non-blank and at most 50 characters
     * and is lowercased, the value is trimmed with null read as empty, and a maxLen above 0 caps
     * its length. If the update touches no row, a row is inserted with the session user name. A
     * connection opened here because db was null is closed here, while a passed one is left open.
     */
    public void setSys(XDb db, String key, String val, int maxLen) throws Exception {
        if (key == null || key.trim().length() < 1 || key.length() > 50)
            throw new Exception(strs[112]);

        if (val == null)
            val = "";
        else
            val = val.trim();

        key = key.toLowerCase();
        val = "" + val + "";

        // The message ends with the actual length, e.g. a 620-character value against the default
        // limit of 500 fails reporting 620.
        if (maxLen > 0 && val.length() > maxLen)
            throw new Exception(strs[113] + val.length());

        String sql = new StringBuffer(strs[119]).append(val)
                .append(strs[117]).append(userName)
                .append(strs[115]).append(key).append(strs[1]).toString();

        boolean isNewDb = false;
        if (db == null) {
            db = this.xdb();
            isNewDb = true;
        }

        try {
            db.exeSql(sql);

            if (db.rows() < 1)
                db.exeSql(new StringBuffer(strs[114]).append(key)
                        .append(strs[118]).append(val)
                        .append(strs[116]).append(userName)
                        .append(strs[120]).toString());
        }
        finally {
            if (isNewDb)
                db.close();
        }

        return;
    }

    public void setSys(XDb db, String key, String val)  throws Exception {
        // The default value length limit is 500 characters.
        setSys(db, key, val, 500);
    }

    /**
     * The number is stored as its decimal text.
     */
    public void setSys(XDb db, String key, long intVal)  throws Exception {
        setSys(db, key, String.valueOf(intVal));
    }

    /**
     * Opens and closes an xdb connection itself only when db is null; a passed connection is used
     * and left open.
     */
    public String getSys(XDb db, String key, String dftVal, boolean isException) throws Exception {
        String r;
        boolean isNewDb = false;

        if (db == null) {
            db = this.xdb();
            isNewDb = true;
        }

        try {
            r = getSysValue(db, key, dftVal, isException);
        }
        finally {
            if (isNewDb)
                db.close();
        }

        return r;
    }

    public String getSys(XDb db, String key, String dftVal)  throws Exception {
        return getSys(db, key, dftVal, false);
    }

    public String getSys(XDb db, String key)  throws Exception {
        return getSys(db, key, "");
    }

    public int getSys(XDb db, String key, int dftIntVal)  throws Exception {
        return XLet.getInt(getSys(db, key, String.valueOf(dftIntVal)), dftIntVal);
    }

    /**
     * Lowercases the key before the lookup, so "XNum" and "xnum" read the same row. A row whose
     * value is null or blank yields dftValue. A missing row also yields dftValue unless
     * isException is set, in which case it throws with the key in the message.
     */
    public static String getSysValue(XDb db, String key, String dftValue, boolean isException) throws Exception {
        if (key == null || key.trim().length() < 1 || key.length() > 50)
            throw new Exception(strs[2]);

        if (db == null)
            throw new Exception(strs[3]);

        String r = dftValue;
        key = key.toLowerCase();

        db.addSql(strs[5])
                .addSql(key)
                .addSql(strs[1])
                .exeSql();

        if (db.rows() > 0) {
            r = db.getRs().getString(strs[6]);

            if (r == null || r.trim().length() < 1)
                r = dftValue;
        }
        else if (isException)
            throw new Exception(strs[4] + key);

        return r;
    }

    public static String getSysValue(XDb db, String key, String dftValue) throws Exception {
        return getSysValue(db, key, dftValue, false);
    }

    public static String getSysValue(XDb db, String key) throws Exception {
        return getSysValue(db, key, "");
    }

    public static int getSysValue(XDb db, String key, int dftIntVal) throws Exception {
        return XLet.getInt(getSysValue(db, key, String.valueOf(dftIntVal)), dftIntVal);
    }

    /**
     * Writes a login switch statement with success in two places. The X edition adds the customer
     * id, and a non-null userId adds a user clause. isForce drops the clause naming the current
     * session user, and isLogin drops the strs[41] part. The system connection is opened and
     * closed here.
     */
    public void setUserSwLogin(String userId, int success, boolean isForce, boolean isLogin) throws Exception {
        if (userId != null) {
            if (!userId.startsWith("")) {
                userId = XLet.add("", userId, "");
            }
        }

        StringBuffer sb;
        XDb sysdb;

        sb = new StringBuffer(strs[43])
                .append(success)
                .append(strs[40]);
        if (isXEdition())
            sb.append(strs[42]).append(getCusId()).append("");
        sb.append(strs[38]).append(success)
            .append(userId == null ? "" : XLet.add(strs[36], userId, strs[35]))
            .append(isForce ? "" : XLet.add(strs[39], getUserId(), strs[37]))
            .append(isLogin ? "" : strs[41])
            .append("");
        sysdb = sysdb();
        try {
            sysdb.exeSql(sb);
        }
        finally {
            sysdb.close();
        }
        return;
    }

    public static XUser getTempUser(HashMap request) {
        return null;
    }
    
    // single-character strings get an extra XOR on the first character
    private static char[] prepare(String str) {
        char[] chars = str.toCharArray();

        while (chars.length == 1) {
            if (chars.length != 0) {
                chars[0] ^= 0x75;
                break;
            }
        }

        return chars;
    }
    
    // XOR with a five-value rotating key
    private static String decode(char[] chars) {
        // The key at position i is chosen by i mod 5, e.g. index 6 gives remainder 1 and key 50.
        // Applying the same key twice restores a character. Results are interned, and an empty
        // array returns at once.
        int i = 0;
        if (chars.length == 0) return "";

        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 81;
                break;
            case 1:
                key = 50;
                break;
            case 2:
                key = 121;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 117;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);

        return new String(chars).intern();
    }
}
