package uz.yuzka.stoklogistics.base

import com.google.gson.annotations.SerializedName

/**
 * The envelope of the paged calls: one page of data and where it stands among the pages.
 */
data class BaseResponse<T>(
    val data: T,
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("last_page") val lastPage: Int
)
