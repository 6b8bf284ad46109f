package com.anjoyo.net;

/**
 * The course copy of the loopj asynchronous HTTP client; it is the served loopj client.
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
