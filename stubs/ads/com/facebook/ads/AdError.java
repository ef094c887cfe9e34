/* Stand-in for the Audience Network ad SDK (stubs/ads): only the calls the app makes. */
package com.facebook.ads;

/**
 * Has no members, unlike the SDK's AdError, which gives getErrorCode and getErrorMessage.
 */
public final class AdError {
}
