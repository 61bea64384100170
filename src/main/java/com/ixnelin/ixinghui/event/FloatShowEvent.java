package com.ixnelin.ixinghui.event;

/**
 * 显示底部悬浮球
 */
public class FloatShowEvent {
}
