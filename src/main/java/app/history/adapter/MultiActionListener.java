/*
 * Implements several callback interfaces with four untyped fields whose meaning is set by the
 * constructor used and by which callback fires. With the (target, context, data, kind)
 * constructor, the prompt handlers notify a DismissListener, onItemSelected routes menu positions
 * to HistoryAdapter or UnitListAdapter actions, and onKeypadSoundSelected saves a sound choice and
 * updates a Preference. With the (returnType, methodName, parameterTypes, kind) constructor,
 * findPublicMethod and the two invoke methods look up and call a named public method by
 * reflection. The Object fields are cast where used, so pairing a constructor or kind with the
 * wrong objects fails with ClassCastException.
 */
package app.history.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.calc.loan.ui.view.UnitPageView;
import com.bellatia.calc.loan.utils.Application;
import com.bellatia.libjee.utils.PApplication;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.misc.DeviceUtils;
import app.loan.util.LoanEnums;
import app.listener.ClickListener;
import app.calc.ui.FragmentKeyListener;
import app.calc.ui.SettingsFragment;
import app.calc.ui.SoundLoadListener;
import helper.UiUtils;
import util.AppUtils;
import app.common.DismissListener;
import app.support.RequestCallback;
import app.dialog.ListDialogCallback;
import app.dialog.SoundChoiceListener;
import app.dialog.PromptDialogListener;

/**
 * Shared callback for dialogs, history menus and reflective method calls; {@link #kind} picks the variant.
 */
public final class MultiActionListener implements ListDialogCallback, SoundChoiceListener, PromptDialogListener {
    /**
     * Selects the variant: 0 is tip history, 1 is the unit list, 2 is unit price history, and any
     * other value is VAT history in onItemSelected. Dismiss handling treats 0 to 4 as no-ops.
     */
    public final int kind;
    /**
     * Receiver of the action: a HistoryAdapter, UnitListAdapter, SettingsFragment or
     * DismissListener, depending on the callback. The reflective constructor stores the Class[]
     * parameter types here instead.
     */
    public final Object target;
    /**
     * A Context for the prompt callbacks, the chosen history row or UnitValue for onItemSelected,
     * or a Preference for sound selection. In reflective use it is the required return type, or
     * null to accept any.
     */
    public final Object context;
    /**
     * Text to copy or share, the string handed to Application.openMarketApp, the sound label
     * array, or in reflective use the method name.
     */
    public final Serializable data;

    public MultiActionListener(Object target, Object context, Serializable data, int kind) {
        this.kind = kind;
        this.target = target;
        this.context = context;
        this.data = data;
    }

