/*
 * Defines a callback for an HTTP request that reports either a failure message or the successful
 * response data.
 */
package com.abc.online.fanyi;

public interface HttpCallBack {
    void onFailure(String msg);

    void onSuccess(String data);
}
