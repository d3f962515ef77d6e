/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each suspend method maps to one
 * request. Retrofit substitutes @Path values into the relative URL, appends non-null @Query values
 * in declaration order, and encodes @Body objects or multipart parts. All methods return a
 * Response wrapper, so a non-2xx status arrives as a Response with a null body instead of an
 * exception, while transport failures are thrown from the suspending call. List endpoints return
 * BaseResponse around a list and take the page number from the caller on each call, so paging
 * state lives with the caller.
 */
package uz.yuzka.stoklogistics.network

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import uz.yuzka.stoklogistics.base.BaseResponse
import uz.yuzka.stoklogistics.data.request.AddMemberRequest
import uz.yuzka.stoklogistics.data.request.AttachOrdersRequest
import uz.yuzka.stoklogistics.data.request.CancelRequest
import uz.yuzka.stoklogistics.data.request.CreateLocationRequest
import uz.yuzka.stoklogistics.data.request.CreateSaleRequest
import uz.yuzka.stoklogistics.data.request.GetMeDto
import uz.yuzka.stoklogistics.data.request.HoldToStorageRequest
import uz.yuzka.stoklogistics.data.request.LogoutRequest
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
import uz.yuzka.stoklogistics.data.response.OrdersMessageResponse
import uz.yuzka.stoklogistics.data.response.PenaltyCategory
import uz.yuzka.stoklogistics.data.response.PenaltyDto
import uz.yuzka.stoklogistics.data.response.PenaltyItemDto
import uz.yuzka.stoklogistics.data.response.RegionDto
import uz.yuzka.stoklogistics.data.response.SalesDto
import uz.yuzka.stoklogistics.data.response.SalesItemDto
import uz.yuzka.stoklogistics.data.response.StatisticsResponse
import uz.yuzka.stoklogistics.data.response.StorageResponse
import uz.yuzka.stoklogistics.data.response.StoragesResponse
import uz.yuzka.stoklogistics.data.response.StoragesStatsResponse
import uz.yuzka.stoklogistics.data.response.TransactionsDto
import uz.yuzka.stoklogistics.data.response.UserDto
import uz.yuzka.stoklogistics.data.response.WarehousesResponse

/**
 * Paths without a leading slash resolve relative to the base URL of the Retrofit instance, so
 * paths with and without the v1 prefix both hang off that same base.
 */
interface MainApi {

    @GET("users/getMe")
    suspend fun getMe(): Response<GetMeDto>

    /**
     * Retrofit fills the {id} placeholder from the Long's string form, for example id 42 gives
     * v1/logistics/orders/42/activate.
     */
    @PATCH("v1/logistics/orders/{id}/activate")
    suspend fun activateOrder(
        @Path("id") id: Long
    ): Response<ListOrderItemResponse>

    /**
     * The placeholder is {order}, so the annotation name decides the substitution, not the Kotlin
     * name id. If the annotation and the URL stopped matching, Retrofit would reject the method
     * when it parses the interface.
     */
    @PATCH("v1/logistics/orders/{order}/attach")
    suspend fun attachOrder(
        @Path("order") id: Long
    ): Response<ListOrderItemResponse>

    /**
     * The waybill id is an Int here while order endpoints take Long ids. The orders to attach
     * travel in the request body.
     */
    @POST("v1/logistics/waybills/{waybill}/attach-orders")
    suspend fun attachOrders(
        @Path("waybill") id: Int,
        @Body attachOrdersRequest: AttachOrdersRequest
    ): Response<MessageResponse>

    /**
     * A POST that sends only the storage id in the query string and no body. For storageId 3 the
     * URL ends in v1/logistics/waybills?storage_id=3.
     */
    @POST("v1/logistics/waybills")
    suspend fun getOrdersCount(
        @Query("storage_id") storageId: Int
    ): Response<OrdersMessageResponse>

    /**
     * The cancel details travel in the CancelRequest body, and the id only selects the order in
     * the path.
     */
    @PATCH("v1/logistics/orders/{id}/cancel")
    suspend fun cancelOrder(
        @Path("id") id: Long,
        @Body cancelRequest: CancelRequest
    ): Response<ListOrderItemResponse>

    /**
     * This path has no v1/logistics prefix, unlike the other waybill endpoints, so it resolves to
     * a different location under the base URL.
     */
    @POST("waybills/{waybill}/close")
    suspend fun closeWaybill(
        @Path("waybill") id: Int
    ): Response<ListItemResponse>

