/*
 * A full-screen dialog over a map that starts centred on the given point. The current-location
 * button recentres the map on the device's last known fix. Send passes the map's centre to
 * onPicked, then dismisses. Back dismisses without calling onPicked.
 */
package uz.yuzka.stoklogistics.ui.location

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.Toast
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import uz.yuzka.stoklogistics.R
import uz.yuzka.stoklogistics.databinding.DialogChangeLocationBinding

/** Picks a point on the map, or the device's last known location, and hands it back. */
class ChangeLocationDialog(
    private val activity: Activity,
    start: Point,
    private val onPicked: (Point) -> Unit
) : Dialog(activity, R.style.Theme_STOKLogistics) {

    private val binding = DialogChangeLocationBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        moveTo(start)
        binding.backButton.setOnClickListener { dismiss() }
        binding.currentLocation.setOnClickListener { moveToCurrentLocation() }
        // The result is the camera's centre, not a tapped point, so the user picks by panning the
        // map.
        binding.sendBT.setOnClickListener {
            onPicked(binding.mapView.map.cameraPosition.target)
            dismiss()
        }
    }

    private fun moveTo(point: Point) =
        binding.mapView.map.move(CameraPosition(point, SelectLocationActivity.ZOOM, 0f, 0f))

    private fun moveToCurrentLocation() {
        val permission = Manifest.permission.ACCESS_FINE_LOCATION
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            // This only asks for the permission; nothing here resumes after a grant, so the user
            // has to tap the button again.
            activity.requestPermissions(arrayOf(permission), 0)
            return
        }
        val manager = activity.getSystemService(LocationManager::class.java)
        // GPS's cached fix is tried first and the network's second. No fresh fix is requested, so
        // both can be null, for instance on a device that has never located itself.
        val location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        if (location == null) {
            Toast.makeText(activity, "The device has no known location", Toast.LENGTH_LONG).show()
        } else {
            moveTo(Point(location.latitude, location.longitude))
        }
    }
}
