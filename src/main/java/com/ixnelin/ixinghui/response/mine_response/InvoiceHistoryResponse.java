/*
 * Response listing invoiced orders, each with an order number, a money amount and a time string.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class InvoiceHistoryResponse extends BaseResponse {
    private List<OrderInvoiceListBean> orderInvoiceList;

    public List<OrderInvoiceListBean> getOrderInvoiceList() {
        return orderInvoiceList;
    }

    /**
     * Distinct from InvoiceResponse.OrderInvoiceListBean despite the shared name: it is keyed by
     * orderNo and has no type field or choose flag.
     */
    public static class OrderInvoiceListBean implements Serializable {
        private String orderNo;
        private double money;
        private String orderTime;

        public String getOrderNo() {
            return orderNo;
        }

        public double getMoney() {
            return money;
        }

        public String getOrderTime() {
            return orderTime;
        }
    }
}