    /**
     * The default empty item list only applies when the caller omits the argument.
     */
    @PATCH("v1/logistics/orders/{id}/complete")
    suspend fun completeOrder(
        @Path("id") id: Long,
        @Body request: OrderItemsRequest? = OrderItemsRequest(emptyList())
    ): Response<ListOrderItemResponse>

    /**
     * Both ids are path segments, so the refund is addressed within its storage. The PATCH returns
     * the same ExchangeDataResponse type as getRefund.
     */
    @PATCH("v1/logistics/storages/{id}/refunds/{refund}/complete")
    suspend fun completeRefund(
        @Path("id") id: Int,
        @Path("refund") refund: Int
    ): Response<ExchangeDataResponse>

    /**
     * The storage id selects the path, and the sale contents come entirely from CreateSaleRequest.
     */
    @POST("v1/logistics/storages/{id}/sales")
    suspend fun createSales(
        @Path("id") id: Int,
        @Body request: CreateSaleRequest
    ): Response<SalesItemDto>

    /**
     * The response is a StorageResponse, the same type getStorageById returns.
     */
    @POST("storages/{id}/members")
    suspend fun addStorageMembers(
        @Path("id") id: Int,
        @Body request: AddMemberRequest
    ): Response<StorageResponse>

    /**
     * The member id is a Long while the storage id is an Int, and both are path segments, for
     * example storages/5/members/900.
     */
    @DELETE("storages/{id}/members/{member}")
    suspend fun deleteStorageMembers(
        @Path("id") id: Int,
        @Path("member") memberId: Long
    ): Response<MessageResponse>

    /**
     * Keyed by an order id in the path. The page query is required, so every call names a page.
     */
    @GET("orders/{id}/customer-orders")
    suspend fun getClientHistory(
        @Path("id") id: Int,
        @Query("page") page: Int,
    ): Response<BaseResponse<List<ClientHistoryDto>>>

    /**
     * Null filters are dropped from the URL. getAllOrders(1) requests v1/logistics/orders?page=1,
     * and getAllOrders(1, storageId = 7) adds &storage_id=7.
     */
    @GET("v1/logistics/orders")
    suspend fun getAllOrders(
        @Query("page") page: Int,
        @Query("search") search: String? = null,
        @Query("storage_id") storageId: Int? = null,
    ): Response<BaseResponse<List<ListOrderDto>>>

    @GET("users/{user}/storages")
    suspend fun getAllStorages(
        @Path("user") user: Int?,
    ): Response<StoragesResponse>

    /**
     * This takes a Long id while getStorageById and getStorageDistricts take Int for the same path
     * segment.
     */
    @GET("storages/{id}/members")
    suspend fun getStorageMembers(
        @Path("id") id: Long
    ): Response<UserDto>

    @GET("storages/{id}")
    suspend fun getStorageById(
        @Path("id") id: Int
    ): Response<StorageResponse>

    @GET("storages/{id}/supported-districts")
    suspend fun getStorageDistricts(
        @Path("id") id: Int
    ): Response<DistrictResponse>

    @GET("orders/{order}/call-history")
    suspend fun getCallHistory(
        @Path("order") id: Long
    ): Response<CallHistoryDto>

    /**
     * A POST that sends only the call id in the path and no body.
     */
    @POST("orders/call-record/{call}")
    suspend fun getCallRecord(
        @Path("call") id: Long
    ): Response<CallRecordDto>

    @GET("v1/logistics/courier/stats")
    suspend fun getCourierStats(): Response<CourierStatisticsDto>

    /**
     * When status is null the parameter is omitted, so the request carries only the page.
     */
    @GET("v1/logistics/storages/{id}/refunds")
    suspend fun getExchanges(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("status") status: String? = null,
    ): Response<BaseResponse<List<ExchangeDto>>>

    /**
     * Optional filters appear only when non-null. getListOrders(5, 2, search = "abc") requests
     * v1/logistics/waybills/5/orders?page=2&search=abc. Here expired is an Int query value rather
     * than a Boolean.
     */
    @GET("v1/logistics/waybills/{id}/orders")
    suspend fun getListOrders(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("status") status: String? = null,
        @Query("search") search: String? = null,
        @Query("district_id") district: Int? = null,
        @Query("expired") expired: Int? = null
    ): Response<BaseResponse<List<ListOrderDto>>>

