// Stand-in for SmartRefreshLayout 1.x (not served): how a header or footer moves; only Translate is drawn.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
