/*
 * Three connection kinds carried by ConnectToChangeRequest: Click, Map, Call.
 */
package com.miderex.vertojoint.objects;

public enum ChangeConnectionType {
	Click,
	Map,
	Call
}
