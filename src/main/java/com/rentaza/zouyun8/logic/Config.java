/*
 * A compile-time switch that turns log output on; it is set to true.
 */
package com.rentaza.zouyun8.logic;

public class Config {
	/**
	 * 是否要显示日志
	 */
	public static final boolean showLog = true;
}
