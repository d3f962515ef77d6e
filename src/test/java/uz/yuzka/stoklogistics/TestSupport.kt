/*
 * Provides the base class that points the app at a shared Backend server, along with helpers for
 * waiting on the main looper and reading flows. The server is started once per run, and its State
 * is replaced before each test. waitFor idles Robolectric's main looper until a condition holds;
 * value, error and now read a flow's first element; items pages a PagingData flow to its end.
 */
package uz.yuzka.stoklogistics

import android.os.Looper
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import backend.Backend
import backend.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the app under Robolectric against the backend stand-in, with its state fresh for each test. */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {
    val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Reads through backend on every use, so it sees the State that freshState installed.
     */
    val state get() = backend.state

    @Before
    fun freshState() {
        backend.state = State()
    }

    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // @BeforeClass runs once per test class, so this check keeps one server for the whole
            // run.
            if (!::backend.isInitialized) backend = Backend().start()
            System.setProperty(App.BASE_URL_PROPERTY, backend.url)
        }
    }
}

/** Runs the main looper until the condition holds. */
fun waitFor(condition: () -> Boolean) {
    // Gives up after ten seconds with "Timed out".
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // The short sleep lets the server thread progress between idles.
        Thread.sleep(5)
    }
}

/** The flow's first value, or null when it has none now. */
fun <T> Flow<T>.now(): T? = runBlocking { withTimeoutOrNull(100) { first() } }

fun <T> Flow<Result<T>>.value(): T = runBlocking { first() }.getOrThrow()

fun <T> Flow<Result<T>>.error(): String? = runBlocking { first() }.exceptionOrNull()?.message

/** Every item of every page, loaded on the main looper as a list screen loads them. */
fun <T : Any> Flow<PagingData<T>>.items(): List<T> {
    val presenter = object : PagingDataPresenter<T>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {}
    }
    // Collected on Dispatchers.Main, so loading happens only while waitFor idles the main looper.
    val job = CoroutineScope(Dispatchers.Main).launch { collectLatest { presenter.collectFrom(it) } }
    waitFor {
        // The state stays null until the presenter has received data, and a refresh error is
        // rethrown to the caller.
        val states = presenter.loadStateFlow.value ?: return@waitFor false
        (states.refresh as? LoadState.Error)?.let { throw it.error }
        if (states.refresh !is LoadState.NotLoading || states.append is LoadState.Loading) return@waitFor false
        // Reading the last loaded item asks the presenter for the next page, and the loop ends
        // when the append state reports the end. For seven notifications, the first pass sees five
        // items and reads item 4, and the next pass sees seven.
        states.append.endOfPaginationReached.also { if (!it) presenter[presenter.size - 1] }
    }
    job.cancel()
    return presenter.snapshot().items
}
