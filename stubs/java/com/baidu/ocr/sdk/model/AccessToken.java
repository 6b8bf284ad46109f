// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.model.AccessToken): the token granted for an ak/sk pair.
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;
    private final long expiresTime;

    public AccessToken(String accessToken, long expiresTime) {
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public boolean hasExpired() {
        return System.currentTimeMillis() > expiresTime;
    }

    @Override
    public String toString() {
        return "AccessToken[" + accessToken + ", expires " + expiresTime + "]";
    }
}
