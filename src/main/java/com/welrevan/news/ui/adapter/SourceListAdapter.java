/*
 * Binds SourceItemViewModel entries to the item_list_source layout through RecyclerBaseAdapter,
 * supplying only the layout and a variable id.
 */
package com.welrevan.news.ui.adapter;

import com.welrevan.news.my.R;
import com.welrevan.news.viewModel.SourceItemViewModel;

import java.util.List;

public class SourceListAdapter extends RecyclerBaseAdapter<SourceItemViewModel> {

    /**
     * Constructor
     *
     * @param list
     */
    public SourceListAdapter(List<SourceItemViewModel> list) {
        super(list);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_list_source;
    }

    @Override
    protected int getVariableId() {
        return 3;
    }
}
