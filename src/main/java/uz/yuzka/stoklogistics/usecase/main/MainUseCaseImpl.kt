/*
 * Implements the main use-case contract by handing each call, with its arguments unchanged, to the
 * injected MainRepository. It returns that repository's flow as its own result. No method adds
 * validation, mapping, caching or threading, so all behaviour, including what the flows emit and
 * when work starts, is decided by the repository. The only state is the repository reference
 * supplied at construction. Each method is independent, and this layer imposes no call order.
 */
package uz.yuzka.stoklogistics.usecase.main

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import javax.inject.Inject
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
import uz.yuzka.stoklogistics.repository.main.MainRepository

/**
 * Instances are created through the javax.inject constructor, so a dependency-injection graph must
 * be able to supply a MainRepository. The class keeps no other fields, so it holds nothing between
 * calls.
 */
class MainUseCaseImpl @Inject constructor(
    private val repository: MainRepository
) : MainUseCase {

    /**
     * These overrides stay suspend because the interface declares them so. Each one still just
     * returns the repository's flow without awaiting anything itself.
     */
    override suspend fun getMe(): Flow<Result<GetMeDto>> {
        return repository.getMe()
    }

    override suspend fun updateProfile(name: String?, surname: String?): Flow<Result<GetMeDto>> {
        return repository.updateProfile(name, surname)
    }

    override suspend fun getWarehouses(): Flow<Result<WarehousesResponse>> {
        return repository.getWarehouses()
    }

    /**
     * This override returns the repository's local-profile flow as is. Any null emitted there
     * reaches the caller as a null element.
     */
    override suspend fun getMeFromLocal(): Flow<GetMeDto?> {
        return repository.getMeFromLocal()
    }

    override fun logout(): Flow<Result<MessageResponse>> {
        return repository.logout()
    }

    /**
     * A null data argument is forwarded as null. Whether that is accepted is left entirely to the
     * repository.
     */
    override suspend fun setDeviceToken(data: SetDeviceTokenRequest?): Flow<Result<MessageResponse?>> {
        return repository.setDeviceToken(data)
    }

    override fun getNotifications(): Flow<PagingData<NotificationDto>> {
        return repository.getNotifications()
    }

    /**
     * Overrides cannot redeclare defaults, so the null default for id comes from the interface. It
     * applies even when this class is called through its own type.
     */
    override fun getLists(id: Int?): Flow<PagingData<ListItemDto>> {
        return repository.getLists(id)
    }

    override fun getLocations(): Flow<Result<List<RegionDto>>> {
        return repository.getLocations()
    }

    override fun getStorages(): Flow<Result<StoragesResponse>> {
        return repository.getStorages()
    }

    override fun selectStorage(storageDto: StorageDto): Flow<Result<Boolean>> {
        return repository.selectStorage(storageDto)
    }

    /**
     * This override inherits the interface defaults as well. A call that omits status reaches the
     * repository as getListOrders(id, null, search, districtId).
     */
    override fun getListOrders(
        id: Int,
        status: String?,
        search: String?,
        districtId: Int?
    ): Flow<PagingData<ListOrderDto>> {
        return repository.getListOrders(id, status, search, districtId)
    }

    /**
     * This method and the two after it share the same Int id and ExchangeDataResponse result. Each
     * forwards the id alone.
     */
    override fun completeRefund(id: Int): Flow<Result<ExchangeDataResponse>> {
        return repository.completeRefund(id)
    }

    override fun unCompleteRefund(id: Int): Flow<Result<ExchangeDataResponse>> {
        return repository.unCompleteRefund(id)
    }

    override fun getRefund(id: Int): Flow<Result<ExchangeDataResponse>> {
        return repository.getRefund(id)
    }

    /**
     * The request may be null and is passed through unchanged. No empty request is substituted.
     */
    override fun completeOrder(
        id: Long,
        request: OrderItemsRequest?
    ): Flow<Result<ListOrderItemResponse>> {
        return repository.completeOrder(id, request)
    }

    /**
     * Cancelling requires a non-null CancelRequest, unlike completeOrder. The type system enforces
     * this before the call reaches the repository.
     */
    override fun cancelOrder(
        id: Long,
        cancelRequest: CancelRequest
    ): Flow<Result<ListOrderItemResponse>> {
        return repository.cancelOrder(id, cancelRequest)
    }

    override fun activateOrder(id: Long): Flow<Result<ListOrderItemResponse>> {
        return repository.activateOrder(id)
    }

    override fun takeOrder(id: Long): Flow<Result<ListOrderItemResponse>> {
        return repository.takeOrder(id)
    }

    override fun setTimer(
        id: Long,
        timerRequest: TimerRequest
    ): Flow<Result<ListOrderItemResponse>> {
        return repository.setTimer(id, timerRequest)
    }

    override fun attachOrder(id: Long): Flow<Result<ListOrderItemResponse>> {
        return repository.attachOrder(id)
    }

    override fun getOrder(id: Long): Flow<Result<ListOrderItemResponse>> {
        return repository.getOrder(id)
    }

    override fun getStorageMembers(id: Long): Flow<Result<UserDto>> {
        return repository.getStorageMembers(id)
    }

    override fun addMember(
        id: Int,
        addMemberRequest: AddMemberRequest
    ): Flow<Result<Boolean>> {
        return repository.addMember(id, addMemberRequest)
    }

    override fun deleteMember(id: Int, memberId: Long): Flow<Result<MessageResponse>> {
        return repository.deleteMember(id, memberId)
    }

    override fun attachOrders(
        id: Int,
        attachOrdersRequest: AttachOrdersRequest
    ): Flow<Result<MessageResponse>> {
        return repository.attachOrders(id, attachOrdersRequest)
    }

    override fun getStatistics(id: Int): Flow<Result<StatisticsResponse>> {
        return repository.getStatistics(id)
    }

    override fun getStorageDistricts(id: Int): Flow<Result<DistrictResponse>> {
        return repository.getStorageDistricts(id)
    }

    /**
     * Parameter order matters because all three are passed positionally: status, search, then
     * warehouseId, matching the repository signature.
     */
    override fun getStorageHoldProducts(
        status: String,
        search: String?,
        warehouseId: Int?
    ): Flow<PagingData<HoldProduct>> {
        return repository.getStorageHoldProducts(status, search, warehouseId)
    }

    /**
     * The paged listing and the save operation below both take the same nullable status and
     * forward it unchanged.
     */
    override fun getExchanges(status: String?): Flow<PagingData<ExchangeDto>> {
        return repository.getExchanges(status)
    }

    override fun saveExchanges(status: String?): Flow<Result<Boolean>> {
        return repository.saveExchanges(status)
    }

    /**
     * This method and returnToHold take the same request type and search value. They differ only
     * in which repository method they call.
     */
    override fun holdToStorage(
        request: HoldToStorageRequest,
        search: String?
    ): Flow<Result<MessageResponse>> {
        return repository.holdToStorage(request, search)
    }

    override fun returnToHold(
        request: HoldToStorageRequest,
        search: String?
    ): Flow<Result<MessageResponse>> {
        return repository.returnToHold(request, search)
    }

    /**
     * With the interface defaults, getCourierOrders() ends up calling
     * repository.getCourierOrders(null, null, null).
     */
    override fun getCourierOrders(
        status: String?,
        search: String?,
        storageId: Int?
    ): Flow<PagingData<ListOrderDto>> {
        return repository.getCourierOrders(status, search, storageId)
    }

    override fun getCourierStats(): Flow<Result<CourierStatisticsDto>> {
        return repository.getCourierStats()
    }

    /**
     * The ResponseBody is returned exactly as the repository produced it. Reading and closing it
     * remains the collector's job.
     */
    override fun generateOrdersList(
        list: Long,
        courierId: Int?,
        districtId: Int?
    ): Flow<Result<ResponseBody>> {
        return repository.generateOrdersList(list, courierId, districtId)
    }

    /**
     * This method and getAccountTransactions both yield TransactionsDto pages from a nullable
     * search string. They reach different repository methods.
     */
    override fun getTransactions(search: String?): Flow<PagingData<TransactionsDto>> {
        return repository.getTransactions(search)
    }

    override fun getAccountTransactions(search: String?): Flow<PagingData<TransactionsDto>> {
        return repository.getAccountTransactions(search)
    }

    override fun getStoragesRatings(): Flow<Result<StoragesStatsResponse>> {
        return repository.getStoragesRatings()
    }

    override fun closeWaybill(id: Int): Flow<Result<ListItemResponse>> {
        return repository.closeWaybill(id)
    }

    override fun getStorageById(id: Int): Flow<Result<StorageResponse>> {
        return repository.getStorageById(id)
    }

    /**
     * When status is omitted, the interface default sends null here.
     */
    override fun getAllPenalties(status: String?): Flow<PagingData<PenaltyDto>> {
        return repository.getAllPenalties(status)
    }

    /**
     * This method and the two penalty methods after it pass through a Result that may hold a null
     * PenaltyDto on success.
     */
    override fun getPenaltyById(id: Long): Flow<Result<PenaltyDto?>> {
        return repository.getPenaltyById(id)
    }

    override fun replyPenalty(
        id: Long,
        request: CancelPenaltyRequest
    ): Flow<Result<PenaltyDto?>> {
        return repository.replyPenalty(id, request)
    }

    override fun createPenalty(
        id: Long,
        request: CreatePenaltyRequest
    ): Flow<Result<PenaltyDto?>> {
        return repository.createPenalty(id, request)
    }

    override fun createLocation(request: CreateLocationRequest): Flow<Result<Boolean>> {
        return repository.createLocation(request)
    }

    override fun notifyStorage(request: NotifyCustomersRequest): Flow<Result<Boolean>> {
        return repository.notifyStorage(request)
    }

    override fun getOrderCancelReasons(): Flow<Result<OrderCancelReasonsDto>> {
        return repository.getOrderCancelReasons()
    }

    override fun getCallHistory(id: Long): Flow<Result<CallHistoryDto>> {
        return repository.getCallHistory(id)
    }

    override fun getCallRecord(id: Long): Flow<Result<CallRecordDto>> {
        return repository.getCallRecord(id)
    }

    override fun getPenaltyCategories(): Flow<PagingData<PenaltyCategory>> {
        return repository.getPenaltyCategories()
    }

    override fun getOrdersCount(): Flow<Result<OrdersMessage>> {
        return repository.getOrdersCount()
    }

    /**
     * search is nullable and forwarded as is. A null search reaches the repository as null, not as
     * an empty string.
     */
    override fun getOrders(search: String?): Flow<PagingData<ListOrderDto>> {
        return repository.getOrders(search)
    }

    override fun getSales(): Flow<PagingData<SalesDto>> {
        return repository.getSales()
    }

    override fun getClientHistory(id: Int): Flow<PagingData<ClientHistoryDto>> {
        return repository.getClientHistory(id)
    }

    /**
     * A successful Result may carry a null SalesDto, passed through from the repository.
     */
    override fun createSale(request: CreateSaleRequest): Flow<Result<SalesDto?>> {
        return repository.createSale(request)
    }

    /**
     * isPacked is forwarded directly. This method applies no filtering of its own.
     */
    override fun getStorageActiveOrders(id: Int, isPacked: Boolean): Flow<PagingData<ListOrderDto>> {
        return repository.getStorageActiveOrders(id, isPacked)
    }
}
