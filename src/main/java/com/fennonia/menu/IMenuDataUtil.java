/*
 * Supplies the lists for the menu screen: all items, the single "more" item, and the saved
 * personal selection. When userPermission is set, every filtering call first reloads a permission
 * tree through the subclass's loadPermissions, then keeps only items whose permission id appears
 * anywhere in that tree. The selection is stored through XPreferences under KEY_MENUS and read
 * back as an array of the same runtime type as the constructor's array. When nothing is stored,
 * the full item list is used instead. getMenusToShow trims the result to maxShowCount - 1 items,
 * then appends more.
 */
package com.fennonia.menu;

import android.content.Context;

import com.garrolia.xpreference.XPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/** 创建 IMenuDataUtil
 *
 * 首先创建一个枚举 KEY
 * eg. enum MenusKey {menus,menus2}
 *
 * @param <M> 菜单项类型
 */
public abstract class IMenuDataUtil<M extends IMenuItem> {
    private final Enum KEY_MENUS;
    private final List<M> allMenuItems;
    private final boolean userPermission;
    public final M more;
    private Context mContext;
    private final Class<M[]> menusTypeClass;
    private List<? extends MenuPermission> permissionList;
    /**
     * The count includes the "more" item, so at most maxShowCount - 1 real items are shown.
     */
    final int maxShowCount;

    /**
     * @param mContext 当前的上下文
     * @param KEY_MENUS 唯一key
     * @param allMenuItems 所有的菜单项
     * @param maxShowCount 首页最多显示的数量（含“更多”）
     * @param userPermission 是否按权限过滤
     */
    public IMenuDataUtil(Context mContext, Enum KEY_MENUS, M[] allMenuItems, int maxShowCount, boolean userPermission) {
        this.KEY_MENUS = KEY_MENUS;
        // Arrays.asList returns a fixed-size view, so filterWithPermission copies it before
        // removing entries.
        this.allMenuItems = Arrays.asList(allMenuItems);
        // Throws IllegalArgumentException when no item reports isMore, so construction fails
        // without one.
        this.more = findItemMore(allMenuItems);
        this.userPermission = userPermission;
        // The runtime array class lets XPreferences read saved menus back as a typed array.
        this.menusTypeClass = (Class<M[]>) allMenuItems.getClass();
        this.maxShowCount = maxShowCount;
        this.mContext=mContext;
    }

    private void setPermissions(List<? extends MenuPermission> permissionList) {
        this.permissionList = permissionList;
    }

    void reloadPermissions(Context context) {
        if (userPermission) {
            List<? extends MenuPermission> list = loadPermissions(context);
            setPermissions(list);
        }
    }

    /** 用户权限过滤时提供权限树 */
    protected abstract List<? extends MenuPermission> loadPermissions(Context context);

    /** 查找“更多”菜单项 */
    private M findItemMore(M[] allMenuItems) {
        M more = null;
        for (M menu : allMenuItems) {
            if (menu.isMore()) {
                more = menu;
                break;
            }
        }
        if (more == null) {
            throw new IllegalArgumentException("could not find 'more'");
        }
        return more;
    }

    /**
     * 可权限过滤
     */
    public List<M> filterWithPermission(M[] allMenuItems) {
        return filterWithPermission(Arrays.asList(allMenuItems));
    }

    private List<M> filterWithPermission(List<M> allMenuItems) {
        List<M> all = new ArrayList<>(allMenuItems);
        // Permissions are reloaded on every call, using the constructor's context.
        reloadPermissions(mContext);
        if (userPermission) {
            // With filtering on, a null or empty permission tree hides every item. getMenusToShow
            // then returns just more.
            if (permissionList == null || permissionList.size() == 0) {
                all.clear();
                return all;
            }
            for (Iterator<M> iterator = all.iterator(); iterator.hasNext(); ) {
                M menu = iterator.next();
                if (!hasPermission(permissionList, menu.getPermissionId())) {
                    iterator.remove();
                }
            }
        }
        return all;
    }

    /**
     * 检查权限：应从最顶级的 permission list 开始检查
     */
    private boolean hasPermission(List<? extends MenuPermission> permissionList, int permissionId) {
        // Depth-first search: for a tree 1 → [5], id 5 misses at 1, then is found among 1's
        // children.
        for (MenuPermission permission : permissionList) {
            if (permission.getId() == permissionId) {
                return true;
            } else if (permission.getChildren() != null && !permission.getChildren().isEmpty()) {
                if (hasPermission(permission.getChildren(), permissionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取所有应用 (过滤权限后)
     *
     * @return 所有应用
     */
    List<M> getAllMenusToShow() {
        return filterWithPermission(allMenuItems);
    }

    /** 获取"我的应用"列表 一定有 +更多 已权限过滤 */
    List<M> getMenusToShow(Context context) {
        M[] array = XPreferences.INSTANCE.get(context, KEY_MENUS, menusTypeClass);
        // A null array means nothing has been saved yet, so all items serve as the default order.
        List<M> all = array != null ? Arrays.asList(array) : allMenuItems;
        return getMenusToShow(all, maxShowCount);
    }

    /**
     * 保存菜单到本地
     */
    void saveMenusToDisk(Context context, List<M> menus) {
        XPreferences.INSTANCE.put(context, KEY_MENUS, menus);
    }

    /** 从 menus 中选择足够的应用 一定有 +更多 */
    private List<M> getMenusToShow(List<M> menus, int n) {
        // Example: n=8 gives max_size 7. The first 7 non-more items are kept, then more is added,
        // for 8 in total.
        int max_size = n - 1;
        List<M> menusToShow = filterWithPermission(menus);
        for (Iterator<M> iterator = menusToShow.iterator(); iterator.hasNext(); ) {
            if (iterator.next().isMore()) {
                iterator.remove();
            }
        }
        while (menusToShow.size() > max_size) {
            // Repeatedly dropping the element at index max_size trims the list from the tail.
            menusToShow.remove(max_size);
        }
        menusToShow.add(more);
        return menusToShow;
    }

}
