package com.ixnelin.ixinghui.event;

/**
 * 退出服务
 */
public class StopServiceEvent {
}
