// Stand-in for MapKit's MapView (com.yandex.mapkit), which no registry serves and whose native
// renderer cannot load on a JVM: a plain coloured placeholder that holds the map's camera.
package com.yandex.mapkit.mapview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.yandex.mapkit.map.Map

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val map = Map()

    init {
        setBackgroundColor(0xFFC8E6C9.toInt())
    }
}
