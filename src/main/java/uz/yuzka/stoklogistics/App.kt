/*
 * Builds, in onCreate, the objects the rest of the app reads from here. It makes an OkHttpClient
 * with three interceptors, a Retrofit MainApi over that client, a MainUseCaseImpl over
 * MainRepositoryImpl, and a ViewModel factory. Each step uses the one before it, so the
 * assignments must stay in this order. Screens reach these objects by casting their application to
 * App.
 */
package uz.yuzka.stoklogistics

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.chuckerteam.chucker.api.ChuckerInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uz.yuzka.stoklogistics.datasource.ListsOrdersDataSource_Factory
import uz.yuzka.stoklogistics.di.AppInterceptor
import uz.yuzka.stoklogistics.di.NetworkModule_ProvideClientFactory
import uz.yuzka.stoklogistics.network.MainApi
import uz.yuzka.stoklogistics.repository.main.MainRepositoryImpl
import uz.yuzka.stoklogistics.ui.viewmodel.main.MainViewModelImpl
import uz.yuzka.stoklogistics.usecase.main.MainUseCase
import uz.yuzka.stoklogistics.usecase.main.MainUseCaseImpl

/**
 * Builds the app's object graph. The backend is BuildConfig.BASE_URL unless the system property
 * stok.base_url points elsewhere.
 */
class App : Application() {

    /**
     * All three fields are lateinit, so reading one before onCreate has assigned it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: MainApi
    lateinit var mainUseCase: MainUseCase
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate() {
        super.onCreate()
        val client = NetworkModule_ProvideClientFactory.create(
            { AppInterceptor() },
            { ChuckerInterceptor(this) },
            {
                // Debug builds log headers and bodies; release builds log nothing.
                HttpLoggingInterceptor().setLevel(
                    if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                )
            }
        ).get()
        // Retrofit rejects a base URL whose path does not end in a slash, so a value given through
        // the property must end in one too.
        api = Retrofit.Builder()
            .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: BuildConfig.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MainApi::class.java)
        mainUseCase = MainUseCaseImpl(
            MainRepositoryImpl(
                api,
                ListsOrdersDataSource_Factory.create { api },
                getSharedPreferences("stok", MODE_PRIVATE)
            )
        )
        // The factory ignores modelClass: every request gets a new MainViewModelImpl sharing the
        // one mainUseCase, so only types it can be cast to may be asked for.
        viewModelFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = MainViewModelImpl(mainUseCase) as T
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "stok.base_url"
    }
}
