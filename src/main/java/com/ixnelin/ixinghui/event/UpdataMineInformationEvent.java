package com.ixnelin.ixinghui.event;

/**
 * 更新我的页面数据
 */
public class UpdataMineInformationEvent {
}
