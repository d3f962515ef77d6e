// Stand-in for the logistics backend behind BuildConfig.BASE_URL, which can't be had here: a small
// HTTP server on 127.0.0.1 that answers the calls of network/MainApi.kt, and only those, from an
// in-memory state seeded at start. Written from MainApi and the DTOs alone. Runs on its own with
//   mvn -q compile exec:java -Dexec.mainClass=backend.BackendKt -Dstok.port=8080
// and serves under /api/, so the app's base URL is http://127.0.0.1:8080/api/.
package backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Instant
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody

class HttpError(val code: Int, message: String) : Exception(message)

/** A file answer, sent as text rather than JSON. */
class FileBody(val name: String, val text: String)

class Request(
    val params: List<String>,
    private val query: Map<String, String>,
    private val json: JsonObject?,
    private val parts: Map<String, String>,
    val files: List<String>
) {
    fun query(name: String) = query[name]
    fun queryInt(name: String) = query[name]?.toInt()
    fun id(index: Int = 0) = params[index].toLongOrNull() ?: throw HttpError(404, "Not found")

    fun optional(name: String): String? =
        json?.get(name)?.takeUnless { it.isJsonNull }?.asString ?: parts[name]?.takeUnless { it.isEmpty() }

    fun field(name: String) = optional(name)?.takeUnless { it.isBlank() }
        ?: throw HttpError(422, "The $name field is required.")

    fun list(name: String): List<Long> = json?.getAsJsonArray(name)?.map { it.asLong }.orEmpty()

    fun ids(name: String) = list(name).ifEmpty { throw HttpError(422, "The $name field is required.") }
}

class User(val id: Long, var name: String, var surname: String, val phone: String)
class Storage(val id: Int, val name: String) {
    @Transient val districts = mutableListOf<Int>()
    @Transient val members = mutableListOf<Long>()
    /** set-member-location's body, by member id. */
    @Transient val locations = mutableMapOf<Long, JsonObject>()
}
class Named(val id: Int, val name: String)
class Waybill(val id: Int, @Transient val storageId: Int, val warehouseId: Int, var status: String) {
    var ordersCount = 0
}
class Order(
    val id: Long, @Transient var storageId: Int, @Transient var waybillId: Int?, @Transient val client: String,
    val districtId: Int, var status: String, var isPacked: Int, @Transient var courierId: Long?
) {
    var timer: String? = null
    var cancelReasonId: Int? = null
    @Transient var items = listOf<Long>()
    @Transient var notified = false
}
class Call(val id: Long, @Transient val orderId: Long, val duration: Int)
class HoldProduct(val id: Long, @Transient val storageId: Int, val name: String, var status: String, val warehouseId: Int)
class Refund(val id: Int, @Transient val storageId: Int, var status: String)
class Sale(val id: Long, @Transient val storageId: Int, val amount: Long, val note: String?)
class Transaction(val id: Long, @Transient val storageId: Int, @Transient val account: Boolean, val amount: Long, val description: String)
class Penalty(
    val id: Long, @Transient val storageId: Int, var status: String, val description: String, val categoryId: Int,
    @Transient val offender: String, @Transient val target: String?
) {
    val files = mutableListOf<String>()
    val replies = mutableListOf<String>()
}
class Notification(val id: Long, val title: String)

