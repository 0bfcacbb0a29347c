/*
 * Registers, on a fragment that also implements ThreatRemoveable, a launcher that calls
 * onThreatRemoved only when the started activity returns RESULT_OK. A cancel or any other result
 * code is ignored.
 */
package com.talririx.speedyclean.antivirus

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

fun <T> T.registerThreatLauncher(delegate: ThreatRemovedDelegate): ActivityResultLauncher<Intent> where T : Fragment, T : ThreatRemoveable {
    // Like any registerForActivityResult call, this must run before the fragment is created.
    return registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            delegate.onThreatRemoved()
        }
    }
}
