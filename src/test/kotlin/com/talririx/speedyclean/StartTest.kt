/*
 * Starts MainActivity as a returning user would, through TestHost.startMain, and checks that a
 * visible DashboardFragment is found somewhere under it.
 */
package com.talririx.speedyclean

import com.talririx.speedyclean.TestHost.find
import com.talririx.speedyclean.ui.fragments.dashboard.DashboardFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun laterRunsGoStraightToTheDashboard() {
        val activity = TestHost.startMain()
        assertNotNull(activity.find(DashboardFragment::class.java))
    }
}
