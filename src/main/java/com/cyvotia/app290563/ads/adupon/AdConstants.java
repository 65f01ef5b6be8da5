/*
 * Empty final class in the Adupon ad package that declares no members.
 */
package com.cyvotia.app290563.ads.adupon;

public final class AdConstants {
}
