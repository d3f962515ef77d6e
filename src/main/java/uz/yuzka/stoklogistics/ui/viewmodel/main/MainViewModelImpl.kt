/*
 * Backs the screens with two kinds of state. StateFlows carry one-off events; LiveData holds the
 * current data. One-shot actions go through execute, which counts running calls for progressFlow
 * and routes each Result. Paged lists work differently: each get… call emits a new pager flow into
 * a replaying SharedFlow, and flatMapLatest switches the exposed list to it. Storage-scoped
 * actions need selectStorage to have succeeded in this instance first, because they read
 * storageData, not the repository's saved storage.
 */
package uz.yuzka.stoklogistics.ui.viewmodel.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import uz.yuzka.stoklogistics.data.request.AddMemberRequest
import uz.yuzka.stoklogistics.data.request.AttachOrdersRequest
import uz.yuzka.stoklogistics.data.request.CancelRequest
import uz.yuzka.stoklogistics.data.request.GetMeData
import uz.yuzka.stoklogistics.data.request.OrderItemsRequest
import uz.yuzka.stoklogistics.data.request.SetDeviceTokenRequest
import uz.yuzka.stoklogistics.data.request.TimerRequest
import uz.yuzka.stoklogistics.data.response.CallHistoryDto
import uz.yuzka.stoklogistics.data.response.ClientHistoryDto
import uz.yuzka.stoklogistics.data.response.District
import uz.yuzka.stoklogistics.data.response.ListItemDto
import uz.yuzka.stoklogistics.data.response.ListOrderDto
import uz.yuzka.stoklogistics.data.response.ListOrderItemResponse
import uz.yuzka.stoklogistics.data.response.MessageResponse
import uz.yuzka.stoklogistics.data.response.OrderCancelReasons
import uz.yuzka.stoklogistics.data.response.OrdersMessage
import uz.yuzka.stoklogistics.data.response.StatisticsResponseDto
import uz.yuzka.stoklogistics.data.response.StorageDto
import uz.yuzka.stoklogistics.data.response.UserDto
import uz.yuzka.stoklogistics.usecase.main.MainUseCase

