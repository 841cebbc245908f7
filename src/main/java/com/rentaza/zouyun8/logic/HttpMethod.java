/*
 * Request verb: HttpAsyncTask sends GET for GET, POST for anything else.
 */
package com.rentaza.zouyun8.logic;

public enum HttpMethod {

	POST, GET
}
