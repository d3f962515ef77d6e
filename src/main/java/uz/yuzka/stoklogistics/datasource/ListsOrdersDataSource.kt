package uz.yuzka.stoklogistics.datasource

import uz.yuzka.stoklogistics.data.response.ListOrderDto
import uz.yuzka.stoklogistics.network.MainApi

/** The orders of one waybill, with the filters set before the first load. */
class ListsOrdersDataSource(private val api: MainApi) : PageSource<ListOrderDto>() {
    var listId = 0
    var status: String? = null
    var search: String? = null
    var districtId: Int? = null

    override suspend fun loadPage(page: Int) =
        api.getListOrders(listId, page, status, search, districtId)
}
