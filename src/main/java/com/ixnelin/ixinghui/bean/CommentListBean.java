/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixnelin.ixinghui.bean;

public class CommentListBean {
}
