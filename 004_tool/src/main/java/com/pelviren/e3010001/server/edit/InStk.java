/*
 * Reads an item's purchase history for stock receipts: getItemAvgCost divides the summed money by
 * the summed quantity of the latest type 11 rows in item_in and rounds the result as money.
 */
package com.pelviren.e3010001.server.edit;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;

import java.sql.ResultSet;

/* 입고 (매입) ================================================================== */
public class InStk
{
    // 품목의 평균 매입단가: 최근 iCount 건의 매입(11) 금액 / 수량, 매입이 없으면 iDefault (iException 이면 예외)
    public static double getItemAvgCost( XDb iDb, XUser iUser, String iItem, int iCount, double iDefault, boolean iException ) throws Exception
    {
        // The inner LIMIT takes the latest iCount rows by date, then number, before summing; 3
        // rows totalling 100 units and 25000 give 250.
        ResultSet iRs = iDb.exeSql( new StringBuffer( "SELECT SUM(io_mny), SUM(io_qty) FROM (SELECT io_mny, io_qty FROM item_in WHERE item_cd=?" )
                .append( " AND io_type=11 ORDER BY io_date DESC, in_no DESC LIMIT " ).append( iCount ).append( ") t" ).toString(), new Object[] { iItem } );
        double mny = iRs.getDouble(1), qty = iRs.getDouble(2);
        // With no rows the sums are null and read as 0, so the default or the exception applies
        // and no division by zero occurs.
        if( qty <= 0 ) {
            if( iException ) throw new Exception( "no purchase of item " + iItem );
            return iDefault;
        }

        return iUser.xnum().convertMny( mny / qty );
    }
}
