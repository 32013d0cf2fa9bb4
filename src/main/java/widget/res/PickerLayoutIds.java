/*
 * Compile-time int constants naming two layouts, inlined wherever they are read.
 */
package widget.res;

public abstract class PickerLayoutIds {
    public static final int square_color_picker_dialog = 2131493072;
    public static final int tooltip_view = 2131493074;
}
