/*
 * Compile-time int constants naming two picker strokes, inlined at each use.
 */
package widget.res;

public abstract class PickerStrokeIds {
    public static final int color_picker_outer_stroke = 2131099721;
    public static final int color_picker_stroke = 2131099722;
}
