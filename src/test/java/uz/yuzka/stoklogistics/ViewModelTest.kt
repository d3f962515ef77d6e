/*
 * Drives the MainViewModel built by the app's own factory through its backend calls, then checks
 * what its LiveData and flows hold. Each action only starts work, so results are read with await
 * helpers that idle the main looper until a value appears, optionally one matching a condition.
 * Because await returns any value already present, one-shot values such as successFlow or
 * attachSuccess are acknowledged with their got call before the same flow is awaited again.
 * Storage 1 is selected before every test.
 */
package uz.yuzka.stoklogistics

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import kotlinx.coroutines.flow.Flow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import uz.yuzka.stoklogistics.data.request.AddMemberRequest
import uz.yuzka.stoklogistics.data.request.AttachOrdersRequest
import uz.yuzka.stoklogistics.data.request.CancelRequest
import uz.yuzka.stoklogistics.data.request.OrderItemsRequest
import uz.yuzka.stoklogistics.data.request.SetDeviceTokenRequest
import uz.yuzka.stoklogistics.data.request.TimerRequest
import uz.yuzka.stoklogistics.data.response.StorageDto
import uz.yuzka.stoklogistics.ui.viewmodel.main.MainViewModel
import uz.yuzka.stoklogistics.ui.viewmodel.main.MainViewModelImpl

/** The view model that the app's factory creates, against the backend stand-in. */
class ViewModelTest : BackendTest() {
    private lateinit var vm: MainViewModel

    /**
     * A new ViewModelStore each time, so every call yields a fresh instance rather than a cached
     * one.
     */
    private fun newViewModel(): MainViewModel =
        ViewModelProvider(ViewModelStore(), app.viewModelFactory)[MainViewModelImpl::class.java]

    private fun <T> LiveData<T>.await(check: (T) -> Boolean = { true }): T {
        // A null value or a failed check keeps it waiting, and waitFor fails after ten seconds.
        waitFor { value?.let(check) == true }
        return value!!
    }

    private fun <T> Flow<T>.await(): T {
        waitFor { now() != null }
        return now()!!
    }

    @Before
    fun selectStorage() {
        vm = newViewModel()
        vm.selectStorage(StorageDto(1, "Tashkent storage"))
        // Waits for the selection to land, so the test's storage-scoped calls use storage 1.
        vm.storageData.await()
    }

    @Test
    fun `profile is loaded, kept, and the session ends`() {
        vm.getMe()
        assertEquals("Aziz", vm.getMeData.await().name)
        assertEquals(true, vm.hasLoadedGetMe.now())
        // A second view model finds user 1 locally, where the first one's getMe left the profile.
        newViewModel().apply { getMeFromLocal() }.getMeData.await { it.id == 1L }
        vm.setDeviceToken(SetDeviceTokenRequest("token-1"))
        assertEquals("Device token saved", vm.successFlow.await())
        // The await below returns whatever successFlow holds, so the device-token message must be
        // gone before it can read "Logged out".
        vm.gotSuccess()
        vm.logout()
        assertEquals("Logged out", vm.successFlow.await())
        // Logout also ends the backend session.
        assertEquals(false, state.loggedIn)
    }

    @Test
    fun `storages and their districts`() {
        vm.getMe()
        vm.getMeData.await()
        vm.loadStorages()
        // Storages are looked up by the profile id, which is why getMe is awaited first.
        assertEquals(listOf(1, 2), vm.storages.await().map { it.id })
        assertEquals(true, vm.gotStores.now())
        vm.loadStorageDistricts()
        val districts = vm.storageDistricts.await()
        assertEquals(listOf(1, 2, 3), districts.map { it.id })
        assertEquals(true, vm.hasLoadedDistricts.now())
        vm.selectDistrict(districts[1])
        assertEquals("Yunusobod", vm.filterDistrict.value!!.name)
    }

    @Test
    fun `members are loaded, added and deleted`() {
        vm.getStorageMembers()
        assertEquals(listOf(1L, 2L, 3L), vm.members.await().data.map { it.id })
        vm.addMember(AddMemberRequest("998935550000"))
        // Adding Jasur, user 4, refreshes the member list, and the check waits for it to reach
        // four.
        vm.members.await { it.data.size == 4 }
        assertEquals(true, vm.hasLoadedUsers.now())
        vm.deleteMember(2)
        assertEquals(listOf(1L, 3L, 4L), vm.members.await { it.data.size == 3 }.data.map { it.id })
        assertEquals("Member removed", vm.successFlow.await())
    }

