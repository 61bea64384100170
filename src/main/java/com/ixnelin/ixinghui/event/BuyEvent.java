/*
 * Event with no data, signalling a successful purchase or distribution.
 */
package com.ixnelin.ixinghui.event;

/*
  类的说明：  购买成功/分销成功
 */
public class BuyEvent {


    public BuyEvent() {

    }

}
