/*
 * Shows the news items of one feed category in a pull-to-refresh list and, when an item is tapped,
 * flips to a pager of article pages built from that same list. On start it reads the category's
 * stored update date, then loads items: first the stored items from the database, then the server
 * feed when the stored date is missing, more than 30 minutes old, or the list is empty. Server
 * items not already in the list are saved to the database and put at the top of the adapter, and
 * the update date is stamped only after a server read completes. Menu items change with the pager
 * state, the purchase state and the Chinese conversion setting. All Rx work is held in one
 * composite subscription that is cleared in onDestroy.
 */
package com.welrevan.news.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.otto.Subscribe;
import com.welrevan.news.AppHelper;
import com.welrevan.news.ZqcNewsApplication;
import com.welrevan.news.data.IDatabaseHelper;
import com.welrevan.news.event.CheckPurchaseStatusEvent;
import com.welrevan.news.event.ClickRssItemEvent;
import com.welrevan.news.model.RssCategoryUpdateDate;
import com.welrevan.news.model.RssItem;
import com.welrevan.news.my.R;
import com.welrevan.news.rss.RssFeedReader;
import com.welrevan.news.ui.adapter.NewsPagerAdapter;
import com.welrevan.news.ui.adapter.RssListAdapter;
import com.welrevan.news.ui.listener.ViewPagerOnPageChangedListener;
import com.welrevan.news.util.Utils;
import com.welrevan.news.viewModel.RssItemViewModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Builds on PurchaseActivity, which supplies isUnlockPurchased and purchase() used by the menu.
 */
public class RssListActivity extends PurchaseActivity {
  // RssItem 相關項目
  private RssCategoryUpdateDate updateDate;

  // RssListActivity Category 相關項目
  private String categoryName;
  /**
   * Source name from the intent; it sets the title, the feed encoding, the page selectors and
   * whether the conversion menu item is shown.
   */
  private String currentSourceName;
  private String feedUrl;
  /**
   * Key for this category's rows, both the stored items and the update date.
   */
  private int categoryId;

  // UI
  private SwipeRefreshLayout mPullToRefreshLayout;
  private TextView mTextViewMessage;
  private View mAdview;
  private RecyclerView mListView;
  private ViewFlipper viewFlipper;
  private ViewPager viewPager;
  private TextView mTextViewLastUpdate;
  /**
   * Handles pager page changes; it is replaced on every item tap and its tasks are cancelled on
   * back.
   */
  private ViewPagerOnPageChangedListener mOnPageChangedListener;
  private RssListAdapter mRssListAdapter;
  private NewsPagerAdapter pagerAdapter;

  /**
   * Filled by the injector during onCreate, so it is null before the inject call there.
   */
  @Inject protected IDatabaseHelper dbHelper;
  @Inject protected AppHelper appHelper;
  /**
   * Holds the list read and the update-date read so that onDestroy can cancel both.
   */
  private final CompositeSubscription compositeSubscription = new CompositeSubscription();

