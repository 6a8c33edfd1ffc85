/*
 * Feeds a RecyclerView with bare ImageView rows, one per entry of items. Each bind sets the row's
 * icon, sets its tag to the entry and attaches the shared listener, so a tap hands the listener
 * the entry that row shows at that moment. items must be set before the list asks for its count.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import model.StationItem;

/** One row per station: its icon, and a tap goes to listener with the station as the row's tag. */
public final class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<StationItem> items;
    public View.OnClickListener listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; nothing is cached beyond
        // itemView.
        return new RecyclerView.ViewHolder(new ImageView(parent.getContext())) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StationItem item = items.get(position);
        ImageView row = (ImageView) holder.itemView;
        row.setImageResource(item.iconResId);
        // A recycled row gets a new tag on every bind, so it never reports the station it showed
        // before.
        row.setTag(item);
        row.setOnClickListener(listener);
    }
}
