package com.ixnelin.ixinghui.event;

/**
 * 更新js
 */
public class UpdataJs {
}
