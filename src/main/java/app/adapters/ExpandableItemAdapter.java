/*
 * Shows a flat list as collapsible groups in a RecyclerView. allItems holds every item, and each
 * item of type 444 starts a group that runs up to the next such item; after setData only those
 * headers are visible. visibleItems is the shown list, and groupPositions runs parallel to it,
 * giving each visible row's index in allItems. expandedStates holds the allItems index of every
 * open header. expandGroup and collapseGroup splice a group's children into or out of both lists,
 * and ToggleViewHolder calls them from taps on the header and the arrow.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableItemAdapter<T extends ExpandableItemAdapter.Item> extends RecyclerView.Adapter<ExpandableItemAdapter.BaseViewHolder> {

    public List<T> allItems = new ArrayList<>();
    public List<T> visibleItems = new ArrayList<>();
    public List<Integer> groupPositions = new ArrayList<>();
    public SparseIntArray expandedStates = new SparseIntArray();
    public Context context;

    /**
     * Base type for list entries; ItemType becomes the RecyclerView view type, and 444 marks a
     * group header.
     */
    public static class Item {
        public int ItemType;

        public Item(int ItemType) {
            this.ItemType = ItemType;
        }
    }

    public ExpandableItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * groupPosition is the header's visible position. The group must be expanded, since the loop
     * removes one entry after the header for each child it finds in allItems.
     */
    public void collapseGroup(int groupPosition, boolean shouldChange) {
        int removeCount = 0;
        int expanderIndex = groupPositions.get(groupPosition);

        // a group runs from its header (type 444) up to the next header
        for (int i = expanderIndex + 1; i < allItems.size() && allItems.get(i).ItemType != 444; i++) {
            removeCount++;
            visibleItems.remove(groupPosition + 1);
            groupPositions.remove(groupPosition + 1);
        }

        notifyItemRangeRemoved(groupPosition + 1, removeCount);

        expandedStates.delete(groupPositions.get(groupPosition));

        if (shouldChange) notifyItemRangeChanged(groupPosition, 1);
    }

    /**
     * For example, with allItems [H0, a, b, H3, c] and only headers shown, expandGroup(0, …) gives
     * visible [H0, a, b, H3] and groupPositions [0, 1, 2, 3], reports two rows inserted at 1, and
     * records 0 as expanded.
     */
    public void expandGroup(int groupPosition, boolean shouldChange) {
        int addCount = 0;
        int expanderIndex = groupPositions.get(groupPosition);
        int newPos = groupPosition;

        for (int i = expanderIndex + 1; i < allItems.size() && allItems.get(i).ItemType != 444; i++) {
            newPos++;
            addCount++;
            visibleItems.add(newPos, allItems.get(i));
            groupPositions.add(newPos, i);
        }

        notifyItemRangeInserted(groupPosition + 1, addCount);

        expandedStates.put(groupPositions.get(groupPosition), 1);

        if (shouldChange) notifyItemRangeChanged(groupPosition, 1);
    }

    public boolean isExpanded(int group) {
        // A stored 1 reads as expanded and a missing key returns -1; a child row maps to a
        // non-header index that is never stored, so it reads as collapsed.
        return expandedStates.get(groupPositions.get(group), -1) >= 0;
    }

    public void setData(List<T> items) {
        // The caller's list itself becomes allItems, not a copy, and all expand state is reset.
        this.allItems = items;
        List<T> visibleItems = new ArrayList<>();
        this.expandedStates.clear();
        this.groupPositions.clear();

        // only the group headers are visible at first
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).ItemType == 444) {
                groupPositions.add(i);
                visibleItems.add(allItems.get(i));
            }
        }

        this.visibleItems = visibleItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when rows above are inserted or removed.
        return position;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ToggleViewHolder extends BaseViewHolder {
        public ImageView arrow;
        public RelativeLayout header;

        public ToggleViewHolder(View itemView, ImageView arrow, RelativeLayout header) {
            super(itemView);
            this.arrow = arrow;
            this.header = header;

            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it reflects rows added or removed
                    // since binding; expanding also rebinds the header, collapsing doesn't.
                    if (outerAdapter().isExpanded(getAdapterPosition())) {
                        outerAdapter().collapseGroup(getAdapterPosition(), false);
                        arrow.animate().setDuration(150).rotation(0f);
                    } else {
                        outerAdapter().expandGroup(getAdapterPosition(), true);
                        arrow.animate().setDuration(150).rotation(180f);
                    }
                }
            });

            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (outerAdapter().isExpanded(getAdapterPosition())) {
                        outerAdapter().collapseGroup(getAdapterPosition(), false);
                        arrow.animate().setDuration(150).rotation(0f);
                    } else {
                        outerAdapter().expandGroup(getAdapterPosition(), true);
                        arrow.animate().setDuration(150).rotation(180f);
                    }
                }
            });
        }

        final ExpandableItemAdapter outerAdapter() {
            return ExpandableItemAdapter.this;
        }
    }
}
