/*
 * Declares the data-access contract for the logistics app's screens, covering storages, members,
 * penalties, orders, waybills, refunds, exchanges, notifications and the signed-in profile.
 * Single-result operations return a Flow of Kotlin Result, so a caller collects the flow and
 * branches on success or failure instead of catching exceptions. List endpoints return a Flow of
 * PagingData from AndroidX Paging, meant to be collected into a pager-backed UI. A few members are
 * suspend functions that still return a Flow, so they must be called from a coroutine before
 * anything can be collected.
 */
package uz.yuzka.stoklogistics.repository.main

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import uz.yuzka.stoklogistics.data.request.AddMemberRequest
import uz.yuzka.stoklogistics.data.request.AttachOrdersRequest
import uz.yuzka.stoklogistics.data.request.CancelPenaltyRequest
import uz.yuzka.stoklogistics.data.request.CancelRequest
import uz.yuzka.stoklogistics.data.request.CreateLocationRequest
import uz.yuzka.stoklogistics.data.request.CreatePenaltyRequest
import uz.yuzka.stoklogistics.data.request.CreateSaleRequest
import uz.yuzka.stoklogistics.data.request.GetMeDto
import uz.yuzka.stoklogistics.data.request.HoldToStorageRequest
import uz.yuzka.stoklogistics.data.request.NotifyCustomersRequest
import uz.yuzka.stoklogistics.data.request.OrderItemsRequest
import uz.yuzka.stoklogistics.data.request.SetDeviceTokenRequest
import uz.yuzka.stoklogistics.data.request.TimerRequest
import uz.yuzka.stoklogistics.data.response.CallHistoryDto
import uz.yuzka.stoklogistics.data.response.CallRecordDto
import uz.yuzka.stoklogistics.data.response.ClientHistoryDto
import uz.yuzka.stoklogistics.data.response.CourierStatisticsDto
import uz.yuzka.stoklogistics.data.response.DistrictResponse
import uz.yuzka.stoklogistics.data.response.ExchangeDataResponse
import uz.yuzka.stoklogistics.data.response.ExchangeDto
import uz.yuzka.stoklogistics.data.response.HoldProduct
import uz.yuzka.stoklogistics.data.response.ListItemDto
import uz.yuzka.stoklogistics.data.response.ListItemResponse
import uz.yuzka.stoklogistics.data.response.ListOrderDto
import uz.yuzka.stoklogistics.data.response.ListOrderItemResponse
import uz.yuzka.stoklogistics.data.response.MessageResponse
import uz.yuzka.stoklogistics.data.response.NotificationDto
import uz.yuzka.stoklogistics.data.response.OrderCancelReasonsDto
import uz.yuzka.stoklogistics.data.response.OrdersMessage
import uz.yuzka.stoklogistics.data.response.PenaltyCategory
import uz.yuzka.stoklogistics.data.response.PenaltyDto
import uz.yuzka.stoklogistics.data.response.RegionDto
import uz.yuzka.stoklogistics.data.response.SalesDto
import uz.yuzka.stoklogistics.data.response.StatisticsResponse
import uz.yuzka.stoklogistics.data.response.StorageDto
import uz.yuzka.stoklogistics.data.response.StorageResponse
import uz.yuzka.stoklogistics.data.response.StoragesResponse
import uz.yuzka.stoklogistics.data.response.StoragesStatsResponse
import uz.yuzka.stoklogistics.data.response.TransactionsDto
import uz.yuzka.stoklogistics.data.response.UserDto
import uz.yuzka.stoklogistics.data.response.WarehousesResponse

/**
 * Implementations decide whether each flow emits once or many times, and callers should not assume
 * a single emission.
 */
interface MainRepository {
    fun getStoragesRatings(): Flow<Result<StoragesStatsResponse>>

