/*
 * Holds one order's details as Gson fills them: status, contact fields, dates, who acted on each
 * step, and nested product and order-line records. Dates are boxed Long values, so a date absent
 * from the payload stays null rather than 0.
 */
package com.ellalin.ect.data;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.activity.uorder.UOrderStatus;

import java.io.Serializable;
import java.util.List;

public class UOrderDetail implements Serializable {

    /**
     * Boxed, so null is possible; read it with a null check before unboxing.
     */
    public Long pay_date;
    public UOrderStatus order_status;
    public String contact_address;
    public String contact_mobile;
    public String contact_name;
    public String order_status_name;
    public Integer id;
    public Long refund_date;
    public Long delivery_date;
    public String order_no;
    public String remark;

    public Long submit_date;
    public String order_spec;


    public Long complete_date;
    /**
     * The ids of the people who handled delivery, completion and refund are boxed Integers and may
     * be null.
     */
    public Integer delivery_by;
    public Integer complete_by;
    public Integer refund_by;
    public String refund_remark;
    public String complete_remark;
    public String delivery_remark;

    public UchMktProductinfoDTOBean uchMktProductinfoDTO;

    public UchMktOrderDetailBean uchMktOrderDetail;
    public String order_total_price;

    @SuppressWarnings("WeakerAccess")
    public static class UchMktProductinfoDTOBean implements Serializable {
        public int id;
        public String prodspec;

        public String prodcode;
        public String prodname;
        public String proddetail;
        public String produnit;
        /**
         * Product prices are doubles, while order_price and order_total_price are strings, so
         * comparing them needs parsing first.
         */
        public double unitprice;
        public double unitprice_discount;

        public List<UchMktPictureInfoBean> uchMktPictureInfo;
        public String proddesc;

        public static class UchMktPictureInfoBean implements Serializable {
            public long createdate;
            public int id;
            public String piccode;
            public String picdesc;
            public String pictype;
            public String picurl;
            public int prodid;
            public int showorder;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static class UchMktOrderDetailBean implements Serializable {
        public int id;
        public String order_price;
        public int orderid;
        /**
         * The JSON key order_qty fills orderCount; the other fields use their own names as keys.
         */
        @SerializedName("order_qty")
        public int orderCount;
        public int prodid;
    }
}
