/*
 * Static inventory helpers that work over an XDb connection. They adjust the per-warehouse
 * quantity columns of item_stk, and they rebuild one item's stock history from its in, out,
 * return, move, adjustment and production tables into session-scoped MEMORY temporary tables.
 * getItemInOutStock fills tmp_io with the item's movements in a date window and calls
 * getItemDateStock, which works on tmp_stk, for the opening quantity, unit price and per-account
 * warehouse quantities. It then walks the rows period by period with a StockBalance to write
 * bal_qty back, inserts opening rows per account and takes tax out of certain returns.
 * getItemInOutAccount folds such rows into one totals row per account, and every SQL fragment and
 * column name is taken by index from the strs table at the end.
 */
package com.pelviren.e3010001.server.tool;

import com.pelviren.e3010001.server.StockBalance;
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
import java.util.ArrayList;

/**
 * Has only static members and no instance state; each method receives the connection and user it
 * needs as arguments.
 */
public class XTool_base
{
    /* 재고파악 처리작업에 관한것들 ====================================================== */
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, String iIoQty, boolean iCheckUpdate ) throws Exception {
        // Builds UPDATE item_stk SET col=col plus the signed quantity WHERE acc_cd=? AND
        // item_cd=?, binding iWrrName to acc_cd and iItem to item_cd. The column name iIo and the
        // quantity text go into the SQL text itself, so iIo must name an item_stk column; with
        // wrr2, '-' and 5 the clause reads wrr2=wrr2-5.
        iDb.exeSql( new StringBuffer(strs[55]).append(iIo).append("=").append(iIo).append(getIOString(iPlusMinus, iIoQty))
                .append(strs[57]).append("?").append(strs[56]).append("?").toString(), new Object[] { iWrrName, iItem } );
        // With iCheckUpdate set, zero updated rows, meaning no item_stk row for that account and
        // item, raise an exception instead of passing unnoticed.
        if ( iCheckUpdate && iDb.rows() < 1 ) throw new Exception( XLet.add(strs[54], iWrrName, strs[53], iItem, "") );
    }
    /**
     * Formats the double quantity with XNum.format and keeps the caller's check flag.
     */
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, double iIoQty, boolean iCheckUpdate ) throws Exception { updateItemStock( iDb, iWrrName, iItem, iIo, iPlusMinus, XNum.format( iIoQty ), iCheckUpdate ); }
    /**
     * Defaults iCheckUpdate to true, so the shorter overloads fail when no row matched.
     */
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, String iIoQty ) throws Exception { updateItemStock( iDb, iWrrName, iItem, iIo, iPlusMinus, iIoQty, true ); }
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, String iIo, char iPlusMinus, double iIoQty ) throws Exception { updateItemStock( iDb, iWrrName, iItem, iIo, iPlusMinus, XNum.format( iIoQty ) ); }
    /**
     * Takes a 1-based warehouse number instead of a column name, so 1 becomes wrr1; a number
     * outside 1 to 3 throws ArrayIndexOutOfBoundsException in getItemWrrName before any SQL runs.
     */
    public static void updateItemStock( XDb iDb, String iWrrName, String iItem, int iWrrNo, char iPlusMinus, String iIoQty ) throws Exception { updateItemStock( iDb, iWrrName, iItem, getItemWrrName( iWrrNo ), iPlusMinus, iIoQty ); }

    /**
     * Merges the operation sign with any sign already on the quantity, so the SQL gets a single
     * operator: '+' with "-4" gives "+-4" and then "-4", '-' with "-4" gives "--4" and then "+4",
     * and '+' with "4" stays "+4".
     */
    public static String getIOString( char iPlusMinus, String iIoQty )
    {
        String ioQty = new StringBuffer().append( iPlusMinus ).append(iIoQty.trim()).toString();
        // At least one quantity character must remain after trimming; a blank quantity leaves a
        // one-character string, and substring then throws StringIndexOutOfBoundsException.
        String signs = ioQty.substring( 0, 2 );
        // Only the first two characters are compared, so a quantity carrying several leading signs
        // loses one sign only.
        if( signs.equals(strs[4]) || signs.equals(strs[6]) ) ioQty = new StringBuffer().append("+").append(ioQty.substring(2)).toString();
        else if( signs.equals(strs[7]) || signs.equals(strs[5]) ) ioQty = new StringBuffer().append("-").append(ioQty.substring(2)).toString();

        return ioQty;
    }
    /**
     * Column names of the three warehouse quantities in item_stk; warehouse number n maps to index
     * n-1.
     */
    public final static String[] ITEM_WRR_ARRAY = "wrr1,wrr2,wrr3".split(",");
    public static String getItemWrrName( int iWrrNo ) throws Exception { return ITEM_WRR_ARRAY[(iWrrNo-1)]; }
    public static int getItemWrrNo( String iWrrName ) throws Exception
    {
        // inArray gives a negative index for a name not in the array, which becomes an exception
        // with the strs[52] message; otherwise the 0-based index is shifted to 1-based, so wrr3
        // gives 3.
        int wrrNo = XLet.inArray( ITEM_WRR_ARRAY, iWrrName );
        if( wrrNo < 0 ) throw new Exception( new StringBuffer().append(strs[52]).append(iWrrName).toString() );

        return wrrNo + 1;
    }

    /**
     * Reads wrr1 to wrr3 of the item's item_stk rows and reports empty only when every value of
     * every row is zero.
     */
    public static boolean isItemStockEmpty( XDb iDb, String iItem, boolean iChkWrr ) throws Exception
    {
        iDb.exeSql( new StringBuffer().append(strs[1]).append(strs[0]).append("?").toString(), new Object[] { iItem } );
        // With iChkWrr false, an item with no stock rows falls through the loop and counts as
        // empty.
        if( iDb.rows() < 1 && iChkWrr ) throw new Exception( new StringBuffer().append(strs[2]).append(iItem).toString() );

        XRowSet xrs = iDb.getRowSet();
        // setRowIndex returns false once i passes the last row, ending the loop; a single non-zero
        // warehouse value returns false at once.
        for( int i=0; xrs.setRowIndex(i); i++ ) {
            for( int f=0; f<xrs.getFieldCount(); f++ ) if( xrs.getDouble(f) != 0 ) return false;
        }

        return true;
    }

    /**
     * Returns the start and end of the closing period covering the given dates as a two-element
     * array.
     */
    public static String[] getCloseDayRange( int iDateCloseDay, String iChkDateFrom, String iChkDateTo ) throws Exception
    {
        // A closing day below 1 means whole months: both ends are derived from iChkDateTo through
        // getDateFirst and getDateLast, and iChkDateFrom is not used. Otherwise the start takes
        // day iDateCloseDay+1 with iChkDateFrom and the end takes day iDateCloseDay with
        // iChkDateTo, so a closing day of 25 passes 26 and 25.
        String fromDate = ( iDateCloseDay < 1 ) ? XDate.getDateFirst(iChkDateTo) : XDate.getDateThis( iChkDateFrom, iDateCloseDay+1 );
        String toDate = ( iDateCloseDay < 1 ) ? XDate.getDateLast( iChkDateTo ) : XDate.getDateThis( iChkDateTo, iDateCloseDay );

        return new String[] { fromDate, toDate };
    }

    /**
     * Finds the item's latest item_close record and inserts it as a type-1 marker row, into
     * tmp_stk when iDayClose is set and into tmp_io otherwise; nothing is inserted when no close
     * record qualifies.
     */
    private static void loadDayBalance( XDb iDb, XUser iUser, String iItem, String iDateFrom, String iDateTo, int iMonthly, boolean iDayClose ) throws Exception
    {
        // Without a start date, any non-null close_date qualifies; with one, close_date must lie
        // BETWEEN the start and iDateTo, and a null iDateTo is replaced by the fixed far bound in
        // strs[19].
        String dateRange = ( iDateFrom == null ) ? strs[11] : XLet.add(strs[17], "?", strs[13], "?", strs[15]);
        Object[] params = ( iDateFrom == null ) ? new Object[] { iItem } : new Object[] { iItem, iDateFrom, ( iDateTo == null ) ? strs[19] : iDateTo };
        // Sorting by close_date descending puts the most recent close in the first row, and only
        // that row is read below.
        iDb.exeSql( XLet.add(strs[23], "?", strs[16], dateRange, ""), params );
        if( iDb.rows() < 1 ) return;

        String chkDate = XDate.formatDate(iDb.getRs().getDate(1));
        // iMonthly 1 keeps the full date as the grouping key; any other value cuts it to the first
        // seven characters, the year-month part of a yyyy-mm-dd date, matching the DATE_FORMAT
        // keys the callers insert.
        String sumDate = (iMonthly==1) ? chkDate : chkDate.substring( 0, 7 );
        String ioQty = XNum.format(iDb.getRs().getDouble(2));
        // In tmp_stk the closed quantity goes into stk_mny with io_qty 0 and wrr_no 0; in tmp_io
        // it goes into io_qty with io_mny 0 and the close date as io_date. The values are written
        // into the SQL text, not bound.
        if( iDayClose ) iDb.exeSql(XLet.add(strs[12],sumDate, strs[22],ioQty, strs[14]));
        else iDb.exeSql(XLet.add(strs[20],chkDate, strs[21], sumDate,strs[18],ioQty, strs[14]));
    }
    /**
     * Computes an item's stock position: quantity, unit price and money after replaying its
     * movements period by period, plus, when iClose is set, a row set of per-account quantities in
     * wrr1 to wrr3. Element 1 of the result is null when iClose is false.
     */
    public static Object[] getItemDateStock( XDb iDb, XUser iUser, String iGroup, String iItem, String iDateTo, String iCustom, int iMonthly, boolean iClose, String iTTime ) throws Exception {
        // tmp_stk is paired with a name built from the user index, the _stk_ suffix and iTTime
        // before the table is created.
        iDb.addTempTableReplace( strs[106], XLet.add(iUser.getUserIdx(), strs[101],iTTime), false );

        // CREATE TEMPORARY TABLE IF NOT EXISTS keeps a tmp_stk the session already has, so the
        // DELETE that follows is what starts the work from an empty table.
        iDb.exeSql( new XString().add(strs[74]).add(strs[112]).add(strs[66]).add(strs[88]).add(strs[103]).add(strs[75]).add(strs[72])
                .add(strs[59]).add(strs[85]).add(strs[108]).add(strs[76]).add(strs[71]) );
        iDb.exeSql(strs[87]);

        // iMonthly 1 groups by day with a %Y-%m-%d key; other values group by month with %Y-%m.
        String sumDate = (iMonthly==1) ? strs[77] : strs[83];
        // A non-null iCustom adds an io_date<= bound to each of the selects.
        String custom = ( iCustom==null ) ? "" : XLet.add(strs[113],"?", strs[89]);
        // the item (and the date) of each of the seven selects
        ArrayList params = new ArrayList();
        for( int i=0; i<7; i++ ) { params.add(iItem); if( iCustom!=null ) params.add(iCustom); }
        // One INSERT ... SELECT with seven UNION ALL branches. They take item_in types 11-19 with
        // money and item_out types 21-27, item_rtn types 31-39 with the quantity negated, and
        // item_mv twice, as move-out type 24 for the source account and move-in type 23 for the
        // target account and item. The last two are item_adj as type 19 and item_prd as type 13
        // with money. Only the item_in and item_prd branches carry money; the others insert 0 for
        // stk_mny.
        iDb.exeSql(new XString().add(strs[64]).add(strs[114]).add(sumDate).add(strs[99]).add(strs[95]).add(strs[63]).add(strs[62]).add("?")
                .add(strs[89]).add(custom).add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[91]).add(strs[111])
                .add(strs[97]).add(strs[107]).add("?").add(strs[89]).add(custom).add(strs[81]).add(strs[68]).add(strs[114])
                .add(sumDate).add(strs[80]).add(strs[104]).add(strs[82]).add(strs[107]).add("?").add(strs[89]).add(custom)
                .add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[67]).add(strs[98]).add(strs[109]).add(strs[62])
                .add("?").add(strs[89]).add(custom).add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[78])
                .add(strs[98]).add(strs[109]).add(strs[69]).add("?").add(strs[89]).add(custom).add(strs[81]).add(strs[68])
                .add(strs[114]).add(sumDate).add(strs[93]).add(strs[65]).add(strs[61]).add(strs[107]).add("?").add(strs[89])
                .add(custom).add(strs[81]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[110]).add(strs[102]).add(strs[73])
                .add(strs[107]).add("?").add(strs[89]).add(custom).add(strs[81]).add("").toString(), params.toArray() );

        // Turns NULL money and quantities into 0 so the Java sums and the SQL SUM below see
        // numbers.
        iDb.exeSql(strs[92]);
        iDb.exeSql(strs[96]);
        // The close lookup runs from the day before iDateTo up to iCustom, and its row is added
        // after the NULL clean-up.
        loadDayBalance(iDb, iUser, iItem, XDate.getDateAdd(iDateTo, -1), iCustom, iMonthly, true);
        // The opening quantity is the item's base_qty summed over all its item_stk rows.
        double absQty = iDb.exeSql( new XString( strs[79] ).add(strs[0]).add("?").toString(), new Object[] { iItem } ).getDouble(1);
        double unitPrc = iDb.exeSql( XLet.add(strs[84], "?", ""), new Object[] { iItem } ).getDouble(1);
        // A unit price of zero or less in the item table falls back to InStk.getItemAvgCost.
        unitPrc = ( unitPrc <= 0 ) ? InStk.getItemAvgCost( iDb, iUser, iItem, 3, 0.0, false ) : unitPrc;
        StockBalance iItemClose = new StockBalance(iUser, absQty, unitPrc, 0.0);

        // Rows come by sum_date, then io_date, then io_type; under MySQL ordering a NULL io_date,
        // as on the close row, sorts ahead of the dated rows of the same sum_date.
        ResultSet iRs = iDb.exeSql(strs[90]); iRs.beforeFirst();
        while( iRs.next() )
        {
            // A change of sum_date closes the running period and opens the next before the current
            // row is counted.
            if ( iItemClose.isNewPeriod(iRs.getString(strs[105])) ) { iItemClose.closePeriod(iUser); iItemClose.startPeriod(); }

            // Type 1 is the close row from loadDayBalance, whose stk_mny holds the closed quantity
            // passed to setCountedQty; every other non-inflow type goes to addOutQty, including
            // returns already negated by the insert.
            int iIoType = iRs.getInt(strs[43]);
            // Types 11-19 and 23 add quantity and stk_mny to the inflow; only type 11 also feeds
            // updateUnitPrc.
            if( (iIoType >= 11 && iIoType <= 19) || iIoType == 23 ) {
                iItemClose.inQty += iRs.getDouble(strs[42]);
                iItemClose.inMny += iRs.getDouble(strs[60]);
                if( iIoType == 11 ) iItemClose.updateUnitPrc(iUser, iRs.getDouble(strs[42]), iRs.getDouble(strs[60]));
            } else if( iIoType == 1 ) iItemClose.setCountedQty(iUser, iRs.getDouble(strs[60]));
            else iItemClose.addOutQty(iRs.getDouble(strs[42]));

            // The last row also closes its period, since no later sum_date change will; with no
            // rows at all no period is closed.
            if ( iRs.isLast() ) iItemClose.closePeriod(iUser);
        }

        XRowSet itemWrr = null;
        if ( iClose ) {
            // An iGroup value limits both queries below to that acc_cd.
            custom = ( iGroup==null ) ? "" : XLet.add(strs[70],"?",strs[89]);
            // Starts each account's warehouse row from base_qty in wrr1, with wrr2 and wrr3 at
            // zero.
            iDb.exeSql( new XString( strs[94] ).add(strs[0]).add("?").add(custom).add("").toString(), ( iGroup==null ) ? new Object[] { iItem } : new Object[] { iItem, iGroup } );
            itemWrr = iDb.getRowSet();

            // Nets the movements per account and warehouse number, counting types 11-19 and 23 as
            // inflow and all others as outflow. wrr_no>0 leaves out the close row, and ORDER BY
            // acc_cd lets the loop look each account up once.
            ResultSet iqRs = iDb.exeSql(XLet.add(strs[100],custom, strs[86]), ( iGroup==null ) ? null : new Object[] { iGroup });
            boolean r=true;
            String d="";
            iqRs.beforeFirst();
            while( iqRs.next() )
            {
                String did = iqRs.getString(strs[50]);
                // isFindRow runs only when acc_cd changes; r remembers whether the account exists
                // in itemWrr, and rows for accounts without an item_stk row are skipped.
                if( !did.equals(d) ) { r = itemWrr.isFindRow(strs[50],did); d=did; }
                if( !r ) continue;

                // The warehouse number chooses the wrr column: with base 10 in wrr1, a net +5 for
                // wrr_no 1 makes wrr1 15, and a net -2 for wrr_no 2 makes wrr2 -2.
                String fName = XTool.getItemWrrName(iqRs.getInt(strs[58]));
                double aQ = iqRs.getDouble(strs[42]);
                itemWrr.setDouble( fName, itemWrr.getDouble(fName) + aQ );
            }
        }

        // Returns balQty, getUnitPrc() and balMny in that order, the order getItemInOutStock hands
        // to its own StockBalance.
        return new Object[] { new double[] { iItemClose.balQty, iItemClose.getUnitPrc(), iItemClose.balMny }, itemWrr };
    }

    /**
     * Stores the closed quantity in bal_qty of the tmp_io row identified by balSrc and balNo;
     * nothing is written while balSrc is null.
     */
    private static void writeBalance( XDb iDb, XUser iUser, StockBalance iBalance ) throws Exception
    {
        if( iBalance.balSrc == null ) return;

        iDb.exeSql( new XString( strs[10] ).add(XNum.format(iBalance.closeQty)).add(strs[9]).add(iBalance.balSrc)
                .add(strs[8]).add(iBalance.balNo).add("") );
    }

    // sums all fields but the first (key) one
    private static double sumFields( XRowSet iXrs ) throws Exception
    {
        int fields = iXrs.getFieldCount(); double unitSum = 0.0;
        // A row acc_cd, 3, 0, 2 sums to 5.
        for( int f=1; f<fields; f++ ) unitSum += iXrs.getDouble(f);

        return unitSum;
    }

    /**
     * Builds the item's movement ledger for a date window in tmp_io and writes the running period
     * balance into bal_qty. It adds one opening row per account and returns the rows, optionally
     * for one account only.
     */
    public static ResultSet getItemInOutStock( XDb iDb, XUser iUser, String iGroup, String iItem, String iDateFrom, String iDateTo, String iCustom,
            int iMonthly, String iTTime, String iOptions ) throws Exception
    {
        // tmp_io is paired with a name built from the user index, _io_ and iTTime, and the DELETE
        // after the CREATE empties any tmp_io the session already has.
        iDb.addTempTableReplace( strs[160], XLet.add(iUser.getUserIdx(), strs[148],iTTime), false );

        iDb.exeSql( new XString().add(strs[124]).add(strs[112]).add(strs[130]).add(strs[66]).add(strs[88]).add(strs[103]).add(strs[75])
                .add(strs[154]).add(strs[151]).add(strs[150]).add(strs[134]).add(strs[59]).add(strs[85]).add(strs[108]).add(strs[146])
                .add(strs[71]) );
        iDb.exeSql(strs[123]);

        String sumDate = ( iMonthly == 1 ) ? strs[77] : strs[83];
        // Option item=1 makes the return tax removal also require the item's tax_yn to be 1
        // whenever tax_yn is set.
        boolean itemOption = ( XLet.kRead(iOptions, strs[122], 0) == 1 );
        // without a fixed rate in the options the tax rate is looked up per row
        boolean accountOption = !XLet.kFind(iOptions, strs[129]);
        int returnTaxRt = XLet.kRead( iOptions, strs[129], 0 );
        // A fixed rate above 100 is reset to 0, which turns the fixed-rate path into a skip.
        if( returnTaxRt > 100 ) returnTaxRt = 0;
        // the item and the dates of each of the seven selects
        ArrayList params = new ArrayList();
        for( int i=0; i<7; i++ ) { params.add(iItem); params.add(iDateTo); params.add(iCustom); }
        // Uses the same seven sources as getItemDateStock, each tagged with an io_src code and
        // document number. In each branch the item placeholder binds iItem, io_date>= binds
        // iDateTo and io_date<= binds iCustom. OUT and RTN rows also take tax_prc from the item
        // table, and RTN negates io_qty.
        iDb.exeSql(new XString().add(strs[157]).add(strs[114]).add(sumDate).add(strs[121]).add(strs[95]).add(strs[63]).add(strs[62]).add("?").add(strs[141]).add("?").add(strs[131])
                .add("?").add(strs[140]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[145]).add(strs[111]).add(strs[97])
                .add(strs[107]).add("?").add(strs[141]).add("?").add(strs[131]).add("?").add(strs[140])
                .add(strs[68]).add(strs[114]).add(sumDate).add(strs[153]).add(strs[104]).add(strs[82]).add(strs[107]).add("?")
                .add(strs[141]).add("?").add(strs[131]).add("?").add(strs[140]).add(strs[68]).add(strs[114])
                .add(sumDate).add(strs[152]).add(strs[98]).add(strs[109]).add(strs[62]).add("?").add(strs[141]).add("?")
                .add(strs[131]).add("?").add(strs[140]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[158])
                .add(strs[98]).add(strs[109]).add(strs[69]).add("?").add(strs[141]).add("?").add(strs[131]).add("?")
                .add(strs[140]).add(strs[68]).add(strs[114]).add(sumDate).add(strs[135]).add(strs[65]).add(strs[61]).add(strs[107])
                .add("?").add(strs[141]).add("?").add(strs[131]).add("?").add(strs[140]).add(strs[68])
                .add(strs[114]).add(sumDate).add(strs[116]).add(strs[102]).add(strs[73]).add(strs[107]).add("?")
                .add(strs[141]).add("?").add(strs[131]).add("?").add(strs[140]).add("").toString(), params.toArray() );

        // Copies acc_kind from stk_acc for rows whose account exists there.
        iDb.exeSql( strs[155] );
        // Derives a missing unit price as money over quantity. It runs before the NULL clean-up
        // below, so only rows already holding io_prc 0 are derived, and a NULL io_prc later
        // becomes 0.
        iDb.exeSql( strs[147] );
        // The remaining updates replace NULL money, sale, tax and price with 0 for the Java
        // arithmetic below.
        iDb.exeSql( strs[126] );
        iDb.exeSql( strs[138] );
        iDb.exeSql( strs[128] );
        iDb.exeSql(strs[119]);
        // Adds the latest close between iDateTo and iCustom as a type-1 row carrying the closed
        // quantity in io_qty.
        loadDayBalance( iDb, iUser, iItem, iDateTo, iCustom, iMonthly, false );
        // The arguments put iDateFrom in the iDateTo slot and the day before iDateTo in the
        // iCustom slot, with iClose true, so element 1 holds the per-account warehouse rows used
        // below.
        Object[] dateStock = XTool.getItemDateStock( iDb, iUser, iGroup, iItem, iDateFrom, XDate.getDateAdd( iDateTo, -1 ), iMonthly, true, iTTime );
        double[] Qamt = (double[])dateStock[0];
        // Qamt holds the opening quantity, unit price and money, in the order StockBalance takes
        // them.
        StockBalance iItemClose = new StockBalance(iUser, Qamt[0], Qamt[1], Qamt[2]);

        ResultSet iRs = iDb.exeSql( strs[156], true ); iRs.beforeFirst();
        while( iRs.next() )
        {
            // The first row is marked as the row that receives the first period's balance.
            if ( iRs.isFirst() ) iItemClose.setBalanceRow(iRs);
            // On a sum_date change the finished period is closed and written through writeBalance
            // before setBalanceRow is called with the current row.
            if ( iItemClose.isNewPeriod(iRs.getString(strs[105])) ) { iItemClose.closePeriod(iUser); iItemClose.startPeriod(); writeBalance( iDb, iUser, iItemClose ); iItemClose.setBalanceRow(iRs); }

            int iIoType = iRs.getInt(strs[43]);
            // Inflow uses io_mny here, where getItemDateStock used stk_mny; type 1 close rows
            // count as neither inflow nor outflow.
            if ( (iIoType >= 11 && iIoType <= 19) || (iIoType == 23) ) {
                iItemClose.inQty += iRs.getDouble(strs[42]);
                iItemClose.inMny += iRs.getDouble(strs[32]);
                if( iIoType == 11 ) iItemClose.updateUnitPrc(iUser, iRs.getDouble(strs[42]), iRs.getDouble(strs[32]));
            } else if ( iIoType != 1 ) iItemClose.addOutQty(iRs.getDouble(strs[42]));
            // The final period is closed and written on the last row, since no later change of
            // sum_date will trigger it.
            if( iRs.isLast() ) { iItemClose.closePeriod(iUser); writeBalance( iDb, iUser, iItemClose ); }
        }

        XRowSet rsMtIn = (XRowSet)dateStock[1];
        // Turns each account row into an opening row of type 0, dated the day before iDateTo,
        // which getItemInOutAccount reads into base_qty and base_mny.
        rsMtIn.beforeFirst(); while( rsMtIn.next() ) {
            // Quantity is the sum of wrr1 to wrr3 rounded by convertStk, and money is that
            // quantity times the opening unit price rounded by convertMny: 8, 2 and 0 at price 1.5
            // give 10 and 15.
            double wAmt = iUser.xnum().convertStk( sumFields(rsMtIn) ), wAmt_ = iUser.xnum().convertMny( wAmt * Qamt[1] );
            String wWrr = rsMtIn.getString(strs[50]);
            // acc_cd and the acc_kind subquery are bound; the date, quantity, price and money are
            // written into the SQL text.
            iDb.exeSql(new XString(strs[133]).add(XDate.getDateAdd( iDateTo, -1 )).add(strs[118]).add("?").add(strs[142])
                    .add("?").add(strs[125]).add(XNum.format(wAmt)).add(strs[120]).add(XNum.format(Qamt[1])).add(strs[144])
                    .add(XNum.format(wAmt_)).add(")").toString(), new Object[] { wWrr, wWrr });
        }

        // Revisits the rows of type above 30 to take tax out of their money; only types 33 and 37
        // are changed.
        iRs = iDb.exeSql(strs[139], true); iRs.beforeFirst();
        while( iRs.next() )
        {
            boolean isReturn33 = false;
            if ( iRs.getInt(strs[43]) == 33 ) isReturn33 = true;
            else if ( iRs.getInt(strs[43]) == 37 ) isReturn33 = true;
            if ( !isReturn33 ) continue;

            double taxRt;
            // Without a fixed-rate option, the rate comes from the account's stk_acc.tax_rt, and
            // an account without a row is skipped; with the option, the fixed rate is used, and a
            // zero rate skips every row.
            if ( accountOption ) {
                iDb.exeSql(XLet.add(strs[137], "?", ""), new Object[] { iRs.getString(strs[50]) });
                if( iDb.rows() < 1 ) continue;
                taxRt = iDb.getRs().getDouble(1);
            } else {
                if( returnTaxRt <= 0 ) continue;
                taxRt = returnTaxRt;
            }
            // Rates of zero or less, and of 100 or more, leave the row as it is.
            if( taxRt <= 0 ) continue;

            if ( taxRt >= 100 ) continue;
            if ( itemOption ) {
                iDb.exeSql(XLet.add(strs[132], "?", strs[136]), new Object[] { iItem });
                // A missing tax_yn lets the row through; a tax_yn other than 1 keeps its money
                // unchanged.
                if ( (iDb.rows() > 0) && ( iDb.getRs().getInt(1) != 1) ) continue;
            }

            // Removes the tax share from the gross money: 110 at rate 10 becomes 110 / 1.1 = 100
            // before convertMny rounding.
            double itemCost = iUser.xnum().convertMny(iRs.getDouble(strs[32]) / (1.0 + taxRt / 100.0));
            // The row is found by io_src and io_no, which together point to one source document
            // line in tmp_io.
            iDb.exeSql(new XString(strs[159]).add(XNum.format(itemCost)).add(strs[9]).add(iRs.getString(strs[143])).add(strs[8]).add(iRs.getInt(strs[127])).add(""));
        }

        // iGroup adds a WHERE acc_cd=? filter. Rows come ordered by sum_date, io_date, io_type,
        // acc_cd and io_no, and the type-0 opening rows, whose sum_date is NULL, come first under
        // MySQL ordering.
        String custom = ( iGroup==null ) ? "" : XLet.add(strs[57],"?",strs[89]);
        iDb.exeSql(XLet.add(strs[149],custom,strs[117]), ( iGroup==null ) ? null : new Object[] { iGroup }, true); return iDb.getRs();
    }

    /**
     * Folds ledger rows, such as those getItemInOutStock returns, into one totals row per acc_cd,
     * then fills tot_mny on every row.
     */
    public static XRowSet getItemInOutAccount( XUser iUser, ResultSet iRs ) throws Exception
    {
        XRowSet result = prepareRowSet( null );
        // taxRt carries over between rows: a row with tax_prc 0 uses the last positive rate seen,
        // even from another account, and 0 before any.
        int ioType; double taxRt=0.0;
        iRs.beforeFirst();
        while( iRs.next() )
        {
            ioType = iRs.getInt(strs[43]);
            if ( iRs.getDouble(strs[33]) > 0.0 ) taxRt = iRs.getDouble(strs[33]);
            // Type 1 close rows are skipped before the account check, so they need no acc_cd.
            if ( ioType == 1 ) continue;

            String key = iRs.getString(strs[50]);
            // A NULL acc_cd makes getString return null, and length() then throws
            // NullPointerException; an empty one raises an exception with the strs[24] message.
            if( key.length() < 1 ) throw new Exception(strs[24]);
            // A new account gets a fresh row, and the updates below go to the row made current
            // here.
            if( !result.isFindRow(strs[50],key) ) { result.insertRow(); result.setString(strs[50],key); }

            double ioAmt = iRs.getDouble(strs[42]);
            double ioMny = iRs.getDouble(strs[32]);
            double saleAmt = iRs.getDouble(strs[51]);
            // tot_qty adds each row's quantity as stored, before any sign change below.
            result.addDouble(strs[48], ioAmt);
            // Type 0 opening rows set, rather than add, base_qty and base_mny, so a second opening
            // row for one account replaces the first.
            if ( ioType == 0 ) {
                result.setDouble(strs[30],ioAmt);
                result.setDouble(strs[36],ioMny);
            } else if ( ioType >= 11 && ioType <= 19 ) {
                // Type 12 goes to the in2 columns and other inflow types to the in columns; money
                // is booked net of sale_mny, and sale_mny separately into in_sale.
                String key1 = (ioType == 12) ? strs[35]:strs[34];
                String key2 = (ioType == 12) ? strs[38]:strs[29];
                result.addDouble(key1, ioAmt);
                result.addDouble(key2, ioMny-saleAmt);
                result.addDouble(strs[37], saleAmt);
            } else if ( ioType >= 21 && ioType <= 29 ) {
                // Types 21-29 also cover the move rows 23 and 24. Accounts whose acc_kind starts
                // with R go to out_qty and out_tax, and the rest to out2_qty and out2_tax.
                String key1 = (XLet.getString(iRs.getString(strs[27])).startsWith(strs[49])) ? strs[40]:strs[41];
                String key2 = (XLet.getString(iRs.getString(strs[27])).startsWith(strs[49])) ? strs[47]:strs[45];
                // Outflow tax is quantity times the carried rate, rounded by convertMny: 4 at rate
                // 250 gives 1000.
                double taxNg = iUser.xnum().convertMny(ioAmt * taxRt);

                result.addDouble(key1, ioAmt);
                result.addDouble(key2, taxNg);
            } else if ( ioType >= 31 && ioType <= 39 ) {
                // Type 32 goes to the rtn2 columns and other return types to the rtn columns.
                String key1 = (ioType == 32) ? strs[39]:strs[26];
                String key2 = (ioType == 32) ? strs[25]:strs[31];
                // The assignment inside the expression flips ioAmt, so the tax and the return
                // quantity both use the flipped value; a stored -3 from the negated RTN insert is
                // booked as 3, while tot_qty above received -3.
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
            // tot_mny is base_mny + in_mny + in2_mny + in_sale + out_tax + out2_tax - rtn_tax,
            // rounded by convertMny; rtn_mny, rtn2_mny and rtn_sale do not enter it.
            ngMny += result.getDouble(strs[36]) + result.getDouble(strs[29]) + result.getDouble(strs[38]) + result.getDouble(strs[37]);
            ngMny = ngMny + result.getDouble(strs[47]) + result.getDouble(strs[45]);
            ngMny -= result.getDouble(strs[28]);

            ngMny = iUser.xnum().convertMny(ngMny);
            result.setDouble(strs[46], ngMny);
        }

        return result;
    }

    /**
     * Clears and reuses a given row set, or builds a new one with acc_cd as the key field and one
     * numeric field per total; quantity fields use code 24 and money and tax fields use 28, as
     * written.
     */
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

    /**
     * Shared SQL fragments and column names, looked up by position throughout the class; inserting
     * or removing an entry shifts every later index, so new entries belong at the end. A few
     * entries are computed at class initialization through toStr(toChars(...)).
     */
    private static String[] strs = new String[]{
            " WHERE item_cd=",
            "SELECT wrr1, wrr2, wrr3 FROM item_stk",
            toStr(toChars("")),
            "'", //3
            "++",
            "-+",
            "--", //6
            "+-",
            "' AND io_no=",
            " WHERE io_src='",
            "UPDATE tmp_io SET bal_qty=",
            " IS NOT NULL ORDER BY close_date DESC", //11
            "INSERT INTO tmp_stk (sum_date, io_type, io_qty, stk_mny, wrr_no) VALUES ('",
            " AND ",
            ", 0)", //14
            " ORDER BY close_date DESC",
            " AND close_date",
            " BETWEEN ",
            "', 1, ",
            "9999-12-31",
            "INSERT INTO tmp_io (io_date, sum_date, io_type, io_qty, io_mny) VALUES ('", //20
            "', '",
            "', 1, 0, ", //22
            "SELECT close_date, close_qty FROM item_close WHERE item_cd=",
            toStr(toChars("")), //24
            "rtn2_mny",
            "rtn_qty",
            "acc_kind",
            "rtn_tax",
            "in_mny", //29
            "base_qty",
            "rtn_mny",
            "io_mny",
            "tax_prc",
            "in_qty",
            "in2_qty",
            "base_mny", //36
            "in_sale",
            "in2_mny",
            "rtn2_qty",
            "out_qty",
            "out2_qty", //41
            "io_qty",
            "io_type",
            "rtn_sale",
            "out2_tax",
            "tot_mny",
            "out_tax",
            "tot_qty",
            "R", //49
            "acc_cd",
            "sale_mny",
            toStr(toChars("")),
            toStr(toChars("")),
            toStr(toChars("")),
            "UPDATE item_stk SET ",
            " AND item_cd=",
            " WHERE acc_cd=",
            "wrr_no",
            "io_qty DOUBLE, ",
            "stk_mny",
            " WHERE b.io_qty<>0",
            " AND a.item_cd=",
            " WHERE a.io_type BETWEEN 11 AND 19",
            "INSERT INTO tmp_stk (sum_date, io_date, io_type, acc_cd, wrr_no, io_qty, stk_mny) ",
            " FROM item_adj b", //65
            "io_date DATE, ",
            ", io_date, 24, a.acc_cd, a.wrr_no, a.io_qty, 0",
            " UNION ALL ",
            " AND a.to_item_cd=",
            " AND acc_cd=",
            ") ENGINE=MEMORY",
            "stk_mny DOUBLE, ", //72
            " WHERE b.io_qty>0",
            "CREATE TEMPORARY TABLE IF NOT EXISTS tmp_stk (",
            "wrr_no INT, ",
            ", KEY ix_stk (sum_date)",
            "DATE_FORMAT(io_date, '%Y-%m-%d')",
            ", io_date, 23, a.to_acc_cd, a.to_wrr_no, a.io_qty, 0",
            "SELECT SUM(base_qty) FROM item_stk",
            ", io_date, b.io_type, b.acc_cd, b.wrr_no, -b.io_qty, 0",
            ")",
            " WHERE b.io_type BETWEEN 31 AND 39",
            "DATE_FORMAT(io_date, '%Y-%m')",
            "SELECT unit_prc FROM item WHERE item_cd=",
            "io_prc DOUBLE, ",
            " GROUP BY acc_cd, wrr_no ORDER BY acc_cd",
            "DELETE FROM tmp_stk",
            "io_type INT, ",
            " ", //89
            "SELECT sum_date, io_type, io_qty, stk_mny FROM tmp_stk ORDER BY sum_date, io_date, io_type",
            ", io_date, b.io_type, b.acc_cd, b.wrr_no, b.io_qty, 0",
            "UPDATE tmp_stk SET stk_mny=0 WHERE stk_mny IS NULL",
            ", io_date, 19, b.acc_cd, b.wrr_no, b.io_qty, 0",
            "SELECT acc_cd, base_qty AS wrr1, 0E0 AS wrr2, 0E0 AS wrr3 FROM item_stk",
            " FROM item_in a",
            "UPDATE tmp_stk SET io_qty=0 WHERE io_qty IS NULL",
            " WHERE b.io_type BETWEEN 21 AND 27",
            " FROM item_mv a",
            ", io_date, a.io_type, a.acc_cd, a.wrr_no, a.io_qty, a.io_mny",
            "SELECT acc_cd, wrr_no, SUM(CASE WHEN io_type BETWEEN 11 AND 19 OR io_type=23 THEN io_qty ELSE -io_qty END) AS io_qty FROM tmp_stk WHERE wrr_no>0",
            "_stk_",
            " FROM item_prd b",
            "acc_cd VARCHAR(20), ",
            " FROM item_rtn b",
            "sum_date",
            "tmp_stk", //106
            " AND b.item_cd=",
            "sale_mny DOUBLE",
            " WHERE a.io_qty>0",
            ", io_date, 13, b.acc_cd, b.wrr_no, b.io_qty, b.io_mny",
            " FROM item_out b",
            "sum_date VARCHAR(10), ",
            " AND io_date<=",
            "(SELECT ",
            "etc_mny",
            ", 'PRD', io_date, 13, b.acc_cd, b.wrr_no, b.prd_no, 0, b.io_mny, b.io_qty, b.io_prc, 0",
            " ORDER BY sum_date, io_date, io_type, acc_cd, io_no",
            "', 0, ",
            "UPDATE tmp_io SET io_prc=0 WHERE io_prc IS NULL",
            ", ",
            ", 'IN', io_date, a.io_type, a.acc_cd, a.wrr_no, a.in_no, 0, a.io_mny, a.io_qty, a.io_prc, a.sale_mny",
            "item",
            "DELETE FROM tmp_io",
            "CREATE TEMPORARY TABLE IF NOT EXISTS tmp_io (",
            "), ",
            "UPDATE tmp_io SET io_mny=0 WHERE io_mny IS NULL",
            "io_no",
            "UPDATE tmp_io SET tax_prc=0 WHERE tax_prc IS NULL",
            "tax",
            "io_src VARCHAR(3), ",
            " AND io_date<=",
            "SELECT tax_yn FROM item WHERE item_cd=",
            "INSERT INTO tmp_io (io_date, io_type, acc_cd, acc_kind, io_qty, io_prc, sale_mny, io_mny) VALUES ('",
            "io_mny DOUBLE, ",
            ", 'ADJ', io_date, 19, b.acc_cd, b.wrr_no, b.adj_no, 0, 0, b.io_qty, 0, 0",
            " AND tax_yn IS NOT NULL",
            "SELECT tax_rt FROM stk_acc WHERE acc_cd=",
            "UPDATE tmp_io SET sale_mny=0 WHERE sale_mny IS NULL",
            "SELECT io_src, io_no, io_type, acc_cd, io_mny FROM tmp_io WHERE io_type>30",
            ")",
            " AND io_date>=",
            ", (SELECT acc_kind FROM stk_acc WHERE acc_cd=",
            "io_src",
            ", 0, ",
            ", 'OUT', io_date, b.io_type, b.acc_cd, b.wrr_no, b.out_no, (SELECT tax_prc FROM item WHERE item.item_cd=b.item_cd), b.io_mny, b.io_qty, b.io_prc, b.sale_mny",
            ", bal_qty DOUBLE, KEY ix_io (sum_date)",
            "UPDATE tmp_io SET io_prc=io_mny/io_qty WHERE io_prc=0 AND io_qty<>0",
            "_io_",
            "SELECT * FROM tmp_io",
            "tax_prc DOUBLE, ",
            "acc_kind VARCHAR(10), ",
            ", 'MVO', io_date, 24, a.acc_cd, a.wrr_no, a.mv_no, 0, 0, a.io_qty, 0, 0",
            ", 'RTN', io_date, b.io_type, b.acc_cd, b.wrr_no, b.rtn_no, (SELECT tax_prc FROM item WHERE item.item_cd=b.item_cd), b.io_mny, -b.io_qty, b.io_prc, b.sale_mny",
            "io_no INT, ",
            "UPDATE tmp_io t JOIN stk_acc c ON c.acc_cd=t.acc_cd SET t.acc_kind=c.acc_kind",
            "SELECT * FROM tmp_io ORDER BY sum_date, io_date, io_type, acc_cd, io_no",
            "INSERT INTO tmp_io (sum_date, io_src, io_date, io_type, acc_cd, wrr_no, io_no, tax_prc, io_mny, io_qty, io_prc, sale_mny) ",
            ", 'MVI', io_date, 23, a.to_acc_cd, a.to_wrr_no, a.mv_no, 0, 0, a.io_qty, 0, 0",
            "UPDATE tmp_io SET io_mny=",
            "tmp_io"
    };
    // decoding of the encoded string constants
    private static char[] toChars(String s) { char[] b=s.toCharArray(); if(b.length==1) b[0] ^= 0x14; return b; }
    /**
     * XORs each character with one of five keys chosen by its index modulo 5 and interns the
     * resulting string.
     */
    private static String toStr(char[] c) { for(int i=0; i<c.length; i++){ c[i] ^= (i%5==0)?0x5f:(i%5==1)?0x50:(i%5==2)?0x39:(i%5==3)?0x5d:0x14; } return new String(c).intern(); }
}
