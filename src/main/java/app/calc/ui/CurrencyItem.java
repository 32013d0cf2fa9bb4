/*
 * Holds one currency's code and description, fixed at construction, plus a changeable exchange
 * rate and favorite flag.
 */
package app.calc.ui;

public final class CurrencyItem {
    public final String code, desc;
    public double rate;
    public boolean favorite;

    public CurrencyItem(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "[CurrencyItem] code: " + code + ", desc: " + desc + ", rate: " + rate + ", amount: 0.0, isFavorite: " + favorite;
    }
}
