/*
 * Enumerates the home screen's tabs, each pairing a title and checked and normal icons with the
 * fragment class shown for it. getTabEntitys hands the constants themselves to the tab layout as
 * CustomTabEntity items. getTabFragments creates one fragment per constant. Both lists follow
 * declaration order, so the tab at index i matches the fragment at index i.
 */
package com.ellalin.ect.data.menu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.ellalin.ect.R;
import com.ellalin.ect.activity.fragment.HomePage;
import com.ellalin.ect.activity.fragment.HomeUser;

import java.util.ArrayList;
import java.util.Arrays;

public enum HomeTab implements CustomTabEntity {
    home("首页",R.drawable.tab_home_checked, R.drawable.tab_home_normal, HomePage.class),
    user("我的",R.drawable.tab_user_checked, R.drawable.tab_user_normal, HomeUser.class),
    ;

    private final String title;
    private final int selectedIcon;
    private final int unselectedIcon;
    private final Class<? extends Fragment> fragment;
    HomeTab(String title,int selectedIcon, int unselectedIcon, Class<? extends Fragment> fragment) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
        this.fragment = fragment;
    }
    @NonNull
    public static ArrayList<CustomTabEntity> getTabEntitys() {
        // Returns a new mutable list on each call, so callers may change it without affecting the
        // enum.
        return new ArrayList<>(Arrays.asList(HomeTab.values()));
    }


    @NonNull
    public static ArrayList<Fragment> getTabFragments(){
        HomeTab[] tabs = HomeTab.values();
        ArrayList<Fragment> list=new ArrayList<>();
        try {
            for (HomeTab tab : tabs) {
                // Uses each fragment class's no-argument constructor. If any creation throws, the
                // loop stops and the returned list holds only the fragments built before it, so it
                // can be shorter than the tab list.
                list.add(tab.fragment.newInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
