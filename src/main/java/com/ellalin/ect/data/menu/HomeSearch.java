/*
 * A fragment whose only behaviour is supplying the home_search layout to its base class.
 */
package com.ellalin.ect.data.menu;

import com.ellalin.ect.R;
import com.ellalin.ect.activity.fragment.BaseFragment;

public class HomeSearch extends BaseFragment {

    @Override
    public int getContentViewLayoutId() {
        return R.layout.home_search;
    }


}