    @Test
    fun `waybills are listed, counted, filled, closed and printed`() {
        vm.getLists()
        val lists = vm.lists.items()
        assertEquals(listOf(1, 2, 3), lists.map { it.id })
        assertEquals(true, vm.hasLoadedLists.now())
        // lists[1] is waybill 2, which closeWaybill(2) closes below, so currentList shows the
        // closed status.
        vm.selectList(lists[1])
        vm.getListStatistics(1)
        assertEquals(8, vm.statistic.await().total)
        vm.getOrdersCount()
        // Only order 112 is on no waybill.
        assertEquals(1, vm.activeOrdersMessage.await().count)
        vm.gotOrdersMessage()
        vm.attachOrders(2, AttachOrdersRequest(listOf(112)))
        assertEquals("1 orders attached to waybill 2", vm.successFlow.await())
        vm.closeWaybill(2)
        vm.currentList.await { it.status == "closed" }
        vm.generateOrdersList(1, 1, null)
        // Courier 1's orders on waybill 1 are 103 and 107, and the null leaves districts
        // unfiltered.
        assertEquals("id,status,district_id,client\n103,active,3,Sardor\n107,active,1,Anvar\n", vm.listOrdersList.await().string())
        vm.gotFile()
        assertNull(vm.listOrdersList.now())
    }

    @Test
    fun `orders are listed and taken through to completion, cancelled and attached`() {
        vm.getListOrders(1, "new")
        assertEquals(listOf(101L, 105L), vm.activeListOrders.items().map { it.id })
        assertEquals("new", vm.lastStatus.value)
        vm.getActiveOrders(1)
        // These are waybill 1's packed orders.
        assertEquals(listOf(103L, 104L, 107L, 108L), vm.acceptedOrders.items().map { it.id })
        vm.getOrders("malika")
        // Order 111 is in storage 2 yet still listed, so this search is not limited to the
        // selected storage.
        assertEquals(listOf(102L, 105L, 108L, 111L), vm.allOrders.items().map { it.id })
        vm.getOrder(101)
        // Each await in this chain waits until orderItem shows the effect of the call before it.
        vm.orderItem.await { it.id == 101L }
        vm.takeOrder(101)
        vm.takeOrderSuccess.await { it }
        vm.gotTakeOrderSuccess()
        vm.activateOrder(101)
        vm.orderItem.await { it.status == "active" }
        vm.setTimer(101, TimerRequest("18:00"))
        vm.orderItem.await { it.timer == "18:00" }
        vm.completeOrder(101, OrderItemsRequest(listOf(1)))
        vm.orderItem.await { it.status == "completed" }
        vm.loadOrderCancelReasons()
        // The first reason has id 1, and order 105 is new, so it can be canceled.
        vm.cancelOrder(105, CancelRequest(vm.orderCancelReasons.await()[0].id))
        vm.orderItem.await { it.status == "canceled" }
        vm.attachOrder(102)
        assertEquals(102L, vm.attachSuccess.await())
        vm.gotAttachSuccess()
        vm.attachOrder(102)
        // Order 102 is now packed, so the backend refuses and attachSuccess stays empty.
        assertEquals("Order 102 is already attached", vm.acceptedError.await())
        assertNull(vm.attachSuccess.now())
    }

    @Test
    fun `an order's client history, calls and call record`() {
        vm.getClientHistory(104)
        assertEquals(listOf(101L, 104L, 107L, 110L), vm.clientHistory.items().map { it.id })
        assertEquals(104L, vm.clientHistoryId.value)
        vm.getCallHistory(101)
        // Only call 501 belongs to order 101.
        assertEquals(listOf(501L), vm.callHistories.await().data.map { it.id })
        vm.getCallRecord(501)
        assertEquals("${backend.url}records/501.mp3", vm.callRecords.await())
        assertEquals(true, vm.hasLoadedCallRecord.now())
    }

    @Test
    fun `a failure reaches errorFlow once, and progress ends`() {
        synchronized(state) { // the stand-in answers only after this check
            vm.takeOrder(104)
            assertEquals(true, vm.progressFlow.now())
        }
        // Order 104 is completed, so taking it fails; the message arrives and progress is turned
        // off again.
        assertEquals("Order 104 is completed, not new", vm.errorFlow.await())
        assertEquals(false, vm.progressFlow.now())
        vm.gotError()
        assertNull(vm.errorFlow.now())
    }
}
