/*
 * Holds one compile-time switch that says whether console log output is shown.
 */
package com.cyrevo.common.util;

public class Config {

	/** 是否显示控制台日志信息 */
	public final static boolean showLog = true;



}
