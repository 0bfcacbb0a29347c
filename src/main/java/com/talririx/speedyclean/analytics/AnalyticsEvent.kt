/*
 * Lists the analytics event names that providers send by their enum name. The extension below
 * marks four of them as events a provider should record only once per install.
 */
package com.talririx.speedyclean.analytics

enum class AnalyticsEvent {
    ApprovedPhotoPermission,
    ApprovedNotificationPermission,
    ApprovedCalendarPermission,
    ApprovedContactsPermission,
    DeniedNotificationPermission,
    Installed,
    InAPPSubscription,
    InAPPSubscriptionCancelled,
    RequestedNotificationPermission,
    RenewedViaExpirationNotification,
    ScheduledExpiredNotification,
    ObtainedPushToken,
    ScanStats,
    ScheduledTrialNotification
}

/**
 * Returns true only for Installed and the three Approved photo, contacts and calendar permission
 * events; all other events may be sent repeatedly.
 */
fun AnalyticsEvent.shouldTrackOnce(): Boolean {
    return listOf(
            AnalyticsEvent.Installed,
            AnalyticsEvent.ApprovedPhotoPermission,
            AnalyticsEvent.ApprovedContactsPermission,
            AnalyticsEvent.ApprovedCalendarPermission,
    ).contains(this)
}
