package uz.yuzka.stoklogistics.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException
import retrofit2.Response
import uz.yuzka.stoklogistics.base.BaseResponse
import uz.yuzka.stoklogistics.base.errorMessage

/**
 * Loads numbered pages, from 1, until the page that BaseResponse names as the last. An error
 * status or a thrown exception becomes a LoadResult.Error carrying the backend's message.
 */
abstract class PageSource<T : Any> : PagingSource<Int, T>() {

    protected abstract suspend fun loadPage(page: Int): Response<BaseResponse<List<T>>>

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        return try {
            val response = loadPage(page)
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                LoadResult.Error(IOException(response.errorMessage()))
            } else {
                LoadResult.Page(
                    body.data,
                    if (page > 1) page - 1 else null,
                    if (page < body.lastPage) page + 1 else null
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
