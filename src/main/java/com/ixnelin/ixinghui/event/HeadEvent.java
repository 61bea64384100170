package com.ixnelin.ixinghui.event;

/**
 * 更换头像
 */

public class HeadEvent {
}
