package app.drag;

/** An adapter whose rows can be reordered by dragging. */
public interface DragListener {

    /**
     * Positions are binding adapter positions; return false to refuse the move.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onDragFinished();
}
