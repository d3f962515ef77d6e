/*
 * Checks that the API client held by the running App fetches the warehouse list from the Backend
 * server, which seeds exactly two warehouses.
 */
package uz.yuzka.stoklogistics

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class AppTest : BackendTest() {

    @Test
    fun `the app's graph calls the backend through its own client`() {
        val response = runBlocking { app.api.getWarehouses() }
        assertEquals(200, response.code())
        assertEquals(listOf("Main warehouse", "North warehouse"), response.body()!!.data.map { it.name })
    }
}
