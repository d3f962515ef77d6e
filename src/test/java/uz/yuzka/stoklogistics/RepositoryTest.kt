/*
 * Drives the MainUseCase held by the running App through each backend call and checks the results
 * against the seeded State, which BackendTest replaces before every test. Each test first selects
 * storage 1, so storage-scoped calls go there unless a test switches storage. Single answers are
 * read with value() or error(), which take the flow's first Result, and paged lists with items(),
 * which loads every page. The expected ids follow from the seed: orders 101 to 112 cycle through
 * new, accepted, active and completed, and their clients cycle through Anvar, Malika and Sardor.
 */
package uz.yuzka.stoklogistics

import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import uz.yuzka.stoklogistics.data.request.AddMemberRequest
import uz.yuzka.stoklogistics.data.request.AttachOrdersRequest
import uz.yuzka.stoklogistics.data.request.CancelPenaltyRequest
import uz.yuzka.stoklogistics.data.request.CancelRequest
import uz.yuzka.stoklogistics.data.request.CreatePenaltyRequest
import uz.yuzka.stoklogistics.data.request.CreateSaleRequest
import uz.yuzka.stoklogistics.data.request.HoldToStorageRequest
import uz.yuzka.stoklogistics.data.request.NotifyCustomersRequest
import uz.yuzka.stoklogistics.data.request.SetDeviceTokenRequest
import uz.yuzka.stoklogistics.data.request.TimerRequest
import uz.yuzka.stoklogistics.data.response.StorageDto

/** MainUseCase as the app builds it, against the backend stand-in. */
class RepositoryTest : BackendTest() {
    /**
     * A getter, so every use reads mainUseCase from the application Robolectric currently provides
     * rather than one captured once.
     */
    private val useCase get() = app.mainUseCase

    @Before
    fun selectStorage() {
        // Storage-scoped calls such as getLists and getOrdersCount act on the selected storage;
        // value() waits for the selection and throws if it failed.
        useCase.selectStorage(StorageDto(1, "Tashkent storage")).value()
    }

    @Test
    fun `profile is fetched, saved, updated, and cleared by logout`() = runBlocking {
        assertEquals("Aziz", useCase.getMe().value().data.name)
        assertEquals("Aziz", useCase.getMeFromLocal().first()!!.data.name)
        // The backend rewrites its own profile in place, so state.me shows the new name straight
        // after.
        assertEquals("Valiyev", useCase.updateProfile("Ali", "Valiyev").value().data.surname)
        assertEquals("Ali", state.me.name)
        useCase.setDeviceToken(SetDeviceTokenRequest("token-1")).value()
        assertEquals("token-1", state.deviceToken)
        assertEquals("Logged out", useCase.logout().value().message)
        assertNull(useCase.getMeFromLocal().first())
        // After logout the selected storage is gone too, and the backend refuses every call with a
        // 401 "Unauthenticated." message.
        assertEquals("No storage is selected", useCase.getOrdersCount().error())
        assertEquals("Unauthenticated.", useCase.getMe().error())
        // A paged list has no Result to unwrap; items() rethrows the refresh error, so runCatching
        // is needed to read its message.
        assertEquals("Unauthenticated.", runCatching { useCase.getNotifications().items() }.exceptionOrNull()?.message)
    }

    @Test
    fun `storages of me, by id, ratings, districts, warehouses and regions`() = runBlocking {
        // Storages are looked up by the profile's user id, so this fails until getMe has loaded
        // the profile.
        assertEquals("The profile is not loaded", useCase.getStorages().error())
        useCase.getMe().value()
        // User 1 is a member of both seeded storages.
        assertEquals(listOf(1, 2), useCase.getStorages().value().data.map { it.id })
        assertEquals("Samarkand storage", useCase.getStorageById(2).value().data.name)
        // Ratings count storage 1's completed orders per courier: 104, 108 and 112 all have
        // courier 2, giving member 2 a count of 3; members 1 and 3 have 0 and keep their member
        // order because the descending sort is stable.
        assertEquals(listOf(2L to 3, 1L to 0, 3L to 0), useCase.getStoragesRatings().value().data.map { it.id to it.delivered })
        assertEquals(listOf("Chilonzor", "Yunusobod", "Sergeli"), useCase.getStorageDistricts(1).value().data.map { it.name })
        assertEquals(2, useCase.getWarehouses().value().data.size)
        // getLocations yields a plain list, and the two regions fit in one page of five.
        assertEquals(listOf("Tashkent", "Samarkand"), useCase.getLocations().value().map { it.name })
    }

    @Test
    fun `members are listed, added by phone and deleted`() {
        assertEquals(listOf(1L, 2L, 3L), useCase.getStorageMembers(1).value().data.map { it.id })
        // The backend keeps only the digits, so this formatted number matches user 4, Jasur, whose
        // phone is 998935550000.
        assertTrue(useCase.addMember(1, AddMemberRequest("+998 (93) 555-00-00")).value())
        // The same number written bare finds the same user, who is now refused as a duplicate.
        assertEquals("Jasur is already a member", useCase.addMember(1, AddMemberRequest("998935550000")).error())
        assertEquals("Member removed", useCase.deleteMember(1, 2).value().message)
        // User 2 is removed and user 4 stays appended after the original members.
        assertEquals(listOf(1L, 3L, 4L), useCase.getStorageMembers(1).value().data.map { it.id })
    }

