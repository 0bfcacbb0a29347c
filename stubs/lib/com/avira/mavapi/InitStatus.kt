// Stand-in for com.avira.mavapi.InitStatus (Avira MAVAPI engine, not served by any registry): result of initialising an engine part.
package com.avira.mavapi

enum class InitStatus {
    SUCCESSFUL,
    FAILED,
}
