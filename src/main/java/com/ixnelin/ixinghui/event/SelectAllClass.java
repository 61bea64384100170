package com.ixnelin.ixinghui.event;

/**
 * 更新底部程表菜单
 */
public class SelectAllClass {
}