    /**
     * Penalty categories are paged even though they serve as a lookup list, so callers must
     * collect them through a PagingData adapter rather than read a plain list.
     */
    fun getPenaltyCategories(): Flow<PagingData<PenaltyCategory>>
    /**
     * Status defaults to null, so getAllPenalties() is a valid call and the filter is only sent
     * when a caller supplies one.
     */
    fun getAllPenalties(status: String? = null): Flow<PagingData<PenaltyDto>>
    fun getPenaltyById(penaltyId: Long): Flow<Result<PenaltyDto>>
    fun replyPenalty(
        penaltyId: Long,
        request: CancelPenaltyRequest
    ): Flow<Result<PenaltyDto>>

    fun createPenalty(
        orderId: Long,
        request: CreatePenaltyRequest
    ): Flow<Result<PenaltyDto>>

    /**
     * The request itself is nullable, so a caller may invoke this with no token data at all; the
     * suspend modifier means it can only be started from a coroutine.
     */
    suspend fun setDeviceToken(
        data: SetDeviceTokenRequest?
    ): Flow<Result<MessageResponse>>

    fun selectStorage(storageDto: StorageDto): Flow<Result<Boolean>>

    fun createLocation(createLocationRequest: CreateLocationRequest): Flow<Result<Boolean>>

    suspend fun getMe(): Flow<Result<GetMeDto>>

    suspend fun updateProfile(
        name: String?,
        surname: String?
    ): Flow<Result<GetMeDto>>

    /**
     * Unlike getMe, there is no Result wrapper here, so collectors must handle a null profile
     * themselves, and any error can only surface as a thrown exception in the flow.
     */
    fun getMeFromLocal(): Flow<GetMeDto?>

    fun getCallRecord(callRecordId: Long): Flow<Result<CallRecordDto>>

    fun getOrdersCount(): Flow<Result<OrdersMessage>>

    fun getStorages(): Flow<Result<StoragesResponse>>

    fun getNotifications(
    ): Flow<PagingData<NotificationDto>>

    fun getStorageById(id: Int): Flow<Result<StorageResponse>>

    fun getSales(): Flow<PagingData<SalesDto>>

    /**
     * This takes storageId as Long while deleteMember and addMember take Int, so
     * callers may need to convert between them.
     */
    fun getStorageMembers(
        storageId: Long
    ): Flow<Result<UserDto>>

    fun deleteMember(
        storageId: Int,
        memberId: Long
    ): Flow<Result<MessageResponse>>

    fun addMember(
        storageId: Int,
        addMemberRequest: AddMemberRequest
    ): Flow<Result<Boolean>>

    fun createSale(
        createSaleRequest: CreateSaleRequest
    ): Flow<Result<SalesDto>>

    fun getTransactions(search: String?): Flow<PagingData<TransactionsDto>>

    fun getAccountTransactions(
        search: String?
    ): Flow<PagingData<TransactionsDto>>

    fun getStorageDistricts(id: Int): Flow<Result<DistrictResponse>>

    /**
     * The result is a raw OkHttp ResponseBody rather than a parsed DTO, so the caller must read
     * and close it; both filters default to null, letting generateOrdersList(id) be called alone.
     */
    fun generateOrdersList(
        id: Long,
        courierId: Int? = null,
        districtId: Int? = null
    ): Flow<Result<ResponseBody>>

    fun getLocations(): Flow<Result<List<RegionDto>>>

    fun getStatistics(
        waybillId: Int,
    ): Flow<Result<StatisticsResponse>>

    /**
     * The id is optional, so getLists() is allowed and any filtering by id happens only when one
     * is passed.
     */
    fun getLists(id: Int? = null): Flow<PagingData<ListItemDto>>

    fun getStorageHoldProducts(
        status: String?,
        search: String?,
        warehouseId: Int?
    ): Flow<PagingData<HoldProduct>>

    fun getClientHistory(clientId: Int): Flow<PagingData<ClientHistoryDto>>

