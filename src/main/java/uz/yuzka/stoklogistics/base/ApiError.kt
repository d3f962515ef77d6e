package uz.yuzka.stoklogistics.base

import com.google.gson.Gson
import retrofit2.Response
import uz.yuzka.stoklogistics.data.response.MessageResponse

/** The backend's message from an error response, or the status when the body carries none. */
fun Response<*>.errorMessage(): String =
    runCatching { Gson().fromJson(errorBody()?.charStream(), MessageResponse::class.java)?.message }
        .getOrNull() ?: "HTTP ${code()}"