/** What the backend knows; every answer is read from it or changes it. */
class State {
    val me = User(1, "Aziz", "Karimov", "998901112233")
    val users = mutableListOf(
        me, User(2, "Bekzod", "Aliev", "998901234567"), User(3, "Dilnoza", "Rahimova", "998907654321"),
        User(4, "Jasur", "Toshev", "998935550000")
    )
    val districts = listOf(Named(1, "Chilonzor"), Named(2, "Yunusobod"), Named(3, "Sergeli"), Named(4, "Registon"))
    val storages = listOf(Storage(1, "Tashkent storage"), Storage(2, "Samarkand storage")).also {
        it[0].districts += listOf(1, 2, 3); it[0].members += listOf(1L, 2L, 3L)
        it[1].districts += 4; it[1].members += 1L
    }
    val warehouses = listOf(Named(1, "Main warehouse"), Named(2, "North warehouse"))
    val regions = listOf(Named(1, "Tashkent"), Named(2, "Samarkand"))
    val waybills = mutableListOf(Waybill(1, 1, 1, "open"), Waybill(2, 1, 2, "open"), Waybill(3, 1, 1, "closed"), Waybill(4, 2, 1, "open"))
    val statuses = listOf("new", "accepted", "active", "completed")
    val orders = (0 until 12).map { i ->
        val status = statuses[i % 4]
        val worked = status == "active" || status == "completed"
        Order(
            101L + i, if (i == 10) 2 else 1, when { i < 8 -> 1; i < 10 -> 2; i == 10 -> 4; else -> null },
            listOf("Anvar", "Malika", "Sardor")[i % 3], if (i == 10) 4 else 1 + i % 3, status,
            if (worked) 1 else 0, if (worked) 1L + i % 2 else null
        )
    }
    val calls = (0 until 4).map { Call(501L + it, 101L + it, 30 + 10 * it) }
    val cancelReasons = listOf(Named(1, "Client refused"), Named(2, "Wrong address"), Named(3, "Not reachable"))
    val holdProducts = (0 until 6).map {
        HoldProduct(201L + it, if (it == 5) 2 else 1, listOf("Kettle", "Phone case", "Lamp")[it % 3], if (it % 2 == 0) "hold" else "pending", 1 + it % 2)
    }
    val refunds = mutableListOf(Refund(301, 1, "new"), Refund(302, 1, "new"), Refund(303, 1, "completed"))
    val sales = mutableListOf(Sale(401, 1, 150000, "Kettle"), Sale(402, 1, 90000, null))
    val transactions = (0 until 6).map { Transaction(601L + it, 1, it % 2 == 1, 10000L * (it + 1), listOf("Delivery fee", "Payout", "Return fee")[it % 3]) }
    val penaltyCategories = listOf(Named(1, "Late delivery"), Named(2, "Damaged goods"))
    val penalties = mutableListOf(
        Penalty(701, 1, "new", "Late by two days", 1, "user:2", "order:104"),
        Penalty(702, 1, "closed", "Broken box", 2, "user:3", null),
        Penalty(703, 2, "new", "Late by a day", 1, "user:1", null)
    )
    val notifications = (1..7).map { Notification(800L + it, "Notice $it") }
    var deviceToken: String? = null
    var loggedIn = true

    init {
        countOrders()
    }

    fun countOrders() = waybills.forEach { w -> w.ordersCount = orders.count { it.waybillId == w.id } }
}

