/*
 * Each one-shot method returns a cold flow: nothing is sent until it is collected, and each
 * collection sends the call again. Paged methods wrap a Pager whose sources load numbered pages
 * through PageSource. Storage-scoped calls read the saved storage id only when the request runs.
 * If no storage is saved, or the profile is missing, the getter's IllegalStateException becomes a
 * failed Result or a page load error rather than a crash. The SharedPreferences keys are shared
 * with selectStorage, getMe and logout.
 */
package uz.yuzka.stoklogistics.repository.main

import android.content.SharedPreferences
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import uz.yuzka.stoklogistics.base.BaseResponse
import uz.yuzka.stoklogistics.base.errorMessage
import uz.yuzka.stoklogistics.data.request.AddMemberRequest
import uz.yuzka.stoklogistics.data.request.AttachOrdersRequest
import uz.yuzka.stoklogistics.data.request.CancelPenaltyRequest
import uz.yuzka.stoklogistics.data.request.CancelRequest
import uz.yuzka.stoklogistics.data.request.CreateLocationRequest
import uz.yuzka.stoklogistics.data.request.CreatePenaltyRequest
import uz.yuzka.stoklogistics.data.request.CreateSaleRequest
import uz.yuzka.stoklogistics.data.request.GetMeDto
import uz.yuzka.stoklogistics.data.request.HoldToStorageRequest
import uz.yuzka.stoklogistics.data.request.LogoutRequest
import uz.yuzka.stoklogistics.data.request.NotifyCustomersRequest
import uz.yuzka.stoklogistics.data.request.OrderItemsRequest
import uz.yuzka.stoklogistics.data.request.SetDeviceTokenRequest
import uz.yuzka.stoklogistics.data.request.TimerRequest
import uz.yuzka.stoklogistics.data.response.StorageDto
import uz.yuzka.stoklogistics.datasource.ListsOrdersDataSource_Factory
import uz.yuzka.stoklogistics.datasource.PageSource
import uz.yuzka.stoklogistics.network.MainApi

/**
 * Runs MainApi's calls off the main thread. A one-shot call emits one Result: the body's value on
 * success, the backend's message on an error status, the exception when the call throws. The
 * profile, the selected storage and the device token are kept in SharedPreferences.
 */
