/*
 * Holds a new parking reservation as a PARKING_RESERVATION list element, while the parent keeps
 * the title, primary action and reservation value. It stores a separate add-to-cart action and
 * three display flags. The shorter constructors default the missing flags to false and delegate to
 * the seven-argument one.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataParkingReservation extends AdapterDataGenericElementWithValue<NewParkingReservation> {
    /**
     * Optional second action; hasSecondaryAction is true exactly when this is non-null.
     */
    private InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> addCartAction;
    private boolean isDetail;
    private boolean isOrder;
    private boolean isConfirmedPayment;

    public AdapterDataParkingReservation(InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> action,InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> addCart, String title, NewParkingReservation parking, boolean isDetail,boolean isOrderDetail, boolean isConfirmedPayment) {
        super(AdapterDataElementType.PARKING_RESERVATION, action,title,parking);
        this.addCartAction=addCart;
        this.isDetail=isDetail;
        // The isOrderDetail argument is stored here and read back through isOrder.
        this.isOrder = isOrderDetail;
        this.isConfirmedPayment=isConfirmedPayment;
    }

    public AdapterDataParkingReservation(InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> action,InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> addCart, String title, NewParkingReservation parking, boolean isDetail,boolean isOrderDetail) {
        this(action,addCart,title, parking, isDetail,isOrderDetail,false);
    }

    public AdapterDataParkingReservation(InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> action,InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> addCart, String title, NewParkingReservation parking, boolean isDetail) {
        this(action,addCart,title, parking, isDetail,false,false);
    }


    /**
     * Builds an element with no actions, with isDetail and isOrder false, and with only the
     * confirmed-payment flag taken from the caller.
     */
    public AdapterDataParkingReservation(String title, NewParkingReservation parking, boolean isConfirmedPayment) {
        this(null,null,title, parking, false,false,isConfirmedPayment);
    }

    public InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> getAddCartAction() {
        return addCartAction;
    }

    public boolean hasSecondaryAction() {
        return addCartAction != null;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public boolean isOrder() {
        return isOrder;
    }

    /**
     * Reads the confirmed-payment flag set at construction; for example, calling the
     * three-argument constructor with true makes this return true.
     */
    public boolean isConfirmedOrder() {
        return isConfirmedPayment;
    }
}
