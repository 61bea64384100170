package com.ixnelin.ixinghui.event;

/**
 * 显示主界面指引页
 */
public class GuideEvent {
}
