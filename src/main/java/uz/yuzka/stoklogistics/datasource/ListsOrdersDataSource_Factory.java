/*
 * Supplies ListsOrdersDataSource instances for Dagger. get() pulls a MainApi from the provider on
 * every call and passes it to newInstance, so each call builds a new data source. create builds
 * the factory, and newInstance builds the object directly from a given MainApi.
 */
package uz.yuzka.stoklogistics.datasource;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.yuzka.stoklogistics.network.MainApi;

public final class ListsOrdersDataSource_Factory implements Factory<ListsOrdersDataSource> {
  private final Provider<MainApi> apiProvider;

  public ListsOrdersDataSource_Factory(Provider<MainApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ListsOrdersDataSource get() {
    return newInstance(apiProvider.get());
  }

  public static ListsOrdersDataSource_Factory create(Provider<MainApi> apiProvider) {
    return new ListsOrdersDataSource_Factory(apiProvider);
  }

  public static ListsOrdersDataSource newInstance(MainApi api) {
    return new ListsOrdersDataSource(api);
  }
}
