/*
 * Extends BaseBean with a Value that holds two integer identifiers, one for an order and one for a
 * reservation order. Both are plain ints, so an identifier that was never set reads as 0 rather
 * than null, and a caller cannot tell it apart from a real 0.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class SendResultBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 6809663100220949490L;
    private OrderIDBean Value;

    public OrderIDBean getValue() {
        return Value;
    }

    public void setValue(OrderIDBean value) {
        Value = value;
    }

    public static class OrderIDBean implements Serializable {

        private static final long serialVersionUID = 5419864672736294102L;
        private int OrderID;
        private int ReservationOrderID;

        public int getOrderID() {
            return OrderID;
        }

        public void setOrderID(int orderID) {
            OrderID = orderID;
        }

        public int getReservationOrderID() {
            return ReservationOrderID;
        }

        public void setReservationOrderID(int reservationOrderID) {
            ReservationOrderID = reservationOrderID;
        }

    }

}
