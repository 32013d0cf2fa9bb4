/*
 * Keeps the health screen's measurement fields saved as the user types, with one watcher per field
 * chosen by mode. Each mode reads the edited value and converts it to metric where the field's
 * unit index is not 0. It then hands the value to CalbertonData.saveDataAsync in that field's own
 * argument slot, passing null in every other slot. The three height modes also keep the fragment's
 * cached centimetre, feet and inch strings in step, and write the converted value into the other
 * unit's fields.
 */
package app.calc.ui;

import android.text.Editable;
import android.text.TextWatcher;

import util.AppUtils;

import util.CommonUtils;
import util.CalbertonData;
public final class HealthInputWatcher implements TextWatcher {
    public final int mode;
    public final HealthFragment owner;

    public HealthInputWatcher(HealthFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0: {
                HealthFragment fragment = owner;
                // Age is saved from the edit's expression, not from s, in the first slot.
                CalbertonData.saveDataAsync(fragment.appContext, fragment.ageEdit.expression, null, null, null, null, null, null, null, null, null, null, null);
                return;
            }
            case 1: {
                HealthFragment fragment = owner;
                // The string check ignores calls whose text equals the cached value, so setting
                // the same text again triggers no conversion and no save.
                if (!fragment.heightCmText.equals(s.toString())) {
                    s.toString();
                    fragment.heightCmText = s.toString();
                    // Conversion runs only while this field is visible, so text written into it
                    // while it is hidden only refreshes the cached string and is not converted
                    // back into feet and inches.
                    if (fragment.heightCmEdit.isShown()) {
                        // Centimetres go in as metres: 180 becomes 1.8 before metersToFeetInches,
                        // whose two results are used as feet and inches.
                        double[] convert = AppUtils.metersToFeetInches(CalbertonData.parseDouble(fragment.heightCmText) / 100.0);
                        fragment.heightFtText = CalbertonData.formatNumber(convert[0], 0);
                        fragment.heightInText = CalbertonData.formatNumber(convert[1], 1);
                        String str = fragment.heightFtText;

                        fragment.heightFtEdit.setTextWithFormat(str);
                        fragment.heightInEdit.setTextWithFormat(fragment.heightInText);
                        // The height is stored in centimetres in the third slot, whichever unit
                        // was typed.
                        CalbertonData.saveDataAsync(fragment.appContext, null, null, fragment.heightCmText, null, null, null, null, null, null, null, null, null);
                    }
                    return;
                }
                return;
            }
            case 2: {
                HealthFragment fragment = owner;
                // Values are compared as numbers, so a change from "5" to "5.0" counts as no
                // change.
                if (CalbertonData.parseDouble(fragment.heightFtText) != CalbertonData.parseDouble(s.toString())) {
                    fragment.heightFtText = s.toString();
                    if (fragment.heightFtEdit.isShown()) {
                        // feet and inches to centimetres
                        double cm = (CalbertonData.parseDouble(fragment.heightFtText) * 12.0 + CalbertonData.parseDouble(fragment.heightInText)) * 0.0254 * 100.0;
                        // Example: 5 ft and 10 in give 70 in × 2.54 = 177.8 cm, written unrounded
                        // here, while mode 3 passes it through CalbertonData.round(cm, 2) first.
                        fragment.heightCmEdit.setDoubleWithFormatStripZeros(cm);
                        // The centimetre field's expression, as set just above, goes in the third
                        // slot.
                        CalbertonData.saveDataAsync(fragment.appContext, null, null, fragment.heightCmEdit.expression, null, null, null, null, null, null, null, null, null);
                    }
                    return;
                }
                return;
            }
            case 3: {
                HealthFragment fragment = owner;
                if (CalbertonData.parseDouble(fragment.heightInText) != CalbertonData.parseDouble(s.toString())) {
                    fragment.heightInText = s.toString();
                    if (fragment.heightInEdit.isShown()) {
                        // The cached feet string is combined with the new inches: 5 ft 10.5 in
                        // gives 70.5 × 2.54 = 179.07 cm.
                        double cm = (CalbertonData.parseDouble(fragment.heightFtText) * 12.0 + CalbertonData.parseDouble(fragment.heightInText)) * 0.0254 * 100.0;
                        double cmLen = CalbertonData.round(cm, 2);
                        fragment.heightCmEdit.setDoubleWithFormatStripZeros(cmLen);
                        CalbertonData.saveDataAsync(fragment.appContext, null, null, fragment.heightCmEdit.expression, null, null, null, null, null, null, null, null, null);
                    }
                    return;
                }
                return;
            }
            case 4: {
                HealthFragment fragment = owner;
                double weightKg;
                // Index 0 keeps kilograms as typed; any other index multiplies by 0.453592, the
                // kilograms in a pound, so 150 becomes 68.0388. getValueOrDefault falls back to
                // 0.0. The result is saved in the fifth slot.
                if (fragment.weightUnitIndex == 0) {
                    weightKg = fragment.weightEdit.getValueOrDefault(0.0);
                } else {
                    weightKg = fragment.weightEdit.getValueOrDefault(0.0) * 0.453592;
                }
                String beautif = CalbertonData.formatNumber(weightKg, 2);
                CalbertonData.saveDataAsync(fragment.appContext, null, null, null, null, beautif, null, null, null, null, null, null, null);
                return;
            }
            case 5: {
                HealthFragment fragment = owner;
                double waistCm;
                // Index 0 is centimetres; otherwise inches are multiplied by 2.54, so 32 becomes
                // 81.28. The result is saved in the seventh slot.
                if (fragment.waistUnitIndex == 0) {
                    waistCm = fragment.waistEdit.getValueOrDefault(0.0);
                } else {
                    waistCm = fragment.waistEdit.getValueOrDefault(0.0) * 0.0254 * 100.0;
                }
                String beautif = CalbertonData.formatNumber(waistCm, 2);
                CalbertonData.saveDataAsync(fragment.appContext, null, null, null, null, null, null, beautif, null, null, null, null, null);
                return;
            }
            case 6: {
                HealthFragment fragment = owner;
                double neckCm;
                // Neck follows the same rule as waist and is saved in the ninth slot.
                if (fragment.neckUnitIndex == 0) {
                    neckCm = fragment.neckEdit.getValueOrDefault(0.0);
                } else {
                    neckCm = fragment.neckEdit.getValueOrDefault(0.0) * 0.0254 * 100.0;
                }
                String beautif = CalbertonData.formatNumber(neckCm, 2);
                CalbertonData.saveDataAsync(fragment.appContext, null, null, null, null, null, null, null, null, beautif, null, null, null);
                return;
            }
            // Any mode not listed above, not just 7, lands here and saves the hip value in the
            // eleventh slot.
            default: {
                HealthFragment fragment = owner;
                double hipCm;
                if (fragment.hipUnitIndex == 0) {
                    hipCm = fragment.hipEdit.getValueOrDefault(0.0);
                } else {
                    hipCm = fragment.hipEdit.getValueOrDefault(0.0) * 0.0254 * 100.0;
                }
                String beautif = CalbertonData.formatNumber(hipCm, 2);
                CalbertonData.saveDataAsync(fragment.appContext, null, null, null, null, null, null, null, null, null, null, beautif, null);
                return;
            }
        }
    }
}
