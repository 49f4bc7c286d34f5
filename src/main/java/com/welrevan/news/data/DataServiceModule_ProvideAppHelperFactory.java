/*
 * Adapts DataServiceModule.provideAppHelper to the Factory interface. Each get calls the module
 * again, so there is no caching here, and a null result is rejected with NullPointerException
 * carrying the shown message.
 */
package com.welrevan.news.data;

import com.welrevan.news.AppHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataServiceModule_ProvideAppHelperFactory implements Factory<AppHelper> {
  private final DataServiceModule module;

  public DataServiceModule_ProvideAppHelperFactory(DataServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppHelper get() {
    return Preconditions.checkNotNull(
        module.provideAppHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppHelper> create(DataServiceModule module) {
    return new DataServiceModule_ProvideAppHelperFactory(module);
  }
}