    @Test
    fun `waybills of the selected storage are listed, counted, filled, closed and printed`() {
        // Waybills 1 to 3 belong to storage 1, and waybill 4 belongs to storage 2.
        assertEquals(listOf(1, 2, 3), useCase.getLists().items().map { it.id })
        // The argument filters by warehouse, and only waybill 2 is in warehouse 2.
        assertEquals(listOf(2), useCase.getLists(2).items().map { it.id })
        // Orders 101 to 108 are all on waybill 1, so the total is 8.
        assertEquals(8, useCase.getStatistics(1).value().data.total)
        // The count covers storage 1's orders that are on no waybill and not canceled. Only 112
        // qualifies, so attaching it to waybill 2 brings the count to 0.
        assertEquals(1, useCase.getOrdersCount().value().count)
        assertEquals("1 orders attached to waybill 2", useCase.attachOrders(2, AttachOrdersRequest(listOf(112))).value().message)
        assertEquals(0, useCase.getOrdersCount().value().count)
        assertEquals("closed", useCase.closeWaybill(2).value().data.status)
        // Attaching requires an open waybill, so the now closed waybill 2 refuses before any order
        // is looked up.
        assertEquals("Waybill 2 is closed", useCase.attachOrders(2, AttachOrdersRequest(listOf(101))).error())
        // The rows returned show that the second argument filters by courier and the third by
        // district, here district 2 of waybill 1.
        val file = useCase.generateOrdersList(1, null, 2).value().use { it.string() }
        // dropLast removes the empty string that follows the last row's newline.
        assertEquals(listOf("id,status,district_id,client", "102,accepted,2,Malika", "105,new,2,Malika", "108,completed,2,Malika"), file.lines().dropLast(1))
        useCase.selectStorage(StorageDto(2, "Samarkand storage")).value()
        // After the switch, the same call lists only waybill 4 of storage 2.
        assertEquals(listOf(4), useCase.getLists().items().map { it.id })
    }

    @Test
    fun `orders are filtered, taken, activated, timed, completed, cancelled and attached`() {
        assertEquals(listOf(101L, 105L), useCase.getListOrders(1, "new", null, null).items().map { it.id })
        // The search for Anvar finds 101, 104 and 107 on waybill 1, all of them in district 1,
        // including the unpacked 101.
        assertEquals(listOf(101L, 104L, 107L), useCase.getListOrders(1, null, "Anvar", 1).items().map { it.id })
        // These are waybill 1's packed orders, meaning the active and completed ones.
        assertEquals(listOf(103L, 104L, 107L, 108L), useCase.getStorageActiveOrders(1, true).items().map { it.id })
        // The search ignores case and also reaches 110, which is on waybill 2.
        assertEquals(listOf(101L, 104L, 107L, 110L), useCase.getOrders("anvar").items().map { it.id })
        assertEquals("new", useCase.getOrder(101).value().data.status)
        // Order 101 goes from new to accepted to active to completed, and each step is allowed
        // only from the one before, which is why the second completion fails.
        assertEquals("accepted", useCase.takeOrder(101).value().data.status)
        assertEquals("active", useCase.activateOrder(101).value().data.status)
        // Setting a timer keeps the current status and is allowed while the order is accepted or
        // active.
        assertEquals("18:00", useCase.setTimer(101, TimerRequest("18:00")).value().data.timer)
        assertEquals("completed", useCase.completeOrder(101, null).value().data.status)
        assertEquals("Order 101 is completed, not active", useCase.completeOrder(101, null).error())
        // Index 1 is reason id 2; order 105 is still new, which is a status that can be canceled.
        val reason = useCase.getOrderCancelReasons().value().data[1]
        assertEquals(reason.id, useCase.cancelOrder(105, CancelRequest(reason.id)).value().data.cancelReasonId)
        // Order 102 is accepted and unpacked. Attaching packs it and assigns it to user 1, so a
        // second attach is refused.
        assertEquals(1, useCase.attachOrder(102).value().data.isPacked)
        assertEquals("Order 102 is already attached", useCase.attachOrder(102).error())
    }

    @Test
    fun `an order's client history, calls and call record`() {
        // Order 104's client is Anvar, and the history lists all of Anvar's orders whatever their
        // waybill.
        assertEquals(listOf(101L, 104L, 107L, 110L), useCase.getClientHistory(104).items().map { it.id })
        // Calls 501 to 504 belong to orders 101 to 104, with durations of 30 plus 10 per step, so
        // order 102 has one call of 40.
        assertEquals(listOf(40), useCase.getCallHistory(102).value().data.map { it.duration })
        // The record URL is built from the server's own port, hence the comparison with
        // backend.url.
        assertEquals("${backend.url}records/502.mp3", useCase.getCallRecord(502).value().url)
        assertEquals("Call 9 not found", useCase.getCallRecord(9).error())
    }

