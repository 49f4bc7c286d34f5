/*
 * Data-binding class for a news source row: it shows a SourceItemViewModel's name and attaches its
 * click listener to the ripple layout. Unlike the category and RSS rows, it registers the view
 * model as observable local field 0. A change notification from the view model then marks the row
 * dirty and triggers a rebind without a new setter call. executeBindings takes and clears the
 * dirty bits under the lock before reading the view model.
 */
package com.welrevan.news.my.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.welrevan.news.viewModel.SourceItemViewModel;

public class ItemListSourceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final MaterialRippleLayout rippleLayout;
    private final TextView nameText;
    private SourceItemViewModel mViewModelSource;

    public ItemListSourceBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable local field slot, used by updateRegistration in
        // setViewModelSource.
        super(bindingComponent, root, 1);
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
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // Variable ID 3 is the only one accepted; any other ID returns false.
            case 3:
                this.setViewModelSource((SourceItemViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModelSource(SourceItemViewModel ViewModelSource) {
        // Moves observation to the new view model so the previous one no longer triggers rebinds
        // of this row.
        this.updateRegistration(0, ViewModelSource);
        this.mViewModelSource = ViewModelSource;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Receives change notifications from observed fields; only local field 0, the view model, is
     * handled, and a true result requests a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModelSource((SourceItemViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelSource(SourceItemViewModel ViewModelSource, int fieldId) {
        // Only field ID 0 marks the row dirty; notifications naming any other field ID return
        // false, so no rebind follows them.
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        View.OnClickListener viewModelSourceOnClick = null;
        String viewModelSourceName = null;
        SourceItemViewModel viewModelSource = this.mViewModelSource;
        // With a null view model the name and listener stay null, which clears the text and click
        // handling.
        if ((dirtyFlags & 3L) != 0L && viewModelSource != null) {
            viewModelSourceOnClick = viewModelSource.onClick();
            viewModelSourceName = viewModelSource.getName();
        }

        if ((dirtyFlags & 3L) != 0L) {
            this.rippleLayout.setOnClickListener(viewModelSourceOnClick);
            TextViewBindingAdapter.setText(this.nameText, viewModelSourceName);
        }

    }

    /**
     * Throws RuntimeException if the view is not tagged with this layout.
     */
    public static ItemListSourceBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_list_source_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemListSourceBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
