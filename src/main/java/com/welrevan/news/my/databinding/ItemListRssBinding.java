/*
 * Data-binding class for an RSS list row: it holds an RssItemViewModel and pushes its title,
 * publication date, text colour and click listener into the row's views. Setting the view model or
 * calling invalidateAll records a dirty bit and asks for a rebind. executeBindings then takes and
 * clears the bits under the lock and updates all four views in one pass. The view model is not
 * observed, so its later changes appear only after setViewModelRssItem is called again.
 */
package com.welrevan.news.my.databinding;

import android.content.res.ColorStateList;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.welrevan.news.viewModel.RssItemViewModel;

public class ItemListRssBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit value 1 means a new view model and value 2 a full invalidation; mask 3 in
     * executeBindings covers both.
     */
    private long mDirtyFlags = -1L;
    private final MaterialRippleLayout rippleLayout;
    private final RelativeLayout itemLayout;
    /**
     * Public so callers can reach the date and title views directly, unlike the private layouts.
     */
    public final TextView rssItemPubdate;
    public final TextView rssItemTitle;
    private RssItemViewModel mViewModelRssItem;

    public ItemListRssBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four bound views: index 0 the ripple root, 1 the item layout, 2 the title, 3 the
        // publication date.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rippleLayout = (MaterialRippleLayout)bindings[0];
        this.rippleLayout.setTag(null);
        this.itemLayout = (RelativeLayout)bindings[1];
        this.itemLayout.setTag(null);
        this.rssItemPubdate = (TextView)bindings[3];
        this.rssItemPubdate.setTag(null);
        this.rssItemTitle = (TextView)bindings[2];
        this.rssItemTitle.setTag(null);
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

    /**
     * Accepts only variable ID 2; other IDs return false, and a wrong type throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 2:
                this.setViewModelRssItem((RssItemViewModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModelRssItem(RssItemViewModel ViewModelRssItem) {
        this.mViewModelRssItem = ViewModelRssItem;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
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

        ColorStateList viewModelRssItemGetTextColorResId = null;
        Spanned htmlFromHtmlViewModelRssItemGetName = null;
        View.OnClickListener viewModelRssItemOnClick = null;
        String viewModelRssItemGetName = null;
        String viewModelRssItemGetPubDate = null;
        RssItemViewModel viewModelRssItem = this.mViewModelRssItem;
        // Each getter runs once per rebind, even though the colour is applied to two views and the
        // listener to two layouts.
        if ((dirtyFlags & 3L) != 0L) {
            if (viewModelRssItem != null) {
                viewModelRssItemGetTextColorResId = viewModelRssItem.getTextColorResId();
                viewModelRssItemOnClick = viewModelRssItem.onClick();
                viewModelRssItemGetName = viewModelRssItem.getName();
                viewModelRssItemGetPubDate = viewModelRssItem.getPubDate();
            }

            // The name is parsed as HTML so markup in a title renders as styled text instead of
            // raw tags. This line also runs when the view model is null, with a null name.
            htmlFromHtmlViewModelRssItemGetName = Html.fromHtml(viewModelRssItemGetName);
        }

        if ((dirtyFlags & 3L) != 0L) {
            // The ripple root and the inner layout get the same listener, so a tap on either area
            // triggers the same action; a null view model clears both.
            this.rippleLayout.setOnClickListener(viewModelRssItemOnClick);
            this.itemLayout.setOnClickListener(viewModelRssItemOnClick);
            TextViewBindingAdapter.setText(this.rssItemPubdate, viewModelRssItemGetPubDate);
            // The ColorStateList from getTextColorResId colours the date and the title alike.
            this.rssItemPubdate.setTextColor(viewModelRssItemGetTextColorResId);
            TextViewBindingAdapter.setText(this.rssItemTitle, htmlFromHtmlViewModelRssItemGetName);
            this.rssItemTitle.setTextColor(viewModelRssItemGetTextColorResId);
        }

    }

    /**
     * Rejects a view not tagged with this layout, throwing RuntimeException.
     */
    public static ItemListRssBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_list_rss_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ItemListRssBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
