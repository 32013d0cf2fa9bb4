/*
 * Keeps a ChipGroup's selection registry in step with its child chips: each added chip gets an id
 * if it has none, is registered by id, has its checked state recorded and gets an internal check
 * listener, while a removed chip is unhooked and dropped from both the id map and the checked set.
 * Only direct Chip children of this group are handled; every event is then passed to
 * previousListener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.Map;
import java.util.Set;

import app.bridge.CallbackBridge;
import app.chips.ChipSelection;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
  public final ChipGroup chipGroup;
  /**
   * Optional listener that receives every add and remove after this one has updated the selection;
   * null means none.
   */
  public ViewGroup.OnHierarchyChangeListener previousListener;

  public ChipGroupHierarchyListener(ChipGroup v) {
    chipGroup = v;
  }

  @Override
  public final void onChildViewAdded(View parent, View child) {
    if (parent == chipGroup && child instanceof Chip) {
      // -1 is View.NO_ID; a generated id gives the chip a key for the map.
      if (child.getId() == -1) {
        child.setId(View.generateViewId());
      }
      ChipSelection selection = chipGroup.G;
      Chip chip = (Chip) child;
      ((Map) selection.checkablesById).put(chip.getId(), chip);
      if (chip.isChecked()) {
        // Registration comes first, so a chip that is already checked when added is recorded
        // through the selection's check.
        selection.check(chip);
      }
      // Later check changes on the chip report to the selection through a kind 4 bridge.
      chip.setInternalOnCheckedChangeListener(new CallbackBridge(selection, 4));
    }

    if (previousListener != null) {
      previousListener.onChildViewAdded(parent, child);
    }
  }

  @Override
  public final void onChildViewRemoved(View parent, View child) {
    if (parent == chipGroup && child instanceof Chip) {
      ChipSelection selection = chipGroup.G;
      Chip chip = (Chip) child;
      // Unhooked first so the removed chip can no longer report check changes to the selection.
      chip.setInternalOnCheckedChangeListener(null);
      ((Map) selection.checkablesById).remove(Integer.valueOf(chip.getId()));
      ((Set) selection.checkedIds).remove(chip.getId());
    }

    if (previousListener != null) {
      previousListener.onChildViewRemoved(parent, child);
    }
  }
}
