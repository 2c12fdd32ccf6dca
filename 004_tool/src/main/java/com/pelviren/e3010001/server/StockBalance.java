package com.pelviren.e3010001.server;

import com.pelviren.server.XUser;

import java.sql.ResultSet;

/* 재고 수량/단가/금액 누계 (기간별 마감) ================================================== */
public class StockBalance
{
    public double b = 0.0;      // 잔고 수량 (지난 기간 마감까지)
    public double c = 0.0;      // 단가 (이동평균)
    public double d = 0.0;      // 마감한 기간의 잔고 수량
    public double e = 0.0;      // 잔고 금액
    public double f = 0.0;      // 기간 입고 수량
    public double g = 0.0;      // 기간 입고 금액
    public double h = 0.0;      // 기간 출고 수량
    public String a_3 = null;   // 지금 기간
    public String b_2 = null;   // 잔고를 적을 행 (출처)
    public int a_4 = 0;         // 잔고를 적을 행 (번호)

    public StockBalance( XUser iUser, double iQty, double iUnitPrc, double iAmt ) throws Exception
    {
        b = iUser.xnum().convertStk( iQty );
        c = iUnitPrc;
        d = b;
        e = iAmt;
    }

    // 기간이 바뀌면 true (첫 기간은 false)
    public boolean a( String iKey )
    {
        if( a_3 == null ) { a_3 = iKey; return false; }
        if( a_3.equals(iKey) ) return false;
        a_3 = iKey;
        return true;
    }

    // 기간 마감: 잔고 수량과 금액
    public void a( XUser iUser ) throws Exception
    {
        b = iUser.xnum().convertStk( b + f - h );
        d = b;
        e = iUser.xnum().convertMny( b * c );
    }

    // 새 기간
    public void a_2()
    {
        f = 0.0; g = 0.0; h = 0.0;
    }

    // 매입: 이동평균 단가 (입고 수량은 이미 f 에 들어 있다)
    public void a( XUser iUser, double iQty, double iMny ) throws Exception
    {
        double qty = b + f - h, before = qty - iQty;
        if( before > 0 && qty > 0 ) c = ( before * c + iMny ) / qty;
        else if( iQty != 0 ) c = iMny / iQty;
    }

    // 일마감 행: 실사 수량이 지금 잔고가 된다
    public void a( XUser iUser, double iQty ) throws Exception
    {
        b = iUser.xnum().convertStk( iQty - f + h );
    }

    // 출고
    public void a( double iQty )
    {
        h += iQty;
    }

    // 단가
    public double a()
    {
        return c;
    }

    // 잔고를 적을 행
    public void a( ResultSet iRs ) throws Exception
    {
        b_2 = iRs.getString( "io_src" );
        a_4 = iRs.getInt( "io_no" );
    }
}
