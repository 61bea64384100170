package com.ixnelin.ixinghui.event;

/**
 * 更新未读通知数
 */
public class UpdateUnReadEvent {
}
