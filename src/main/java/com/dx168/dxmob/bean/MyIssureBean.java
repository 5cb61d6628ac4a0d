/*
 * Ranking record with a boxed rankDate and winningFlag that may be null, plus a list of
 * SuperiorBidBean; toString leaves out the list and the flag.
 */
package com.dx168.dxmob.bean;

import java.util.List;

public class MyIssureBean {

    public int ranking;
    public Long rankDate;
    public List<SuperiorBidBean> bidList;
    public Boolean winningFlag;

    @Override
    public String toString() {
        return "MyIssureBean{" +
                "ranking=" + ranking +
                ", rankDate=" + rankDate +
                '}';
    }
}
