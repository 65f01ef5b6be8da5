/*
 * Empty interface with no methods; DismissListener holds a field of this type.
 */
package com.cyvotia.app290563.util;

public interface Callback {
}
