/*
 * Declares the operations that screens and view models call for profile, storages, orders, lists,
 * exchanges, penalties, transactions, sales and calls. Every operation returns a Flow. One-shot
 * calls are wrapped in Result, so failures arrive as values rather than thrown exceptions. Paged
 * lists come as PagingData streams. The contract says nothing about threading or caching. Those
 * belong to whichever implementation is injected.
 */
package uz.yuzka.stoklogistics.usecase.main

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
 * The five suspend members must be called from a coroutine just to obtain their flow. Every other
 * member returns its flow immediately. Changing that modifier changes every call site.
 */
interface MainUseCase {

    suspend fun getMe(): Flow<Result<GetMeDto>>

    suspend fun updateProfile(name: String?, surname: String?): Flow<Result<GetMeDto>>

    suspend fun getWarehouses(): Flow<Result<WarehousesResponse>>

    /**
     * Unlike its network counterpart, this stream carries no Result wrapper. A missing profile
     * therefore shows up as a null element, not as a failure.
     */
    suspend fun getMeFromLocal(): Flow<GetMeDto?>

    fun logout(): Flow<Result<MessageResponse>>

    /**
     * Both the request and the success value are nullable. Callers must handle a successful Result
     * that holds null.
     */
    suspend fun setDeviceToken(data: SetDeviceTokenRequest?): Flow<Result<MessageResponse?>>

    /**
     * PagingData flows are collected through the Paging library instead of being checked for
     * success. Errors for these streams surface through the paging load states, not through
     * Result.
     */
    fun getNotifications(): Flow<PagingData<NotificationDto>>

    /**
     * Calling getLists() with no argument passes a null id.
     */
    fun getLists(id: Int? = null): Flow<PagingData<ListItemDto>>

    fun getLocations(): Flow<Result<List<RegionDto>>>

    fun getStorages(): Flow<Result<StoragesResponse>>

    fun selectStorage(storageDto: StorageDto): Flow<Result<Boolean>>

    /**
     * Only status has a default. search and districtId are nullable but must still be passed
     * explicitly, so a call like getListOrders(5, search = null, districtId = null) sends a null
     * status.
     */
    fun getListOrders(id: Int, status: String? = null, search: String?, districtId: Int?): Flow<PagingData<ListOrderDto>>

    fun completeOrder(id: Long, request: OrderItemsRequest?): Flow<Result<ListOrderItemResponse>>

    fun cancelOrder(id: Long, cancelRequest: CancelRequest): Flow<Result<ListOrderItemResponse>>

    fun activateOrder(id: Long): Flow<Result<ListOrderItemResponse>>

    fun takeOrder(id: Long): Flow<Result<ListOrderItemResponse>>

    fun setTimer(id: Long, timerRequest: TimerRequest): Flow<Result<ListOrderItemResponse>>

    fun attachOrder(id: Long): Flow<Result<ListOrderItemResponse>>

    fun getOrder(id: Long): Flow<Result<ListOrderItemResponse>>

    fun getStorageMembers(id: Long): Flow<Result<UserDto>>

    fun addMember(id: Int, addMemberRequest: AddMemberRequest): Flow<Result<Boolean>>

    fun deleteMember(id: Int, memberId: Long): Flow<Result<MessageResponse>>

    fun attachOrders(id: Int, attachOrdersRequest: AttachOrdersRequest): Flow<Result<MessageResponse>>

    fun getStatistics(id: Int): Flow<Result<StatisticsResponse>>

    fun getStorageDistricts(id: Int): Flow<Result<DistrictResponse>>

    /**
     * status is the one non-null filter here. Every caller must choose a value.
     */
    fun getStorageHoldProducts(
        status: String,
        search: String?,
        warehouseId: Int?
    ): Flow<PagingData<HoldProduct>>

    fun getExchanges(status: String?): Flow<PagingData<ExchangeDto>>

    fun saveExchanges(status: String?): Flow<Result<Boolean>>

    fun holdToStorage(request: HoldToStorageRequest, search: String?): Flow<Result<MessageResponse>>

    fun returnToHold(request: HoldToStorageRequest, search: String?): Flow<Result<MessageResponse>>

    fun completeRefund(id: Int): Flow<Result<ExchangeDataResponse>>

    fun unCompleteRefund(id: Int): Flow<Result<ExchangeDataResponse>>

    fun getRefund(id: Int): Flow<Result<ExchangeDataResponse>>

    /**
     * All three filters default to null, so getCourierOrders() requests courier orders with no
     * status, search or storage filter.
     */
    fun getCourierOrders(status: String? = null, search: String? = null, storageId: Int? = null): Flow<PagingData<ListOrderDto>>

    fun getCourierStats(): Flow<Result<CourierStatisticsDto>>

    /**
     * The result is a raw OkHttp body, not a parsed model. Whoever collects it must read and close
     * it, as with any ResponseBody.
     */
    fun generateOrdersList(list: Long, courierId: Int?, districtId: Int?): Flow<Result<ResponseBody>>

    fun getTransactions(search: String?): Flow<PagingData<TransactionsDto>>

    fun getAccountTransactions(search: String?): Flow<PagingData<TransactionsDto>>

    fun getStoragesRatings(): Flow<Result<StoragesStatsResponse>>

    fun closeWaybill(id: Int): Flow<Result<ListItemResponse>>

    fun getStorageById(id: Int): Flow<Result<StorageResponse>>

    /**
     * Omitting status passes null.
     */
    fun getAllPenalties(status: String? = null): Flow<PagingData<PenaltyDto>>

    /**
     * The penalty operations in this group can succeed with a null PenaltyDto, so a successful
     * Result still needs a null check.
     */
    fun getPenaltyById(id: Long): Flow<Result<PenaltyDto?>>

    fun replyPenalty(id: Long, request: CancelPenaltyRequest): Flow<Result<PenaltyDto?>>

    fun createPenalty(id: Long, request: CreatePenaltyRequest): Flow<Result<PenaltyDto?>>

    fun createLocation(request: CreateLocationRequest): Flow<Result<Boolean>>

    fun notifyStorage(request: NotifyCustomersRequest): Flow<Result<Boolean>>

    fun getOrderCancelReasons(): Flow<Result<OrderCancelReasonsDto>>

    fun getCallHistory(id: Long): Flow<Result<CallHistoryDto>>

    fun getCallRecord(id: Long): Flow<Result<CallRecordDto>>

    fun getPenaltyCategories(): Flow<PagingData<PenaltyCategory>>

    fun getOrdersCount(): Flow<Result<OrdersMessage>>

    fun getOrders(search: String?): Flow<PagingData<ListOrderDto>>

    fun getSales(): Flow<PagingData<SalesDto>>

    fun getClientHistory(id: Int): Flow<PagingData<ClientHistoryDto>>

    /**
     * A successful sale creation may also carry a null SalesDto.
     */
    fun createSale(request: CreateSaleRequest): Flow<Result<SalesDto?>>

    fun getStorageActiveOrders(id: Int, isPacked: Boolean): Flow<PagingData<ListOrderDto>>
}
