package com.ixnelin.ixinghui.event;

/**
 * 隐藏/MineRed
 */

public class MineRedDisMissEvent {
}
