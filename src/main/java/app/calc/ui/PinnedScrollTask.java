/*
 * Runnable that re-selects a list position, adding the pinned header's bottom plus the divider
 * height to the requested offset. It does nothing when there is no header or the computed height
 * is zero.
 */
package app.calc.ui;

import com.bellatia.calc.loan.ui.control.PinnedSectionListView;

public final class PinnedScrollTask implements Runnable {

    public final PinnedSectionListView view;
    public final int position;
    public final int offset;

    public PinnedScrollTask(PinnedSectionListView view, int position, int offset) {
        this.view = view;
        this.position = position;
        this.offset = offset;
    }

    @Override
    public void run() {
        int headerHeight = view.pinnedHeader == null ? 0 : view.pinnedHeader.view.getBottom() + view.getDividerHeight();
        if (headerHeight > 0) {
            PinnedSectionListView.selectFromTop(view, position, offset + headerHeight);
        }
    }
}
