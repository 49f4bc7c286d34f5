/*
 * Fills CategoryListActivity's appHelper field from a provider when the activity calls inject on
 * the data component. Each injectMembers call asks the provider again, so whether instances are
 * shared depends on the provider's scope.
 */
package com.welrevan.news.activity;

import com.welrevan.news.AppHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryListActivity_MembersInjector implements MembersInjector<CategoryListActivity> {
  private final Provider<AppHelper> appHelperProvider;

  public CategoryListActivity_MembersInjector(Provider<AppHelper> appHelperProvider) {  
    assert appHelperProvider != null;
    this.appHelperProvider = appHelperProvider;
  }

  public static MembersInjector<CategoryListActivity> create(Provider<AppHelper> appHelperProvider) {  
      return new CategoryListActivity_MembersInjector(appHelperProvider);
  }

  @Override
  public void injectMembers(CategoryListActivity instance) {  
    // A null activity throws instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appHelper = appHelperProvider.get();
  }
}
