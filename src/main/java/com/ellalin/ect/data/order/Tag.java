/*
 * Gson-read tag holding an id, a name and a signed icon code; getIcon turns that code into a
 * drawable resource id through one of two static tables. A non-negative code selects from
 * customIcons and a negative code selects from defaultIcons, so the sign of the code picks the
 * table.
 */
package com.ellalin.ect.data.order;

import com.google.gson.annotations.SerializedName;
import com.ellalin.ect.R;

import java.io.Serializable;

public class Tag implements Serializable {
    /**
     * Looked up with the negated icon code, so codes -1 to -7 map to entries 1 to 7; a code below
     * -7 throws ArrayIndexOutOfBoundsException.
     */
    private static final Integer[] defaultIcons = new Integer[]{
            0,
            R.drawable.icon_tag_default_1,
            R.drawable.icon_tag_default_2,
            R.drawable.icon_tag_default_3,
            R.drawable.icon_tag_default_4,
            R.drawable.icon_tag_default_5,
            R.drawable.icon_tag_default_6,
            R.drawable.icon_tag_default_7,
    };
    /**
     * Holds 35 pairs, indexes 0 to 69, and each code n owns indexes 2n and 2n+1; getIcon reads
     * only the even entry, so codes 0 to 34 are valid and code 35 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Integer[] customIcons = new Integer[]{
            R.drawable.icon_tag_more_0,R.drawable.icon_tag_more_0b,
            R.drawable.icon_tag_more_1,R.drawable.icon_tag_more_1b,
            R.drawable.icon_tag_more_2,R.drawable.icon_tag_more_2b,
            R.drawable.icon_tag_more_3,R.drawable.icon_tag_more_3b,
            R.drawable.icon_tag_more_4,R.drawable.icon_tag_more_4b,
            R.drawable.icon_tag_more_5,R.drawable.icon_tag_more_5b,
            R.drawable.icon_tag_more_6,R.drawable.icon_tag_more_6b,
            R.drawable.icon_tag_more_7,R.drawable.icon_tag_more_7b,
            R.drawable.icon_tag_more_8,R.drawable.icon_tag_more_8b,
            R.drawable.icon_tag_more_9,R.drawable.icon_tag_more_9b,
            R.drawable.icon_tag_more_10,R.drawable.icon_tag_more_10b,
            R.drawable.icon_tag_more_11,R.drawable.icon_tag_more_11b,
            R.drawable.icon_tag_more_12,R.drawable.icon_tag_more_12b,
            R.drawable.icon_tag_more_13,R.drawable.icon_tag_more_13b,
            R.drawable.icon_tag_more_14,R.drawable.icon_tag_more_14b,
            R.drawable.icon_tag_more_15,R.drawable.icon_tag_more_15b,
            R.drawable.icon_tag_more_16,R.drawable.icon_tag_more_16b,
            R.drawable.icon_tag_more_17,R.drawable.icon_tag_more_17b,
            R.drawable.icon_tag_more_18,R.drawable.icon_tag_more_18b,
            R.drawable.icon_tag_more_19,R.drawable.icon_tag_more_19b,
            R.drawable.icon_tag_more_20,R.drawable.icon_tag_more_20b,
            R.drawable.icon_tag_more_21,R.drawable.icon_tag_more_21b,
            R.drawable.icon_tag_more_22,R.drawable.icon_tag_more_22b,
            R.drawable.icon_tag_more_23,R.drawable.icon_tag_more_23b,
            R.drawable.icon_tag_more_24,R.drawable.icon_tag_more_24b,
            R.drawable.icon_tag_more_25,R.drawable.icon_tag_more_25b,
            R.drawable.icon_tag_more_26,R.drawable.icon_tag_more_26b,
            R.drawable.icon_tag_more_27,R.drawable.icon_tag_more_27b,
            R.drawable.icon_tag_more_28,R.drawable.icon_tag_more_28b,
            R.drawable.icon_tag_more_29,R.drawable.icon_tag_more_29b,
            R.drawable.icon_tag_more_30,R.drawable.icon_tag_more_30b,
            R.drawable.icon_tag_more_31,R.drawable.icon_tag_more_31b,
            R.drawable.icon_tag_more_32,R.drawable.icon_tag_more_32b,
            R.drawable.icon_tag_more_33,R.drawable.icon_tag_more_33b,
            R.drawable.icon_tag_more_34,R.drawable.icon_tag_more_34b,
    };

    private int id;
    /**
     * Read from the JSON key "tagicon"; its sign decides which table getIcon reads.
     */
    @SerializedName("tagicon")
    private int icon;

    @SerializedName("tagname")
    private String name;

    public Integer getId() {
        return id;
    }

    /**
     * Worked examples: icon 3 gives customIcons[6], which is icon_tag_more_3; icon 0 gives
     * customIcons[0], which is icon_tag_more_0; icon -2 gives defaultIcons[2], which is
     * icon_tag_default_2.
     */
    public int getIcon() {
        if(icon >= 0)
            return customIcons[icon * 2];
        return defaultIcons[-icon];
    }

    public String getName() {
        return name;
    }
}
