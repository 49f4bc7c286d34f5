/*
 * Connects DataServiceModule to the activities. initialize wraps the module's two provide methods
 * in DoubleCheck providers, builds member injectors from them, and each inject overload delegates
 * to its injector. Builder.build refuses to run unless a module was set. RssListActivity receives
 * both helpers, while the two category activities receive only the app helper. The application has
 * nothing injected.
 */
package com.welrevan.news.data;

import com.welrevan.news.AppHelper;
import com.welrevan.news.ZqcNewsApplication;
import com.welrevan.news.activity.CategoryListActivity;
import com.welrevan.news.activity.CategoryListActivity_MembersInjector;
import com.welrevan.news.activity.FavouriteCategoryListActivity;
import com.welrevan.news.activity.FavouriteCategoryListActivity_MembersInjector;
import com.welrevan.news.activity.RssListActivity;
import com.welrevan.news.activity.RssListActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppDataComponent implements AppDataComponent {
  private Provider<IDatabaseHelper> provideDatabaseHelperProvider;

  private Provider<AppHelper> provideAppHelperProvider;

  private MembersInjector<RssListActivity> rssListActivityMembersInjector;

  private MembersInjector<CategoryListActivity> categoryListActivityMembersInjector;

  private MembersInjector<FavouriteCategoryListActivity>
      favouriteCategoryListActivityMembersInjector;

  /**
   * The constructor is private, so only Builder.build reaches here; the assert is checked only
   * when assertions are enabled.
   */
  private DaggerAppDataComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first value it gets, so each helper is created at most once per
    // component. Because the injectors share these providers, every injected activity receives the
    // same instances.
    this.provideDatabaseHelperProvider =
        DoubleCheck.provider(
            DataServiceModule_ProvideDatabaseHelperFactory.create(builder.dataServiceModule));

    this.provideAppHelperProvider =
        DoubleCheck.provider(
            DataServiceModule_ProvideAppHelperFactory.create(builder.dataServiceModule));

    this.rssListActivityMembersInjector =
        RssListActivity_MembersInjector.create(
            provideDatabaseHelperProvider,
            provideAppHelperProvider);

    this.categoryListActivityMembersInjector =
        CategoryListActivity_MembersInjector.create(provideAppHelperProvider);

    this.favouriteCategoryListActivityMembersInjector =
        FavouriteCategoryListActivity_MembersInjector.create(provideAppHelperProvider);
  }

  @Override
  public void inject(ZqcNewsApplication app) {
    // The no-op injector leaves the application untouched, since it has no injected members.
    MembersInjectors.<ZqcNewsApplication>noOp().injectMembers(app);
  }

  @Override
  public void inject(RssListActivity activity) {
    rssListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(CategoryListActivity activity) {
    categoryListActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(FavouriteCategoryListActivity activity) {
    favouriteCategoryListActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private DataServiceModule dataServiceModule;

    private Builder() {}

    public AppDataComponent build() {
      // Fails fast with IllegalStateException if dataServiceModule was never called.
      if (dataServiceModule == null) {
        throw new IllegalStateException(DataServiceModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppDataComponent(this);
    }

    public Builder dataServiceModule(DataServiceModule dataServiceModule) {
      // A null module is rejected here with NullPointerException rather than later inside build.
      this.dataServiceModule = Preconditions.checkNotNull(dataServiceModule);
      return this;
    }
  }
}
