/*
 * Upload outcome: resCode stays -1 unless uploadFile records a status; result holds the body or a
 * message.
 */
package com.rentaza.zouyun8.logic;

import java.io.Serializable;

public class HttpStringResult implements Serializable{
	
	private static final long serialVersionUID = -3499016800119861019L;
	public  String result;
	public  String msg;
	public  String url;
	public  int resCode=-1;
	public void setErrorMsg(String msg) {
		 this.msg=msg;
	}
}
