/*
 * Smallest request contract: only the target URL that ServiceClient sends to.
 */
package com.miderex.network;

public interface BasicRequestObject {
	public String getUrl();
}
