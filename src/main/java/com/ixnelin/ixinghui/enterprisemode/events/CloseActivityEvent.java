/*
 * Declares an empty class with no fields or methods, so its type alone is the message.
 */
package com.ixnelin.ixinghui.enterprisemode.events;

public class CloseActivityEvent {
}
