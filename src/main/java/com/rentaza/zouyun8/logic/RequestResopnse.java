package com.rentaza.zouyun8.logic;

/**
 * One answer of HttpAsyncTask: the request's what, the raw body, the parsed result, and an error
 * code (a CommonError name) when the request failed.
 */
public class RequestResopnse<T> {
	private int what;
	private T results;
	private String source;
	private String errorCode;

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public T getResults() {
		return results;
	}

	public void setResults(T results) {
		this.results = results;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isError() {
		return errorCode != null;
	}
}
