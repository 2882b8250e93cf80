/*
 * Serializable holder mapping string keys to lists of TestConfig entries.
 */
package com.garrolia.debugutil.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestConfigSetting implements Serializable {
    /**
     * The reference is final, but the HashMap itself stays mutable.
     */
    public final Map<String,List<TestConfig>> datas=new HashMap<>();
}
