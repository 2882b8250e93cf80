/*
 * Base for an ExpandableListView adapter whose group objects carry their own children. Counts and
 * child lookups go to each group's getChildCount and getChildren. Rows are inflated from the two
 * layout ids only when no recycled view is passed in. Subclasses just bind data in updateGroupView
 * and updateChildView. Ids are plain positions and are declared unstable.
 */
package com.garrolia.xintent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.garrolia.xintent.interfaces.Expandable;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter over groups that hold their children. Rows are inflated from
 * groupLayout and childLayout and bound in updateGroupView and updateChildView.
 */
public abstract class IBaseExpandableListAdapter<G extends Expandable<C>, C> extends BaseExpandableListAdapter {
    protected final LayoutInflater inflater;
    private final List<G> groups;
    protected final int groupLayout;
    protected final int childLayout;

    /**
     * The list is kept, not copied; null becomes an empty list.
     */
    public IBaseExpandableListAdapter(Context context, List<G> datas, int groupLayout, int childLayout) {
        this.inflater = LayoutInflater.from(context);
        this.groups = datas != null ? datas : new ArrayList<G>();
        this.groupLayout = groupLayout;
        this.childLayout = childLayout;
    }

    public List<G> getDatas() {
        return groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from getChildCount while getChild reads getChildren(), so a group must
        // report a count no larger than its children list, or getChild throws.
        return getGroup(groupPosition).getChildCount();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same position in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions and shift when groups or children move, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected and clicked.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row keeps what it last showed, so the update methods must set every field
        // they use.
        if (convertView == null) {
            convertView = inflater.inflate(groupLayout, parent, false);
        }
        updateGroupView(getGroup(groupPosition), groupPosition, isExpanded, convertView, parent);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(childLayout, parent, false);
        }
        updateChildView(getChild(groupPosition, childPosition), groupPosition, childPosition, isLastChild, convertView, parent);
        return convertView;
    }

    public abstract void updateGroupView(G group, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    public abstract void updateChildView(C child, int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
}
