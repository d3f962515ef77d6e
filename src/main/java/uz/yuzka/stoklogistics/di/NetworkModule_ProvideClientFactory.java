/*
 * Supplies the OkHttpClient for Dagger by delegating to NetworkModule.provideClient. get() takes
 * one instance from each of the three interceptor providers, in the fixed order app, Chucker,
 * logging, and passes them to the static provideClient. Every get() call asks the module again
 * rather than caching a client here.
 */
package uz.yuzka.stoklogistics.di;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final Provider<AppInterceptor> appInterceptorProvider;

  private final Provider<ChuckerInterceptor> chuckInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  public NetworkModule_ProvideClientFactory(Provider<AppInterceptor> appInterceptorProvider,
      Provider<ChuckerInterceptor> chuckInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    this.appInterceptorProvider = appInterceptorProvider;
    this.chuckInterceptorProvider = chuckInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Provider.get() is called at this point, so each interceptor is obtained only when a client
    // is requested.
    return provideClient(appInterceptorProvider.get(), chuckInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
  }

  public static NetworkModule_ProvideClientFactory create(
      Provider<AppInterceptor> appInterceptorProvider,
      Provider<ChuckerInterceptor> chuckInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
    return new NetworkModule_ProvideClientFactory(appInterceptorProvider, chuckInterceptorProvider, httpLoggingInterceptorProvider);
  }

  public static OkHttpClient provideClient(AppInterceptor appInterceptor,
      ChuckerInterceptor chuckInterceptor, HttpLoggingInterceptor httpLoggingInterceptor) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null client fails here at injection time rather than at its first use.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideClient(appInterceptor, chuckInterceptor, httpLoggingInterceptor));
  }
}