class MainRepositoryImpl(
    private val api: MainApi,
    private val listsOrdersDataSourceFactory: ListsOrdersDataSource_Factory,
    private val prefs: SharedPreferences
) : MainRepository {

    private val gson = Gson()

    /**
     * Returns null when the key was never written.
     */
    private fun <T> load(key: String, type: Class<T>): T? =
        prefs.getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * apply updates memory at once and writes to disk in the background, so a later load in this
     * process sees the value.
     */
    private fun save(key: String, value: Any) = prefs.edit().putString(key, gson.toJson(value)).apply()

    /**
     * Only updateProfile reads this, inside its request lambda, so a missing profile fails that
     * call alone.
     */
    private val me get() = load(ME, GetMeDto::class.java)?.data ?: error("The profile is not loaded")

    private val storageId get() = load(STORAGE, StorageDto::class.java)?.id ?: error("No storage is selected")

    /**
     * For example, a 404 whose body is {"message":"Not found"} emits failure(IOException("Not
     * found")), while a 204 with no body emits failure("HTTP 204"). Any exception, from the
     * request or from unwrap, is emitted as a failure too. unwrap runs on the IO dispatcher, so
     * its SharedPreferences writes stay off the main thread.
     */
    private fun <T, R> call(unwrap: (T) -> R, request: suspend () -> Response<T>): Flow<Result<R>> = flow {
        val response = request()
        val body = response.body()
        emit(
            if (response.isSuccessful && body != null) Result.success(unwrap(body))
            else Result.failure(IOException(response.errorMessage()))
        )
    }.catch { emit(Result.failure(it)) }.flowOn(Dispatchers.IO)

    /**
     * Passes the whole body through as the value.
     */
    private fun <T> call(request: suspend () -> Response<T>) = call({ it }, request)

    /**
     * Paging calls the factory for each new generation, such as after a refresh. A PagingSource
     * cannot be reused, so source must build a new one each time.
     */
    private fun <T : Any> paged(source: () -> PagingSource<Int, T>): Flow<PagingData<T>> =
        Pager(PagingConfig(PAGE_SIZE), pagingSourceFactory = source).flow

    /**
     * load receives PageSource's page number, starting at 1.
     */
    private fun <T : Any> pages(load: suspend (page: Int) -> Response<BaseResponse<List<T>>>) = paged {
        object : PageSource<T>() {
            override suspend fun loadPage(page: Int) = load(page)
        }
    }

    private fun String.part(): RequestBody = toRequestBody(TEXT)

    /**
     * Each file becomes a form-data part named files[], carrying its file name and streamed as
     * octet-stream; a null list stays null.
     */
    private fun List<File>?.parts() = this?.map {
        MultipartBody.Part.createFormData("files[]", it.name, it.asRequestBody(FILE))
    }

    /**
     * storageId is read when the request runs, not when this method is called.
     */
    override fun getStoragesRatings() = call { api.getStoragesRatings(storageId) }

    override fun getPenaltyCategories() = pages { api.getPenaltyCategories(it) }

    override fun getAllPenalties(status: String?) = pages { api.getAllPenalties(it, status, storageId) }

    override fun getPenaltyById(penaltyId: Long) = call({ it.data }) { api.getPenaltyById(penaltyId) }

    override fun replyPenalty(penaltyId: Long, request: CancelPenaltyRequest) =
        call({ it.data }) { api.replyPenalty(penaltyId, request.note.part(), request.files.parts()) }

    /**
     * These arguments go in by position, so their order must match MainApi's createPenalty
     * parameters. Numbers go as decimal text, for example offenderId 42 becomes "42". A null
     * targetType passes null.
     */
    override fun createPenalty(orderId: Long, request: CreatePenaltyRequest) = call({ it.data }) {
        api.createPenalty(
            request.offenderType.part(),
            request.offenderId.toString().part(),
            request.categoryId.toString().part(),
            orderId.toString().part(),
            request.targetType?.part(),
            request.description.part(),
            storageId.toString().part(),
            request.files.parts()
        )
    }

    /**
     * The token is stored only inside unwrap, that is, after the backend has accepted it; logout
     * later sends the stored value.
     */
    override suspend fun setDeviceToken(data: SetDeviceTokenRequest?) =
        call({ it.also { prefs.edit().putString(DEVICE_TOKEN, data?.deviceToken).apply() } }) {
            api.setDeviceToken(data!!)
        }

    /**
     * Unlike the call-based methods, this saves the storage at once, even if the flow is never
     * collected; the flow then just reports success.
     */
    override fun selectStorage(storageDto: StorageDto): Flow<Result<Boolean>> {
        save(STORAGE, storageDto)
        return flowOf(Result.success(true))
    }

    /**
     * Maps any successful body to true.
     */
    override fun createLocation(createLocationRequest: CreateLocationRequest) =
        call({ true }) { api.setLocation(storageId, createLocationRequest) }

    /**
     * Saves the whole GetMeDto, which the me getter and getMeFromLocal read back.
     */
    override suspend fun getMe() = call({ it.also { save(ME, it) } }) { api.getMe() }

    /**
     * A null name or surname is sent as an empty string. The response body replaces the saved
     * profile under the same key.
     */
    override suspend fun updateProfile(name: String?, surname: String?) = call({ it.also { save(ME, it) } }) {
        api.updateProfile(me.id, name.orEmpty().part(), surname.orEmpty().part())
    }

    /**
     * Emits null instead of throwing when no profile has been saved.
     */
    override fun getMeFromLocal() = flow { emit(load(ME, GetMeDto::class.java)) }.flowOn(Dispatchers.IO)

    override fun getCallRecord(callRecordId: Long) = call { api.getCallRecord(callRecordId) }

    override fun getOrdersCount() = call({ it.data }) { api.getOrdersCount(storageId) }

    /**
     * me.id is a Long; toInt keeps only its low 32 bits.
     */
    override fun getStorages() = call { api.getAllStorages(me.id.toInt()) }

    override fun getNotifications() = pages { api.getNotifications(it) }

    override fun getStorageById(id: Int) = call { api.getStorageById(id) }

    override fun getSales() = pages { api.getSales(storageId, it) }

    /**
     * Here the storageId parameter shadows the saved one, so this uses the caller's id;
     * deleteMember and addMember do the same.
     */
    override fun getStorageMembers(storageId: Long) = call { api.getStorageMembers(storageId) }

    override fun deleteMember(storageId: Int, memberId: Long) =
        call { api.deleteStorageMembers(storageId, memberId) }

    override fun addMember(storageId: Int, addMemberRequest: AddMemberRequest) =
        call({ true }) { api.addStorageMembers(storageId, addMemberRequest) }

    override fun createSale(createSaleRequest: CreateSaleRequest) =
        call({ it.data }) { api.createSales(storageId, createSaleRequest) }

    override fun getTransactions(search: String?) = pages { api.getTransactions(storageId, it, search) }

    override fun getAccountTransactions(search: String?) =
        pages { api.getAccountTransactions(storageId, it, search) }

    override fun getStorageDistricts(id: Int) = call { api.getStorageDistricts(id) }

    override fun generateOrdersList(id: Long, courierId: Int?, districtId: Int?) =
        call { api.generateOrdersList(id, courierId, districtId) }

    override fun getLocations() = call({ it.data }) { api.getLocations() }

    override fun getStatistics(waybillId: Int) = call { api.getListStatistics(waybillId) }

    override fun getLists(id: Int?) = pages { api.getLists(storageId, it, id) }

    override fun getStorageHoldProducts(status: String?, search: String?, warehouseId: Int?) =
        pages { api.getStorageReturns(storageId, it, status, search, warehouseId) }

    override fun getClientHistory(clientId: Int) = pages { api.getClientHistory(clientId, it) }

    /**
     * Each generation gets a new data source from the factory. The filters are set on it before
     * Paging first calls load, and ListsOrdersDataSource reads them at load time.
     */
    override fun getListOrders(listId: Int, status: String?, search: String?, districtId: Int?) = paged {
        listsOrdersDataSourceFactory.get().also {
            it.listId = listId
            it.status = status
            it.search = search
            it.districtId = districtId
        }
    }

    /**
     * The backend gets the packed filter as 1 or 0.
     */
    override fun getStorageActiveOrders(id: Int, isPacked: Boolean) =
        pages { api.getStorageActiveOrders(id, it, if (isPacked) 1 else 0) }

    /**
     * A null search is sent as an empty string.
     */
    override fun returnToHold(request: HoldToStorageRequest, search: String?) =
        call { api.returnToHold(storageId, request, search.orEmpty()) }

    override fun getExchanges(status: String?) = pages { api.getExchanges(storageId, it, status) }

    override fun getRefund(refundId: Int) = call { api.getRefund(storageId, refundId) }

    /**
     * The device token is read before the request. Only a successful response clears every saved
     * value: profile, storage, token and the refund status filter.
     */
    override fun logout() = call({ it.also { prefs.edit().clear().apply() } }) {
        api.logout(LogoutRequest(prefs.getString(DEVICE_TOKEN, null)))
    }

    override fun completeRefund(refundId: Int) = call { api.completeRefund(storageId, refundId) }

    override fun unCompleteRefund(refundId: Int) = call { api.unCompleteRefund(storageId, refundId) }

    override fun holdToStorage(request: HoldToStorageRequest, search: String?) =
        call { api.sendToStorage(storageId, request, search.orEmpty()) }

    /** Keeps the refunds' status filter on the device, as selectStorage keeps the storage. */
    override fun saveExchanges(status: String?): Flow<Result<Boolean>> {
        // putString with null removes the key.
        prefs.edit().putString(EXCHANGES_STATUS, status).apply()
        return flowOf(Result.success(true))
    }

    override fun closeWaybill(waybillId: Int) = call { api.closeWaybill(waybillId) }

    override fun notifyStorage(notification: NotifyCustomersRequest) =
        call({ true }) { api.notifyCustomers(notification) }

    override fun getWarehouses() = call { api.getWarehouses() }

    override fun getOrders(search: String?) = pages { api.getAllOrders(it, search) }

    override fun attachOrder(orderId: Long) = call { api.attachOrder(orderId) }

    override fun getCourierOrders(status: String?, search: String?, storageId: Int?) =
        pages { api.getSubCourierOrders(it, status, search, storageId) }

    override fun attachOrders(waybillId: Int, orders: AttachOrdersRequest) =
        call { api.attachOrders(waybillId, orders) }

    override fun getOrder(orderId: Long) = call { api.getOrder(orderId) }

    override fun takeOrder(orderId: Long) = call { api.takeOrder(orderId, storageId) }

    override fun activateOrder(orderId: Long) = call { api.activateOrder(orderId) }

    override fun setTimer(orderId: Long, timerRequest: TimerRequest) =
        call { api.setTimer(orderId, timerRequest) }

    /** An order completed without items takes MainApi's default body. */
    override fun completeOrder(orderId: Long, orderItemsRequest: OrderItemsRequest?) =
        call { orderItemsRequest?.let { api.completeOrder(orderId, it) } ?: api.completeOrder(orderId) }

    override fun cancelOrder(orderId: Long, cancelRequest: CancelRequest) = call { api.cancelOrder(orderId, cancelRequest) }

    override fun getCallHistory(orderId: Long) = call { api.getCallHistory(orderId) }

    override fun getOrderCancelReasons() = call { api.getOrderCancelReasons() }

    override fun getCourierStats() = call { api.getCourierStats() }

    companion object {
        const val ME = "me"
        const val STORAGE = "storage"
        const val DEVICE_TOKEN = "device_token"
        const val EXCHANGES_STATUS = "exchanges_status"
        /**
         * PageSource asks by page number and ignores loadSize, so the backend decides how many
         * items each page holds.
         */
        private const val PAGE_SIZE = 20
        private val TEXT = "text/plain".toMediaType()
        private val FILE = "application/octet-stream".toMediaType()
    }
}
