/*
 * Data-binding class for the category list row: it holds a CategoryItemViewModel and copies its
 * name into the text view and its click listener onto the ripple layout. Setting the view model or
 * calling invalidateAll sets a dirty bit and schedules a rebind. executeBindings later takes and
 * clears the bits under the lock and updates both views. Changes made inside the view model after
 * it is set are not observed, so only a new setViewModelCategory call refreshes the row.
 */
package com.welrevan.news.my.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.welrevan.news.viewModel.CategoryItemViewModel;

public class ItemListCategoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit value 1 marks a new view model and value 2 a full invalidation; executeBindings acts
     * when either is set (mask 3).
     */
    private long mDirtyFlags = -1L;
    private final MaterialRippleLayout rippleLayout;
    private final TextView nameText;
    private CategoryItemViewModel mViewModelCategory;

    /**
     * Expects two bound views, index 0 the ripple root and index 1 the name text. The
     * invalidateAll at the end makes the first executeBindings fill both views.
     */
    public ItemListCategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rippleLayout = (MaterialRippleLayout)bindings[0];
        this.rippleLayout.setTag(null);
        this.nameText = (TextView)bindings[1];
        this.nameText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending view-model bit is replaced; both bits lead to
            // the same full update, so nothing is lost.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Only variable ID 1 is accepted; any other ID returns false and leaves the binding unchanged.
     * A value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 1:
                this.setViewModelCategory((CategoryItemViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModelCategory(CategoryItemViewModel ViewModelCategory) {
        this.mViewModelCategory = ViewModelCategory;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        View.OnClickListener viewModelCategoryOnClick = null;
        String viewModelCategoryName = null;
        CategoryItemViewModel viewModelCategory = this.mViewModelCategory;
        // A null view model leaves the listener and name null, which clears the row's text and
        // click handling instead of keeping old values.
        if ((dirtyFlags & 3L) != 0L && viewModelCategory != null) {
            viewModelCategoryOnClick = viewModelCategory.onClick();
            viewModelCategoryName = viewModelCategory.getName();
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.rippleLayout.setOnClickListener(viewModelCategoryOnClick);
            TextViewBindingAdapter.setText(this.nameText, viewModelCategoryName);
        }

    }

    /**
     * Rejects any view whose tag is not this layout's, throwing RuntimeException with the tag
     * found.
     */
    public static ItemListCategoryBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_list_category_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemListCategoryBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
