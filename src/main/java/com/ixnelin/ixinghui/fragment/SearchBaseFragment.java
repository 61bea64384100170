/*
 * Search fragment whose setSearchText hook does nothing unless a subclass overrides it.
 */
package com.ixnelin.ixinghui.fragment;

public class SearchBaseFragment extends BaseFragment {

    protected void setSearchText(String searchText) {

    }


}
