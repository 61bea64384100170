package com.ixnelin.ixinghui.event;

/**
 * 我的提示红点
 */

public class MineRedEvent {
}
