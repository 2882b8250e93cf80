/*
 * Counts of storages waiting for, or currently in, inventory checks, both for the current storage
 * and for its child storages.
 */
package com.ellalin.ect.data.stock;

import java.io.Serializable;

public class WaitInventoryAll implements Serializable
{
    //盘点汇总
    public int childrenStorageNum;                //下级仓库数量
    public int childrenWaitInventoryNum;          //下级仓库待盘点数量
    public int childrencurrentInventoryNum;          //下级仓库正在盘点的数量
    public int currentInventoryNum;          //当前 正在盘点的
    public int waitInventoryNum;                 //待盘点的数量
}
