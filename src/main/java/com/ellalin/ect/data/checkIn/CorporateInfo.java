/*
 * Describes a company record with category, contact, hierarchy and audit fields, an optional
 * customer list and a selection flag for Selectable lists. The private corpType is set to INTERNAL
 * or EXTERNAL through setCorpType and read back by isInner and getCorpTypeName. Identity is the
 * id: isNew holds until an id exists, and hashCode and equals use it.
 */
package com.ellalin.ect.data.checkIn;

import com.garrolia.xintent.interfaces.Selectable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CorporateInfo implements Serializable,Selectable {
    public Integer id;
    @SerializedName("corpcategory")
    public String corpCategory;
    @SerializedName("corpcategoryname")
    public String corpCategoryName;
    @SerializedName("corpname")
    public String corpName;
    public String corpcode;
    public String corpshortname;
    @SerializedName("tel1")
    public String tel;
    @SerializedName("corptype")
    private String corpType; // CORPTYPE.INTERNAL=体系内  CORPTYPE.EXTERNAL=体系外
    public String address;
    public int corplevel;
    @SerializedName("parentname")
    public String parentName;
    public Integer parentId;
    public String updatedate;
    public String updateby;
    public String createdate;
    public String createby;
    public String isdelete;
    public int showorder;

    @SerializedName("customerinfo")
    public List<CustomerInfo> customerInfos;


    public void setCorpType(boolean inner) {
        corpType = inner ? "INTERNAL" : "EXTERNAL";

    }

    public String getCorpTypeName() {
        return isInner() ? "体系内" : "体系外";
    }

    public boolean isInner() {
        // Any value other than exactly INTERNAL counts as external, including null or an
        // unrecognized code.
        return "INTERNAL".equals(corpType);
    }

    public void init() {
        // Creates the list only when it is absent, so a list that Gson already filled is kept.
        if (this.customerInfos == null)
            this.customerInfos = new ArrayList<>();
    }

    public boolean isNew() {
        return id == null;
    }

    @Override
    public int hashCode() {
        // Every record without an id hashes to 0 and so equals any other unsaved record. Example:
        // two new companies added to a HashSet collapse into one.
        return id != null ? id : 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CorporateInfo && obj.hashCode() == hashCode();
    }

    private boolean checked;

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
