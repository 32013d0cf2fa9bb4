/*
 * A bottom sheet that picks a hue for the tint and a grey level for the background, previewing
 * both while the seek bars move. Each seek bar change sets hue or brightness, and updateColors
 * turns them into tintColor and backgroundColor before redrawing the previews. The caller must set
 * the saved colours, hue and brightness before the view is created. OK passes the current pair to
 * the listener; Cancel puts back the saved pair without calling it.
 */
package app.calc.sheet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.bellatia.calc.loan.R;

import app.adapter.BridgeAdapter;

/**
 * The colour sheet of the settings: the hue of the tint ("bg_color") and the brightness of the
 * grey background ("bg_color_bright"), previewed in the sheet; OK hands both to the listener
 * (BridgeAdapter kind 22, which saves them and recolours the settings screen).
 */
public class ColorChangeBottomSheet extends BottomSheetDialogFragment {

    /**
     * When this is null, OK only closes the sheet.
     */
    public BridgeAdapter listener;
    /**
     * This is the tint when the sheet opened. Cancel restores it, and updateColors takes its
     * saturation and value.
     */
    public int savedTintColor;
    public int tintColor;
    /**
     * This is the background when the sheet opened, which Cancel restores.
     */
    public int savedBackgroundColor;
    public int backgroundColor;
    // 0..360
    public int hue;
    // 0..255
    public int brightness;

    public View previewView;
    public View tintPreviewView;
    public SeekBar hueSeekBar;
    public SeekBar brightnessSeekBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_color_change, container, false);
        previewView = view.findViewById(R.id.color_preview_view);
        tintPreviewView = view.findViewById(R.id.tint_preview_view);
        hueSeekBar = view.findViewById(R.id.hue_seekbar);
        brightnessSeekBar = view.findViewById(R.id.brightness_seekbar);
        Button okButton = view.findViewById(R.id.ok_button);
        Button cancelButton = view.findViewById(R.id.cancel_button);

        // The bars start from hue and brightness. setProgress runs before the listener is
        // attached, so no update fires here.
        hueSeekBar.setMax(360);
        hueSeekBar.setProgress(hue);
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setProgress(brightness);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == hueSeekBar) {
                    hue = progress;
                } else {
                    brightness = progress;
                }
                updateColors();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        hueSeekBar.setOnSeekBarChangeListener(seekListener);
        brightnessSeekBar.setOnSeekBarChangeListener(seekListener);

        okButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.saveBackgroundColors(tintColor, backgroundColor);
            }
            dismiss();
        });
        cancelButton.setOnClickListener(v -> {
            tintColor = savedTintColor;
            backgroundColor = savedBackgroundColor;
            dismiss();
        });
        // The first preview shows tintColor and backgroundColor as the caller left them, not
        // colours computed from the bars.
        showPreview();
        return view;
    }

    /** The tint keeps the saturation and value of the saved tint with the chosen hue; the background is grey. */
    public void updateColors() {
        float[] hsv = new float[3];
        Color.colorToHSV(savedTintColor, hsv);
        // For example, a saved tint of HSV (200, 0.5, 0.8) with hue 30 becomes (30, 0.5, 0.8). Hue
        // 360 gives the same colour as 0.
        hsv[0] = hue;
        tintColor = Color.HSVToColor(hsv);
        // For example, brightness 128 gives grey (128, 128, 128).
        backgroundColor = Color.rgb(brightness, brightness, brightness);
        showPreview();
    }

    public void showPreview() {
        if (previewView != null) {
            // Each background channel is scaled by the tint channel with integer division. For a
            // grey of 128 and a tint of (255, 0, 100), the result is (128, 0, 50).
            previewView.setBackgroundColor(Color.rgb(Color.red(backgroundColor) * Color.red(tintColor) / 255,
                    Color.green(backgroundColor) * Color.green(tintColor) / 255,
                    Color.blue(backgroundColor) * Color.blue(tintColor) / 255));
        }
        if (tintPreviewView != null) {
            tintPreviewView.setBackgroundColor(tintColor);
        }
    }
}
