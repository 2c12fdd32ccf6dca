package com.pelviren.e3010001.server.tool;

import com.pelviren.e3010001.server.a;
import com.pelviren.e3010001.server.edit.InStk;
import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;
import com.pelviren.work.XString;

import java.sql.ResultSet;

public class XTool_base
{
    /* 재고파악 처리작업에 관한것들 ====================================================== */
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, String iIoQty, boolean iCheckUpdate ) throws Exception {
        iDb.exeSql( new StringBuffer(strs[55]).append(iIo).append("").append(iIo).append(getIOString(iPlusMinus, iIoQty))
                .append(strs[57]).append(iWrrName).append(strs[56]).append(iItem).append(strs[3]).toString() );
        if ( iCheckUpdate && iDb.rows() < 1 ) throw new Exception( XLet.add(strs[54], iWrrName, strs[53], iItem, "") );
    }
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, double iIoQty, boolean iCheckUpdate ) throws Exception { updateItemStock( iDb, iWrrName, iItem, iIo, iPlusMinus, XNum.format( iIoQty ), iCheckUpdate ); }
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, String iIoQty ) throws Exception { updateItemStock( iDb, iWrrName, iItem, iIo, iPlusMinus, iIoQty, true ); }
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, double iIoQty ) throws Exception { updateItemStock( iDb, iWrrName, iItem, iIo, iPlusMinus, XNum.format( iIoQty ) ); }
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, int iWrrNo, char iPlusMinus, String iIoQty ) throws Exception { updateItemStock( iDb, iWrrName, iItem, getItemWrrName( iWrrNo ), iPlusMinus, iIoQty ); }

    public static String getIOString( char iPlusMinus, String iIoQty )
    {
        String ioQty = new StringBuffer().append( iPlusMinus ).append(iIoQty.trim()).toString();
        String signs = ioQty.substring( 0, 2 );
        if( signs.equals(strs[4]) || signs.equals(strs[6]) ) ioQty = new StringBuffer().append("").append(ioQty.substring(2)).toString();
        else if( signs.equals(strs[7]) || signs.equals(strs[5]) ) ioQty = new StringBuffer().append("").append(ioQty.substring(2)).toString();

        return ioQty;
    }
    public final static String[] ITEM_WRR_ARRAY = toStr(toChars("")).split(toStr(toChars("")));
    public static String getItemWrrName( int iWrrNo ) throws Exception { return ITEM_WRR_ARRAY[(iWrrNo-1)]; }
    public static int getItemWrrNo( String iWrrName ) throws Exception
    {
        int wrrNo = XLet.inArray( ITEM_WRR_ARRAY, iWrrName );
        if( wrrNo < 0 ) throw new Exception( new StringBuffer().append(strs[52]).append(iWrrName).toString() );

        return wrrNo + 1;
    }

    public static boolean isItemStockEmpty( XDb iDb, String iItem, boolean iChkWrr ) throws Exception
    {
        iDb.exeSql( new StringBuffer().append(strs[1]).append(strs[0]).append(iItem).append(strs[3]).toString() );
        if( iDb.rows() < 1 && iChkWrr ) throw new Exception( new StringBuffer().append(strs[2]).append(iItem).toString() );

        XRowSet xrs = iDb.getRowSet();
        for( int i=0; xrs.setRowIndex(i); i++ ) {
            for( int f=0; f<xrs.getFieldCount(); f++ ) if( xrs.getDouble(f) != 0 ) return false;
        }

        return true;
    }

    public static String[] getCloseDayRange( int iDateCloseDay, String iChkDateFrom, String iChkDateTo ) throws Exception
    {
        String fromDate = ( iDateCloseDay < 1 ) ? XDate.getDateFirst(iChkDateTo) : XDate.getDateThis( iChkDateFrom, iDateCloseDay+1 );
        String toDate = ( iDateCloseDay < 1 ) ? XDate.getDateLast( iChkDateTo ) : XDate.getDateThis( iChkDateTo, iDateCloseDay );

        return new String[] { fromDate, toDate };
    }

    private static void loadDayBalance( XDb iDb, XUser iUser, String iItem, String iDateFrom, String iDateTo, int iMonthly, boolean iDayClose ) throws Exception
    {
        String dateRange = ( iDateFrom == null ) ? strs[11] : XLet.add(strs[17], iDateFrom, strs[13], ( iDateTo == null ) ? strs[19] : iDateTo, strs[15]);
        iDb.addSql(strs[23]).addSql(iItem).addSql(strs[16]).addSql(dateRange).addSql("").exeSql();
        if( iDb.rows() < 1 ) return;

        String chkDate = XDate.formatDate(iDb.getRs().getDate(1));
        String sumDate = (iMonthly==1) ? chkDate : chkDate.substring( 0, 7 );
        String ioQty = XNum.format(iDb.getRs().getDouble(2));
        if( iDayClose ) iDb.exeSql(XLet.add(strs[12],sumDate, strs[22],ioQty, strs[14]));
        else iDb.exeSql(XLet.add(strs[20],chkDate, strs[21], sumDate,strs[18],ioQty, strs[14]));
    }
    public static Object[] getItemDateStock( XDb iDb, XUser iUser, String iGroup, String iItem, String iDateTo, String iCustom, int iMonthly, boolean iClose, String iTTime ) throws Exception {
        iDb.addTempTableReplace( strs[106], XLet.add(iUser.getUserIdx(), strs[101],iTTime), false );

        iDb.exeSql( new XString().add(strs[74]).add(strs[112]).add(strs[66]).add(strs[88]).add(strs[103]).add(strs[75]).add(strs[72])
                .add(strs[59]).add(strs[85]).add(strs[108]).add(strs[76]).add(strs[71]) );
        iDb.exeSql(strs[87]);

        String sumDate = (iMonthly==1) ? strs[77] : strs[83];
        String custom = ( iCustom==null ) ? "" : XLet.add(strs[113],iCustom, strs[89]);
        iDb.exeSql(new XString().add(strs[64]).add(strs[114]).add(sumDate).add(strs[99]).add(strs[95]).add(strs[63]).add(strs[62]).add(iItem)
                .add(strs[89]).add(custom).add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[91]).add(strs[111])
                .add(strs[97]).add(strs[107]).add(iItem).add(strs[89]).add(custom).add(strs[81]).add(strs[68]).add(strs[114])
                .add(sumDate).add(strs[80]).add(strs[104]).add(strs[82]).add(strs[107]).add(iItem).add(strs[89]).add(custom)
                .add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[67]).add(strs[98]).add(strs[109]).add(strs[62])
                .add(iItem).add(strs[89]).add(custom).add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[78])
                .add(strs[98]).add(strs[109]).add(strs[69]).add(iItem).add(strs[89]).add(custom).add(strs[81]).add(strs[68])
                .add(strs[114]).add(sumDate).add(strs[93]).add(strs[65]).add(strs[61]).add(strs[107]).add(iItem).add(strs[89])
                .add(custom).add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[110]).add(strs[102]).add(strs[73])
                .add(strs[107]).add(iItem).add(strs[89]).add(custom).add(strs[81]).add("") );

        iDb.exeSql(strs[92]);
        iDb.exeSql(strs[96]);
        loadDayBalance(iDb, iUser, iItem, XDate.getDateAdd(iDateTo, -1), iCustom, iMonthly, true);
        double absQty = iDb.exeSql( new XString( strs[79] ).add(strs[0]).add(iItem).add(strs[3]) ).getDouble(1);
        double unitPrc = iDb.exeSql( XLet.add(strs[84], iItem,strs[3]) ).getDouble(1);
        unitPrc = ( unitPrc <= 0 ) ? InStk.getItemAvgCost( iDb, iUser, iItem, 3, 0.0, false ) : unitPrc;
        a iItemClose = new a(iUser, absQty, unitPrc, 0.0);

        ResultSet iRs = iDb.exeSql(strs[90]); iRs.beforeFirst();
        while( iRs.next() )
        {
            if ( iItemClose.a(iRs.getString(strs[105])) ) { iItemClose.a(iUser); iItemClose.a_2(); }

            int iIoType = iRs.getInt(strs[43]);
            if( (iIoType >= 11 && iIoType <= 19) || iIoType == 23 ) {
                iItemClose.f += iRs.getDouble(strs[42]);
                iItemClose.g += iRs.getDouble(strs[60]);
                if( iIoType == 11 ) iItemClose.a(iUser, iRs.getDouble(strs[42]), iRs.getDouble(strs[60]));
            } else if( iIoType == 1 ) iItemClose.a(iUser, iRs.getDouble(strs[60]));
            else iItemClose.a(iRs.getDouble(strs[42]));

            if ( iRs.isLast() ) iItemClose.a(iUser);
        }

        XRowSet itemWrr = null;
        if ( iClose ) {
            custom = ( iGroup==null ) ? "" : XLet.add(strs[70],iGroup,strs[89]);
            iDb.exeSql( new XString( strs[94] ).add(strs[0]).add(iItem).add("").add(custom).add("") );
            itemWrr = iDb.getRowSet();

            ResultSet iqRs = iDb.exeSql(XLet.add(strs[100],custom, strs[86]));
            boolean r=true;
            String d="";
            iqRs.beforeFirst();
            while( iqRs.next() )
            {
                String did = iqRs.getString(strs[50]);
                if( !did.equals(d) ) { r = itemWrr.isFindRow(strs[50],did); d=did; }
                if( !r ) continue;

                String fName = XTool.getItemWrrName(iqRs.getInt(strs[58]));
                double aQ = iqRs.getDouble(strs[42]);
                itemWrr.setDouble( fName, itemWrr.getDouble(fName) + aQ );
            }
        }

        return new Object[] { new double[] { iItemClose.b, iItemClose.a(), iItemClose.e }, itemWrr };
    }

    private static void writeBalance( XDb iDb, XUser iUser, a iBalance ) throws Exception
    {
        if( iBalance.b_2 == null ) return;

        iDb.exeSql( new XString( strs[10] ).add(XNum.format(iBalance.d)).add(strs[9]).add(iBalance.b_2)
                .add(strs[8]).add(iBalance.a_4).add("") );
    }

    // sums all fields but the first (key) one
    private static double sumFields( XRowSet iXrs ) throws Exception
    {
        int fields = iXrs.getFieldCount(); double unitSum = 0.0;
        for( int f=1; f<fields; f++ ) unitSum += iXrs.getDouble(f);

        return unitSum;
    }

    public static ResultSet getItemInOutStock( XDb iDb, XUser iUser, String iGroup, String iItem, String iDateFrom, String iDateTo, String iCustom,
            int iMonthly, String iTTime, String iOptions ) throws Exception
    {
        iDb.addTempTableReplace( strs[160], XLet.add(iUser.getUserIdx(), strs[148],iTTime), false );

        iDb.exeSql( new XString().add(strs[124]).add(strs[112]).add(strs[130]).add(strs[66]).add(strs[88]).add(strs[103]).add(strs[75])
                .add(strs[154]).add(strs[151]).add(strs[150]).add(strs[134]).add(strs[59]).add(strs[85]).add(strs[108]).add(strs[146])
                .add(strs[71]) );
        iDb.exeSql(strs[123]);

        String sumDate = ( iMonthly == 1 ) ? strs[77] : strs[83];
        boolean itemOption = ( XLet.kRead(iOptions, strs[122], 0) == 1 );
        // without a fixed rate in the options the tax rate is looked up per row
        boolean accountOption = !XLet.kFind(iOptions, strs[129]);
        int returnTaxRt = XLet.kRead( iOptions, strs[129], 0 );
        if( returnTaxRt > 100 ) returnTaxRt = 0;
        iDb.exeSql(new XString().add(strs[157]).add(strs[114]).add(sumDate).add(strs[121]).add(strs[95]).add(strs[63]).add(strs[62]).add(iItem).add(strs[141]).add(iDateTo).add(strs[131])
                .add(iCustom).add(strs[140]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[145]).add(strs[111]).add(strs[97])
                .add(strs[107]).add(iItem).add(strs[141]).add(iDateTo).add(strs[131]).add(iCustom).add(strs[140])
                .add(strs[68]).add(strs[114]).add(sumDate).add(strs[153]).add(strs[104]).add(strs[82]).add(strs[107]).add(iItem)
                .add(strs[141]).add(iDateTo).add(strs[131]).add(iCustom).add(strs[140]).add(strs[68]).add(strs[114])
                .add(sumDate).add(strs[152]).add(strs[98]).add(strs[109]).add(strs[62]).add(iItem).add(strs[141]).add(iDateTo)
                .add(strs[131]).add(iCustom).add(strs[140]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[158])
                .add(strs[98]).add(strs[109]).add(strs[69]).add(iItem).add(strs[141]).add(iDateTo).add(strs[131]).add(iCustom)
                .add(strs[140]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[135]).add(strs[65]).add(strs[61]).add(strs[107])
                .add(iItem).add(strs[141]).add(iDateTo).add(strs[131]).add(iCustom).add(strs[140]).add(strs[68])
                .add(strs[114]).add(sumDate).add(strs[116]).add(strs[102]).add(strs[73]).add(strs[107]).add(iItem)
                .add(strs[141]).add(iDateTo).add(strs[131]).add(iCustom).add(strs[140]).add("") );

        iDb.exeSql( strs[155] );
        iDb.exeSql( strs[147] );
        iDb.exeSql( strs[126] );
        iDb.exeSql( strs[138] );
        iDb.exeSql( strs[128] );
        iDb.exeSql(strs[119]);
        loadDayBalance( iDb, iUser, iItem, iDateTo, iCustom, iMonthly, false );
        Object[] dateStock = XTool.getItemDateStock( iDb, iUser, iGroup, iItem, iDateFrom, XDate.getDateAdd( iDateTo, -1 ), iMonthly, true, iTTime );
        double[] Qamt = (double[])dateStock[0];
        a iItemClose = new a(iUser, Qamt[0], Qamt[1], Qamt[2]);

        ResultSet iRs = iDb.exeSql( strs[156], true ); iRs.beforeFirst();
        while( iRs.next() )
        {
            if ( iRs.isFirst() ) iItemClose.a(iRs);
            if ( iItemClose.a(iRs.getString(strs[105])) ) { iItemClose.a(iUser); iItemClose.a_2(); writeBalance( iDb, iUser, iItemClose ); iItemClose.a(iRs); }

            int iIoType = iRs.getInt(strs[43]);
            if ( (iIoType >= 11 && iIoType <= 19) || (iIoType == 23) ) {
                iItemClose.f += iRs.getDouble(strs[42]);
                iItemClose.g += iRs.getDouble(strs[32]);
                if( iIoType == 11 ) iItemClose.a(iUser, iRs.getDouble(strs[42]), iRs.getDouble(strs[32]));
            } else if ( iIoType != 1 ) iItemClose.a(iRs.getDouble(strs[42]));
            if( iRs.isLast() ) { iItemClose.a(iUser); writeBalance( iDb, iUser, iItemClose ); }
        }

        XRowSet rsMtIn = (XRowSet)dateStock[1];
        rsMtIn.beforeFirst(); while( rsMtIn.next() ) {
            double wAmt = iUser.xnum().convertStk( sumFields(rsMtIn) ), wAmt_ = iUser.xnum().convertMny( wAmt * Qamt[1] );
            String wWrr = rsMtIn.getString(strs[50]);
            iDb.exeSql(new XString(strs[133]).add(XDate.getDateAdd( iDateTo, -1 )).add(strs[118]).add(wWrr).add(strs[142])
                    .add(wWrr).add(strs[125]).add(XNum.format(wAmt)).add(strs[120]).add(XNum.format(Qamt[1])).add(strs[144])
                    .add(XNum.format(wAmt_)).add(""));
        }

        iRs = iDb.exeSql(strs[139], true); iRs.beforeFirst();
        while( iRs.next() )
        {
            boolean isReturn33 = false;
            if ( iRs.getInt(strs[43]) == 33 ) isReturn33 = true;
            else if ( iRs.getInt(strs[43]) == 37 ) isReturn33 = true;
            if ( !isReturn33 ) continue;

            double taxRt;
            if ( accountOption ) {
                iDb.exeSql(XLet.add(strs[137], iRs.getString(strs[50]),strs[3]));
                if( iDb.rows() < 1 ) continue;
                taxRt = iDb.getRs().getDouble(1);
            } else {
                if( returnTaxRt <= 0 ) continue;
                taxRt = returnTaxRt;
            }
            if( taxRt <= 0 ) continue;

            if ( taxRt >= 100 ) continue;
            if ( itemOption ) {
                iDb.exeSql(XLet.add(strs[132], iItem, strs[136]));
                if ( (iDb.rows() > 0) && ( iDb.getRs().getInt(1) != 1) ) continue;
            }

            double itemCost = iUser.xnum().convertMny(iRs.getDouble(strs[32]) / (1.0 + taxRt / 100.0));
            iDb.exeSql(new XString(strs[159]).add(XNum.format(itemCost)).add(strs[9]).add(iRs.getString(strs[143])).add(strs[8]).add(iRs.getInt(strs[127])).add(""));
        }

        String custom = ( iGroup==null ) ? "" : XLet.add(strs[57],iGroup,strs[89]);
        iDb.exeSql(XLet.add(strs[149],custom,strs[117]),true); return iDb.getRs();
    }

    public static XRowSet getItemInOutAccount( XUser iUser, ResultSet iRs ) throws Exception
    {
        XRowSet result = prepareRowSet( null );
        int ioType; double taxRt=0.0;
        iRs.beforeFirst();
        while( iRs.next() )
        {
            ioType = iRs.getInt(strs[43]);
            if ( iRs.getDouble(strs[33]) > 0.0 ) taxRt = iRs.getDouble(strs[33]);
            if ( ioType == 1 ) continue;

            String key = iRs.getString(strs[50]);
            if( key.length() < 1 ) throw new Exception(strs[24]);
            if( !result.isFindRow(strs[50],key) ) { result.insertRow(); result.setString(strs[50],key); }

            double ioAmt = iRs.getDouble(strs[42]);
            double ioMny = iRs.getDouble(strs[32]);
            double saleAmt = iRs.getDouble(strs[51]);
            result.addDouble(strs[48], ioAmt);
            if ( ioType == 0 ) {
                result.setDouble(strs[30],ioAmt);
                result.setDouble(strs[36],ioMny);
            } else if ( ioType >= 11 && ioType <= 19 ) {
                String key1 = (ioType == 12) ? strs[35]:strs[34];
                String key2 = (ioType == 12) ? strs[38]:strs[29];
                result.addDouble(key1, ioAmt);
                result.addDouble(key2, ioMny-saleAmt);
                result.addDouble(strs[37], saleAmt);
            } else if ( ioType >= 21 && ioType <= 29 ) {
                String key1 = (XLet.getString(iRs.getString(strs[27])).startsWith(strs[49])) ? strs[40]:strs[41];
                String key2 = (XLet.getString(iRs.getString(strs[27])).startsWith(strs[49])) ? strs[47]:strs[45];
                double taxNg = iUser.xnum().convertMny(ioAmt * taxRt);

                result.addDouble(key1, ioAmt);
                result.addDouble(key2, taxNg);
            } else if ( ioType >= 31 && ioType <= 39 ) {
                String key1 = (ioType == 32) ? strs[39]:strs[26];
                String key2 = (ioType == 32) ? strs[25]:strs[31];
                double taxNg = iUser.xnum().convertMny((ioAmt = 0.0-ioAmt) * taxRt);

                result.addDouble(key1, ioAmt);
                result.addDouble(key2, ioMny-saleAmt);
                result.addDouble(strs[44], saleAmt);
                result.addDouble(strs[28], taxNg);
            }
        }

        result.beforeFirst();
        while( result.next() )
        {
            double ngMny = 0.0;
            ngMny += result.getDouble(strs[36]) + result.getDouble(strs[29]) + result.getDouble(strs[38]) + result.getDouble(strs[37]);
            ngMny = ngMny + result.getDouble(strs[47]) + result.getDouble(strs[45]);
            ngMny -= result.getDouble(strs[28]);

            ngMny = iUser.xnum().convertMny(ngMny);
            result.setDouble(strs[46], ngMny);
        }

        return result;
    }

    private static XRowSet prepareRowSet( XRowSet iXrs ) throws Exception {
        if( iXrs != null ) iXrs.deleteRows();
        else iXrs = new XRowSet(new XField[]{
                new XField(strs[50],12,10), new XField(strs[30],24,0),
                new XField(strs[36],28,0), new XField(strs[34],24,0),
                new XField(strs[29],28,0), new XField(strs[35],24,0),
                new XField(strs[38],28,0), new XField(strs[37],28,0),
                new XField(strs[40],24,0), new XField(strs[47],28,0),
                new XField(strs[41],24,0), new XField(strs[45],28,0),
                new XField(strs[26],24,0), new XField(strs[31],28,0),
                new XField(strs[39],24,0), new XField(strs[25],28,0),
                new XField(strs[44],28,0),
                new XField(strs[48],24,0), new XField(strs[46],28,0),
                new XField(strs[28],28,0), new XField(strs[115],28,0) });

        return iXrs;
    }

    private static String[] strs = new String[]{
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //3
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //6
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //11
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //14
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //20
            toStr(toChars("")),
            toStr(toChars("")), //22
            toStr(toChars("")),
            toStr(toChars("")), //24
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //29
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //36
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //41
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //49
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //65
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //72
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //89
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")), //106
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars(""))
    };
    // decoding of the encoded string constants
    private static char[] toChars(String s) { char[] b=s.toCharArray(); if(b.length==1) b[0] ^= 0x14; return b; }
    private static String toStr(char[] c) { for(int i=0; i<c.length; i++){ c[i] ^= (i%5==0)?0x5f:(i%5==1)?0x50:(i%5==2)?0x39:(i%5==3)?0x5d:0x14; } return new String(c).intern(); }
}
