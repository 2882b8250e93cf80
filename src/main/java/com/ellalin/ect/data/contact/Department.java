/*
 * Top level of the department, group and member tree: a named department whose groups are its
 * expandable children, with a selection flag for pickers.
 */
package com.ellalin.ect.data.contact;

import com.garrolia.xintent.interfaces.SelectableName;
import com.ellalin.ect.data.ExpandableName;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门-组-成员 结构
 */
public class Department implements ExpandableName<DepartGroup>, SelectableName {
    public String name;
    /**
     * Begins empty; setChildren swaps in the given list object.
     */
    public List<DepartGroup> list = new ArrayList<>();

    @Deprecated
    static public List<Department> getTestDatas() {
        // Builds 5 departments named department0 to department4, each with 5 unnamed empty groups,
        // 25 groups in all.
        List<Department> datas = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            Department department = new Department();
            department.name = "department" + i;
            for (int j = 0; j < 5; j++) {
                DepartGroup group = new DepartGroup();
                department.list.add(group);
            }
            datas.add(department);
        }

        return datas;
    }

    @Override
    public DepartGroup getChild(int position) {
        return list.get(position);
    }

    @Override
    public int getChildCount() {
        return list.size();
    }

    @Override
    public List<DepartGroup> getChildren() {
        return list;
    }

    @Override
    public void setChildren(List<DepartGroup> children) {
        this.list = children;
    }

    /**
     * Selection state read and written through the SelectableName methods.
     */
    private boolean checked;

    @Override
    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(Boolean bln) {
        checked = bln;
    }

    @Override
    public String getName() {
        return name;
    }
}
