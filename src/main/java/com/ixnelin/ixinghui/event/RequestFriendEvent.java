package com.ixnelin.ixinghui.event;

/**
 * 更新好友请求列表
 */
public class RequestFriendEvent {
}
