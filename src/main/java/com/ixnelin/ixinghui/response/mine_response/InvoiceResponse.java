/*
 * Response listing orders, each with an id, type, money and time, plus a choose flag that, unlike
 * the other fields, has a setter.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class InvoiceResponse extends BaseResponse {
    private List<OrderInvoiceListBean> orderInvoiceList;

    public List<OrderInvoiceListBean> getOrderInvoiceList() {
        return orderInvoiceList;
    }

    public static class OrderInvoiceListBean implements Serializable {
        private String orderId;
        private String orderType;
        private double money;
        private String orderTime;
        /**
         * The only mutable field of the record; it starts false until setChoose marks the entry.
         */
        private boolean choose;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderType() {
            return orderType;
        }

        public double getMoney() {
            return money;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public boolean isChoose() {
            return choose;
        }

        /**
         * Changes this one bean in place; other beans in the same list are not touched.
         */
        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
