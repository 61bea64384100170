/*
 * Empty support Fragment subclass with no view or behavior of its own.
 */
package com.ixnelin.ixinghui.fragment;

import android.support.v4.app.Fragment;

public class BussinessFragmentRight extends Fragment{
}