    @Test
    fun `courier orders, stats and customer notices`() {
        // User 1 is courier of 103, 107 and 111, all active. Order 111 is in storage 2, so this
        // call is not limited to the selected storage.
        assertEquals(listOf(103L, 107L, 111L), useCase.getCourierOrders(status = "active").items().map { it.id })
        // Stats group the same three orders by status.
        assertEquals(mapOf("active" to 3), useCase.getCourierStats().value().data.statuses)
        // Only orders that user 1 carries can be notified, and both of these are.
        assertTrue(useCase.notifyStorage(NotifyCustomersRequest(listOf(103, 107))).value())
        assertEquals(listOf(103L, 107L), state.orders.filter { it.notified }.map { it.id })
    }

    @Test
    fun `hold products are filtered and moved to pending and to renew`() {
        // Storage 1's hold products are 201, 203 and 205, all in warehouse 1, so the warehouse
        // filter keeps all three; 206 belongs to storage 2.
        assertEquals(listOf(201L, 203L, 205L), useCase.getStorageHoldProducts("hold", null, 1).items().map { it.id })
        assertEquals("1 products moved to pending", useCase.holdToStorage(HoldToStorageRequest(listOf(201)), null).value().message)
        assertEquals(listOf(203L, 205L), useCase.getStorageHoldProducts("hold", null, null).items().map { it.id })
        // Product 202 was pending, and the move to renew does not check the previous status.
        useCase.returnToHold(HoldToStorageRequest(listOf(202)), "lamp").value()
        assertEquals(listOf(202L), useCase.getStorageHoldProducts("renew", null, null).items().map { it.id })
    }

    @Test
    fun `refunds are listed by status, completed and uncompleted`() {
        // Refunds 301 and 302 are new; 303 is already completed.
        assertEquals(listOf(301, 302), useCase.getExchanges("new").items().map { it.id })
        assertEquals("completed", useCase.completeRefund(301).value().data.status)
        // Completing works only from new, and uncompleting only from completed.
        assertEquals("Refund 301 is completed, not new", useCase.completeRefund(301).error())
        assertEquals("new", useCase.unCompleteRefund(301).value().data.status)
        assertEquals("new", useCase.getRefund(301).value().data.status)
        assertTrue(useCase.saveExchanges("completed").value())
    }

    @Test
    fun `sales are created and listed`() {
        // The new sale takes the next id, 403.
        assertEquals(20000L, useCase.createSale(CreateSaleRequest(20000, "Lamp")).value()!!.amount)
        // Sales come back newest first, so the new one leads.
        assertEquals(listOf(20000L, 90000L, 150000L), useCase.getSales().items().map { it.amount })
    }

    @Test
    fun `storage and account transactions are searched`() {
        // Even seed indexes are storage transactions and odd ones are account transactions.
        assertEquals(listOf(601L, 603L, 605L), useCase.getTransactions(null).items().map { it.id })
        // The search matches "Return fee" ignoring case; 606 matches too but is an account
        // transaction.
        assertEquals(listOf(603L), useCase.getTransactions("return").items().map { it.id })
        assertEquals(listOf(602L, 604L, 606L), useCase.getAccountTransactions(null).items().map { it.id })
    }

    @Test
    fun `penalties are listed, created with files and replied to`() {
        // Penalty 703 is also new but belongs to storage 2, so the list is scoped to the selected
        // storage.
        assertEquals(listOf(701L), useCase.getAllPenalties("new").items().map { it.id })
        assertEquals(2, useCase.getPenaltyCategories().items().size)
        // Four bytes of text, which the backend reports beside the file name.
        val photo = File.createTempFile("photo", ".jpg").apply { writeText("jpeg") }
        // Order 102 becomes the target, stored as "order:102", and the new penalty takes id 704.
        val created = useCase.createPenalty(102, CreatePenaltyRequest("user", 2, 1, "order", "Late", listOf(photo))).value()!!
        assertEquals(listOf("${photo.name} (4 bytes)"), created.files)
        assertEquals("order:102", state.penalties.last().target)
        // A blank note fails the backend's required-field check before anything is added.
        assertEquals("The note field is required.", useCase.replyPenalty(created.id, CancelPenaltyRequest("")).error())
        assertEquals(listOf("Sorry"), useCase.replyPenalty(created.id, CancelPenaltyRequest("Sorry")).value()!!.replies)
        // Any accepted reply sets the penalty's status to replied.
        assertEquals("replied", useCase.getPenaltyById(created.id).value()!!.status)
    }

    @Test
    fun `notifications are paged to the end`() {
        // Seven notifications at five per page span two pages, so this passes only if items()
        // loads the second page.
        assertEquals((801L..807L).toList(), useCase.getNotifications().items().map { it.id })
    }
}
