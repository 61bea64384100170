/*
 * Three outcomes a permission check can report: granted, denied or not found.
 */
package com.ixnelin.ixinghui.runtimepermissions;

enum Permissions {

    GRANTED, DENIED, NOT_FOUND

}
