/*
 * Scroll listener shared by two kinds of view, chosen by mode. With mode 0 the target is a
 * PinnedSectionListView: every event is first forwarded to its delegate listener. onScroll then
 * decides whether to create, destroy or keep the floating section header, and how far to shift it
 * up when the next section row pushes against it. With any other mode onScroll does nothing, and
 * onScrollStateChanged treats the target as a UnitPageView whose keypad is slid out when a touch
 * scroll begins.
 */
package app.calc.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.bellatia.calc.loan.ui.control.PinnedSectionListView;
import com.bellatia.calc.loan.ui.view.UnitPageView;

public final class ScrollListener implements AbsListView.OnScrollListener {
    public final int mode;
    public final ViewGroup target;

    public ScrollListener(ViewGroup view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    @Override
    public  void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (mode) {
            case 0: {
                PinnedSectionListView psListView = (PinnedSectionListView) target;
                // The delegate is called before the early return below, so it sees every scroll
                // event.
                if (psListView.delegateScrollListener != null) {
                    psListView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                ListAdapter adapter = psListView.getAdapter();
                // With no adapter or no visible rows, the header state is left as it is.
                if (adapter == null || visibleItemCount == 0) return;

                if (PinnedSectionListView.isPinnedViewType(adapter, adapter.getItemViewType(firstVisibleItem))) {
                    // The section row sits exactly at the top padding, so it shows itself and no
                    // floating copy is needed.
                    if (psListView.getChildAt(0).getTop() == psListView.getPaddingTop()) {
                        psListView.destroyPinnedHeader();
                    } else {
                        View firstView = psListView.getChildAt(0);
                        // The header belongs to another section while the new section row has
                        // reached the top, so it is dropped and recreated for the new row. The
                        // next branch drops a header for this very row once the row has moved
                        // below the top.
                        if (psListView.pinnedHeader != null && psListView.pinnedHeader.position != firstVisibleItem && firstView.getTop() <= psListView.getPaddingTop()) {
                            psListView.destroyPinnedHeader();
                        } else if (psListView.pinnedHeader != null && psListView.pinnedHeader.position == firstVisibleItem && firstView.getTop() > psListView.getPaddingTop()) {
                            psListView.destroyPinnedHeader();
                        }

                        if (psListView.pinnedHeader == null && firstView.getTop() <= psListView.getPaddingTop()) {
                            psListView.createPinnedHeader(firstVisibleItem);
                        } else if (psListView.pinnedHeader == null && firstView.getTop() > psListView.getPaddingTop()) {
                            ListAdapter a = psListView.getAdapter();
                            int previousHeaderPosition = -1;
                            for (int i = firstVisibleItem - 1; i >= 0; i--) {
                                if (PinnedSectionListView.isPinnedViewType(a, a.getItemViewType(i))) {
                                    previousHeaderPosition = i;
                                    break;
                                }
                            }

                            if (previousHeaderPosition > -1) {
                                psListView.createPinnedHeader(previousHeaderPosition);
                            }
                        }

                        if (psListView.pinnedHeader != null && firstView.getTop() > psListView.getPaddingTop()) {
                            int headerPotentialTop = psListView.pinnedHeader.view.getBottom() + psListView.getPaddingTop();
                            // A negative distance means the incoming section row overlaps the
                            // header. For example, header bottom 40, padding 0 and row top 30 give
                            // -10, and translateY shifts the header up by 10.
                            psListView.sectionsDistance = firstView.getTop() - headerPotentialTop;

                            if (psListView.sectionsDistance < 0) {
                                psListView.translateY = psListView.sectionsDistance;
                            } else {
                                psListView.translateY = 0;
                            }
                        } else {
                            psListView.translateY = 0;
                            // Integer.MAX_VALUE marks that no section row is approaching the
                            // header.
                            psListView.sectionsDistance = Integer.MAX_VALUE;
                        }
                    }
                } else {
                    // For an ordinary row, -1 means it has no section above it, so any header is
                    // removed.
                    int headerPosition = psListView.findSectionPosition(firstVisibleItem);
                    if (headerPosition > -1) {
                        psListView.ensurePinnedHeader(headerPosition, firstVisibleItem, visibleItemCount);
                    } else {
                        psListView.destroyPinnedHeader();
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (mode) {
            case 0: {
                PinnedSectionListView psListView = (PinnedSectionListView) target;
                if (psListView.delegateScrollListener != null) {
                    psListView.delegateScrollListener.onScrollStateChanged(view, scrollState);
                }
                break;
            }
            default: {
                if (scrollState == 1) { // SCROLL_STATE_TOUCH_SCROLL
                    final KeyValueListener listener = ((UnitPageView) target).listScrollListener;
                    if (listener != null) {
                        // The cast assumes the listener is a UnitInputHandler; any other
                        // implementation throws ClassCastException here.
                        UnitInputHandler handler = (UnitInputHandler) listener;
                        handler.owner.slideOutKeypad();
                    }
                }
                break;
            }
        }
    }
}
