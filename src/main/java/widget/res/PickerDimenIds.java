/*
 * Compile-time int constants named after picker dimensions. Because they are static final
 * literals, the compiler inlines them at each use.
 */
package widget.res;

public abstract class PickerDimenIds {
    public static final int appwidget_color_picker_radius = 2131165277;
    public static final int color_picker_hsv_height = 2131165302;
    public static final int color_picker_hsv_width = 2131165303;
    public static final int color_picker_hue_width = 2131165304;
    public static final int color_picker_spacer = 2131165305;
    public static final int dialog_window_title = 2131165370;
}
