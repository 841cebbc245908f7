/*
 * Two HTTP verbs; HttpAsyncTask compares against HttpMethod, not this.
 */
package com.rentaza.zouyun8.logic;

public enum HttpMethd {

	POST, GET
}
