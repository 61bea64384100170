package com.ixnelin.ixinghui.event;

/**
 * 隐藏底部悬浮球
 */
public class FloatDissEvent {
}
