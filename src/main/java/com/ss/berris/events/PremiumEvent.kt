/*
 * An event telling whether the install is now premium.
 */
package com.ss.berris.events

class PremiumEvent(val isPremium: Boolean)
