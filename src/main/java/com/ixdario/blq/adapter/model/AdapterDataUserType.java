/*
 * Holds an element whose Integer value is stored under the fixed key "UserTypeId". Public
 * construction gives type USER_TYPE. The package-private constructor lets
 * AdapterDataUserTypePadding reuse the key with another type.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataUserType extends AdapterDataGenericElementWithValue<Integer> {
    private static final String mKey = "UserTypeId";

    public AdapterDataUserType(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, Integer dataValue) {
        this(AdapterDataElementType.USER_TYPE, mAdapterDataGenericActionHandlerView, dataValue);
    }

    AdapterDataUserType(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, Integer dataValue) {
        super(type, mAdapterDataGenericActionHandlerView, mKey, dataValue);
    }
}
