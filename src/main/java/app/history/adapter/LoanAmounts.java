package app.history.adapter;

/**
 * Plain holder for loan result values.
 */
public final class LoanAmounts {
    public double rate;
    public double principal;
    public double total;
    public double payment;
    public int count;
}
