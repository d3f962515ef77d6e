// Stand-in for MapKit (com.yandex.mapkit), which no registry serves and whose native renderer
// cannot load on a JVM: only what the location screens call.
package com.yandex.mapkit.geometry

data class Point(val latitude: Double, val longitude: Double)
