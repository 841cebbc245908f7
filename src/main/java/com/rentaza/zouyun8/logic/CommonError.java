package com.rentaza.zouyun8.logic;

/**
 * HTTP请求可能出现的错误
 */
public enum CommonError {
	/**
	 * 网络异常 ，数据格式异常
	 */
	NETWORK_ERROR, 
	
	/**
	 * 服务器错误或 请求参数错误,无法获取当前数据...
	 */
	REQUEST_ERROR,
	
	/**
	 * 认证信息失效或异常
	 */
	AUTH_ERROR;
}
