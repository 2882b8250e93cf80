/*
 * User group record holding an id and a group name, filled by field name.
 */
package com.ellalin.ect.data.statistics;

import java.io.Serializable;

public class UserGroup implements Serializable{
    public int id;
    public String groupname;
}
