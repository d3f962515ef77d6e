/*
 * A form and a map for the member's location in the selected storage. Change opens
 * ChangeLocationDialog, starting at the current map centre, and the picked point moves the map and
 * fills the coordinate text. Send builds a CreateLocationRequest from the fields and the map
 * centre, sends it through App's mainUseCase, and shows the outcome as a toast. The send button
 * stays disabled while the call runs.
 */
package uz.yuzka.stoklogistics.ui.location

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import java.util.Locale
import kotlinx.coroutines.launch
import uz.yuzka.stoklogistics.App
import uz.yuzka.stoklogistics.data.request.CreateLocationRequest
import uz.yuzka.stoklogistics.databinding.ActivitySelectLocationBinding

/** Sets the member's location in the selected storage: place, phone, working hours and point. */
class SelectLocationActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySelectLocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.changeLocation.setOnClickListener {
            ChangeLocationDialog(this, binding.mapView.map.cameraPosition.target, ::showPoint).show()
        }
        binding.sendBT.setOnClickListener { send() }
    }

    private fun showPoint(point: Point) {
        binding.mapView.map.move(CameraPosition(point, ZOOM, 0f, 0f))
        // Locale.US keeps a decimal point whatever the device locale; for example 41.2995, 69.2401
        // prints as "41.299500, 69.240100".
        binding.locationText.text = String.format(Locale.US, "%.6f, %.6f", point.latitude, point.longitude)
    }

    private fun send() {
        // The centre is read at send time, so any panning after the pick changes what is sent.
        val point = binding.mapView.map.cameraPosition.target
        val request = CreateLocationRequest(
            binding.placeET.text.toString(),
            binding.phoneNumberET.unMaskedText.orEmpty(),
            binding.fromTime.text.toString(),
            binding.toTime.text.toString(),
            point.latitude,
            point.longitude
        )
        lifecycleScope.launch {
            binding.progress.isVisible = true
            binding.sendBT.isEnabled = false
            (application as App).mainUseCase.createLocation(request).collect { result ->
                val message = result.fold({ "Location saved" }, { it.message ?: it.toString() })
                Toast.makeText(this@SelectLocationActivity, message, Toast.LENGTH_LONG).show()
            }
            // These lines run only after collect returns, once the call's single result has come.
            binding.progress.isVisible = false
            binding.sendBT.isEnabled = true
        }
    }

    companion object {
        /**
         * ChangeLocationDialog uses the same zoom, so both maps look alike.
         */
        const val ZOOM = 16f
    }
}
