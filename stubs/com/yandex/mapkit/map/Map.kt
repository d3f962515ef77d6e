// Stand-in for MapKit (com.yandex.mapkit): a map that only keeps its camera; nothing is rendered.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

class Map {
    var cameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set

    fun move(position: CameraPosition) {
        cameraPosition = position
    }
}
