package com.ixnelin.ixinghui.event;

/**
 * 删除或添加一条新数据
 */
public class DynaicRefreshEvent {
}
