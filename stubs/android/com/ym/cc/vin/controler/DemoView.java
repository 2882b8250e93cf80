// Stand-in for the Yunmai OCR SDK demo (not served): the screen a DemoPresenter reports to.
package com.ym.cc.vin.controler;

import android.app.Activity;

public interface DemoView {
    Activity getActiviti();

    void setMessage(String message);
}