    @GET("v1/logistics/waybills/{waybill}/stats")
    suspend fun getListStatistics(
        @Path("waybill") id: Int
    ): Response<StatisticsResponse>

    /**
     * page is nullable, so passing null leaves it out and lets the server apply its default.
     * storage_id is always sent.
     */
    @GET("v1/logistics/waybills")
    suspend fun getLists(
        @Query("storage_id") storageId: Int,
        @Query("page") page: Int?,
        @Query("warehouse_id") warehouseId: Int? = null
    ): Response<BaseResponse<List<ListItemDto>>>

    /**
     * A null page omits the parameter entirely.
     */
    @GET("v1/logistics/notifications")
    suspend fun getNotifications(
        @Query("page") page: Int?
    ): Response<BaseResponse<List<NotificationDto>>>

    @GET("v1/logistics/orders/{id}")
    suspend fun getOrder(
        @Path("id") id: Long
    ): Response<ListOrderItemResponse>

    /**
     * Same URL as getListOrders, but is_packed is always sent and is 0 unless the caller overrides
     * it, for example ?page=1&is_packed=0.
     */
    @GET("v1/logistics/waybills/{waybill}/orders")
    suspend fun getStorageActiveOrders(
        @Path("waybill") id: Int,
        @Query("page") page: Int,
        @Query("is_packed") is_packed: Int = 0,
    ): Response<BaseResponse<List<ListOrderDto>>>

    @GET("v1/logistics/storages/{id}/sales")
    suspend fun getSales(
        @Path("id") id: Int,
        @Query("page") page: Int
    ): Response<BaseResponse<List<SalesDto>>>

    /**
     * Every filter after page is optional and dropped when null.
     */
    @GET("v1/logistics/storages/{id}/hold-products")
    suspend fun getStorageReturns(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("status") status: String? = null,
        @Query("search") search: String? = null,
        @Query("warehouse_id") warehouseId: Int? = null
    ): Response<BaseResponse<List<HoldProduct>>>

    @GET("storages/{store}/ratings")
    suspend fun getStoragesRatings(
        @Path("store") storageId: Int,
    ): Response<StoragesStatsResponse>

    /**
     * No path id. The storage filter is optional here, unlike getLists.
     */
    @GET("v1/logistics/courier/orders")
    suspend fun getSubCourierOrders(
        @Query("page") page: Int,
        @Query("status") status: String? = null,
        @Query("search") search: String? = null,
        @Query("storage_id") storageId: Int? = null
    ): Response<BaseResponse<List<ListOrderDto>>>

    /**
     * Same parameters as getTransactions. Only the path root differs, accounts versus storages.
     */
    @GET("accounts/{store}/transactions")
    suspend fun getAccountTransactions(
        @Path("store") storageId: Int,
        @Query("page") page: Int,
        @Query("search") search: String? = null
    ): Response<BaseResponse<List<TransactionsDto>>>

    @GET("storages/{store}/transactions")
    suspend fun getTransactions(
        @Path("store") storageId: Int,
        @Query("page") page: Int,
        @Query("search") search: String? = null
    ): Response<BaseResponse<List<TransactionsDto>>>

    @GET("warehouses")
    suspend fun getWarehouses(): Response<WarehousesResponse>

    /**
     * A POST with the storage id in the query string and no body. Both values are required.
     */
    @POST("v1/logistics/orders/{id}/take-order")
    suspend fun takeOrder(
        @Path("id") id: Long,
        @Query("storage_id") storageId: Int,
    ): Response<ListOrderItemResponse>

    /**
     * The timer value travels in the TimerRequest body.
     */
    @PATCH("v1/logistics/orders/{id}/set-timer")
    suspend fun setTimer(
        @Path("id") id: Long,
        @Body timer: TimerRequest
    ): Response<ListOrderItemResponse>

    @POST("storages/{storage}/set-member-location")
    suspend fun setLocation(
        @Path("storage") storage: Int,
        @Body request: CreateLocationRequest
    ): Response<MessageResponse>

    @POST("v1/passport/logout")
    suspend fun logout(
        @Body body: LogoutRequest,
    ): Response<MessageResponse>

    /**
     * search is non-nullable, so it is always appended to the query string next to the JSON body.
     * Only the to-renew segment distinguishes this from sendToStorage.
     */
    @PATCH("v1/logistics/storages/{id}/hold-products/to-renew")
    suspend fun returnToHold(
        @Path("id") id: Int,
        @Body body: HoldToStorageRequest,
        @Query("search") search: String,
    ): Response<MessageResponse>

