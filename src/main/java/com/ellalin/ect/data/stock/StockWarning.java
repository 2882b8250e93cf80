/*
 * Turns a stock warning from the server into a prompt that compares the current balance with the
 * limit it crossed. The warning flag picks which limit, if any, goes into the message.
 */
package com.ellalin.ect.data.stock;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.data.ResponsePacket;

import java.io.Serializable;

public class StockWarning implements Serializable
{
    @SerializedName(value = "BALANCEQTY")
    public int count;

    @SerializedName(value = "MAXLIMIT")
    public int max;

    @SerializedName(value = "MINLIMIT")
    public int min;

    /**
     * Holds 1 when the stock is above the maximum limit, -1 when it is below the minimum, and 0
     * when there is no warning.
     */
    @SerializedName(value = "WARNING")
    private int warning;

    /**
     * For example, count 120, max 100 and warning 1 give a message showing 120 and the maximum
     * 100. Warning 0 or any value not listed gives null, so callers must check for null before
     * showing it.
     */
    public String getWarningMessage()
    {
        switch (warning)
        {
            case 1:
                return String.format("提示：当前库存%d，最大预警值%d", count, max);
            case -1:
                return String.format("提示：当前库存%d，最低预警值%d", count, min);
            case 0:
            default:
                return null;
        }
    }

    public static class Response extends ResponsePacket<StockWarning>
    {

    }
}
