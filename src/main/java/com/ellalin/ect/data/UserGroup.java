/*
 * Holds one user group's id, code, leader id, creator, name, type and delete flag; isdelete
 * defaults to false.
 */
package com.ellalin.ect.data;

import java.io.Serializable;

public class UserGroup implements Serializable{
    public int id;
    public String groupcode;
    // 负责人id
    public String groupleaderid;
    public String createby;
    public String groupname;
    public String grouptype;


    public boolean isdelete;
}
