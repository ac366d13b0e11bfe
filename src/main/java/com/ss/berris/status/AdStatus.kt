/*
 * The outcome an ad display reports; ConfigTest treats NOT_AVAILABLE as a blocked ad.
 */
package com.ss.berris.status

enum class AdStatus { SUCCEED, NOT_AVAILABLE, FAILED }
