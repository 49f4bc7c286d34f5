/*
 * Binds CategoryItemViewModel entries to the item_list_category layout through
 * RecyclerBaseAdapter, supplying only the layout and a variable id.
 */
package com.welrevan.news.ui.adapter;

import com.welrevan.news.my.R;
import com.welrevan.news.viewModel.CategoryItemViewModel;

import java.util.List;

public class CategoryListAdapter extends RecyclerBaseAdapter<CategoryItemViewModel> {

    /**
     * Constructor
     *
     * @param list
     */
    public CategoryListAdapter(List<CategoryItemViewModel> list) {
        super(list);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_list_category;
    }

    @Override
    protected int getVariableId() {
        return 1;
    }
}
