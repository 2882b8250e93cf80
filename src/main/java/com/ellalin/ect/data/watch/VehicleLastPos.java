/*
 * Wraps a last-position message as a topicmodel number plus a Data payload that groups BasicData,
 * RealData, AlarmInfo and a list of ProdData. Data offers getLat and getLng shortcuts that read
 * through realdata and fall back to 0.0 when it is null, so callers need not null-check the
 * payload first.
 */
package com.ellalin.ect.data.watch;

import java.io.Serializable;
import java.util.List;

public class VehicleLastPos implements Serializable{

    private int topicmodel;
    private Data data;

    public int getTopicmodel() {
        return topicmodel;
    }

    public void setTopicmodel(int topicmodel) {
        this.topicmodel = topicmodel;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public static class Data implements Serializable {

        private BasicData basicdata;
        private RealData realdata;
        private AlarmInfo alarminfo;
        /**
         * Stays null when never set; no empty list is substituted.
         */
        private List<ProdData> proddata;

        public BasicData getBasicdata() {
            return basicdata;
        }

        public void setBasicdata(BasicData basicdata) {
            this.basicdata = basicdata;
        }

        public RealData getRealdata() {
            return realdata;
        }

        public void setRealdata(RealData realdata) {
            this.realdata = realdata;
        }

        public AlarmInfo getAlarmInfo() {
            return alarminfo;
        }

        public void setAlarmInfo(AlarmInfo alarminfo) {
            this.alarminfo = alarminfo;
        }


        /**
         * A null realdata gives 0.0, which reads the same as a real latitude of zero, so callers
         * can't tell the two apart from this value alone; getLng below behaves the same way.
         */
        public double getLat() {
            if (null != realdata) {
                return realdata.getLat();
            }
            return 0.0;
        }

        public double getLng() {
            if (null != realdata) {
                return realdata.getLng();
            }
            return 0.0;
        }

        public List<ProdData> getProddata() {
            return proddata;
        }

        public void setProddata(List<ProdData> proddata) {
            this.proddata = proddata;
        }
    }

}