    /**
     * Only status has a default while search and districtId do not, so callers must pass those two
     * explicitly, usually as named arguments, even when they are null.
     */
    fun getListOrders(
        listId: Int,
        status: String? = null,
        search: String?,
        districtId: Int?
    ): Flow<PagingData<ListOrderDto>>

    /**
     * The isPacked flag is required with no default, so each call must choose packed or unpacked
     * orders.
     */
    fun getStorageActiveOrders(
        id: Int,
        isPacked: Boolean
    ): Flow<PagingData<ListOrderDto>>

    /**
     * This takes the same request type and search string as holdToStorage and returns the same
     * MessageResponse, so the two are only told apart by which method is called.
     */
    fun returnToHold(
        request: HoldToStorageRequest,
        search: String?
    ): Flow<Result<MessageResponse>>

    fun getExchanges(status: String? = null): Flow<PagingData<ExchangeDto>>

    fun getRefund(refundId: Int): Flow<Result<ExchangeDataResponse>>

    fun logout(): Flow<Result<MessageResponse>>

    fun completeRefund(
        refundId: Int
    ): Flow<Result<ExchangeDataResponse>>

    fun unCompleteRefund(
        refundId: Int
    ): Flow<Result<ExchangeDataResponse>>

    fun holdToStorage(
        request: HoldToStorageRequest,
        search: String?
    ): Flow<Result<MessageResponse>>


    /**
     * This takes the same optional status as getExchanges but reports only a Boolean, so it gives
     * no list of exchanges back.
     */
    fun saveExchanges(status: String? = null): Flow<Result<Boolean>>

    fun closeWaybill(
        waybillId: Int
    ): Flow<Result<ListItemResponse>>


    fun notifyStorage(
        notification: NotifyCustomersRequest,
    ): Flow<Result<Boolean>>

    fun getWarehouses(): Flow<Result<WarehousesResponse>>
    /**
     * Every parameter here has a default, so getOrders() with no arguments is a valid call.
     */
    fun getOrders(
        search: String? = null,
    ): Flow<PagingData<ListOrderDto>>

    fun attachOrder(
        orderId: Long
    ): Flow<Result<ListOrderItemResponse>>

    /**
     * All three filters default to null, so getCourierOrders() is valid and named arguments can
     * set any subset of them.
     */
    fun getCourierOrders(
        status: String? = null,
        search: String? = null,
        storageId: Int? = null
    ): Flow<PagingData<ListOrderDto>>

    fun attachOrders(
        waybillId: Int,
        orders: AttachOrdersRequest
    ): Flow<Result<MessageResponse>>

    /**
     * getOrder, takeOrder, activateOrder, setTimer, completeOrder and cancelOrder all return
     * ListOrderItemResponse, so one result handler can serve all of these order actions.
     */
    fun getOrder(orderId: Long): Flow<Result<ListOrderItemResponse>>
    fun takeOrder(orderId: Long): Flow<Result<ListOrderItemResponse>>

    fun activateOrder(orderId: Long): Flow<Result<ListOrderItemResponse>>

    fun setTimer(
        orderId: Long,
        timerRequest: TimerRequest
    ): Flow<Result<ListOrderItemResponse>>

    /**
     * The items request is nullable, so an order can be completed without sending any item
     * details.
     */
    fun completeOrder(
        orderId: Long,
        orderItemsRequest: OrderItemsRequest?,
    ): Flow<Result<ListOrderItemResponse>>

    fun cancelOrder(
        orderId: Long,
        cancelRequest: CancelRequest
    ): Flow<Result<ListOrderItemResponse>>

    fun getCallHistory(orderId: Long): Flow<Result<CallHistoryDto>>

    fun getOrderCancelReasons(): Flow<Result<OrderCancelReasonsDto>>

    /**
     * Unlike most lookups here, this takes no parameters, so which courier the statistics cover is
     * left to the implementation.
     */
    fun getCourierStats(): Flow<Result<CourierStatisticsDto>>
}
