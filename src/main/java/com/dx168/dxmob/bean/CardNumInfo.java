/*
 * Bank card record of six private strings with plain accessors and two checks. isValidCardNum
 * looks only at the card number, and hasWithdrawInfo looks only at the other five fields. A fully
 * filled record therefore needs both checks to pass.
 */
package com.dx168.dxmob.bean;

import android.text.TextUtils;

public class CardNumInfo {
    private String bankName;
    private String cardName;
    private String cardNum;
    private String city;
    private String province;
    private String subBranch;

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSubBranch(String subBranch) {
        this.subBranch = subBranch;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getSubBranch() {
        return subBranch;
    }

    /**
     * True only when cardNum is non-null, non-empty and at least 16 characters long. A
     * 15-character number gives false and a 16-character one gives true. The characters themselves
     * are not checked, so spaces or letters count toward the length.
     */
    public boolean isValidCardNum() {
        return !TextUtils.isEmpty(cardNum) && (cardNum.length() >= 16);
    }

    /**
     * Requires bankName, cardName, city, province and subBranch all to be non-empty, so a single
     * null or empty field gives false. cardNum is not consulted here.
     */
    public boolean hasWithdrawInfo() {
        return (!TextUtils.isEmpty(bankName)
                && !TextUtils.isEmpty(cardName)
                && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(province)
                && !TextUtils.isEmpty(subBranch));
    }
}
