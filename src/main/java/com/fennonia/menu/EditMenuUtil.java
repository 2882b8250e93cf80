/*
 * Drives a menu-editing screen built from two grids in the given activity: a draggable grid of the
 * user's chosen items ("mine") and a grid of every permission-filtered item ("all"), plus a button
 * that toggles edit mode. The constructor loads both lists from the IMenuDataUtil, drops the
 * "more" item from mine, marks the rest checked, then installs the adapters and the drag listener.
 * While editing, tapping an item's icon in the all grid adds it to mine up to maxShowCount - 1,
 * and the icon on a mine item removes it. Each toggle of the button saves mine and posts the
 * "more" item on the default EventBus. Both adapters take their counts from the shared all and
 * mine fields, so those lists are only changed in place.
 */
package com.fennonia.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolia.xintent.XCommon;
import com.garrolia.xintent.adapter.IBaseAdapter;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义 menu
 *
 * @see IMenuItem
 * @see MenuHolder
 * @see MenuAdapter
 */
public class EditMenuUtil<Fn extends IMenuItem> implements View.OnClickListener {
    private DragGridView gridViewMine;
    private GridView gridViewAll;
    private TextView edit;
    private View menuEditLayout;
    private Context context;
    /**
     * Starts false. AllFunctionViewAdapter reads it on every bind to decide whether the add icon
     * shows and whether tapping a cell launches the item.
     */
    private boolean editMode;
    private IMenuDataUtil<Fn> mIMenuData;

    /**
     * Each adapter's getCount reads these fields directly, so they stay the same list objects
     * handed to the adapters and are only changed in place.
     */
    private List<Fn> all, mine;

    public EditMenuUtil(Activity context, IMenuDataUtil<Fn> iMenuData) {
        this.context = context;
        this.mIMenuData = iMenuData;
        // The views must be found first, because initView and the click listener use them.
        // initDatas must run before initView, which receives the freshly loaded all and mine.
        gridViewMine = context.findViewById(R.id.menu_grid_view_mine);
        gridViewAll = context.findViewById(R.id.menu_grid_view_all);
        edit = context.findViewById(R.id.menu_edit_button);
        menuEditLayout = context.findViewById(R.id.menu_edit_layout);
        // 1.初始化全部菜单和我的菜单
        initDatas();
        // 2.自定义菜单
        initView(this.context, all, mine);
        // 3.编辑模式
        edit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        editMode();
    }

    /**
     * Runs on every tap of the edit button, so mine is saved and the event is posted both when
     * entering and when leaving edit mode. The button reads 完成 while editing.
     */
    private void editMode() {
        editMode = !editMode;
        edit.setText(!editMode ? "编辑" : "完成");
        menuEditLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // 保存选中菜单项
        saveAndNotifyChangedWithEventBus();
        // 全部应用中显示完成与加号图标
        notifyDataSetInvalidated();
    }

    /** 初始化全部菜单和我的菜单（不含“更多”） */
    private void initDatas() {
        // 获取全部
        all = mIMenuData.getAllMenusToShow();
        // 获取我的
        mine = mIMenuData.getMenusToShow(context);
        // getMenusToShow always appends more, so it is taken out here to leave only real apps in
        // the editable grid. remove works by equality and drops the first match.
        mine.remove(mIMenuData.more);
        // 我的项目添加选中标记
        for (Fn f : mine) {
            // The checked flag is what editMenu uses to refuse an item already added, and what
            // makes the all grid draw unable_choose instead of add_app for it.
            f.setChecked(true);
        }
    }

    private void initView(Context context, List<Fn> all, List<Fn> mine) {
        gridViewMine.setAdapter(new MyFunctionViewAdapter(context, mine));
        gridViewAll.setAdapter(new AllFunctionViewAdapter(context, all));

        initMyFunctionViewDragListener(gridViewMine);

    }

    /**
     * mine is saved without the more item, and getMenusToShow appends it again on the next load.
     * Posting more reaches EventBus subscribers of that item's type.
     */
    private void saveAndNotifyChangedWithEventBus() {
        mIMenuData.saveMenusToDisk(context, mine);
        EventBus.getDefault().post(mIMenuData.more);
    }

