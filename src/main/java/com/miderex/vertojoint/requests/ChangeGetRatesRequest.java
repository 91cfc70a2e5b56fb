/*
 * Empty class: no fields, no methods, and no RequestObject interface.
 */
package com.miderex.vertojoint.requests;

public class ChangeGetRatesRequest {
}
