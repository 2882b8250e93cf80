/*
 * Warehouse ranking row. It has no user, rank or icon, so those methods return null or 0. The
 * nested response wraps a plain list and never has an own entry.
 */
package com.ellalin.ect.data.statistics;

import com.ellalin.ect.activity.order.IRankingData;
import com.ellalin.ect.net.data.Response3;

import java.io.Serializable;
import java.util.List;

public class RankingStorage implements Serializable, IRankingData {
    public int storageid;
    private String storagename;
    private int overoutdate;
    private int overoutnum;
    private String storagearea;

    @Override
    public String name() {
        return storagename;
    }

    @Override
    public String label() {
        return storagearea;
    }

    @Override
    public String data() {
        // For example, overoutnum 5 and overoutdate 3 give "5台(3天)".
        return String.format("%d台(%d天)", overoutnum, overoutdate);
    }

    @Override
    public String headIcon() {
        return null;
    }

    @Override
    public Integer rank() {
        return null;
    }

    /**
     * Returns 0, the same value RankingUserId uses for an unreadable id.
     */
    @Override
    public int userId() {
        return 0;
    }

    /**
     * The list comes straight from Response3's data; getMine is always null for warehouses.
     */
    public static class RankingResponse extends Response3<List<RankingStorage>> implements IRankingResponse<RankingStorage> {

        @Override
        public List<RankingStorage> getDatas() {
            return data;
        }

        @Override
        public RankingStorage getMine() {
            return null;
        }
    }
}