  /**
   * Expects the launching intent to carry CATEGORY_NAME, FEED_URL and CATEGORY_ID in its extras,
   * and SOURCE_NAME as a string extra; views are bound here but no data is loaded until
   * onPostCreate.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    Utils.debug(getClass(), "onCreate", "onCreate");

    super.onCreate(savedInstanceState);

    Utils.configureTheme(this);
    setContentView(R.layout.activity_list_rss);
    ((ZqcNewsApplication) getApplication()).getDataComponent().inject(this);

    Utils.initializeToolBar(this);
    // Bind UI
    mPullToRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
    mListView = (RecyclerView) findViewById(R.id.list);
    viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
    mTextViewMessage = (TextView) findViewById(R.id.msg);
    mTextViewLastUpdate = (TextView) findViewById(R.id.rss_update);
    viewPager = (ViewPager) findViewById(R.id.news_title_gallery);
    mAdview = findViewById(R.id.ad);

    // Intent Parse
    categoryName = getIntent().getExtras().getString("CATEGORY_NAME");
    currentSourceName = getIntent().getStringExtra("SOURCE_NAME");
    feedUrl = getIntent().getExtras().getString("FEED_URL");
    categoryId = getIntent().getExtras().getInt("CATEGORY_ID");

    // navigation bar title
    setTitle(currentSourceName);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
    }

    mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Passing false skips the database, so a refresh of a fresh, non-empty list reads nothing
        // and only stops the spinner.
        readRssList(false);
      }
    });
    Utils.initializeAds(this);

    Answers.getInstance().logContentView(
        new ContentViewEvent().putContentName(currentSourceName + "->" + categoryName)
            .putContentType("News category"));
  }

  /**
   * Returns the items of current that are absent from old, using RssItem equality. It copies
   * before removeAll so the caller's list is unchanged, and returns current itself when old is
   * null. Example: current [a, b, c] and old [b] give [a, c].
   */
  private List<RssItem> difference(List<RssItem> current, List<RssItem> old) {
    if (old != null) {
      current = new ArrayList<>(current);
      current.removeAll(old);
    }
    return current;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unsubscribing stops pending callbacks from touching views after the activity is gone.
    compositeSubscription.clear();
  }

  /**
   * Sets updateDate as a side effect and returns the raw query observable, without the
   * create-if-missing step.
   */
  private Observable<RssCategoryUpdateDate> readUpdateTime() {
    Observable<RssCategoryUpdateDate> o = getRssCategoryUpdateDate();
    Subscription subscription = o.map(new Func1<RssCategoryUpdateDate, RssCategoryUpdateDate>() {
      @Override public RssCategoryUpdateDate call(RssCategoryUpdateDate rssCategoryUpdateDate) {
        // No stored row yet, so a new one is inserted for this category; its date may be unset,
        // which the view shows as N/A.
        if (rssCategoryUpdateDate == null) {
          // Couldn't find the categoryUpdateDate, create one.
          RssCategoryUpdateDate date = new RssCategoryUpdateDate(categoryId);
          try {
            dbHelper.createCategoryUpdateDate(date);
            return date;
          } catch (SQLException e) {
            // A failed insert falls through and passes null on, leaving updateDate null.
            e.printStackTrace();
          }
        }
        return rssCategoryUpdateDate;
      }
    }).subscribe(new Subscriber<RssCategoryUpdateDate>() {
      @Override public void onCompleted() {
      }

      // Errors are dropped here, so a failed query leaves updateDate unchanged.
      @Override public void onError(Throwable e) {
      }

      @Override public void onNext(RssCategoryUpdateDate rssCategoryUpdateDate) {
        updateDate = rssCategoryUpdateDate;
        if (updateDate != null) {
          Date date = updateDate.getUpdateDate();
          updateLastUpdateView(date);
        }
      }
    });
    // onDestroy cancels the database read when the activity goes away.
    compositeSubscription.add(subscription);
    return o;
  }

