/*
 * Three constants, with requestType between I_HAVE and I_NEED, so I_NEED has ordinal 2.
 */
package com.miderex.vertojoint.objects;

public enum RequestType{
	I_HAVE	,
	requestType,
	I_NEED
	;
}
