// Stand-in for the UMeng share SDK (com.umeng.socialize), whose platforms can't be had: one button of
// the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
