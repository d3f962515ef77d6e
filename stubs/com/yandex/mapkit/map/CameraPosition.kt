// Stand-in for MapKit (com.yandex.mapkit): the point the map's camera looks at.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

data class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)
