// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.api.WeiboMultiMessage): the parts of a Weibo post to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
