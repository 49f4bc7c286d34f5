/*
 * Assigns FavouriteCategoryListActivity's appHelper from a provider when the activity injects
 * itself through the data component in onCreate. The constructor's assert rejects a null provider
 * only when assertions are enabled, while injectMembers always throws on a null activity.
 */
package com.welrevan.news.activity;

import com.welrevan.news.AppHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavouriteCategoryListActivity_MembersInjector implements MembersInjector<FavouriteCategoryListActivity> {
  private final Provider<AppHelper> appHelperProvider;

  public FavouriteCategoryListActivity_MembersInjector(Provider<AppHelper> appHelperProvider) {  
    assert appHelperProvider != null;
    this.appHelperProvider = appHelperProvider;
  }

  public static MembersInjector<FavouriteCategoryListActivity> create(Provider<AppHelper> appHelperProvider) {  
      return new FavouriteCategoryListActivity_MembersInjector(appHelperProvider);
  }

  @Override
  public void injectMembers(FavouriteCategoryListActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appHelper = appHelperProvider.get();
  }
}
