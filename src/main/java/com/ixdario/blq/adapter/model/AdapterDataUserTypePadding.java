/*
 * Same Integer-valued "UserTypeId" element as AdapterDataUserType, but typed USER_TYPE_PADDING.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataUserTypePadding extends AdapterDataUserType {

    public AdapterDataUserTypePadding(InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> mAdapterDataGenericActionHandlerView, Integer dataValue) {
        super(AdapterDataElementType.USER_TYPE_PADDING, mAdapterDataGenericActionHandlerView, dataValue);
    }
}