class Backend(var state: State = State()) {
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).serializeNulls().create()
    private val routes = mutableListOf<Triple<String, Regex, State.(Request) -> Any>>()
    private lateinit var server: HttpServer
    val port get() = server.address.port
    val url get() = "http://127.0.0.1:$port/api/"

    private fun route(method: String, path: String, handler: State.(Request) -> Any) {
        routes += Triple(method, Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)")), handler)
    }

    fun start(port: Int = 0): Backend {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/api/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    private fun answer(exchange: HttpExchange) {
        val (code, body) = try {
            200 to synchronized(state) { handle(exchange) }
        } catch (e: HttpError) {
            e.code to mapOf("message" to e.message)
        } catch (e: RuntimeException) {
            422 to mapOf("message" to "The request is malformed: ${e.message}")
        }
        val bytes = (if (body is FileBody) body.text else gson.toJson(body)).toByteArray()
        exchange.responseHeaders.add("Content-Type", if (body is FileBody) "text/csv" else "application/json")
        if (body is FileBody) exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"${body.name}\"")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun handle(exchange: HttpExchange): Any {
        if (exchange.requestHeaders["Accept"].orEmpty().none { "application/json" in it }) {
            throw HttpError(406, "Only JSON is served: send Accept: application/json")
        }
        val path = exchange.requestURI.path.removePrefix("/api/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val bytes = exchange.requestBody.readBytes()
        val parts = mutableMapOf<String, String>()
        val files = mutableListOf<String>()
        if (type.startsWith("multipart/")) {
            MultipartReader(bytes.toResponseBody(type.toMediaType())).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val file = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    val content = part.body.readUtf8()
                    if (file != null) files += "$file (${content.length} bytes)" else parts[name] = content
                }
            }
        }
        val json = if (type.startsWith("application/json") && bytes.isNotEmpty()) {
            gson.fromJson(String(bytes), JsonObject::class.java)
        } else null
        for ((method, regex, handler) in routes) {
            val match = regex.matchEntire(path) ?: continue
            if (method != exchange.requestMethod) continue
            if (!state.loggedIn) throw HttpError(401, "Unauthenticated.")
            return state.handler(Request(match.groupValues.drop(1), query, json, parts, files))
        }
        throw HttpError(404, "No route ${exchange.requestMethod} $path")
    }

    private fun <T> List<T>.find(what: String, id: Long, key: (T) -> Number): T =
        firstOrNull { key(it).toLong() == id } ?: throw HttpError(404, "$what $id not found")

    private fun page(request: Request, items: List<Any>): Map<String, Any> {
        val page = request.queryInt("page") ?: 1
        return mapOf(
            "data" to items.drop((page - 1) * PAGE).take(PAGE),
            "current_page" to page,
            "last_page" to maxOf(1, (items.size + PAGE - 1) / PAGE)
        )
    }

    private fun data(value: Any) = mapOf("data" to value)
    private fun message(text: String) = mapOf("message" to text)
    private fun counts(orders: List<Order>) = data(mapOf("total" to orders.size, "statuses" to orders.groupingBy { it.status }.eachCount()))
    private fun List<Order>.search(text: String?) =
        if (text == null) this else filter { "${it.id}" == text || it.client.contains(text, ignoreCase = true) }

    private fun State.storage(request: Request, index: Int = 0) = storages.find("Storage", request.id(index)) { it.id }
    private fun State.queryStorage(request: Request) = storages.find(
        "Storage", request.queryInt("storage_id")?.toLong() ?: throw HttpError(422, "The storage_id field is required.")
    ) { it.id }
    private fun State.order(request: Request) = orders.find("Order", request.id()) { it.id }
    private fun State.waybill(request: Request) = waybills.find("Waybill", request.id()) { it.id }
    private fun State.openWaybill(request: Request) = waybill(request).also {
        if (it.status != "open") throw HttpError(422, "Waybill ${it.id} is ${it.status}")
    }
    private fun State.change(request: Request, from: Set<String>, to: String, apply: Order.() -> Unit = {}): Any {
        val order = order(request)
        if (order.status !in from) throw HttpError(422, "Order ${order.id} is ${order.status}, not ${from.joinToString(" or ")}")
        order.status = to
        order.apply()
        return data(order)
    }
    private fun State.refund(request: Request) =
        refunds.filter { it.storageId == storage(request).id }.find("Refund", request.id(1)) { it.id }
    private fun State.refund(request: Request, from: String, to: String): Any {
        val refund = refund(request)
        if (refund.status != from) throw HttpError(422, "Refund ${refund.id} is ${refund.status}, not $from")
        refund.status = to
        return data(refund)
    }
    private fun State.hold(request: Request, to: String): Any {
        val storage = storage(request)
        val products = request.ids("products").map { id -> holdProducts.filter { it.storageId == storage.id }.find("Product", id) { it.id } }
        products.forEach { it.status = to }
        return message("${products.size} products moved to $to")
    }

    init {
        route("GET", "users/getMe") { data(me) }
        route("POST", "users/{user}") {
            val user = users.find("User", it.id()) { u -> u.id }
            if (user != me) throw HttpError(403, "This profile is not yours")
            me.name = it.field("name")
            me.surname = it.optional("surname").orEmpty()
            data(me)
        }
        route("POST", "user/set-device-token") { deviceToken = it.field("device_token"); message("Device token saved") }
        route("POST", "v1/passport/logout") { deviceToken = null; loggedIn = false; message("Logged out") }

        route("GET", "users/{user}/storages") {
            val user = users.find("User", it.id()) { u -> u.id }
            data(storages.filter { s -> user.id in s.members })
        }
        route("GET", "storages/{id}") { data(storage(it)) }
        route("GET", "storages/{id}/members") { r -> data(storage(r).members.map { id -> users.find("User", id) { it.id } }) }
        route("POST", "storages/{id}/members") { r ->
            val storage = storage(r)
            val phone = r.field("phone").filter { it.isDigit() }
            val user = users.firstOrNull { it.phone == phone } ?: throw HttpError(404, "No user has the phone $phone")
            if (user.id in storage.members) throw HttpError(422, "${user.name} is already a member")
            storage.members += user.id
            data(storage)
        }
        route("DELETE", "storages/{id}/members/{member}") {
            val storage = storage(it)
            if (!storage.members.remove(it.id(1))) throw HttpError(404, "Member ${it.id(1)} not found")
            message("Member removed")
        }
        route("GET", "storages/{id}/supported-districts") { r -> data(storage(r).districts.map { id -> districts.find("District", id.toLong()) { it.id } }) }
        route("GET", "storages/{store}/ratings") { r ->
            val storage = storage(r)
            data(storage.members.map { id ->
                val user = users.find("User", id) { it.id }
                mapOf("id" to id, "name" to "${user.name} ${user.surname}",
                    "delivered" to orders.count { it.storageId == storage.id && it.courierId == id && it.status == "completed" })
            }.sortedByDescending { it["delivered"] as Int })
        }
        route("POST", "storages/{storage}/set-member-location") {
            val body = JsonObject()
            listOf("place", "phone", "work_from", "work_to", "latitude", "longitude").forEach { name -> body.addProperty(name, it.field(name)) }
            storage(it).locations[me.id] = body
            message("Location saved")
        }
        route("GET", "warehouses") { data(warehouses) }
        route("GET", "locations") { page(it, regions) }

        route("GET", "v1/logistics/waybills") { r ->
            val storage = queryStorage(r)
            page(r, waybills.filter { it.storageId == storage.id && (r.queryInt("warehouse_id") ?: it.warehouseId) == it.warehouseId })
        }
        route("POST", "v1/logistics/waybills") { r ->
            val storage = queryStorage(r)
            val count = orders.count { it.storageId == storage.id && it.waybillId == null && it.status != "canceled" }
            data(mapOf("message" to "$count orders are not in a waybill", "count" to count))
        }
        route("POST", "v1/logistics/waybills/{waybill}/attach-orders") { r ->
            val waybill = openWaybill(r)
            val attached = r.ids("orders").map { id -> orders.find("Order", id) { it.id } }
            attached.forEach { it.waybillId = waybill.id }
            countOrders()
            message("${attached.size} orders attached to waybill ${waybill.id}")
        }
        route("POST", "waybills/{waybill}/close") { r ->
            val waybill = openWaybill(r)
            waybill.status = "closed"
            data(waybill)
        }
        route("GET", "v1/logistics/waybills/{waybill}/stats") { r ->
            val waybill = waybill(r)
            counts(orders.filter { it.waybillId == waybill.id })
        }
        route("GET", "v1/logistics/waybills/{id}/orders") { r ->
            val waybill = waybill(r)
            val now = Instant.now().toString()
            page(r, orders.filter {
                it.waybillId == waybill.id && (r.query("status") ?: it.status) == it.status &&
                    (r.queryInt("district_id") ?: it.districtId) == it.districtId &&
                    (r.queryInt("is_packed") ?: it.isPacked) == it.isPacked &&
                    (r.queryInt("expired") != 1 || (it.timer ?: now) < now)
            }.search(r.query("search")))
        }
        route("POST", "v1/logistics/waybills/{waybill}/generate-orders-list") { r ->
            val waybill = waybill(r)
            val rows = orders.filter {
                it.waybillId == waybill.id && (r.queryInt("courier_id")?.toLong() ?: it.courierId) == it.courierId &&
                    (r.queryInt("district_id") ?: it.districtId) == it.districtId
            }
            FileBody("waybill-${waybill.id}.csv",
                "id,status,district_id,client\n" + rows.joinToString("") { "${it.id},${it.status},${it.districtId},${it.client}\n" })
        }

        route("GET", "v1/logistics/orders") { r ->
            page(r, orders.filter { (r.queryInt("storage_id") ?: it.storageId) == it.storageId }.search(r.query("search")))
        }
        route("GET", "v1/logistics/orders/{id}") { data(order(it)) }
        route("POST", "v1/logistics/orders/{id}/take-order") { r ->
            val storage = queryStorage(r)
            change(r, setOf("new"), "accepted") { storageId = storage.id }
        }
        route("PATCH", "v1/logistics/orders/{id}/activate") { change(it, setOf("accepted"), "active") }
        route("PATCH", "v1/logistics/orders/{id}/set-timer") { r ->
            val timer = r.field("timer")
            change(r, setOf("accepted", "active"), order(r).status) { this.timer = timer }
        }
        route("PATCH", "v1/logistics/orders/{id}/complete") { r ->
            change(r, setOf("active"), "completed") { items = r.list("items") }
        }
        route("PATCH", "v1/logistics/orders/{id}/cancel") { r ->
            val reason = cancelReasons.find("Cancel reason", r.field("reason_id").toLong()) { it.id }
            change(r, setOf("new", "accepted", "active"), "canceled") { cancelReasonId = reason.id }
        }
        route("PATCH", "v1/logistics/orders/{order}/attach") { r ->
            if (order(r).isPacked == 1) throw HttpError(422, "Order ${order(r).id} is already attached")
            change(r, setOf("accepted"), "accepted") { isPacked = 1; courierId = me.id }
        }
        route("GET", "orders/{id}/customer-orders") { r ->
            val client = order(r).client
            page(r, orders.filter { it.client == client }.map { mapOf("id" to it.id, "status" to it.status) })
        }
        route("GET", "orders/{order}/call-history") { r -> data(calls.filter { it.orderId == order(r).id }) }
        route("POST", "orders/call-record/{call}") { r ->
            val call = calls.find("Call", r.id()) { it.id }
            mapOf("url" to "http://127.0.0.1:$port/api/records/${call.id}.mp3")
        }
        route("GET", "constants/order-cancel-reasons") { data(cancelReasons) }

        route("GET", "v1/logistics/courier/orders") { r ->
            page(r, orders.filter {
                it.courierId == me.id && (r.query("status") ?: it.status) == it.status &&
                    (r.queryInt("storage_id") ?: it.storageId) == it.storageId
            }.search(r.query("search")))
        }
        route("GET", "v1/logistics/courier/stats") { counts(orders.filter { it.courierId == me.id }) }
        route("POST", "v1/logistics/courier/notify-customers") { r ->
            val notified = r.ids("orders").map { id -> orders.filter { it.courierId == me.id }.find("Order", id) { it.id } }
            notified.forEach { it.notified = true }
            message("Customers of ${notified.size} orders notified")
        }

        route("GET", "v1/logistics/storages/{id}/hold-products") { r ->
            val storage = storage(r)
            page(r, holdProducts.filter {
                it.storageId == storage.id && (r.query("status") ?: it.status) == it.status &&
                    (r.queryInt("warehouse_id") ?: it.warehouseId) == it.warehouseId &&
                    it.name.contains(r.query("search").orEmpty(), ignoreCase = true)
            })
        }
        route("PATCH", "v1/logistics/storages/{id}/hold-products/to-pending") { hold(it, "pending") }
        route("PATCH", "v1/logistics/storages/{id}/hold-products/to-renew") { hold(it, "renew") }

        route("GET", "v1/logistics/storages/{id}/refunds") { r ->
            val storage = storage(r)
            page(r, refunds.filter { it.storageId == storage.id && (r.query("status") ?: it.status) == it.status })
        }
        route("GET", "v1/logistics/storages/{id}/refunds/{refund}") { data(refund(it)) }
        route("PATCH", "v1/logistics/storages/{id}/refunds/{refund}/complete") { refund(it, "new", "completed") }
        route("POST", "v1/logistics/storages/{id}/refunds/{refund}/uncomplete") { refund(it, "completed", "new") }

        route("GET", "v1/logistics/storages/{id}/sales") { r -> page(r, sales.filter { it.storageId == storage(r).id }.reversed()) }
        route("POST", "v1/logistics/storages/{id}/sales") { r ->
            val sale = Sale((sales.maxOfOrNull { it.id } ?: 400) + 1, storage(r).id, r.field("amount").toLong(), r.optional("note"))
            sales += sale
            data(sale)
        }

        route("GET", "storages/{store}/transactions") { r -> transactions(r, false) }
        route("GET", "accounts/{store}/transactions") { r -> transactions(r, true) }

        route("GET", "v1/logistics/penalties") { r ->
            page(r, penalties.filter {
                (r.queryInt("storage_id") ?: it.storageId) == it.storageId && (r.query("status") ?: it.status) == it.status
            })
        }
        route("GET", "v1/logistics/penalties/categories") { page(it, penaltyCategories) }
        route("GET", "v1/logistics/penalties/{id}") { r -> data(penalties.find("Penalty", r.id()) { it.id }) }
        route("POST", "v1/logistics/penalties") { r ->
            val category = penaltyCategories.find("Penalty category", r.field("category_id").toLong()) { it.id }
            val storage = storages.find("Storage", r.field("storage_id").toLong()) { it.id }
            val target = r.optional("target_type")?.let { "$it:${r.field("target_id")}" }
            val penalty = Penalty(
                (penalties.maxOfOrNull { it.id } ?: 700) + 1, storage.id, "new", r.field("description"), category.id,
                "${r.field("offender_type")}:${r.field("offender_id")}", target
            )
            penalty.files += r.files
            penalties += penalty
            data(penalty)
        }
        route("POST", "v1/logistics/penalties/{id}/reply") { r ->
            val penalty = penalties.find("Penalty", r.id()) { it.id }
            penalty.replies += r.field("note")
            penalty.files += r.files
            penalty.status = "replied"
            data(penalty)
        }

        route("GET", "v1/logistics/notifications") { page(it, notifications) }
    }

    private fun State.transactions(request: Request, account: Boolean): Any {
        val storage = storage(request)
        val search = request.query("search").orEmpty()
        return page(request, transactions.filter {
            it.storageId == storage.id && it.account == account && it.description.contains(search, ignoreCase = true)
        })
    }

    companion object {
        const val PAGE = 5
    }
}

fun main() {
    val backend = Backend().start(System.getProperty("stok.port", "8080").toInt())
    println("Backend stand-in on ${backend.url}")
}
