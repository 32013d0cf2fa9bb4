/*
 * Pairs an attribute-id array with named index constants, where each constant gives one
 * attribute's position in that array.
 */
package app.res;

public abstract class StyleableRes {
    public static final int SubsItemSelectableView_bodyText = 0;
    public static final int SubsItemSelectableView_cardPaddingBottom = 1;
    public static final int SubsItemSelectableView_cardPaddingTop = 2;
    /**
     * For example, checked is 3, so it selects the fourth array entry.
     */
    public static final int SubsItemSelectableView_checked = 3;
    public static final int SubsItemSelectableView_discountText = 4;
    public static final int SubsItemSelectableView_headText = 5;
    /**
     * The entries' order must match the constants 0 to 5, so reordering the array changes which
     * attribute each index selects.
     */
    public static final int[] SubsItemSelectableView = {2130968697, 2130968742, 2130968743, 2130968755, 2130969000,
            2130969172};
}
