/*
 * Builds one swipeable page per RssItem, filling title, date, content and image from the item and
 * from user preferences. Pages are inflated afresh in instantiateItem and removed in destroyItem.
 * Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the
 * ViewPager rebuild every page, which is how content loaded later by the page listener appears. A
 * page whose item has no content yet shows a progress indicator until the content arrives or an
 * error code is set.
 */
package com.welrevan.news.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.my.R;
import com.welrevan.news.util.Utils;

import java.util.List;

/**
 * PagerAdapter used to show news
 */
public class NewsPagerAdapter extends PagerAdapter {

	private final LayoutInflater mLayoutInflater;
	private final List<RssItem> mRssItemList;
	private final String sourceName;

	/**
	 * Constructor
	 *
	 * @param rssItemList
	 * @param layoutInflater
	 * @param sourceName
	 */
	public NewsPagerAdapter(List<RssItem> rssItemList, LayoutInflater layoutInflater, String sourceName) {
		mLayoutInflater = layoutInflater;
		mRssItemList = rssItemList;
		this.sourceName = sourceName;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return mRssItemList == null ? 0 : mRssItemList.size();
	}

	public RssItem getRssItem(int position) {
		// Returns null only for a null list; a position outside the list throws from List.get.
		return mRssItemList == null ? null : mRssItemList.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		final Context context = collection.getContext();
		// Inflated without a parent because the page is attached to the collection explicitly at
		// the end of this method.
		final ViewGroup layout = (ViewGroup) mLayoutInflater.inflate(R.layout.item_news_pager, null);
		TextView titleTextView = (TextView) layout.findViewById(R.id.news_title);
		TextView creationDateTextView = (TextView) layout.findViewById(R.id.news_pubdate);
		TextView contentView = (TextView) layout.findViewById(R.id.news_content);
		ImageView imageView = (ImageView) layout.findViewById(R.id.news_image);
		View progressIndicator = layout.findViewById(R.id.progress_indicator);
		// Hidden by default and shown below only when the item still lacks content.
		progressIndicator.setVisibility(View.GONE);

		RssItem rssItem = getRssItem(position);

		//setting pubDate
		if (rssItem.getCreationDate() != null) {
			creationDateTextView.setText(Utils.dateToString(rssItem.getCreationDate()));
		}
		//if convert traditional to Simplified Chinese
		if (Utils.getBooleanValue(context, "SHARED_PERF_CHN_CONVERT_SIMPLIFIED")
				&& Utils.isSourceTraditional(layout.getContext(), this.sourceName)) {
			// Reached only when the simplified-Chinese preference is on and the source is reported
			// as traditional; otherwise the else branch shows title and content as stored.
			Utils.convertToSimplifiedChinese(titleTextView, rssItem.getTitle());
			//setting Content
			if (rssItem.getContent() != null) {
				Utils.convertToSimplifiedChinese(contentView, rssItem.getContent());
			} else {
				progressIndicator.setVisibility(View.VISIBLE);
			}
		} else {
			titleTextView.setText(rssItem.getTitle());
			//setting Content
			if (rssItem.getContent() != null) {
				contentView.setText(Html.fromHtml(rssItem.getContent()));
			} else {
				progressIndicator.setVisibility(View.VISIBLE);
			}
		}

		//show network error or content error
		if (rssItem.getCode() == -1) {
			// Error codes override the content set above and hide the indicator: -1 shows the
			// network error text, -2 the content error text, and 0 leaves the page as built.
			contentView.setText(R.string.network_error);
			progressIndicator.setVisibility(View.GONE);
		} else if (rssItem.getCode() == -2) {
			contentView.setText(R.string.content_error);
			progressIndicator.setVisibility(View.GONE);
		}

		final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		//set image
		if (preference.getBoolean("DOWNLOAD_IMAGE", true)) {
			// Runs only while the DOWNLOAD_IMAGE preference is on, which defaults to true; with it
			// off the image view keeps the visibility from the layout.
			String url = rssItem.getImageUrl();
			if (url != null) {
				if (url.trim().length() > 0) {
					imageView.setVisibility(View.VISIBLE);
					Picasso.with(mLayoutInflater.getContext()).load(rssItem.getImageUrl()).into(imageView);
				} else {
					imageView.setVisibility(View.GONE);
				}
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
		final String textSize = preference.getString("TEXT_SIZE_STRING", null);
		if (textSize != null) {
			// The size is stored as a string and read as whole sp units, for example "16" gives
			// 16sp; when unset the layout's size stays.
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(textSize));
		}
		// The root is returned as the page key, which isViewFromObject matches by identity.
		collection.addView(layout, 0);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup collection, int position, Object view) {
		collection.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object is the inflated root.
		return view == object;
	}
}
