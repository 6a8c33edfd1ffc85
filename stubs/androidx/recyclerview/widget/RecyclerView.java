package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidX's RecyclerView: a LinearLayout that holds one row per adapter item, made
 * anew when the adapter is set or reports a change. It recycles nothing.
 */
public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        fillRows();
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    void fillRows() {
        removeAllViews();
        Adapter rowAdapter = adapter;
        for (int position = 0; position < rowAdapter.getItemCount(); position++) {
            // Always passes view type 0, since this adapter has no getItemViewType as AndroidX's
            // does.
            ViewHolder holder = rowAdapter.onCreateViewHolder(this, 0);
            rowAdapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebuilds every row at once, where AndroidX marks the data changed and lays out
                // on a later pass.
                recyclerView.fillRows();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
