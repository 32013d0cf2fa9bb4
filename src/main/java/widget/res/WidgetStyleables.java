/*
 * Pairs int arrays of attribute identifiers with index constants that name positions inside those
 * arrays. The constant equal to k selects the entry at position k. The static initializer builds
 * the arrays and also assigns several of the index constants. Only the constants with literal
 * initializers are inlined by the compiler; the others are read at run time.
 */
package widget.res;

public abstract class WidgetStyleables {
    public static final int[] FlowLayout;
    public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 0;
    public static final int FlowLayout_LayoutParams_layout_newLine = 1;
    public static final int FlowLayout_LayoutParams_layout_verticalSpacing = 2;
    public static final int[] FlowLayout_LayoutParams;
    public static final int FlowLayout_debugDraw = 0;
    /**
     * Set in the static block rather than inline, so it is not a compile-time constant. Its value,
     * 1, indexes FlowLayout.
     */
    public static final int FlowLayout_horizontalSpacing;
    public static final int FlowLayout_itemSpacing = 2;
    public static final int FlowLayout_lineSpacing = 3;
    public static final int FlowLayout_orientation = 4;
    public static final int FlowLayout_verticalSpacing;
    public static final int[] RoundedImageView;
    public static final int RoundedImageView_android_scaleType;
    public static final int RoundedImageView_border_color;
    public static final int RoundedImageView_border_width;
    public static final int RoundedImageView_corner_radius;
    public static final int RoundedImageView_mutate_background;
    public static final int RoundedImageView_oval;

    static {
        FlowLayout_horizontalSpacing = 1;
        FlowLayout_verticalSpacing = 5;
        // The six entries line up by position with the FlowLayout_ indices 0 to 5. For example,
        // FlowLayout_orientation 4 selects 2130969497.
        int[] flowLayoutAttrs = {2130968980, 2130969192, 2130969244, 2130969338, 2130969497, 2130969864};
        FlowLayout = flowLayoutAttrs;
        // Indexed by the three FlowLayout_LayoutParams_ constants, 0 to 2.
        FlowLayout_LayoutParams = new int[]{2130969324, 2130969327, 2130969332};
        RoundedImageView_android_scaleType = 0;
        RoundedImageView_border_color = 1;
        RoundedImageView_border_width = 2;
        RoundedImageView_corner_radius = 3;
        RoundedImageView_mutate_background = 4;
        RoundedImageView_oval = 5;
        // RoundedImageView_android_scaleType 0 selects 16843037, and border_color 1 through oval 5
        // select the following entries in order.
        RoundedImageView = new int[]{16843037, 2130968699, 2130968700, 2130968916, 2130969475, 2130969498};
    }
}
