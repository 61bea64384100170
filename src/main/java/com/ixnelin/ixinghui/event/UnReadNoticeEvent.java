package com.ixnelin.ixinghui.event;

/**
 * 更新未读通知
 */
public class UnReadNoticeEvent {
}
