/*
 * Empty final class that declares no constants or other members.
 */
package com.cyvotia.app290563;

public final class AppConstants {
}
