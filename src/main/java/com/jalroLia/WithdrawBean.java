package com.jalroLia;

/**
 * One wallet record: amount, date and its kind (withdrawType code).
 */
public class WithdrawBean {
    private String cash, enddate, withdrawType;

    public String getCash() { return cash; }
    public String getEnddate() { return enddate; }
    public String getWithdrawType() { return withdrawType; }
}
