/*
 * Checks that the privacy-policy confirm screen's back and confirm buttons both return to the main
 * screen and finish it, and that only confirm sets the consent flag. press asserts the shared
 * return path, so the test only checks the flag.
 */
package com.galroro.nocardvpn.menu

import android.view.View
import com.galroro.nocardvpn.MainActivity
import com.galroro.nocardvpn.R
import com.galroro.nocardvpn.ui.activity.PrivacyPolicyConfirmActivity
import com.galroro.nocardvpn.ui.helper.PrivacyPolicyConfirmHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyJobTest {

    private fun press(button: Int): PrivacyPolicyConfirmActivity {
        val screen = Robolectric.buildActivity(PrivacyPolicyConfirmActivity::class.java).setup().get()
        // Cleared after setup, so the start asserted next is the one caused by the click and not
        // one made while the screen opened.
        clearStartedActivities()
        screen.findViewById<View>(button).performClick()
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component?.className)
        assertTrue(screen.isFinishing)
        return screen
    }

    @Test
    fun confirmRecordsConsentAndReturnsWhileBackDoesNot() {
        // The flag is static and outlives each screen, so it is reset before the back tap is
        // checked.
        PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed = false
        press(R.id.btn_back)
        assertFalse(PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed)

        press(R.id.btn_confirm)
        assertTrue(PrivacyPolicyConfirmHelper.hasPrivacyPolicyConfirmed)
    }
}
