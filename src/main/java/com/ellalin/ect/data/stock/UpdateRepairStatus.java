/*
 * Request body that sets one repair status and a remark on every repair record whose id is in the
 * list.
 */
package com.ellalin.ect.data.stock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateRepairStatus implements Serializable
{
    /**
     * Final and created empty, so callers add ids to it instead of replacing the list.
     */
    public final List<Integer> ids = new ArrayList<>();
    public RepairStatus status;
    public String remark;
}
