// Stand-in for the alert dialog library (com.bigkoo.alertview), not served: receives the tapped button.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /**
     * @param o        the AlertView
     * @param position index in the destructive buttons followed by the other buttons; -1 for cancel
     */
    void onItemClick(Object o, int position);
}