    @Override
    public final void onDismissDialog() {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            // Any kind above 4 or below 0 marks the prompt handled before notifying the listener,
            // so context must be a Context here. A null target only skips the notification.
            default:
                AppUtils.markPromptHandled((Context) this.context);
                DismissListener dismissListener = (DismissListener) this.target;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                break;
        }
    }

    /**
     * Ignores kind. Unlike the other prompt handlers it tolerates a null context, in which case
     * only the listener is told.
     */
    @Override
    public final void disableAdsAndDismiss() {
        Object context = this.context;
        if (context != null) {
            // Opens the same file that the default shared preferences use, in private mode 0.
            SharedPreferences.Editor edit = ((Context) context).getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName((Context) context), 0).edit();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this process see -1 immediately.
            edit.putLong("new_app_ads_next_req_time", -1L);
            edit.apply();
        }
        DismissListener dismissListener = (DismissListener) this.target;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Marks the prompt handled and calls Application.openMarketApp with data before notifying the
     * listener, in that order. Kind is ignored, context is cast without a null check, and target
     * may be null.
     */
    @Override
    public final void onConfirmAndDismiss() {
        Object context = this.context;
        AppUtils.markPromptHandled((Context) context);
        Application.openMarketApp((Context) context, (String) this.data);
        Object target = this.target;
        if (((DismissListener) target) != null) {
            ((DismissListener) target).onDismiss();
        }
    }

    /**
     * i is the chosen menu position. For the three history kinds, 0 edits the memo, 1 loads the
     * row through mListener, 2 copies and 3 shares the text in data, 4 passes the row id to the
     * adapter's onItemSelected, and 5 calls onSelectionCleared. Any other position does nothing.
     */
    @Override
    public final void onItemSelected(int i) {
        Object target = this.target;
        Object data = this.data;
        Object item = this.context;
        // For positions that read it, context must hold the row class matching the kind: a
        // TipHistoryRow for 0, a UnitValue for 1, a UnitPriceHistoryRow for 2, and a VatHistoryRow
        // otherwise.
        switch (this.kind) {
            case 0:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i == 5) {
                                        HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                        int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                        historyAdapter.onSelectionCleared();
                                        break;
                                    }
                                } else {
                                    HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                    int rowId = ((TipHistoryTable$TipHistoryRow) item).rowId;
                                    int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                    historyAdapter.onItemSelected(rowId);
                                    break;
                                }
                            } else {
                                HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                String text = (String) data;
                                int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                historyAdapter.shareText(text);
                                break;
                            }
                        } else {
                            HistoryAdapter historyAdapter = (HistoryAdapter) target;
                            String text = (String) data;
                            int defaultType = HistoryAdapter.DEFAULT_TYPE;
                            historyAdapter.copyToClipboard(text);
                            break;
                        }
                    } else {
                        HistoryAdapter historyAdapter = (HistoryAdapter) target;
                        TipHistoryTable$TipHistoryRow tipHistoryRow = (TipHistoryTable$TipHistoryRow) item;
                        // With no listener attached, position 1 reaches the outer break and does
                        // nothing.
                        FragmentKeyListener fragmentKeyListener = historyAdapter.mListener;
                        if (fragmentKeyListener != null) {
                            fragmentKeyListener.loadHistoryRow(tipHistoryRow.rowId);
                            break;
                        }
                    }
                } else {
                    HistoryAdapter historyAdapter = (HistoryAdapter) target;
                    TipHistoryTable$TipHistoryRow tipHistoryRow = (TipHistoryTable$TipHistoryRow) item;
                    // RequestCallback kind 19 gets the adapter and the tip row; the VAT branch
                    // uses kind 21 in the same call.
                    AppUtils.showInputDialog(historyAdapter.mActivity, historyAdapter.mActivity.getString(R.string.menu_set_memo), tipHistoryRow.memo, null, 50, historyAdapter.mActivity.getString(android.R.string.ok), historyAdapter.mActivity.getString(android.R.string.cancel), new RequestCallback(19, historyAdapter, tipHistoryRow));
                    break;
                }
                break;
            // For the unit list, position 0 selects the unit in the page's spinner, 1 copies the
            // text in data, and 2 copies every unit. Other positions do nothing.
            case 1:
                if (i != 0) {
                    if (i != 1) {
                        if (i == 2) {
                            // Copies every unit's value with its name, one per line
                            UnitListAdapter unitListAdapter = (UnitListAdapter) target;
                            int noSelection = UnitListAdapter.NO_SELECTION;
                            // Names are looked up by item position, so the resource array must
                            // follow the order of items. If the array is shorter, the index error
                            // is caught and that unit is left out.
                            String[] stringArray = unitListAdapter.context.getResources().getStringArray(unitListAdapter.getUnitArrayResId());
                            int size = unitListAdapter.items.size();
                            int index = 0;
                            String text = "";
                            // For two items formatted as 1 and 100 with names m and cm, the copied
                            // text is "1 m", a newline, "100 cm", and a final newline.
                            while (index < size) {
                                UnitValue unitValue = (UnitValue) unitListAdapter.items.get(index);
                                // A failure in formatValue drops only that unit's line; the loop
                                // continues with the next index.
                                try {
                                    text = text + unitListAdapter.formatValue(unitValue) + " " + stringArray[index] + "\n";
                                } catch (Exception ignored) {
                                }
                                index++;
                            }
                            // An empty item list copies an empty string.
                            DeviceUtils.copyToClipboard(text);
                            break;
                        }
                    } else {
                        String text = (String) data;
                        int noSelection = UnitListAdapter.NO_SELECTION;
                        DeviceUtils.copyToClipboard(text);
                        break;
                    }
                } else {
                    // The listener's delegate must be a UnitPageView. The spinner moves to the
                    // unit's index, and nothing happens when no listener is set.
                    UnitListAdapter unitListAdapter = (UnitListAdapter) target;
                    UnitValue unitValue = (UnitValue) item;
                    ClickListener clickListener = unitListAdapter.listener;
                    if (clickListener != null) {
                        int unitIndex = unitValue.unitIndex;
                        ((UnitPageView) clickListener.delegate).unitSpinner.setSelection(unitIndex);
                        break;
                    }
                }
                break;
            // Uses the same positions as tip history, but the rows are UnitPriceHistoryRow.
            case 2:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i == 5) {
                                        HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                        int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                        historyAdapter.onSelectionCleared();
                                        break;
                                    }
                                } else {
                                    HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                    int rowId = ((UnitPriceHistoryTable$UnitPriceHistoryRow) item).rowId;
                                    int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                    historyAdapter.onItemSelected(rowId);
                                    break;
                                }
                            } else {
                                HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                String text = (String) data;
                                int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                historyAdapter.shareText(text);
                                break;
                            }
                        } else {
                            HistoryAdapter historyAdapter = (HistoryAdapter) target;
                            String text = (String) data;
                            int defaultType = HistoryAdapter.DEFAULT_TYPE;
                            historyAdapter.copyToClipboard(text);
                            break;
                        }
                    } else {
                        HistoryAdapter historyAdapter = (HistoryAdapter) target;
                        UnitPriceHistoryTable$UnitPriceHistoryRow unitPriceHistoryRow = (UnitPriceHistoryTable$UnitPriceHistoryRow) item;
                        FragmentKeyListener fragmentKeyListener = historyAdapter.mListener;
                        if (fragmentKeyListener != null) {
                            fragmentKeyListener.loadHistoryRow(unitPriceHistoryRow.rowId);
                            break;
                        }
                    }
                } else {
                    HistoryAdapter historyAdapter = (HistoryAdapter) target;
                    UnitPriceHistoryTable$UnitPriceHistoryRow unitPriceHistoryRow = (UnitPriceHistoryTable$UnitPriceHistoryRow) item;
                    // The field is prefilled with the row's memo. Callback kind 20
                    // saves the edit against the unit price table.
                    AppUtils.showInputDialog(historyAdapter.mActivity, historyAdapter.mActivity.getString(R.string.menu_set_memo), unitPriceHistoryRow.memo, null, 50, historyAdapter.mActivity.getString(android.R.string.ok), historyAdapter.mActivity.getString(android.R.string.cancel), new RequestCallback(20, historyAdapter, unitPriceHistoryRow));
                    break;
                }
                break;
            // Every kind not matched above, including 3 and 4, lands here and treats context as a
            // VatHistoryRow.
            default:
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i != 4) {
                                    if (i == 5) {
                                        HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                        int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                        historyAdapter.onSelectionCleared();
                                        break;
                                    }
                                } else {
                                    HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                    int rowId = ((VatHistoryTable$VatHistoryRow) item).rowId;
                                    int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                    historyAdapter.onItemSelected(rowId);
                                    break;
                                }
                            } else {
                                HistoryAdapter historyAdapter = (HistoryAdapter) target;
                                String text = (String) data;
                                int defaultType = HistoryAdapter.DEFAULT_TYPE;
                                historyAdapter.shareText(text);
                                break;
                            }
                        } else {
                            HistoryAdapter historyAdapter = (HistoryAdapter) target;
                            String text = (String) data;
                            int defaultType = HistoryAdapter.DEFAULT_TYPE;
                            historyAdapter.copyToClipboard(text);
                            break;
                        }
                    } else {
                        HistoryAdapter historyAdapter = (HistoryAdapter) target;
                        VatHistoryTable$VatHistoryRow vatHistoryRow = (VatHistoryTable$VatHistoryRow) item;
                        FragmentKeyListener fragmentKeyListener = historyAdapter.mListener;
                        if (fragmentKeyListener != null) {
                            fragmentKeyListener.loadHistoryRow(vatHistoryRow.rowId);
                            break;
                        }
                    }
                } else {
                    HistoryAdapter historyAdapter = (HistoryAdapter) target;
                    VatHistoryTable$VatHistoryRow vatHistoryRow = (VatHistoryTable$VatHistoryRow) item;
                    AppUtils.showInputDialog(historyAdapter.mActivity, historyAdapter.mActivity.getString(R.string.menu_set_memo), vatHistoryRow.memo, null, 50, historyAdapter.mActivity.getString(android.R.string.ok), historyAdapter.mActivity.getString(android.R.string.cancel), new RequestCallback(21, historyAdapter, vatHistoryRow));
                    break;
                }
                break;
        }
    }

    /**
     * Saves i as a string under the keypad sound key and shows the label at index i as the
     * summary. The summary is set even when mAppContext is null and nothing is saved, so i must be
     * a valid index into the label array in data.
     */
    @Override
    public final void onKeypadSoundSelected(int i) {
        Object preference = this.context;
        Context appContext = ((SettingsFragment) this.target).mAppContext;
        if (appContext != null) {
            SharedPreferences.Editor prefsEditor = LoanEnums.getPrefsEditor(appContext, 0);
            // For example, choosing the third entry (i = 2) stores "2".
            prefsEditor.putString("setting_keypad_touch_sound_select_new", String.valueOf(i));
            prefsEditor.apply();
        }
        ((Preference) preference).setSummary(((CharSequence[]) this.data)[i]);
    }

    /**
     * Behaves like onConfirmAndDismiss without the openMarketApp call: it marks the prompt
     * handled, then notifies a non-null listener.
     */
    @Override
    public final void onCancelAndDismiss() {
        Object context = this.context;
        AppUtils.markPromptHandled((Context) context);
        Object target = this.target;
        if (((DismissListener) target) != null) {
            ((DismissListener) target).onDismiss();
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onNothingElse() {
    }

    @Override
    public final void playSound(int i) {
        PApplication pApplication = PApplication.instance;
        // Maps the position to a sound: 0 plays blob, 1 keyboard, 2 tick, and any other value
        // falls back to blob. PApplication.instance supplies the context, and each call gets a new
        // SoundLoadListener.
        UiUtils.playSound(pApplication, i != 0 ? i != 1 ? i != 2 ? R.raw.blob : R.raw.tick : R.raw.keyboard : R.raw.blob, new SoundLoadListener());
    }

    /**
     * Finds the method named by data with the parameter types in target, as Class.getMethod does,
     * which includes inherited methods. Returns null when the name is null, no such method exists,
     * or its return type does not fit.
     */
    public final Method findPublicMethod(Class cls) {
        Method method = null;
        if (((String) this.data) != null) {
            // getMethod treats a null array as no parameters.
            Class[] parameterTypes = (Class[]) this.target;
            try {
                Method candidate = cls.getMethod((String) this.data, parameterTypes);
                if ((candidate.getModifiers() & 1) != 0) {
                    method = candidate;
                }
            } catch (NoSuchMethodException ignored) {
            }
            if (method == null) {
                return null;
            }
            Class returnType = (Class) this.context;
            // A null return type accepts anything, void included. Assignability does not box: a
            // required Object accepts a String return but rejects int.
            if (returnType == null || returnType.isAssignableFrom(method.getReturnType())) {
                return method;
            }
            return null;
        }
        return null;
    }

    /**
     * Looks up the method on the receiver's runtime class, so a null receiver throws
     * NullPointerException before any call. Returns the method's result, boxed for primitives and
     * null for void. A lookup failure becomes an AssertionError naming the method and receiver.
     */
    public final Object invokeMethod(Object[] args, Object receiver) {
        Method method = findPublicMethod(receiver.getClass());
        if (method != null) {
            try {
                return method.invoke(receiver, args);
            } catch (IllegalAccessException e) {
                AssertionError assertionError = new AssertionError("Unexpectedly could not call: " + method);
                assertionError.initCause(e);
                throw assertionError;
            } catch (InvocationTargetException e) {
                // The InvocationTargetException itself, not its cause, is rethrown without being
                // declared.
                throw sneakyThrow(e);
            }
        }
        throw new AssertionError("Method " + ((String) this.data) + " not supported for object " + receiver);
    }

    /**
     * Unlike invokeMethod, this skips a missing or unsuitable method silently and swallows
     * IllegalAccessException.
     */
    public final void invokeMethodVoid(Object[] args, Object receiver) {
        Method method = findPublicMethod(receiver.getClass());
        if (method == null) {
            return;
        }
        try {
            try {
                method.invoke(receiver, args);
            } catch (IllegalAccessException ignored) {
            }
        } catch (InvocationTargetException e) {
            // The method's own runtime exceptions pass through unwrapped. Checked exceptions and
            // errors are wrapped in an AssertionError with the original as its cause.
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw ((RuntimeException) targetException);
            }
            AssertionError assertionError = new AssertionError("Unexpected exception");
            assertionError.initCause(targetException);
            throw assertionError;
        }
    }

    /**
     * Reflective form: returnType goes to context, methodName to data and parameterTypes to
     * target, which is where findPublicMethod reads them. Kind is stored, but the reflective
     * methods never read it.
     */
    public MultiActionListener(Object returnType, String methodName, Object parameterTypes, int kind) {
        this.kind = kind;
        this.context = returnType;
        this.data = methodName;
        this.target = parameterTypes;
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast performs no check. The declared RuntimeException return
        // type lets callers write throw sneakyThrow(e), so the compiler treats that path as
        // ending.
        throw (T) thrown;
    }
}
