package com.ixnelin.ixinghui.event;

/**
 * 词云转动
 */

public class ChangeToWaitEvent {
}