    /**
     * Takes the same body type and search rule as returnToHold but targets the to-pending segment.
     */
    @PATCH("v1/logistics/storages/{id}/hold-products/to-pending")
    suspend fun sendToStorage(
        @Path("id") id: Int,
        @Body body: HoldToStorageRequest,
        @Query("search") search: String,
    ): Response<MessageResponse>

    @POST("user/set-device-token")
    suspend fun setDeviceToken(
        @Body body: SetDeviceTokenRequest,
    ): Response<MessageResponse>

    @GET("locations")
    suspend fun getLocations(
    ): Response<BaseResponse<List<RegionDto>>>

    /**
     * Sent as multipart form data, and each RequestBody becomes a part named name or surname. The
     * caller supplies each part's media type when building the RequestBody.
     */
    @Multipart
    @POST("users/{user}")
    suspend fun updateProfile(
        @Path("user") id: Long,
        @Part("name") name: RequestBody,
        @Part("surname") surname: RequestBody,
    ): Response<GetMeDto>

    /**
     * The page defaults to 1. Null status or storage filters are omitted, so getAllPenalties()
     * requests v1/logistics/penalties?page=1.
     */
    @GET("v1/logistics/penalties")
    suspend fun getAllPenalties(
        @Query("page") page: Int = 1,
        @Query("status") status: String? = null,
        @Query("storage_id") storage: Int? = null,
    ): Response<BaseResponse<List<PenaltyDto>>>

    @GET("v1/logistics/penalties/categories")
    suspend fun getPenaltyCategories(
        @Query("page") page: Int
    ): Response<BaseResponse<List<PenaltyCategory>>>

    @GET("v1/logistics/penalties/{id}")
    suspend fun getPenaltyById(
        @Path("id") id: Long
    ): Response<PenaltyItemDto>

    @Streaming
    @POST("v1/logistics/waybills/{waybill}/generate-orders-list")
    suspend fun generateOrdersList(
        @Path("waybill") id: Long,
        @Query("courier_id") courier: Int? = null,
        @Query("district_id") district: Int? = null,
    ): Response<ResponseBody>

    /**
     * Only the NotifyCustomersRequest body is sent, with no path or query values.
     */
    @POST("v1/logistics/courier/notify-customers")
    suspend fun notifyCustomers(
        @Body request: NotifyCustomersRequest
    ): Response<MessageResponse>

    @GET("v1/logistics/storages/{id}/refunds/{refund}")
    suspend fun getRefund(
        @Path("id") id: Int,
        @Path("refund") refundId: Int
    ): Response<ExchangeDataResponse>

    /**
     * Uses POST while completeRefund uses PATCH, and both return ExchangeDataResponse for the same
     * storage and refund pair.
     */
    @POST("v1/logistics/storages/{id}/refunds/{refund}/uncomplete")
    suspend fun unCompleteRefund(
        @Path("id") id: Int,
        @Path("refund") refundId: Int
    ): Response<ExchangeDataResponse>

    @GET("constants/order-cancel-reasons")
    suspend fun getOrderCancelReasons(): Response<OrderCancelReasonsDto>

    /**
     * Each named RequestBody becomes a form-data part. A null targetId or targetType part is
     * skipped. Each element of files is added as a complete part with its own headers, and a null
     * list adds nothing.
     */
    @Multipart
    @POST("v1/logistics/penalties")
    suspend fun createPenalty(
        @Part("offender_type") type: RequestBody,
        @Part("offender_id") offenderId: RequestBody,
        @Part("category_id") categoryId: RequestBody,
        @Part("target_id") targetId: RequestBody?,
        @Part("target_type") targetType: RequestBody?,
        @Part("description") description: RequestBody,
        @Part("storage_id") storageId: RequestBody,
        @Part files: List<MultipartBody.Part>? = null,
    ): Response<PenaltyItemDto>

    /**
     * The note becomes a part named note, and attached files follow the same rules as in
     * createPenalty.
     */
    @Multipart
    @POST("v1/logistics/penalties/{id}/reply")
    suspend fun replyPenalty(
        @Path("id") penaltyId: Long,
        @Part("note") note: RequestBody,
        @Part files: List<MultipartBody.Part>? = null,
    ): Response<PenaltyItemDto>
}
