/*
 * Request bodies and the profile model for MainApi. Gson serializes most of them, and
 * @SerializedName gives the snake_case keys. Because Gson skips null fields by default, a null
 * optional field is left out of the JSON. The penalty requests are not serialized whole: the
 * repository sends each of their fields as its own multipart part.
 */
package uz.yuzka.stoklogistics.data.request

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * The profile is also what the repository caches as JSON inside GetMeDto, and the entries of a
 * storage's member list.
 */
data class GetMeData(val id: Long, val name: String?, val surname: String?, val phone: String?)

data class GetMeDto(val data: GetMeData)

data class AddMemberRequest(val phone: String)

data class AttachOrdersRequest(val orders: List<Long>)

/** The note and optional files of a reply to a penalty. */
data class CancelPenaltyRequest(val note: String, val files: List<File>? = null)

/**
 * A null comment is left out of the body rather than sent as null.
 */
data class CancelRequest(@SerializedName("reason_id") val reasonId: Int, val comment: String? = null)

data class CreateLocationRequest(
    val place: String,
    val phone: String,
    @SerializedName("work_from") val workFrom: String,
    @SerializedName("work_to") val workTo: String,
    val latitude: Double,
    val longitude: Double
)

/** The order given beside it is the penalty's target; storage_id is the selected storage. */
data class CreatePenaltyRequest(
    val offenderType: String,
    val offenderId: Long,
    val categoryId: Int,
    val targetType: String?,
    val description: String,
    val files: List<File>? = null
)

data class CreateSaleRequest(val amount: Long, val note: String?)

data class HoldToStorageRequest(val products: List<Long>)

/**
 * The repository fills this with the token that setDeviceToken stored, or null if none was stored.
 */
data class LogoutRequest(@SerializedName("device_token") val deviceToken: String?)

data class NotifyCustomersRequest(val orders: List<Long>)

data class OrderItemsRequest(val items: List<Long>)

data class SetDeviceTokenRequest(@SerializedName("device_token") val deviceToken: String)

data class TimerRequest(val timer: String)
