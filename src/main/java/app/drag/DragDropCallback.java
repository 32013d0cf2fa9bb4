package app.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import touch.Highlightable;

/**
 * Long-press drag to reorder a list, up and down only, no swipe. Rows whose view type is in
 * dragViewTypes can be dragged and dropped on; others (a header) stay put. The move itself is the
 * listener's: it may refuse it. A dragged row that is Highlightable is marked while it moves.
 */
public final class DragDropCallback extends ItemTouchHelper.Callback {
    public final DragListener listener;
    public final int[] dragViewTypes;

    public DragDropCallback(DragListener listener, int[] dragViewTypes) {
        this.listener = listener;
        this.dragViewTypes = dragViewTypes;
    }

    private boolean isDraggable(RecyclerView.ViewHolder viewHolder) {
        int viewType = viewHolder.getItemViewType();
        // Linear scan, so dragViewTypes is expected to stay short.
        for (int type : dragViewTypes) {
            if (type == viewType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!isDraggable(viewHolder)) {
            // No flags means this row cannot be picked up at all.
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Checking the target as well stops a draggable row from being dropped onto a fixed row
        // such as the header.
        if (!isDraggable(target)) {
            return false;
        }
        // The listener's answer tells ItemTouchHelper whether the row moved; false leaves it where
        // it was.
        return listener.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Highlight only while a drag is active; when idle the holder can be null, which fails the
        // instanceof check.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof Highlightable) {
            ((Highlightable) viewHolder).highlight();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super resets the dragged view first, then the highlight is removed and the listener
        // hears once that the drag ended.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof Highlightable) {
            ((Highlightable) viewHolder).unhighlight();
        }
        listener.onDragFinished();
    }
}
