// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.exception.WeiboException): a failed Weibo API call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
