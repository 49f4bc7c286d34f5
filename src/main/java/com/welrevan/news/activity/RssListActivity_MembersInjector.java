/*
 * Dagger members injector that sets the activity's database helper and app helper fields from two
 * providers. Each injectMembers call takes one value from each provider.
 */
package com.welrevan.news.activity;

import com.welrevan.news.AppHelper;
import com.welrevan.news.data.IDatabaseHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RssListActivity_MembersInjector implements MembersInjector<RssListActivity> {
  private final Provider<IDatabaseHelper> dbHelperProvider;
  private final Provider<AppHelper> appHelperProvider;

  public RssListActivity_MembersInjector(Provider<IDatabaseHelper> dbHelperProvider,
      Provider<AppHelper> appHelperProvider) {
    // These checks run only when JVM assertions are enabled.
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
    assert appHelperProvider != null;
    this.appHelperProvider = appHelperProvider;
  }

  public static MembersInjector<RssListActivity> create(
      Provider<IDatabaseHelper> dbHelperProvider, Provider<AppHelper> appHelperProvider) {
    return new RssListActivity_MembersInjector(dbHelperProvider, appHelperProvider);
  }

  @Override
  public void injectMembers(RssListActivity instance) {
    // A null target fails at once with a clear message instead of on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dbHelper = dbHelperProvider.get();
    instance.appHelper = appHelperProvider.get();
  }
}
