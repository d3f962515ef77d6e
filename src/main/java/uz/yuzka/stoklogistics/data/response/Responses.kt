/*
 * Gson-read response shapes. Most types pair a payload with a wrapper that holds it under data.
 * The repository's call either hands the wrapper on or unwraps .data, and the view model stores
 * the payload in its LiveData.
 */
package uz.yuzka.stoklogistics.data.response

import com.google.gson.annotations.SerializedName
import uz.yuzka.stoklogistics.data.request.GetMeData

/**
 * errorMessage parses failed bodies into this type. When a successful result is one, the view
 * model posts its message to successFlow.
 */
data class MessageResponse(val message: String?)

/** A storage's members. */
data class UserDto(val data: List<GetMeData>)

/**
 * selectStorage saves this object as JSON; the repository reads back only its id, for the
 * storage-scoped calls.
 */
data class StorageDto(val id: Int, val name: String)

data class StorageResponse(val data: StorageDto)

/**
 * loadStorages keeps data as the storage list.
 */
data class StoragesResponse(val data: List<StorageDto>)

/** The selected storage's members ranked by the orders each has delivered. */
data class StoragesStatsResponse(val data: List<Rating>) {
    data class Rating(val id: Long, val name: String?, val delivered: Int)
}

data class District(val id: Int, val name: String)

/**
 * loadStorageDistricts keeps data as the district filter options.
 */
data class DistrictResponse(val data: List<District>)

data class WarehousesResponse(val data: List<Warehouse>) {
    data class Warehouse(val id: Int, val name: String)
}

data class RegionDto(val id: Int, val name: String)

/** A waybill. */
data class ListItemDto(
    val id: Int,
    val status: String,
    @SerializedName("warehouse_id") val warehouseId: Int?,
    @SerializedName("orders_count") val ordersCount: Int
)

data class ListItemResponse(val data: ListItemDto)

/**
 * isPacked is a number in the JSON, not a boolean; the repository sends 1 or 0 for the same
 * filter.
 */
data class ListOrderDto(
    val id: Long,
    val status: String,
    @SerializedName("district_id") val districtId: Int?,
    @SerializedName("is_packed") val isPacked: Int,
    val timer: String?,
    @SerializedName("cancel_reason_id") val cancelReasonId: Int?
)

/**
 * showOrder takes this type, so every order action routed through showOrder yields it, and its
 * data becomes the shown order.
 */
data class ListOrderItemResponse(val data: ListOrderDto)

/** Order counts: all of them and by status. */
data class StatisticsResponseDto(val total: Int, val statuses: Map<String, Int>)

/**
 * getListStatistics keeps only data.
 */
data class StatisticsResponse(val data: StatisticsResponseDto)

data class CourierStatisticsDto(val data: StatisticsResponseDto)

/**
 * getOrdersCount stores this value in activeOrdersMessage until gotOrdersMessage clears it.
 */
data class OrdersMessage(val message: String, val count: Int)

data class OrdersMessageResponse(val data: OrdersMessage)

data class OrderCancelReasons(val id: Int, val name: String)

/**
 * loadOrderCancelReasons keeps data.
 */
data class OrderCancelReasonsDto(val data: List<OrderCancelReasons>)

data class ClientHistoryDto(val id: Long, val status: String)

data class CallHistoryDto(val data: List<Call>) {
    data class Call(val id: Long, val duration: Int)
}

/** The address of a call's recording. */
data class CallRecordDto(val url: String)

data class HoldProduct(
    val id: Long,
    val name: String,
    val status: String,
    @SerializedName("warehouse_id") val warehouseId: Int?
)

/** A refund. */
data class ExchangeDto(val id: Int, val status: String)

data class ExchangeDataResponse(val data: ExchangeDto)

data class SalesDto(val id: Long, val amount: Long, val note: String?)

data class SalesItemDto(val data: SalesDto)

data class TransactionsDto(val id: Long, val amount: Long, val description: String)

data class PenaltyCategory(val id: Int, val name: String)

data class PenaltyDto(
    val id: Long,
    val status: String,
    val description: String,
    @SerializedName("category_id") val categoryId: Int,
    val files: List<String>,
    val replies: List<String>
)

data class PenaltyItemDto(val data: PenaltyDto)

data class NotificationDto(val id: Long, val title: String)
