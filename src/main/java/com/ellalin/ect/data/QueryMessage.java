/*
 * Holds the owner, vehicle, product and declaration lists of one query result, and wraps them in a
 * ResponsePacket through the nested Response type. Each nested record is Parcelable: writeToParcel
 * writes its fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR hands the constructor to the platform. Only that shared order ties writer and
 * reader together, so a field added, removed or moved must change in both methods at once.
 * ProductInfo also carries a Serializable location and a picture list written with a length
 * prefix.
 */
package com.ellalin.ect.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ellalin.ect.data.watch.VehicleLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The four lists are public and are set from outside, since nothing in this class fills them; code
 * that reads them should allow for any of them being null.
 */
public class QueryMessage implements Serializable {
    public List<OwnerInfo> ownerinfo;
    public List<VehicleInfo> vehicleinfo;
    public List<ProductInfo> productinfo;
    public List<Declaration> declaration;

    /**
     * Fixes the generic data type so a parser can build a packet whose data field is a
     * QueryMessage.
     */
    public static class Response extends ResponsePacket<QueryMessage> {}

    public static class OwnerInfo implements Parcelable {

        public int ID;
        public String NAME;
        public String MOBILE;
        public String GENDER;
        public String IDCARD;
        public String LXNAME;
        public String LXMOBILE;
        public String LXGENDER;

        /**
         * Reads one int and then seven strings in exactly the order writeToParcel writes them; one
         * skipped or extra read shifts every later field into the wrong member.
         */
        protected OwnerInfo(Parcel in) {
            ID = in.readInt();
            NAME = in.readString();
            MOBILE = in.readString();
            GENDER = in.readString();
            IDCARD = in.readString();
            LXNAME = in.readString();
            LXMOBILE = in.readString();
            LXGENDER = in.readString();
        }

        /**
         * The platform looks up this static field by name when unparceling; newArray only
         * allocates, so every slot of the returned array starts as null.
         */
        public static final Creator<OwnerInfo> CREATOR = new Creator<OwnerInfo>() {
            @Override
            public OwnerInfo createFromParcel(Parcel in) {
                return new OwnerInfo(in);
            }

            @Override
            public OwnerInfo[] newArray(int size) {
                return new OwnerInfo[size];
            }
        };

        /**
         * Zero means no file descriptors among the contents, which holds for these int and String
         * fields.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ID goes first as an int, and the constructor reads it first in the same way; a
            // null string field is written as null and comes back as null.
            dest.writeInt(ID);
            dest.writeString(NAME);
            dest.writeString(MOBILE);
            dest.writeString(GENDER);
            dest.writeString(IDCARD);
            dest.writeString(LXNAME);
            dest.writeString(LXMOBILE);
            dest.writeString(LXGENDER);
        }
    }

    public static class VehicleInfo implements Parcelable {

        public int ID;
        public String LICENSEPLATENUM;
        public String VIN;
        public String MODEL;
        public String COLOR;
        public String REPAYMENTSTATUS;
        public String OWNERID;
        public String INSTALLPIC1;
        public String INSTALLPIC3;
        public String INSTALLPIC4;

        /**
         * Reads ID and then nine strings, matching the write sequence exactly, from the plate
         * number through the three picture fields.
         */
        VehicleInfo(Parcel in) {
            ID = in.readInt();
            LICENSEPLATENUM = in.readString();
            VIN = in.readString();
            MODEL = in.readString();
            COLOR = in.readString();
            REPAYMENTSTATUS = in.readString();
            OWNERID = in.readString();
            INSTALLPIC1 = in.readString();
            INSTALLPIC3 = in.readString();
            INSTALLPIC4 = in.readString();
        }

        /**
         * Same pattern as OwnerInfo: the platform calls createFromParcel once per record, and
         * newArray returns an array of nulls of the given size.
         */
        public static final Creator<VehicleInfo> CREATOR = new Creator<VehicleInfo>() {
            @Override
            public VehicleInfo createFromParcel(Parcel in) {
                return new VehicleInfo(in);
            }

            @Override
            public VehicleInfo[] newArray(int size) {
                return new VehicleInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor above, field for field.
            dest.writeInt(ID);
            dest.writeString(LICENSEPLATENUM);
            dest.writeString(VIN);
            dest.writeString(MODEL);
            dest.writeString(COLOR);
            dest.writeString(REPAYMENTSTATUS);
            dest.writeString(OWNERID);
            dest.writeString(INSTALLPIC1);
            dest.writeString(INSTALLPIC3);
            dest.writeString(INSTALLPIC4);
        }

        // 车牌号(String)|车架号(String)|车辆品牌车型(String)|车辆颜色(String)
    }

    public static class ProductInfo implements Parcelable {

        public int ID;
        public String VBDID;
        public String PRODSPEC;
        public String PRODMODEL;
        public String EPRODNUM;
        public String CPRODNUM;
        public String CPRODSNNUM;
        public String STATUS;
        public String DICTDATAVALUE;
        public VehicleLocation PRODLOCATION;
        public List<PICBean> PIC;

