/*
 * Named flag numbers for push payloads, plus a bare event class for push notifications.
 */
package fcm

object FcmPayload {
    const val FLAG_UNLOCK = 1
    const val FLAG_THEMES_3 = 3
    const val FLAG_THEMES_7 = 7
    const val FLAG_FREE_THEME = 8
}

class PushNotificationEvent
