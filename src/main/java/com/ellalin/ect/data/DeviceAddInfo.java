/*
 * Builds one stock-in request. The batch number joins the creation time with four random digits,
 * storageid comes from the current User, and get lazily creates a single ProductInfo. That
 * ProductInfo keeps category "E", and its related info is switched to "C".
 */
package com.ellalin.ect.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DeviceAddInfo implements Serializable {

    private Integer inquantity = 1;//入库数量
    private List<ProductInfo> productInfos = new ArrayList<>();
    private Integer storageid = User.Companion.getInstance().getUserId();//就是本人的userId
    /**
     * Field initializers run before the constructor body, so the constructor appends its digits to
     * this timestamp.
     */
    private String batchno = new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis());
    public static class ProductInfo implements Serializable {
        private String prodcategory = "E";
        public int prodmodelid;
        public String prodnum;
        public ProductInfo relateproductinfo;
    }

    public Integer supplierid;

    public DeviceAddInfo() {
        // Math.random() * 10000 gives 0 to 9999, and %04d pads the result, so 42 becomes "0042"
        // and the batch number has 18 digits.
        int ran = (int) (Math.random() * 10000);
        batchno = String.format(batchno + "%04d", ran);
    }

    public ProductInfo get() {
        ProductInfo prductInfo;
        // Only the first entry is ever created or returned; every later call reuses it.
        if (productInfos.isEmpty()) {
            prductInfo = new ProductInfo();
            prductInfo.relateproductinfo = new ProductInfo();
            prductInfo.relateproductinfo.prodcategory = "C";
            productInfos.add(prductInfo);
        } else {
            prductInfo = productInfos.get(0);
        }
        return prductInfo;
    }
}
