/*
 * Counters returned as key/value pairs. Data looks up the "order", "delivery" and "warnings"
 * entries and gives 0 for any missing key. getNotices adds order and delivery but leaves warnings
 * out.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class NoticeItem implements Serializable {

    private String key;
    private int value;

    public static class Response extends ResponsePacket<Data> {
    }

    public static class Data extends PagedData<NoticeItem> {

        public int getOrder() {
            NoticeItem noticeItem = getNotice("order");
            return noticeItem == null ? 0 : noticeItem.value;
        }

        public int getPackages() {
            NoticeItem noticeItem = getNotice("delivery");
            return noticeItem == null ? 0 : noticeItem.value;
        }

        public int getStockWarnings() {
            NoticeItem noticeItem = getNotice("warnings");
            return noticeItem == null ? 0 : noticeItem.value;
        }

        public int getNotices() {
            return getOrder() + getPackages();
        }

        private NoticeItem getNotice(String key) {
            // The scan is linear, and the first match wins when keys are duplicated.
            for (NoticeItem noticeItem : getDatas()) {
                if (noticeItem.key != null && noticeItem.key.equals(key)) {
                    return noticeItem;
                }
            }
            return null;
        }
    }
}
