/*
 * Detailed form of an order as the server sends it, most values kept as raw strings, with one
 * BusiImpDetail per device line. Each line exposes its device through IFromDevice by delegating to
 * its StoPackInfo, which decides wired, wireless or part from the spec code and insurance from a Y
 * flag.
 */
package com.ellalin.ect.data.order;

import com.garrolia.xintent.interfaces.Selectable;
import com.ellalin.ect.data.stock.IProdType;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {

    public int id;
    public String orderno;
    public String ordertype;
    public String status;
    public String declaretype;
    public int corpid;
    public int impgroupid;
    public String declareby;
    public String declarebyname;
    public String declarefrom;
    public String declarefromname;
    public String declaredate;
    public String isadd;
    public int impby;
    public String impbyname;
    public String contactname;
    public String contactmobile;
    public String impaddress;
    public double impaddresslng;
    public double impaddresslat;
    public int assignby;
    public String assignbyname;
    public String assigndate;
    public String iscancelled;
    public int vehicleid;
    public String rpFaultcode;
    public String rpFaultremark;
    public String impapplydate;
    public List<BusiImpDetail> busiImpdetails;

    public static class BusiImpDetail implements Serializable, IFromDevice {

        public int id;
        public String isactive;
        public String status;
        public int declarationid;
        public int packid;
        public int prodmodelid;
        public int oriimpid;
        public String actiontype;
        public int installpositioncode;
        public String installpositioncodename;
        public StoPackInfo stoPackinfoDto;
        public List<PicHolder> busiPictures;

        /**
         * Creates the selection buffer on first use; the field is transient, so after Java
         * deserialization it is null again and a fresh, empty buffer is built.
         */
        @Override
        public SelectDeviceBuffer getBuffer() {
            if (buffer == null) {
                buffer = new SelectDeviceBuffer();
            }
            return buffer;
        }

        /**
         * This, getPowerType and isInsurance need stoPackinfoDto to be present; only isDVR treats
         * a missing one as false.
         */
        @Override
        public boolean isWired() {
            return stoPackinfoDto.isWired();
        }

        @Override
        public ProdPowerType getPowerType() {
            return stoPackinfoDto.getPowerType();
        }

        public boolean isInsurance() {
            return stoPackinfoDto.isInsurance();
        }

        @Override
        public boolean isDVR() {
            return stoPackinfoDto != null && stoPackinfoDto.isDVR();
        }

        @Override
        public void setKidFromDevice(IFromDevice kid) {
            // 无
        }

        private transient SelectDeviceBuffer buffer;

        public static class StoPackInfo implements Serializable, Selectable, IProdType {

            public int id;
            public String simnum;
            public int simid;
            public int simmodelid;
            public String simmodelname;
            public String prodnum;
            public int prodid;
            public int promodelid;
            public String promodelname;
            public String promodelspec;//产品型号规格:P1-有线型；P2-二代型（无线）
            public String promodelspecname;
            public String createby;
            public String createdate;
            public String updateby;
            public String updatedate;
            public String isactive;
            private String insuranceflag;//是否保险
            private boolean checked;//选中状态

            /**
             * Only the exact flag "Y" counts; null or any other value gives false.
             */
            public boolean isInsurance() {
                return "Y".equals(insuranceflag);
            }

            /**
             * The power type comes from the spec name text through ProdPowerType.parse, not from
             * the P1/P2 code that isWired reads.
             */
            ProdPowerType getPowerType() {
                return ProdPowerType.parse(promodelspecname);
            }

            /**
             * checked is a primitive, so this always returns a non-null Boolean and setChecked
             * must not be given null.
             */
            @Override
            public Boolean isChecked() {
                return checked;
            }

            @Override
            public void setChecked(Boolean state) {
                checked = state;
            }

            /**
             * A part is anything whose spec is neither P1 nor P2, including a null spec.
             */
            @Override
            public boolean isPart(){
                return !isWired() && !isWireless();
            }

            /**
             * Decided from the model name by the shared IFromDevice check.
             */
            public boolean isDVR() {
                return IFromDevice.Companion.isDvr(promodelname);
            }

            @Override
            public boolean isWired() {
                return "P1".equals(promodelspec);
            }

            @Override
            public boolean isWireless() {
                return "P2".equals(promodelspec);
            }
        }
    }
}
