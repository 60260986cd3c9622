/*
 * Feeds a RecyclerView with PoiItem rows plus one trailing footer row. Each list item is bound to
 * a title and a city-snippet line, and the extra last position inflates a separate bottom layout
 * with nothing bound to it. The adapter keeps the list it was given and edits that same list in
 * place when callers replace or append data, then redraws the whole list. Clicks on any row,
 * footer included, are passed by position to an optional listener registered through
 * setOnItemClickListener.
 */
package com.ixrolix.minan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed to the constructor, so addDatas and the addMore methods change
     * the caller's list too; when it is null the item count is 0 and every mutator does nothing.
     */
    private List<PoiItem> poiItems;
    private Context mContext;
    /**
     * View-type tags returned by getItemViewType and checked in onCreateViewHolder; BOTTOM marks
     * the footer position.
     */
    public static final int NORMAL = 0;
    public static final int BOTTOM = 1;

    public PoiAdapter(Context context, List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last item: with 3 items, positions 0 to 2 are NORMAL and
        // position 3 is BOTTOM.
        if (position == poiItems.size()) {
            return BOTTOM;
        } else {
            return NORMAL;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BOTTOM) {
            View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_bottom_layout, parent, false);
            return new BottomViewHolder(bottomView);
        } else {
            View normalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_layout, parent, false);
            return new PoiViewHolder(normalView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The footer has no data to bind, so only normal rows read from poiItems; reading poiItems
        // at the footer position would be out of range.
        if (holder instanceof BottomViewHolder) {
        } else {
            PoiViewHolder viewHolder = (PoiViewHolder) holder;
            PoiItem poiItem = poiItems.get(position);
            viewHolder.tv_poi_title.setText(poiItem.getTitle());
            // The second line joins city and snippet with a dash, so city "A" and snippet "B" show
            // as "A-B".
            viewHolder.tv_poi_content.setText(String.format("%s-%s", poiItem.getCityName(), poiItem.getSnippet()));
        }

        // Attached to every row, footer included, so a footer click reports position
        // poiItems.size(). The listener field is read at click time, so a listener set after
        // binding still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // one extra row for the bottom view
        return poiItems != null ? poiItems.size() + 1 : 0;
    }


    public void addDatas(List<PoiItem> list) {
        if (poiItems != null) {
            // Clear followed by addAll replaces the contents but keeps the same list object, which
            // is what getDatas keeps returning.
            poiItems.clear();
            poiItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<PoiItem> getDatas() {
        return poiItems;
    }


    public void addMoreData(PoiItem poiItem) {
        if (poiItems != null) {
            this.poiItems.add(poiItem);
            notifyDataSetChanged();
        }
    }


    public void addMoreDatas(List<PoiItem> datas) {
        if (poiItems != null) {
            this.poiItems.addAll(datas);
            notifyDataSetChanged();
        }
    }


    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    static class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);
        }

    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_poi_title;
        private TextView tv_poi_content;

        public PoiViewHolder(View itemView) {
            super(itemView);
            tv_poi_title = itemView.findViewById(R.id.tv_poi_title);
            tv_poi_content = itemView.findViewById(R.id.tv_poi_content);
        }

    }


}
