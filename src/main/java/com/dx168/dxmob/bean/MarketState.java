/*
 * Serializable market session record with a public code, a state number, and trading dates and
 * times kept as strings.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

public class MarketState implements Serializable{

    /**
     * Named values for state: 0 prepare, 1 open, 2 close. The state field is a plain int, so other
     * values can be stored.
     */
    public static final int STATE_PREPARE = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSE = 2;

    public String code;
    public int state;
    public String tradedate;
    public String starttime;
    public String endtime;
    public String lasttradedate;

    /**
     * Prints the simple class name followed by all six fields, labelling starttime and endtime as
     * startTime and endTime.
     */
    @Override
    public String toString() {
        return MarketState.class.getSimpleName() + " code = " + code +
                " , state = " + state +
                " , tradedate = " + tradedate +
                " , startTime = " + starttime +
                " , endTime = " + endtime +
                " , lasttradedate = " + lasttradedate;
    }

}