    private void initMyFunctionViewDragListener(DragGridView gridView) {
        IBaseAdapter adapter = (IBaseAdapter) gridView.getAdapter();
        // The list is raw-typed, so each element is cast to IMenuItem when it is read.
        List mine = adapter.getDatas();
        gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                IMenuItem temp = (IMenuItem) mine.get(from);
                // 逐位交换
                if (from < to) {// 向后移位
                    // The item is bubbled one step at a time. For [A,B,C,D] with from=1 and to=3,
                    // the swaps (1,2) then (2,3) give [A,C,D,B], and set(3, B) writes the same
                    // item back. When from equals to, nothing moves.
                    for (int i = from; i < to; i++) {
                        Collections.swap(mine, i, i + 1);
                    }
                } else if (from > to) {// 向前移位
                    for (int i = from; i > to; i--) {
                        Collections.swap(mine, i, i - 1);
                    }
                }
                mine.set(to, temp);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void notifyGridViewDataSetChanged(GridView gridView) {
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Invalidating, rather than only notifying, makes every cell of the all grid rebind, so each
     * picks up the new editMode.
     */
    private void notifyDataSetInvalidated() {
        ((BaseAdapter) gridViewAll.getAdapter()).notifyDataSetInvalidated();
    }

    // 已选中
    private class MyFunctionViewAdapter extends IBaseAdapter<Fn>
            implements View.OnClickListener {

        MyFunctionViewAdapter(Context context, List<Fn> datas) {
            super(context, datas, R.layout.function_item_edit_layout);
        }

        @Override
        public void updateItemView(Fn fn, int position, View itemView, ViewGroup parent) {
            XCommon.setImage(itemView, R.id.imageViewIcon, fn.getIcon());
            XCommon.setTextWithFormat(itemView, R.id.textViewName, fn.getName());
            // 取消菜单
            View img_edit = itemView.findViewById(R.id.img_edit);
            // The item rides on the icon's tag, so onClick finds it without knowing the position.
            img_edit.setTag(fn);
            img_edit.setOnClickListener(this);
        }

        @Override
        public int getCount() {
            return mine.size();
        }

        @Override
        public void onClick(View arg0) {
            Fn fn = (Fn) arg0.getTag();
            // Unchecking first lets the all grid show the add icon again once it is refreshed. The
            // removal is saved only at the next edit-mode toggle.
            fn.setChecked(false);
            mine.remove(fn);
            notifyDataSetChanged();
            // 刷新全部应用
            notifyGridViewDataSetChanged(gridViewAll);
        }
    }

    // 全部应用
    private class AllFunctionViewAdapter extends IBaseAdapter<Fn> implements View.OnClickListener {

        AllFunctionViewAdapter(Context context, List<Fn> datas) {
            super(context, datas, R.layout.function_item_edit_layout);
        }

        @Override
        public int getCount() {
            return all.size();
        }

        @Override
        public void updateItemView(Fn fn, int position, View itemView, ViewGroup parent) {
            // 图
            XCommon.setImage(itemView, R.id.imageViewIcon, fn.getIcon());
            // 标题
            XCommon.setTextWithFormat(itemView, R.id.textViewName, fn.getName());
            // 添加菜单

            ImageView img_edit = XCommon.setImage(itemView, R.id.img_edit,
                    fn.isChecked() ? R.drawable.unable_choose : R.drawable.add_app);
            img_edit.setTag(fn);
            img_edit.setOnClickListener(this);
            // Both the icon and the whole cell carry the item. The cell gets a click listener only
            // outside edit mode, so while editing only the icon reacts.
            itemView.setTag(fn);
            img_edit.setVisibility(editMode ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(editMode ? null : this);
        }

        @Override
        public void onClick(View v) {
            Fn fn = (Fn) v.getTag();
            // The id separates icon taps, which edit the menu, from cell taps, which launch the
            // item.
            if (v.getId() == R.id.img_edit) {
                editMenu(fn);
            } else {
                fn.start(context);
            }
        }

        /**
         * Example: with maxShowCount 8, mine may hold 7 items. At size 7 the toast reports a limit
         * of 7 and nothing is added. Items already checked are refused before the limit is
         * checked.
         */
        void editMenu(Fn fn) {
            if (fn.isChecked()) {
                Toast.makeText(context, "应用已添加", Toast.LENGTH_SHORT).show();
                return;
            } else if (mine.size() >= mIMenuData.maxShowCount - 1 /* 不算上 +更多 */) {
                Toast.makeText(context, String.format("首页最多添加%d个应用！", mIMenuData.maxShowCount - 1),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            fn.setChecked(true);
            mine.add(fn);
            notifyGridViewDataSetChanged(gridViewMine);
            notifyDataSetChanged();
        }
    }
}
