/*
 * Callback run when a launched activity returns RESULT_OK.
 */
package com.talririx.speedyclean.antivirus

interface ThreatRemovedDelegate {
    fun onThreatRemoved()
}
