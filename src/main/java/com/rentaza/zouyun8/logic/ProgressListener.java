/*
 * Callback through which a transfer reports its progress as a long count.
 */
package com.rentaza.zouyun8.logic;

/**
 * 回执执行细节的接口
 */
public interface ProgressListener {
	void transferred(long num);
}
