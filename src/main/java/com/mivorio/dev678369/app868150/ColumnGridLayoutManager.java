/*
 * Sets a grid's span count from the RecyclerView it is attached to. On attach, the desired count
 * is kept on phones, and on tablets it is replaced by the count whose cell width in the
 * RecyclerView's real width comes closest to the screen width split into the desired number of
 * columns. If the view has no width yet, a one-shot layout listener reruns the calculation once
 * layout is done. The RecyclerView is held through a weak reference that detach clears, so
 * calculations without a view simply return the desired count.
 */
package com.mivorio.dev678369.app868150;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected int columnCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int minSpanCount) {
        super(context, minSpanCount);
    }

    public void setSpanCount(int spanCount){
        super.setSpanCount(spanCount);
        // Records each count set here, including computed ones, so later recalculations start from
        // the last applied value.
        columnCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        setSpanCount(computeColumnCount(columnCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    protected final int computeColumnCount(int desiredColumns) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if(recyclerView == null)
            return desiredColumns;

        // Width 0 means the view is not laid out yet; the listener recalculates after layout, and
        // the desired count stands until then.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            return desiredColumns;
        }

        Context c = recyclerView.getContext();
        if(DeviceUtils.isTablet(c)) {
            int columns = desiredColumns;
            int idealCellWidth = DeviceUtils.getScreenWidth(c) / columns;
            int recyclerWidth = recyclerView.getWidth();

            // Tries the desired count up to 8 more columns, keeping the one with the smallest gap
            // to the ideal cell width and stopping once the gap grows. Example: screen 1200,
            // desired 3, ideal 400; width 1000 gives 333 (gap 67) at 3 and 250 (gap 150) at 4, so
            // it stops and keeps 3.
            int columnDelta = 9;
            int startCols = desiredColumns;
            int delta = Integer.MAX_VALUE;
            int lastDelta = Integer.MAX_VALUE;
            for (int i = 0; i < columnDelta; ++i) {
                int colCount = startCols + i;
                int newDelta = Math.abs((recyclerWidth / colCount) - idealCellWidth);
                if (newDelta < delta) {
                    columns = colCount;
                    delta = newDelta;
                } else if (newDelta > lastDelta)
                    break;
                lastDelta = newDelta;
            }

            return columns;
        }

        return desiredColumns;
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // The listener removes itself before resizing so it runs only once; older platforms
            // only offer the deprecated removal method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ((GridLayoutManager)recyclerView.getLayoutManager()).setSpanCount(computeColumnCount(columnCount));
        }
    }
}
