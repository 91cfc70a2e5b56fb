/*
 * Response type carrying only an error message string, fixed at construction.
 */
package com.miderex.network;

public class ResponseError extends ResponseObject  {
 private String error;

 public ResponseError(String error) {
  this.error = error;
 }

 public String getError() {
  return error;
 }
}
