/*
 * Compile-time int constants, one per named view identifier. Because they are static final
 * primitives set from literals, each value is copied into the calling classes at compile time.
 * Changing a number therefore takes effect only after every class that reads it is recompiled.
 */
package widget.res;

public abstract class PickerViewIds {
    public static final int alpha_cursor_imageview = 2131296359;
    public static final int alpha_picker_imageview = 2131296360;
    public static final int body_textview = 2131296396;
    public static final int color_picker_view = 2131296498;
    public static final int container_view = 2131296503;
    public static final int dialog_view = 2131296560;
    public static final int horizontal = 2131296693;
    public static final int hue_cursor_imageview = 2131296695;
    public static final int hue_picker_imageview = 2131296696;
    public static final int new_color_view = 2131296908;
    public static final int old_color_view = 2131296928;
    public static final int overlay_view = 2131296953;
    public static final int target_imageview = 2131297227;
    public static final int title_textview = 2131297284;
    public static final int vertical = 2131297344;
}