  /**
   * Picks the item source from the update date and the adapter state, subscribes on the io thread,
   * and returns the chosen observable; alsoReadFromDB is true only for the first load.
   */
  private Observable<List<RssItem>> readRssList(final boolean alsoReadFromDB) {
    mPullToRefreshLayout.setRefreshing(true);
    boolean alreadyReadFromDB = false;
    boolean readFromServer = true;
    Observable<List<RssItem>> o;
    // According to the updateDate, execute the corresponding action.
    if (updateDate == null || updateDate.getUpdateDate() == null) {
      o = getRssListFromServer();
    } else {
      long elapseTime = System.currentTimeMillis() - updateDate.getUpdateDate().getTime();
      // 1800000 ms is 30 minutes. Example: a date stamped 40 minutes ago gives 2400000, which is
      // over the limit, so the server is read.
      boolean isElapseLimitExceeded = elapseTime > 1800000L;
      // An empty or missing list forces a server read even when the date is fresh.
      if (isElapseLimitExceeded || getListAdapter() == null || (getListAdapter() != null
          && getListAdapter().getItemCount() == 0)) {
        o = getRssListFromServer();
      } else {
        readFromServer = false;
        if (alsoReadFromDB) {
          o = getRssListFromDB();
          alreadyReadFromDB = true;
        } else {
          // An empty observable still calls onCompleted, which stops the spinner; the update date
          // is stamped only after a server read.
          o = Observable.empty();
        }
      }
    }
    // Only on the first load with a server read. concat emits the stored list first and subscribes
    // to the server only after the database read completes, so the list shows stored items before
    // new ones arrive.
    if (alsoReadFromDB && !alreadyReadFromDB) {
      o = Observable.concat(getRssListFromDB(), o);
    }
    // Copied into a final local so the anonymous subscriber can read it.
    final boolean stampUpdateDate = readFromServer;

    // Database and network work runs on the io thread; the callbacks run on the main thread, where
    // the views may be touched.
    Subscription subscription = o.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<RssItem>>() {
          // Runs only after a full read; the update date is written only after a successful server
          // read, so a failed fetch is retried next time.
          @Override public void onCompleted() {
            mTextViewMessage.setVisibility(View.GONE);
            mPullToRefreshLayout.setRefreshing(false);
            try {
              // Needs updateDate set by readUpdateTime first; it stays null when that could not
              // read or create it, and then nothing is stamped.
              if (stampUpdateDate && updateDate != null) {
                writeRssCategoryUpdateDateToDB();
              }
            } catch (SQLException e) {
              e.printStackTrace();
            }
          }

          // Any error, including a database one, shows the network error text.
          @Override public void onError(Throwable error) {
            Utils.debug(this.getClass(), "ERROR", error.getMessage());
            mTextViewMessage.setVisibility(View.VISIBLE);
            mTextViewMessage.setText(R.string.network_error);
            mPullToRefreshLayout.setRefreshing(false);
          }

          // Called once per emitted list: first for the stored items, then for the new server
          // items.
          @Override public void onNext(List<RssItem> rssItems) {
            List<RssItemViewModel> viewModelList = new ArrayList<>();
            for (RssItem rssItem : rssItems) {
              viewModelList.add(
                  new RssItemViewModel(rssItem, getApplicationContext(), currentSourceName));
            }

            updateNewNewsItems(viewModelList);
          }
        });
    compositeSubscription.add(subscription);
    return o;
  }

  // Used to read the RSS feed
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Shows the category name above the list.
    TextView textView = (TextView) findViewById(R.id.rss_name);
    textView.setText(categoryName);

    // Rebuilds the menu now that the source name is known.
    supportInvalidateOptionsMenu();

    // No scheduler is applied in readUpdateTime, so it runs at once on the main thread and
    // updateDate is set before readRssList decides whether to read the server.
    Observable<RssCategoryUpdateDate> o = readUpdateTime();
    Observable<List<RssItem>> oR = readRssList(true);
    Observable.concat(o, oR);
  }

  /**
   * From the pager, this cancels the page tasks, flips back to the list and scrolls to the article
   * last viewed; pager positions match list positions because the pager adapter is built from the
   * list's items.
   */
  @Override public void onBackPressed() {
    if (isInNewsPagerView()) {
      if (mOnPageChangedListener != null) {
        mOnPageChangedListener.cancelAllTasks();
      }
      viewFlipper.showPrevious();
      getListAdapter().notifyDataSetChanged();
      // Scroll to the news selected
      mListView.scrollToPosition(viewPager.getCurrentItem());
      supportInvalidateOptionsMenu();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Article actions are shown only while the pager is showing, and remove-ads is hidden once the
   * unlock is bought.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.news_details_menu, menu);
    MenuItem actionItem = menu.findItem(R.id.action);
    MenuItem itemBrowser = menu.findItem(R.id.view_in_browser);
    MenuItem itemTxtSize = menu.findItem(R.id.text_size);
    MenuItem itemRemoveAds = menu.findItem(R.id.action_bar_remove_ads);
    MenuItem itemConvert = menu.findItem(R.id.action_bar_convert);

    if (isUnlockPurchased) {
      itemRemoveAds.setVisible(false);
    }

    if (isInNewsPagerView()) {
      itemBrowser.setVisible(true);
      itemTxtSize.setVisible(true);
      actionItem.setVisible(true);
      itemBrowser.setEnabled(true);
      itemTxtSize.setEnabled(true);
      actionItem.setEnabled(true);
    } else {
      itemBrowser.setVisible(false);
      itemTxtSize.setVisible(false);
      actionItem.setVisible(false);
    }

    boolean isConvertSimplified =
        Utils.getBooleanValue(this, "SHARED_PERF_CHN_CONVERT_SIMPLIFIED");
    // The convert item appears only for traditional-script sources, and its title names the action
    // that undoes the current setting.
    if (Utils.isSourceTraditional(this, currentSourceName)) {
      itemConvert.setVisible(true);
      if (isConvertSimplified) {
        itemConvert.setTitle(R.string.show_original);
      } else {
        itemConvert.setTitle(R.string.convert_to_simplified);
      }
    } else {
      itemConvert.setVisible(false);
    }

    return true;
  }

  /**
   * Returns true for the items handled here; remove-ads is also handled here, and the conversion
   * toggle and any other item also go to the superclass.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = true;
    if (item.getItemId() == R.id.text_size) {
      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle(R.string.text_size);
      final SharedPreferences preference =
          PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

      // Defaults to the middle choice. Example: stored "18" selects index 2, while no value or an
      // unknown value keeps index 1 (15).
      int index = 1;
      String textSizeString =
          preference.getString("TEXT_SIZE_STRING", null);
      if (textSizeString != null) {
        if (textSizeString.equals("13")) {
          index = 0;
        } else if (textSizeString.equals("15")) {
          index = 1;
        } else if (textSizeString.equals("18")) {
          index = 2;
        }
      }
      alertDialogBuilder.setSingleChoiceItems(R.array.pref_text_size, index,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              SharedPreferences.Editor editor = preference.edit();
              int textSize;
              // Maps the chosen index back to a size, with 13 for any other index, and stores it
              // as a string to match how it is read above.
              if (id == 0) {
                textSize = 13;
              } else if (id == 1) {
                textSize = 15;
              } else if (id == 2) {
                textSize = 18;
              } else {
                textSize = 13;
              }
              editor.putString("TEXT_SIZE_STRING",
                  Integer.toString(textSize));
              editor.apply();
              dialog.dismiss();
              // Refreshes the pager so the pages redraw with the new size.
              pagerAdapter.notifyDataSetChanged();
            }
          });
      alertDialogBuilder.setNegativeButton(R.string.cancel,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
            }
          });
      AlertDialog alertDialog = alertDialogBuilder.create();
      alertDialog.show();
    } else if (item.getItemId() == R.id.view_in_browser) {
      // Opens the article on the page now showing in the pager.
      RssItem rssItem = pagerAdapter.getRssItem(viewPager.getCurrentItem());
      Intent intent = Utils.createViewInBrowserIntent(rssItem.getLink());
      try {
        startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, getText(R.string.actionbar_activity_not_found), Toast.LENGTH_SHORT)
            .show();
      }
    } else if (item.getItemId() == android.R.id.home) {
      // The home arrow acts like back, so from the pager it returns to the list instead of
      // leaving.
      onBackPressed();
    } else if (item.getItemId() == R.id.action) {
      if (isInNewsPagerView()) {
        RssItem rssItem = pagerAdapter.getRssItem(viewPager.getCurrentItem());
        Intent intent = Utils.createShareIntent(rssItem.getTitle(), rssItem.getLink());
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(this, getText(R.string.actionbar_activity_not_found), Toast.LENGTH_SHORT)
              .show();
        }
      }
    } else if (item.getItemId() == R.id.action_bar_remove_ads) {
      purchase();
    } else {
      // Flips the stored setting, redraws both adapters and rebuilds the menu so the convert title
      // changes.
      if (item.getItemId() == R.id.action_bar_convert) {
        boolean isConvertSimplified =
            Utils.getBooleanValue(this, "SHARED_PERF_CHN_CONVERT_SIMPLIFIED");
        isConvertSimplified = !isConvertSimplified;
        Utils.saveBooleanValue(this,
            "SHARED_PERF_CHN_CONVERT_SIMPLIFIED", isConvertSimplified);

        if (mRssListAdapter != null) {
          mRssListAdapter.notifyDataSetChanged();
        }
        if (pagerAdapter != null) {
          pagerAdapter.notifyDataSetChanged();
        }
        supportInvalidateOptionsMenu();
      }
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  /**
   * Stamps the current time, saves it, and shows it in the last-update text; updateDate must not
   * be null.
   */
  private void writeRssCategoryUpdateDateToDB() throws SQLException {
    updateDate.setUpdateDate(Utils.getCurrentDate());
    dbHelper.updateCategoryUpdateDate(updateDate);
    updateLastUpdateView(updateDate.getUpdateDate());
  }

  private void updateLastUpdateView(Date lastUpdate) {
    // Example: a null date gives the last-update string, a space, then N/A.
    StringBuffer text = new StringBuffer(getResources().getString(R.string.last_update));
    text.append(" ");
    if (lastUpdate == null) {
      text.append("N/A");
    } else {
      text.append(Utils.dateToString(lastUpdate));
    }
    mTextViewLastUpdate.setText(text.toString());
  }

  /**
   * The first list emitted becomes the adapter. Later lists are put at index 0 and announced with
   * a count, so an empty server result adds nothing and shows no snackbar.
   */
  private void updateNewNewsItems(final List<RssItemViewModel> rssItems) {
    if (getListAdapter() == null) {
      // create the list adapter
      setAdapter(new RssListAdapter(rssItems));
    } else {
      getListAdapter().addAll(0, rssItems);
      if (pagerAdapter != null) {
        pagerAdapter.notifyDataSetChanged();
      }

      if (rssItems.size() > 0) {
        final Snackbar snackbar =
            Snackbar.make(mListView, getString(R.string.new_stories, rssItems.size()),
                Snackbar.LENGTH_SHORT);

        snackbar.setAction("OK", new View.OnClickListener() {
          @Override public void onClick(View v) {
            snackbar.dismiss();
          }
        });
        snackbar.show();
      }
    }
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    // The adapter must be an RssListAdapter, or the cast fails.
    mRssListAdapter = (RssListAdapter) adapter;
    mListView.setAdapter(mRssListAdapter);
  }

  public RssListAdapter getListAdapter() {
    return mRssListAdapter;
  }

  /**
   * Emits null, not nothing, when no row exists, so the map in readUpdateTime still runs and can
   * create the row.
   */
  private Observable<RssCategoryUpdateDate> getRssCategoryUpdateDate() {
    return Observable.create(new Observable.OnSubscribe<RssCategoryUpdateDate>() {
      @Override public void call(Subscriber<? super RssCategoryUpdateDate> subscriber) {
        RssCategoryUpdateDate categoryUpdateDate;
        try {
          categoryUpdateDate = dbHelper.getCategoryUpdateDate(categoryId);
          if (categoryUpdateDate != null) {
            subscriber.onNext(categoryUpdateDate);
            subscriber.onCompleted();
          } else {
            subscriber.onNext(null);
            subscriber.onCompleted();
          }
        } catch (SQLException e) {
          e.printStackTrace();
          subscriber.onError(e);
        }
      }
    });
  }

  /**
   * Emits the stored items of this category, or an error on a database failure.
   */
  private Observable<List<RssItem>> getRssListFromDB() {
    return Observable.create(new Observable.OnSubscribe<List<RssItem>>() {
      @Override public void call(Subscriber<? super List<RssItem>> subscriber) {
        List<RssItem> rssItems;
        try {
          rssItems = dbHelper.getRssItemList(categoryId);
          subscriber.onNext(rssItems);
          subscriber.onCompleted();
        } catch (SQLException e) {
          subscriber.onError(e);
        }
      }
    });
  }

  /**
   * Fetches the feed with the source's encoding, then keeps only the items not already shown or
   * stored and inserts them into the database.
   */
  private Observable<List<RssItem>> getRssListFromServer() {
    Observable<List<RssItem>> o =
        Observable.create(new Observable.OnSubscribe<List<RssItem>>() {
          @Override public void call(Subscriber<? super List<RssItem>> subscriber) {
            RssFeedReader reader =
                new RssFeedReader(appHelper.getEncodingFromSourceName(currentSourceName),
                    feedUrl, categoryId);
            try {
              List<RssItem> rssItems = reader.getRssItems();
              subscriber.onNext(rssItems);
              subscriber.onCompleted();
            } catch (Exception e) {
              subscriber.onError(e);
            }
          }
        }).map(new Func1<List<RssItem>, List<RssItem>>() {
          @Override public List<RssItem> call(List<RssItem> rssItems) {
            List<RssItem> oldList;
            // Runs on the io thread, where the main thread may not have set the adapter from the
            // stored items yet; those are then read from the database.
            if (getListAdapter() == null) {
              try {
                oldList = dbHelper.getRssItemList(categoryId);
              } catch (SQLException e) {
                oldList = null;
              }
            } else {
              oldList = getListAdapter().getRssItems();
            }

            List<RssItem> newList = difference(rssItems, oldList);
            // Store the new items starting from the last one in the list.
            if (newList.size() > 0) {
              try {
                // An item that already has an id is skipped. An SQL failure stops the remaining
                // inserts, but the full new list is still returned and shown.
                for (int i = newList.size() - 1; i >= 0; i--) {
                  //If they are already in DB, they should contain id.
                  if (newList.get(i).getId() == null) {
                    dbHelper.createRssItem(newList.get(i));
                  }
                }
              } catch (SQLException e) {
                e.printStackTrace();
              }
            }
            return newList;
          }
        });
    return o;
  }

  /**
   * True when the flipper is showing its ViewPager child, meaning an article is open.
   */
  public boolean isInNewsPagerView() {
    return viewFlipper.getCurrentView() instanceof ViewPager;
  }

  /**
   * Otto bus handler; once a purchase is confirmed it hides the ad and rebuilds the menu so
   * remove-ads is hidden.
   */
  @Subscribe public void onCheckPurchaseStatusEvent(CheckPurchaseStatusEvent event) {
    if( event.isPurchased() ) {
      mAdview.setVisibility(View.GONE);
      supportInvalidateOptionsMenu();
    }
  }

  /**
   * Otto bus handler for a tapped item. It flips to the pager and builds a pager adapter from the
   * list adapter's items, so both use the same positions.
   */
  @Subscribe public void onClickRssItemEvent(ClickRssItemEvent clickRssItemEvent) {
    viewFlipper.showNext();
    supportInvalidateOptionsMenu();
    if (mListView != null && mListView.getAdapter() != null) {
      RssListAdapter rssListAdapter = (RssListAdapter) mListView.getAdapter();
      pagerAdapter = new NewsPagerAdapter(rssListAdapter.getRssItems(), getLayoutInflater(),
          currentSourceName);
      viewPager.setAdapter(pagerAdapter);
      // The listener of an earlier tap is replaced, not kept attached to the pager.
      viewPager.removeOnPageChangeListener(mOnPageChangedListener);
      mOnPageChangedListener = new ViewPagerOnPageChangedListener(pagerAdapter,
          appHelper.getSelectorsFromSourceName(currentSourceName),
          appHelper.getImageURLPrefixFromSourceName(currentSourceName), this, dbHelper);
      viewPager.addOnPageChangeListener(mOnPageChangedListener);

      // Yields -1 when the item is not in the list, and then the pager is left at its default
      // page.
      int position = rssListAdapter.getItemPosition(clickRssItemEvent.getRssItem());
      if (position != -1) {
        // jump to the selected item without animation
        viewPager.setCurrentItem(position, false);
        // Called directly so the listener handles the page opened first, not only pages reached by
        // later swipes.
        mOnPageChangedListener.onPageSelected(position);
      }
    }
  }
}
