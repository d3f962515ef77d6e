/*
 * Launches the app's launcher activity under Robolectric, fills in its location form, and checks
 * both what the Backend server stores for user 1 in storage 1 and what the screen shows. Storage 1
 * is selected before launch because the location is sent for the selected storage. send() presses
 * the send button and returns the toast that reports the backend's answer.
 */
package uz.yuzka.stoklogistics

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uz.yuzka.stoklogistics.data.response.StorageDto
import uz.yuzka.stoklogistics.databinding.ActivitySelectLocationBinding
import uz.yuzka.stoklogistics.databinding.DialogChangeLocationBinding

/** The launcher screen sets the member's location in the selected storage. */
class SelectLocationActivityTest : BackendTest() {
    private lateinit var activity: Activity
    private lateinit var screen: ActivitySelectLocationBinding

    @Before
    fun launch() {
        app.mainUseCase.selectStorage(StorageDto(1, "Tashkent storage")).value()
        // The launcher class is found through the launch intent rather than named, and setup()
        // takes it through create, start and resume.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // The binding wraps the first child of the content frame, which is the layout the activity
        // set.
        screen = ActivitySelectLocationBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    private fun send(): String {
        synchronized(state) { // the stand-in answers only after this check
            screen.sendBT.performClick()
            assertEquals(View.VISIBLE, screen.progress.visibility)
        }
        // The toast marks the end of the request, and the progress bar must be hidden by then.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(View.GONE, screen.progress.visibility)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun `the point picked at the device's location is sent with the place, phone and hours`() {
        screen.placeET.setText("Chilonzor point")
        screen.phoneNumberET.setText("998901234567")
        screen.fromTime.setText("09:00")
        screen.toTime.setText("18:00")
        screen.changeLocation.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val picker = DialogChangeLocationBinding.bind(dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // Permission is granted after the dialog opens but before the current-location button is
        // pressed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.3111; longitude = 69.2797 }
        )
        picker.currentLocation.performClick()
        picker.sendBT.performClick()
        assertFalse(dialog.isShowing)
        // The screen shows the coordinates with six decimals.
        assertEquals("41.311100, 69.279700", screen.locationText.text.toString())

        assertEquals("Location saved", send())
        // The backend keeps the body under the member's id; the coordinates are stored as 41.3111
        // and 69.2797, not as the six-decimal text shown.
        val stored = state.storages[0].locations.getValue(state.me.id)
        assertEquals(
            listOf("Chilonzor point", "998901234567", "09:00", "18:00", "41.3111", "69.2797"),
            listOf("place", "phone", "work_from", "work_to", "latitude", "longitude").map { stored[it].asString }
        )
    }

    @Test
    fun `an empty place shows the backend's error, and back closes the screen`() {
        screen.phoneNumberET.setText("998901234567")
        // The backend checks place first and refuses before storing anything, as the next assert
        // confirms.
        assertEquals("The place field is required.", send())
        assertTrue(state.storages[0].locations.isEmpty())
        screen.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
