/*
 * Request body encodings: URL-encoded form fields or multipart form data.
 */
package com.rentaza.zouyun8.logic;

public enum ContentType {
	/**
	 * application/x-www-form-urlencoded......
	 */
	NORMAL,

	/**
	 * multipart/form-data, boundary=xxxxxxxxxdata
	 */
	MULTT_FORM;
}
