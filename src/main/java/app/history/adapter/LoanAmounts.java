package app.history.adapter;

/**
 * Plain holder for one row of the loan schedule.
 */
public final class LoanAmounts {
    public int number;
    public double payment;
    public double principal;
    public double interest;
    public double balance;
}
