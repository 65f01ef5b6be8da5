/*
 * Declares a public final class with no members at all.
 */
package com.cyvotia.app290563.feed;

public final class FeedHelper {
}
