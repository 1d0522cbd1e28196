/*
 * Computes per-item offsets so the list's outer edges get edgeSpacing and each gap between
 * neighbours adds up to spacing. The grid branch splits spacing across a row's columns so every
 * cell loses the same width; the single-line branch splits it between neighbours. For a horizontal
 * layout manager the same values are applied with the axes swapped.
 */
package decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the items of a list or grid: edgeSpacing at the list's outer edges, spacing
 * between neighbouring items. A span count below 2 (or a non-grid layout manager) lays items in a
 * single row or column along the layout manager's orientation.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int edgeSpacing;
    private final int spacing;

    public GridSpacingDecoration(int spanCount, int edgeSpacing, int spacing) {
        this.spanCount = spanCount;
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, e.g. while being removed, are skipped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int count = state.getItemCount();
        // A GridLayoutManager's span count overrides the constructor value; GridLayoutManager is
        // also a LinearLayoutManager, so the orientation test covers grids too.
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : spanCount;
        boolean horizontal = lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
        if (spans < 2) {
            // e.g. spacing 11: before is 5 and after is 6, so two neighbours together leave 11.
            int before = position == 0 ? edgeSpacing : spacing / 2;
            int after = position == count - 1 ? edgeSpacing : spacing - spacing / 2;
            if (horizontal) {
                outRect.set(before, edgeSpacing, after, edgeSpacing);
            } else {
                outRect.set(edgeSpacing, before, edgeSpacing, after);
            }
            return;
        }
        int column = position % spans;
        // Column comes from position alone; e.g. 3 spans, spacing 12, edge 16: left/right are
        // 16/8, 4/4, 8/16, so each inner gap is 12.
        int left = column == 0 ? edgeSpacing : spacing * column / spans;
        int right = column == spans - 1 ? edgeSpacing : spacing - spacing * (column + 1) / spans;
        int top = position < spans ? edgeSpacing : spacing;
        // Only the last row gets the bottom edge; e.g. 7 items in 3 spans: position 6 is row 2,
        // which equals (7-1)/3.
        int bottom = position / spans == (count - 1) / spans ? edgeSpacing : 0;
        if (horizontal) {
            outRect.set(top, left, bottom, right);
        } else {
            outRect.set(left, top, right, bottom);
        }
    }
}
