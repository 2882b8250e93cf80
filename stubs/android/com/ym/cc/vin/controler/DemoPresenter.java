// Stand-in for the Yunmai OCR SDK demo (not served): the batch test that the vendor's DemoPresenterImp runs.
package com.ym.cc.vin.controler;

public interface DemoPresenter {
    void setDemoView(DemoView demoView);

    void startTest();

    boolean isRecorgnize();
}
