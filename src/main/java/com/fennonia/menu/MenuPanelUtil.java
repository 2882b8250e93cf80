/*
 * Binds a grid of menus to a RecyclerView and rebuilds it when permission or menu events arrive on
 * the default EventBus. The constructor registers for events, and onDestroy must be called to
 * unregister. A permission event first makes util reload permissions and then rebuilds, while a
 * menu event only rebuilds. No rebuild happens until loadMenus(RecyclerView) has stored a view.
 */
package com.fennonia.menu;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuPanelUtil<M extends IMenuItem> {
    protected Context context;
    private IMenuDataUtil<M> util;
    private final int spanCount;
    private IBaseAdapterR<M, ? extends RecyclerView.ViewHolder> adapter;
    private RecyclerView recyclerView;

    public MenuPanelUtil(Context context, IMenuDataUtil<M> util, int spanCount) {
        this.context = context;
        this.util = util;
        this.spanCount = spanCount;
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check keeps construction from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The flag decides whether permissions are reloaded first. Before any RecyclerView is stored,
     * only the reload happens.
     */
    public final void loadMenus(Context context, boolean size) {
        if (size)
            util.reloadPermissions(context);
        if (recyclerView != null)
            loadMenus(recyclerView);
    }

    /**
     * Keeps the view for later rebuilds. Each call installs a fresh layout manager and a new
     * adapter built from util's current list.
     */
    public final void loadMenus(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        recyclerView.setAdapter(adapter = new MenuAdapter<>(context, util.getMenusToShow(context)));
    }

    /**
     * Does nothing until loadMenus(RecyclerView) has created an adapter.
     */
    public final void notifyItemChanged(M menu) {
        if (adapter != null) adapter.notifyItemChanged(menu);
    }

    public final void notifyDataSetChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Posts an anonymous permission with id 0 and null children, which reaches onPermissionChanged
     * of every registered panel.
     */
    public static void notifyPermissionChanged() {
        // An empty permission event only triggers the subscribers to reload
        EventBus.getDefault().post(new MenuPermission() {
            @Override
            public List<? extends MenuPermission> getChildren() {
                return null;
            }

            @Override
            public int getId() {
                return 0;
            }
        });
    }

    /**
     * MAIN delivery lets the handler touch the RecyclerView whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPermissionChanged(MenuPermission permission) {
        loadMenus(context, true);
    }

    /**
     * M is erased to IMenuItem, so EventBus delivers any posted IMenuItem here, not only items of
     * this panel's type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMenusChanged(M menu) {
        loadMenus(context, false);
    }

    /**
     * Without this call the EventBus keeps a reference to the panel and keeps rebuilding its view.
     */
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
