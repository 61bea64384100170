/*
 * Declares an empty class with no fields or methods, so it carries no request data.
 */
package com.ixnelin.ixinghui.request;

public class VertifyCodeRequest {
}
