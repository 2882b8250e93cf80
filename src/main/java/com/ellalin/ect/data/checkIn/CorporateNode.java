/*
 * Extends CorporateInfo with child nodes and a transient path list.
 */
package com.ellalin.ect.data.checkIn;

import java.util.List;

public class CorporateNode extends CorporateInfo {
    public List<CorporateNode> children;
    public transient List<CorporateNode> path;

}
