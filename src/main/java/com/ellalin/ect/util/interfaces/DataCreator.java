/*
 * Contract for filling a caller-supplied map with type-keyed values.
 */
package com.ellalin.ect.util.interfaces;

import java.util.Map;

public interface DataCreator<Type, Value> {
    void initData(Map<Type, Value> data);
}
