/*
 * Feeds a RecyclerView with two sections, each a text header followed by one grid cell per entry
 * in items. Binding labels each cell from items and attaches one of two click listeners according
 * to its section. Both listeners report a zero-based index into items to the OnItemClickListener,
 * so that listener must be set before taps arrive.
 */
package com.seltarel.ecard.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.ecard.R;

public class DownListAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes produced by getItemViewType and matched in onCreateViewHolder, so the two
     * must stay in step.
     */
    private final int VIEW_TYPE_TEXT = 0;
    private final int VIEW_TYPE_GRID = 1;

    /**
     * Empty defaults, replaced by the constructor.
     */
    String[] items = new String[0];
    String[] secondaryItems = new String[0];

    Context context;
    OnItemClickListener listener;

    @Override
    public int getItemCount() {
        // two section headers, each followed by the full item list
        return items.length + 2 + items.length;
    }

    /**
     * With 3 items the count is 8, so positions 0 and 4 are headers, 1 to 3 are first-section
     * cells and 5 to 7 are second-section cells.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == items.length + 1) {
            return VIEW_TYPE_TEXT;

        } else if (position > 0 && position <= items.length) {
            return VIEW_TYPE_GRID;

        } else {
            return VIEW_TYPE_GRID;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every header shows the same fixed label.
        if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).textView.setText("分类");
        }

        if (holder instanceof GridViewHolder) {

            // The first section maps position p to items[p - 1]. The second uses (p - 2) %
            // items.length, so with 3 items positions 5, 6 and 7 give indexes 0, 1 and 2.
            if (position > 0 && position <= items.length) {
                ((GridViewHolder) holder).textView.setText(items[(position - 1) % items.length]);
                ((GridViewHolder) holder).textView
                        .setOnClickListener(new DownListItemClickListener(this, position));
            } else {
                ((GridViewHolder) holder).textView.setText(items[(position - 2) % items.length]);
                ((GridViewHolder) holder).textView.setOnClickListener(new DownListTextClickListener(this, position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any other code would leave holder null, but getItemViewType only returns the two handled
        // codes.
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                holder = new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_check_recy_text, parent, false));
                break;

            case VIEW_TYPE_GRID:
                holder = new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.grid_check_recy_grid, parent, false));
                break;
        }
        return holder;
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.recy_text);
        }

    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public GridViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.recy_grid_text);
        }
    }


    /**
     * items must be non-null, because getItemCount reads its length. An empty array yields just
     * the two headers, and no modulo is ever reached.
     */
    public DownListAdapter(String[] items, String[] secondaryItems, Context context) {

        this.items = items;
        this.secondaryItems = secondaryItems;

        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * The click listeners call this listener directly, so it must be set before any cell is
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


}
