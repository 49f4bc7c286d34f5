/*
 * Adapts RssItemViewModel entries to the item_list_rss layout and adds helpers working on the
 * wrapped RssItem objects: finding an item's index by id, unwrapping all items, and inserting a
 * batch at a position.
 */
package com.welrevan.news.ui.adapter;

import com.welrevan.news.model.RssItem;
import com.welrevan.news.my.R;
import com.welrevan.news.viewModel.RssItemViewModel;

import java.util.ArrayList;
import java.util.List;

public class RssListAdapter extends RecyclerBaseAdapter<RssItemViewModel> {

    /**
     * Constructor
     *
     * @param list
     */
    public RssListAdapter(List<RssItemViewModel> list) {
        super(list);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_list_rss;
    }

    @Override
    protected int getVariableId() {
        return 2;
    }

    public int getItemPosition(RssItem rssItem) {
        if (rssItem != null) {
            for (int i = 0; i < this.list.size(); i++) {
                RssItemViewModel rssItemViewModel = this.list.get(i);
                // Compares ids with equals rather than references, so a separately loaded copy of
                // an item is still found; for example ids [5, 9] and an item with id 9 give 1, and
                // a null item or no match gives -1.
                if (rssItemViewModel.getRssItem().getId().equals(rssItem.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public List<RssItem> getRssItems() {
        // Builds a new list, so changes to it leave the adapter's contents alone.
        List<RssItem> rssItemList = new ArrayList<>();
        for (RssItemViewModel model : this.list) {
            rssItemList.add(model.getRssItem());
        }
        return rssItemList;
    }

    public void addAll(int index, List<RssItemViewModel> rssItemViewModelList) {
        // Index must lie between 0 and the current size; the whole list is refreshed.
        this.list.addAll(index, rssItemViewModelList);
        notifyDataSetChanged();
    }
}
