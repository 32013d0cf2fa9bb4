package touch;

/** A list row that marks itself while it is dragged. */
public interface Highlightable {

    /**
     * highlight marks the row when its drag begins, and unhighlight removes the mark.
     */
    void highlight();

    void unhighlight();
}
