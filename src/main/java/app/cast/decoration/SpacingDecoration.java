package app.cast.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around list and grid items, in pixels: start and end of each row, above the first row,
 * below the last row, and between neighbouring items (across and down). Works for a
 * LinearLayoutManager (one item a row) and a GridLayoutManager.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int start;
    private final int top;
    private final int end;
    private final int bottom;
    private final int between;

    public SpacingDecoration(int start, int top, int end, int bottom, int between) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
        this.between = between;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        int row = position;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        }
        int itemCount = state.getItemCount();
        int lastRow = lm instanceof GridLayoutManager
                ? ((GridLayoutManager) lm).getSpanSizeLookup().getSpanGroupIndex(Math.max(itemCount - 1, 0), spanCount)
                : itemCount - 1;
        // Share the horizontal gaps so every column gets the same width.
        int total = start + end + between * (spanCount - 1);
        int each = total / spanCount;
        int left = start + column * (between - each);
        int right = each - left;
        outRect.set(left, row == 0 ? top : between, right, row == lastRow ? bottom : 0);
    }
}