        /**
         * Reads ID, then eight strings, then the location, then the picture links last, matching
         * writeToParcel.
         */
        ProductInfo(Parcel in) {
            ID = in.readInt();
            VBDID = in.readString();
            PRODSPEC = in.readString();
            PRODMODEL = in.readString();
            EPRODNUM = in.readString();
            CPRODNUM = in.readString();
            CPRODSNNUM = in.readString();
            STATUS = in.readString();
            DICTDATAVALUE = in.readString();
            // Unpacks the location that writeSerializable stored, which may be null; the cast
            // fails if the parcel holds some other type at this point.
            PRODLOCATION = (VehicleLocation)in.readSerializable();
            // The count -1 marks a null list and leaves PIC null, while 0 gives an empty list. For
            // example, a count of 2 reads two strings and adds two PICBean entries in that order.
            int picCount = in.readInt();
            if (picCount >= 0) {
                PIC = new ArrayList<>(picCount);
                for (int i = 0; i < picCount; i++) {
                    // PICBean is an inner, non-static class, so each bean made here is bound to
                    // the ProductInfo being built.
                    PICBean bean = new PICBean();
                    bean.setPICLINK(in.readString());
                    PIC.add(bean);
                }
            }
        }

        public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel in) {
                return new ProductInfo(in);
            }

            @Override
            public ProductInfo[] newArray(int size) {
                return new ProductInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ID);
            dest.writeString(VBDID);
            dest.writeString(PRODSPEC);
            dest.writeString(PRODMODEL);
            dest.writeString(EPRODNUM);
            dest.writeString(CPRODNUM);
            dest.writeString(CPRODSNNUM);
            dest.writeString(STATUS);
            dest.writeString(DICTDATAVALUE);
            // Written before the picture links, so it must also be read before them.
            dest.writeSerializable(PRODLOCATION);
            // Keeps null and empty apart: a null list writes -1 and no strings, and an empty list
            // writes 0 and no strings.
            if (PIC == null) {
                dest.writeInt(-1);
            } else {
                dest.writeInt(PIC.size());
                for (PICBean pic : PIC) {
                    // Only each bean's link travels in the parcel; a null link is written as a
                    // null string and read back as null.
                    dest.writeString(pic.getPICLINK());
                }
            }
        }

        /**
         * Not Parcelable itself, which is why ProductInfo parcels just its PICLINK and rebuilds
         * the bean on read; as an inner class, each instance keeps a reference to its enclosing
         * ProductInfo.
         */
        public class PICBean {

            private String PICLINK;

            public String getPICLINK() {
                return PICLINK;
            }

            public void setPICLINK(String PICLINK) {
                this.PICLINK = PICLINK;
            }
        }
    }

    public static class Declaration implements Parcelable {

        public int ID;
        public String CORPID;
        public String CORPNAME;
        public String DECLARETYPE;
        public String DECLAREBY;
        public String DECLARENAME;
        public String SALERID;
        public String SALERNAME;
        public String SALERMOBILE;
        public String SERVICESTARTDATE;
        public String SERVICEENDDATE;
        public String INSTALLAPPLYDATE;
        public String INSTALLREMARK;
        public String VEHICLEID;
        public String ORDERNO;

        /**
         * Reads ID and then fourteen strings in write order; the date fields travel as plain
         * strings and are not parsed here.
         */
        Declaration(Parcel in) {
            ID = in.readInt();
            CORPID = in.readString();
            CORPNAME = in.readString();
            DECLARETYPE = in.readString();
            DECLAREBY = in.readString();
            DECLARENAME = in.readString();
            SALERID = in.readString();
            SALERNAME = in.readString();
            SALERMOBILE = in.readString();
            SERVICESTARTDATE = in.readString();
            SERVICEENDDATE = in.readString();
            INSTALLAPPLYDATE = in.readString();
            INSTALLREMARK = in.readString();
            VEHICLEID = in.readString();
            ORDERNO = in.readString();
        }

        /**
         * Same Creator pattern as the other records, rebuilding one Declaration per call from the
         * parcel's current position.
         */
        public static final Creator<Declaration> CREATOR = new Creator<Declaration>() {
            @Override
            public Declaration createFromParcel(Parcel in) {
                return new Declaration(in);
            }

            @Override
            public Declaration[] newArray(int size) {
                return new Declaration[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must list the same fifteen fields in the same order as the constructor.
            dest.writeInt(ID);
            dest.writeString(CORPID);
            dest.writeString(CORPNAME);
            dest.writeString(DECLARETYPE);
            dest.writeString(DECLAREBY);
            dest.writeString(DECLARENAME);
            dest.writeString(SALERID);
            dest.writeString(SALERNAME);
            dest.writeString(SALERMOBILE);
            dest.writeString(SERVICESTARTDATE);
            dest.writeString(SERVICEENDDATE);
            dest.writeString(INSTALLAPPLYDATE);
            dest.writeString(INSTALLREMARK);
            dest.writeString(VEHICLEID);
            dest.writeString(ORDERNO);
        }
    }
}
