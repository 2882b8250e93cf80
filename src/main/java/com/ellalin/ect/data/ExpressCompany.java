/*
 * An express company entry whose dictdatavalue serves as both the item text and the selectable
 * name.
 */
package com.ellalin.ect.data;

import com.garrolia.xintent.interfaces.SelectableName;

import java.io.Serializable;

public class ExpressCompany implements ItemText, Serializable, SelectableName {
    public String dictdatavalue;
    @Override
    public String getItemText() {
        return dictdatavalue;
    }

    @Override
    public Boolean isChecked() {
        return checked;
    }

    /**
     * The field is primitive, so passing null to setChecked throws on unboxing.
     */
    private boolean checked;
    @Override
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    @Override
    public String getName() {
        return dictdatavalue;
    }
}
