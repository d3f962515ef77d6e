/*
 * Declares what a main-screen view model offers the UI. Every function returns Unit, so a caller
 * starts work with a call and reads the outcome from the LiveData and Flow properties declared
 * next to it. Paged data arrives as Flow<PagingData>, single objects and lists arrive as LiveData,
 * and loading, error, success and progress states arrive as Flow values. The interface holds no
 * state and fixes no call order; each implementer decides how calls feed the properties.
 */
package uz.yuzka.stoklogistics.ui.viewmodel.main

import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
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
import uz.yuzka.stoklogistics.data.response.OrderCancelReasons
import uz.yuzka.stoklogistics.data.response.OrdersMessage
import uz.yuzka.stoklogistics.data.response.StatisticsResponseDto
import uz.yuzka.stoklogistics.data.response.StorageDto
import uz.yuzka.stoklogistics.data.response.UserDto

interface MainViewModel {
    val lists: Flow<PagingData<ListItemDto>>
    /**
     * The id defaults to null, so getLists() compiles with no argument; what a null id selects is
     * left to the implementer.
     */
    fun getLists(id: Int? = null)
    val orderCancelReasons: LiveData<List<OrderCancelReasons>>
    fun loadOrderCancelReasons()
    val hasLoadedLists: Flow<Boolean>
    val hasLoadedUsers: Flow<Boolean>
    val members: LiveData<UserDto>
    val getMeData: LiveData<GetMeData>
    val hasLoadedMembers: Flow<Boolean>
    val hasLoadedDistricts: Flow<Boolean>
    fun selectList(list: ListItemDto)
    val currentList: LiveData<ListItemDto>
    val hasLoadedOrderCancelReasons: Flow<Boolean>

    val hasLoadedCallRecord: Flow<Boolean>

    val activeOrdersMessage: LiveData<OrdersMessage>

    fun getActiveOrders(id: Int)

    val callRecords: LiveData<String>
    fun getCallRecord(id: Long)

    val hasLoadedCallHistory: Flow<Boolean>

    val callHistories: LiveData<CallHistoryDto>

    fun getCallHistory(id: Long)

    fun attachOrder(id: Long)

    /**
     * The list id is an Int here, while attachOrder takes a Long order id, so callers must keep
     * the two id types apart.
     */
    fun attachOrders(id: Int, attachOrdersRequest: AttachOrdersRequest)

    val acceptedOrders: Flow<PagingData<ListOrderDto>>

    val activeListOrders: Flow<PagingData<ListOrderDto>>
    val allOrders: Flow<PagingData<ListOrderDto>>

    val lastOrderId: LiveData<Long>

    /**
     * Status is required, but search and district default to null, so callers may leave out either
     * filter; district is a plain Int, not the District object held in filterDistrict.
     */
    fun getListOrders(id: Int, status:String, search: String? = null, district: Int? = null)

    /**
     * List is a Long here, while most list ids elsewhere are Int, so a caller holding an Int must
     * convert it. CourierId and districtId are nullable with no defaults, so callers must pass
     * null explicitly.
     */
    fun generateOrdersList(list: Long, courierId:Int?, districtId:Int?)
    fun getListStatistics(id: Int)

    val statistic: LiveData<StatisticsResponseDto>

    fun takeOrder(id: Long)

    val takeOrderSuccess: LiveData<Boolean>

    val clientHistory: Flow<PagingData<ClientHistoryDto>>
    fun getClientHistory(id: Int)
    val clientHistoryId: LiveData<Long>

    fun clearListIds()

    fun clearData()

    val orderItem: LiveData<ListOrderDto>

    fun selectOrder(order: ListOrderDto)
    fun getOrder(id: Long)

    fun getStorageMembers()
    fun deleteMember(id: Long)
    fun completeOrder(id: Long, request: OrderItemsRequest)
    fun addMember(addMemberRequest: AddMemberRequest)
    val errorFlow: Flow<String>
    val successFlow: Flow<String>
    val progressFlow: Flow<Boolean>
    fun getMe()
    fun getMeFromLocal()

    fun gotError()
    fun gotSuccess()
    fun logout()

    val hasLoadedGetMe: Flow<Boolean>
    val hasLoadedClientHistory: Flow<Boolean>

    fun activateOrder(id: Long)

    fun gotFile()

    fun gotAttachSuccess()
    val filterDistrict: LiveData<District>
    fun selectDistrict(item: District)
    fun loadStorageDistricts()
    val storageDistricts: LiveData<List<District>>
    /**
     * Unlike the other results, this exposes a raw okhttp3 ResponseBody instead of a parsed DTO,
     * so collectors read the bytes themselves and must close the body.
     */
    val listOrdersList: Flow<ResponseBody>
    fun gotOrdersMessage()
    fun gotTakeOrderSuccess()
    fun closeWaybill(id: Int)
    fun loadStorages()
    val storages: LiveData<List<StorageDto>>
    val storageData: LiveData<StorageDto>
    fun setDeviceToken(data: SetDeviceTokenRequest)
    val gotStores: Flow<Boolean>
    fun selectStorage(storageDto: StorageDto)
    fun cancelOrder(id: Long, cancelRequest: CancelRequest)
    fun setTimer(id: Long, timerRequest: TimerRequest)

    /**
     * Search defaults to null, so getOrders() can be called with no argument.
     */
    fun getOrders(search: String? = null)
    fun getOrdersCount()
    /**
     * These four values are nullable, so observers must handle null apart from an empty string or
     * zero.
     */
    val lastSearch: LiveData<String?>
    val lastStatusIndex: LiveData<Int?>
    val lastActiveList: LiveData<Int?>
    val lastStatus: LiveData<String?>
    val attachSuccess: Flow<Long>
    val acceptedError: Flow<String>
}