/**
 * MainViewModel over MainUseCase. Each action runs in viewModelScope with progressFlow on; a
 * failed Result goes to errorFlow, a MessageResponse's message to successFlow. Events stay until
 * the got…() member that names them is called.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MainViewModelImpl(private val useCase: MainUseCase) : ViewModel(), MainViewModel {

    /**
     * A StateFlow drops a value equal to its current one, so the same error twice in a row shows
     * once unless gotError cleared it in between.
     */
    private val error = MutableStateFlow<String?>(null)
    private val success = MutableStateFlow<String?>(null)
    /**
     * This is a count, not a flag, so overlapping actions keep progress on until the last one
     * ends; two calls in flight give 2, and progressFlow turns false only at 0.
     */
    private val running = MutableStateFlow(0)
    /**
     * attachOrder reports on these two flows instead of errorFlow and the shown order id;
     * gotAttachSuccess clears both.
     */
    private val attached = MutableStateFlow<Long?>(null)
    private val attachError = MutableStateFlow<String?>(null)
    /**
     * Holds the body from generateOrdersList until gotFile clears it.
     */
    private val file = MutableStateFlow<ResponseBody?>(null)

    override val errorFlow = error.filterNotNull()
    override val successFlow = success.filterNotNull()
    override val progressFlow = running.map { it > 0 }
    override val attachSuccess = attached.filterNotNull()
    override val acceptedError = attachError.filterNotNull()
    override val listOrdersList = file.filterNotNull()

    /**
     * Each flag is set to true once its data first arrives; nothing here sets one back to false.
     */
    override val hasLoadedLists = MutableStateFlow(false)
    override val hasLoadedUsers = MutableStateFlow(false)
    override val hasLoadedMembers = MutableStateFlow(false)
    override val hasLoadedDistricts = MutableStateFlow(false)
    override val hasLoadedOrderCancelReasons = MutableStateFlow(false)
    override val hasLoadedCallRecord = MutableStateFlow(false)
    override val hasLoadedCallHistory = MutableStateFlow(false)
    override val hasLoadedGetMe = MutableStateFlow(false)
    override val hasLoadedClientHistory = MutableStateFlow(false)
    override val gotStores = MutableStateFlow(false)

    override val orderCancelReasons = MutableLiveData<List<OrderCancelReasons>>()
    override val members = MutableLiveData<UserDto>()
    override val getMeData = MutableLiveData<GetMeData>()
    override val currentList = MutableLiveData<ListItemDto>()
    override val activeOrdersMessage = MutableLiveData<OrdersMessage>()
    override val callRecords = MutableLiveData<String>()
    override val callHistories = MutableLiveData<CallHistoryDto>()
    override val lastOrderId = MutableLiveData<Long>()
    override val statistic = MutableLiveData<StatisticsResponseDto>()
    override val takeOrderSuccess = MutableLiveData<Boolean>()
    override val clientHistoryId = MutableLiveData<Long>()
    override val orderItem = MutableLiveData<ListOrderDto>()
    override val filterDistrict = MutableLiveData<District>()
    override val storageDistricts = MutableLiveData<List<District>>()
    override val storages = MutableLiveData<List<StorageDto>>()
    override val storageData = MutableLiveData<StorageDto>()
    override val lastSearch = MutableLiveData<String?>()
    override val lastStatusIndex = MutableLiveData<Int?>()
    override val lastActiveList = MutableLiveData<Int?>()
    override val lastStatus = MutableLiveData<String?>()

    /**
     * replay 1 keeps the latest pager flow, so a collector that subscribes later still gets it.
     */
    private val listsSource = MutableSharedFlow<Flow<PagingData<ListItemDto>>>(replay = 1)
    private val activeListSource = MutableSharedFlow<Flow<PagingData<ListOrderDto>>>(replay = 1)
    private val acceptedSource = MutableSharedFlow<Flow<PagingData<ListOrderDto>>>(replay = 1)
    private val allOrdersSource = MutableSharedFlow<Flow<PagingData<ListOrderDto>>>(replay = 1)
    private val clientHistorySource = MutableSharedFlow<Flow<PagingData<ClientHistoryDto>>>(replay = 1)

    /**
     * flatMapLatest cancels the previous pager when a new one arrives. cachedIn keeps the
     * PagingData alive across collectors for viewModelScope's lifetime. loaded turns true at the
     * pager's first PagingData emission.
     */
    private fun <T : Any> paged(source: Flow<Flow<PagingData<T>>>, loaded: MutableStateFlow<Boolean>? = null) =
        source.flatMapLatest { it }.onEach { loaded?.value = true }.cachedIn(viewModelScope)

    override val lists = paged(listsSource, hasLoadedLists)
    override val activeListOrders = paged(activeListSource)
    override val acceptedOrders = paged(acceptedSource)
    override val allOrders = paged(allOrdersSource)
    override val clientHistory = paged(clientHistorySource, hasLoadedClientHistory)

    /**
     * onError takes the failure's message, or its text when there is none. Callbacks run on
     * viewModelScope's main dispatcher, which makes the LiveData writes valid.
     */
    private fun <T> execute(
        call: suspend () -> Flow<Result<T>>,
        onError: (String) -> Unit = { error.value = it },
        onSuccess: (T) -> Unit = {}
    ) = viewModelScope.launch {
        running.update { it + 1 }
        try {
            call().collect { result ->
                result.onSuccess {
                    (it as? MessageResponse)?.message?.let { message -> success.value = message }
                    onSuccess(it)
                }.onFailure { onError(it.message ?: it.toString()) }
            }
        } finally {
            // finally lowers the count even when the call throws or the scope is cancelled, so
            // progress cannot stay on.
            running.update { it - 1 }
        }
    }

    /**
     * storageData is set only by selectStorage in this class, so it starts empty in every new view
     * model even while the repository still holds a saved storage.
     */
    private fun withStorage(action: (Int) -> Unit) {
        storageData.value?.let { action(it.id) } ?: run { error.value = "No storage is selected" }
    }

    private fun showOrder(response: ListOrderItemResponse) {
        orderItem.value = response.data
    }

    /**
     * The new source replaces the old one, and the list restarts from page 1.
     */
    override fun getLists(id: Int?) {
        listsSource.tryEmit(useCase.getLists(id))
    }

    override fun loadOrderCancelReasons() {
        execute({ useCase.getOrderCancelReasons() }) {
            orderCancelReasons.value = it.data
            hasLoadedOrderCancelReasons.value = true
        }
    }

    override fun selectList(list: ListItemDto) {
        currentList.value = list
    }

    /**
     * Packed active orders feed acceptedOrders, while getListOrders feeds activeListOrders.
     */
    override fun getActiveOrders(id: Int) {
        lastActiveList.value = id
        acceptedSource.tryEmit(useCase.getStorageActiveOrders(id, true))
    }

    override fun getCallRecord(id: Long) {
        execute({ useCase.getCallRecord(id) }) {
            callRecords.value = it.url
            hasLoadedCallRecord.value = true
        }
    }

    override fun getCallHistory(id: Long) {
        execute({ useCase.getCallHistory(id) }) {
            callHistories.value = it
            hasLoadedCallHistory.value = true
        }
    }

    override fun attachOrder(id: Long) {
        execute({ useCase.attachOrder(id) }, { attachError.value = it }) {
            showOrder(it)
            attached.value = it.data.id
        }
    }

    override fun attachOrders(id: Int, attachOrdersRequest: AttachOrdersRequest) {
        execute({ useCase.attachOrders(id, attachOrdersRequest) })
    }

    override fun getListOrders(id: Int, status: String, search: String?, district: Int?) {
        lastActiveList.value = id
        lastStatus.value = status
        lastSearch.value = search
        activeListSource.tryEmit(useCase.getListOrders(id, status, search, district))
    }

    override fun generateOrdersList(list: Long, courierId: Int?, districtId: Int?) {
        // The list file arrives as a raw ResponseBody.
        execute({ useCase.generateOrdersList(list, courierId, districtId) }) { file.value = it }
    }

    override fun getListStatistics(id: Int) {
        execute({ useCase.getStatistics(id) }) { statistic.value = it.data }
    }

    override fun takeOrder(id: Long) {
        execute({ useCase.takeOrder(id) }) {
            showOrder(it)
            takeOrderSuccess.value = true
        }
    }

    override fun getClientHistory(id: Int) {
        // The id is kept widened to Long beside the history source.
        clientHistoryId.value = id.toLong()
        clientHistorySource.tryEmit(useCase.getClientHistory(id))
    }

    override fun clearListIds() {
        lastActiveList.value = null
    }

    /**
     * Resets the remembered filters and selection; the paged sources keep their last pager.
     */
    override fun clearData() {
        lastSearch.value = null
        lastStatus.value = null
        lastStatusIndex.value = null
        lastActiveList.value = null
        lastOrderId.value = null
    }

    override fun selectOrder(order: ListOrderDto) {
        orderItem.value = order
        lastOrderId.value = order.id
    }

    override fun getOrder(id: Long) {
        lastOrderId.value = id
        execute({ useCase.getOrder(id) }, onSuccess = ::showOrder)
    }

    /**
     * The storage id is widened to Long for this call.
     */
    override fun getStorageMembers() = withStorage { storage ->
        execute({ useCase.getStorageMembers(storage.toLong()) }) {
            members.value = it
            hasLoadedMembers.value = true
        }
    }

    /**
     * After a successful delete the member list is fetched again, which checks storageData again.
     */
    override fun deleteMember(id: Long) = withStorage { storage ->
        execute({ useCase.deleteMember(storage, id) }) { getStorageMembers() }
    }

    override fun completeOrder(id: Long, request: OrderItemsRequest) {
        execute({ useCase.completeOrder(id, request) }, onSuccess = ::showOrder)
    }

    /**
     * After a successful add, the member list is fetched again.
     */
    override fun addMember(addMemberRequest: AddMemberRequest) = withStorage { storage ->
        execute({ useCase.addMember(storage, addMemberRequest) }) {
            hasLoadedUsers.value = true
            getStorageMembers()
        }
    }

    override fun getMe() {
        execute({ useCase.getMe() }) {
            getMeData.value = it.data
            hasLoadedGetMe.value = true
        }
    }

    /**
     * This skips execute: it shows no progress and posts no error, and a missing profile leaves
     * getMeData unchanged.
     */
    override fun getMeFromLocal() {
        viewModelScope.launch {
            useCase.getMeFromLocal().collect { me -> me?.let { getMeData.value = it.data } }
        }
    }

    override fun gotError() {
        error.value = null
    }

    override fun gotSuccess() {
        success.value = null
    }

    /**
     * Only a failure is shown; on success the view model's own state, storageData included, stays
     * as it was.
     */
    override fun logout() {
        execute({ useCase.logout() })
    }

    override fun activateOrder(id: Long) {
        execute({ useCase.activateOrder(id) }, onSuccess = ::showOrder)
    }

    override fun gotFile() {
        file.value = null
    }

    override fun gotAttachSuccess() {
        attached.value = null
        attachError.value = null
    }

    override fun selectDistrict(item: District) {
        filterDistrict.value = item
    }

    override fun loadStorageDistricts() = withStorage { storage ->
        execute({ useCase.getStorageDistricts(storage) }) {
            storageDistricts.value = it.data
            hasLoadedDistricts.value = true
        }
    }

    override fun gotOrdersMessage() {
        activeOrdersMessage.value = null
    }

    /**
     * This resets to false, not null, since takeOrderSuccess is a Boolean LiveData.
     */
    override fun gotTakeOrderSuccess() {
        takeOrderSuccess.value = false
    }

    override fun closeWaybill(id: Int) {
        // The closed waybill from the response replaces the current one.
        execute({ useCase.closeWaybill(id) }) { currentList.value = it.data }
    }

    override fun loadStorages() {
        execute({ useCase.getStorages() }) {
            storages.value = it.data
            gotStores.value = true
        }
    }

    override fun setDeviceToken(data: SetDeviceTokenRequest) {
        execute({ useCase.setDeviceToken(data) })
    }

    override fun selectStorage(storageDto: StorageDto) {
        // storageData changes only once the repository reports success, so withStorage callers see
        // the storage after the save.
        execute({ useCase.selectStorage(storageDto) }) { storageData.value = storageDto }
    }

    override fun cancelOrder(id: Long, cancelRequest: CancelRequest) {
        execute({ useCase.cancelOrder(id, cancelRequest) }, onSuccess = ::showOrder)
    }

    override fun setTimer(id: Long, timerRequest: TimerRequest) {
        execute({ useCase.setTimer(id, timerRequest) }, onSuccess = ::showOrder)
    }

    override fun getOrders(search: String?) {
        lastSearch.value = search
        allOrdersSource.tryEmit(useCase.getOrders(search))
    }

    override fun getOrdersCount() {
        // The result stays in activeOrdersMessage until gotOrdersMessage clears it.
        execute({ useCase.getOrdersCount() }) { activeOrdersMessage.value = it }
    }
}
