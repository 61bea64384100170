/*
 * Event with no fields; receivers rely on its type alone.
 */
package com.ixnelin.ixinghui.event;

public class ClosePlayviewEvent {
}
