/*
 * Adapts DataServiceModule.provideDatabaseHelper to the Factory interface. Every get asks the
 * module for a new helper, and a null result raises NullPointerException with the shown message
 * instead of being returned.
 */
package com.welrevan.news.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataServiceModule_ProvideDatabaseHelperFactory
    implements Factory<IDatabaseHelper> {
  private final DataServiceModule module;

  public DataServiceModule_ProvideDatabaseHelperFactory(DataServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public IDatabaseHelper get() {
    return Preconditions.checkNotNull(
        module.provideDatabaseHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IDatabaseHelper> create(DataServiceModule module) {
    return new DataServiceModule_ProvideDatabaseHelperFactory(module);
  }
}
