/*
 * Holds the shared request parameter key constant json.
 */
package com.miderex.network;

public class JointParams
{
	public static final String PARAM_JSON = "json";
}
