/*
 * Four connection states; declaration order fixes each constant's ordinal.
 */
package com.miderex.vertojoint.objects;

public enum ConnectionStatus {
	Active,
	Pending,
	Accepted,
	Rejected;
}
