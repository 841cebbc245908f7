/*
 * Generic callback with error, success and completion hooks, each given a RequestResopnse.
 */
package com.rentaza.zouyun8.logic;

public interface RequectCallback<T> {
    void onError(RequestResopnse<T> mData);
    void onScuess(RequestResopnse<T> mData);
    void onComplete(RequestResopnse<T> mData);
}
