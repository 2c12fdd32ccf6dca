package com.pelviren.e3010001.server;

import com.pelviren.server.XUser;

import java.sql.ResultSet;

/* 재고 수량/단가/금액 누계 (기간별 마감) ================================================== */
public class StockBalance
{
    public double balQty = 0.0;     // 잔고 수량 (지난 기간 마감까지)
    public double unitPrc = 0.0;    // 단가 (이동평균)
    public double closeQty = 0.0;   // 마감한 기간의 잔고 수량
    public double balMny = 0.0;     // 잔고 금액
    public double inQty = 0.0;      // 기간 입고 수량
    public double inMny = 0.0;      // 기간 입고 금액
    public double outQty = 0.0;     // 기간 출고 수량
    public String period = null;    // 지금 기간
    public String balSrc = null;    // 잔고를 적을 행 (출처)
    public int balNo = 0;           // 잔고를 적을 행 (번호)

    public StockBalance( XUser iUser, double iQty, double iUnitPrc, double iAmt ) throws Exception
    {
        balQty = iUser.xnum().convertStk( iQty );
        unitPrc = iUnitPrc;
        closeQty = balQty;
        balMny = iAmt;
    }

    // 기간이 바뀌면 true (첫 기간은 false)
    public boolean isNewPeriod( String iKey )
    {
        // The first key only records the period, so no period is closed before it.
        if( period == null ) { period = iKey; return false; }
        if( period.equals(iKey) ) return false;
        period = iKey;
        return true;
    }

    // 기간 마감: 잔고 수량과 금액
    public void closePeriod( XUser iUser ) throws Exception
    {
        // Example: 10 + 5 in - 3 out = 12 at unit price 2.0 gives money 24.
        balQty = iUser.xnum().convertStk( balQty + inQty - outQty );
        closeQty = balQty;
        balMny = iUser.xnum().convertMny( balQty * unitPrc );
    }

    // 새 기간
    public void startPeriod()
    {
        inQty = 0.0; inMny = 0.0; outQty = 0.0;
    }

    // 매입: 이동평균 단가 (입고 수량은 이미 inQty 에 들어 있다)
    public void updateUnitPrc( XUser iUser, double iQty, double iMny ) throws Exception
    {
        // inQty already holds this purchase, so before is the quantity without it. Example: 10 at
        // 2.0 plus 5 bought for 15 gives (20 + 15) / 15 = 2.333.
        double qty = balQty + inQty - outQty, before = qty - iQty;
        if( before > 0 && qty > 0 ) unitPrc = ( before * unitPrc + iMny ) / qty;
        else if( iQty != 0 ) unitPrc = iMny / iQty;
    }

    // 일마감 행: 실사 수량이 지금 잔고가 된다
    public void setCountedQty( XUser iUser, double iQty ) throws Exception
    {
        // This period's movements are backed out so closePeriod can add them again. Example:
        // counted 12 with 5 in and 3 out gives 10.
        balQty = iUser.xnum().convertStk( iQty - inQty + outQty );
    }

    // 출고
    public void addOutQty( double iQty )
    {
        outQty += iQty;
    }

    // 단가
    public double getUnitPrc()
    {
        return unitPrc;
    }

    // 잔고를 적을 행
    public void setBalanceRow( ResultSet iRs ) throws Exception
    {
        balSrc = iRs.getString( "io_src" );
        balNo = iRs.getInt( "io_no" );
    }
}
