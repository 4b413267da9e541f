/*
 * Shows a mixed list of form fields, text rows, buttons, reservations, orders, shops and recap
 * blocks in a RecyclerView, and turns taps into elements pushed on RxJava subjects. An element's
 * type enum ordinal is its view type: getItemViewType reports it, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder casts the element to its concrete class and
 * fills the views. The context captured while creating holders is reused by every later bind and
 * by the two styling helpers. Callers subscribe through the three Observable getters to receive
 * taps, secondary taps and long presses; some rows also write their state back through
 * holder-owned listeners or LiveData.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.BookingReservation;
import com.ixdario.blq.RESTClient.model.BookingSegment;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.PaymentModeEnum;
import com.ixdario.blq.RESTClient.model.PaymentTypeEnum;
import com.ixdario.blq.RESTClient.model.ReservationStatusEnum;
import com.ixdario.blq.adapter.data.TelepassEditValue;
import com.ixdario.blq.adapter.holder.ViewHolderButton;
import com.ixdario.blq.adapter.holder.ViewHolderContactsButton;
import com.ixdario.blq.adapter.holder.ViewHolderDate;
import com.ixdario.blq.adapter.holder.ViewHolderDetailOrderRecapList;
import com.ixdario.blq.adapter.holder.ViewHolderDetailText;
import com.ixdario.blq.adapter.holder.ViewHolderFlightBottomReservation;
import com.ixdario.blq.adapter.holder.ViewHolderFlightReservation;
import com.ixdario.blq.adapter.holder.ViewHolderFlightTopReservation;
import com.ixdario.blq.adapter.holder.ViewHolderIconSuccess;
import com.ixdario.blq.adapter.holder.ViewHolderImage;
import com.ixdario.blq.adapter.holder.ViewHolderMBLReservation;
import com.ixdario.blq.adapter.holder.ViewHolderMblRecapReservation;
import com.ixdario.blq.adapter.holder.ViewHolderOrder;
import com.ixdario.blq.adapter.holder.ViewHolderOrderItem;
import com.ixdario.blq.adapter.holder.ViewHolderOrderUser;
import com.ixdario.blq.adapter.holder.ViewHolderOrderUserButton;
import com.ixdario.blq.adapter.holder.ViewHolderPadding;
import com.ixdario.blq.adapter.holder.ViewHolderPadding16;
import com.ixdario.blq.adapter.holder.ViewHolderParking;
import com.ixdario.blq.adapter.holder.ViewHolderProfileAvatar;
import com.ixdario.blq.adapter.holder.ViewHolderProfileEmail;
import com.ixdario.blq.adapter.holder.ViewHolderProfileSelectorSpinner;
import com.ixdario.blq.adapter.holder.ViewHolderQRCode;
import com.ixdario.blq.adapter.holder.ViewHolderRecapList;
import com.ixdario.blq.adapter.holder.ViewHolderReservation;
import com.ixdario.blq.adapter.holder.ViewHolderSeparator;
import com.ixdario.blq.adapter.holder.ViewHolderTelepassEdit;
import com.ixdario.blq.adapter.holder.ViewHolderTelepassMoreInfo;
import com.ixdario.blq.adapter.holder.ViewHolderText;
import com.ixdario.blq.adapter.holder.ViewHolderTextCheckRadio;
import com.ixdario.blq.adapter.holder.ViewHolderTextDetail;
import com.ixdario.blq.adapter.holder.ViewHolderTextDetailEditButton;
import com.ixdario.blq.adapter.holder.ViewHolderTextEdit;
import com.ixdario.blq.adapter.holder.ViewHolderTextGenderSpinner;
import com.ixdario.blq.adapter.holder.ViewHolderTextPicker;
import com.ixdario.blq.adapter.holder.ViewHolderTextPrice;
import com.ixdario.blq.adapter.holder.ViewHolderTextPrivacy;
import com.ixdario.blq.adapter.holder.ViewHolderTextSwitch;
import com.ixdario.blq.adapter.holder.ViewHolderTextTime;
import com.ixdario.blq.adapter.holder.ViewHolderTextToList;
import com.ixdario.blq.adapter.holder.ViewHolderTextToPage;
import com.ixdario.blq.adapter.holder.ViewHolderTextTwoDetail;
import com.ixdario.blq.adapter.holder.ViewHolderTotalPrice;
import com.ixdario.blq.adapter.holder.ViewHolderUpsellingParking;
import com.ixdario.blq.adapter.holder.ViewHolderUpsellingParkingInMbl;
import com.ixdario.blq.adapter.holder.ViewHolderUserType;
import com.ixdario.blq.adapter.holder.ViewHolderVoid;
import com.ixdario.blq.adapter.model.AdapterDataAbstractAction;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataCartItem;
import com.ixdario.blq.adapter.model.AdapterDataContactsButton;
import com.ixdario.blq.adapter.model.AdapterDataContentToPageGrey;
import com.ixdario.blq.adapter.model.AdapterDataCovidMessage;
import com.ixdario.blq.adapter.model.AdapterDataDate;
import com.ixdario.blq.adapter.model.AdapterDataDetailOrderRecapList;
import com.ixdario.blq.adapter.model.AdapterDataDetailText;
import com.ixdario.blq.adapter.model.AdapterDataElementType;
import com.ixdario.blq.adapter.model.AdapterDataFlightBottomReservation;
import com.ixdario.blq.adapter.model.AdapterDataFlightReservation;
import com.ixdario.blq.adapter.model.AdapterDataFlightTopReservation;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataIconSuccess;
import com.ixdario.blq.adapter.model.AdapterDataImage;
import com.ixdario.blq.adapter.model.AdapterDataMblRecapReservation;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.adapter.model.AdapterDataOrder;
import com.ixdario.blq.adapter.model.AdapterDataOrderDetailText;
import com.ixdario.blq.adapter.model.AdapterDataOrderDetailText2;
import com.ixdario.blq.adapter.model.AdapterDataOrderItem;
import com.ixdario.blq.adapter.model.AdapterDataOrderUser;
import com.ixdario.blq.adapter.model.AdapterDataOrderUserButton;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataParking;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;
import com.ixdario.blq.adapter.model.AdapterDataPopupAlreadyRegistered;
import com.ixdario.blq.adapter.model.AdapterDataProfileAvatar;
import com.ixdario.blq.adapter.model.AdapterDataProfileEmail;
import com.ixdario.blq.adapter.model.AdapterDataProfileSelectorSpinner;
import com.ixdario.blq.adapter.model.AdapterDataQRCode;
import com.ixdario.blq.adapter.model.AdapterDataRecapList;
import com.ixdario.blq.adapter.model.AdapterDataSeparator;
import com.ixdario.blq.adapter.model.AdapterDataShop;
import com.ixdario.blq.adapter.model.AdapterDataSuccessButton;
import com.ixdario.blq.adapter.model.AdapterDataTelepass;
import com.ixdario.blq.adapter.model.AdapterDataTelepassEdit;
import com.ixdario.blq.adapter.model.AdapterDataTelepassMoreInfo;
import com.ixdario.blq.adapter.model.AdapterDataTelepassMoreInfoCart;
import com.ixdario.blq.adapter.model.AdapterDataText;
import com.ixdario.blq.adapter.model.AdapterDataTextAsterisk;
import com.ixdario.blq.adapter.model.AdapterDataTextCenter;
import com.ixdario.blq.adapter.model.AdapterDataTextCheck;
import com.ixdario.blq.adapter.model.AdapterDataTextDetailEditButton;
import com.ixdario.blq.adapter.model.AdapterDataTextDetailLeftBoldRight;
import com.ixdario.blq.adapter.model.AdapterDataTextDetailLeftBoldRightBold;
import com.ixdario.blq.adapter.model.AdapterDataTextDetailLeftRight;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextGenderSpinner;
import com.ixdario.blq.adapter.model.AdapterDataTextPadding32Style;
import com.ixdario.blq.adapter.model.AdapterDataTextPicker;
import com.ixdario.blq.adapter.model.AdapterDataTextPrice;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextRadio;
import com.ixdario.blq.adapter.model.AdapterDataTextRight;
import com.ixdario.blq.adapter.model.AdapterDataTextStyle;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoBottomPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleWithBackground;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccess;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessNoBottomPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessNoTopBottomPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessNoTopPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSuccessUpsellingPrice;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextTime;
import com.ixdario.blq.adapter.model.AdapterDataTextToList;
import com.ixdario.blq.adapter.model.AdapterDataTextToListUser;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageGrey;
import com.ixdario.blq.adapter.model.AdapterDataTextUpsellingPrice;
import com.ixdario.blq.adapter.model.AdapterDataTotalPrice;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParking;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParkingInMbl;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParkingInMblWhite;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingParkingPrice;
import com.ixdario.blq.adapter.model.AdapterDataUpsellingTotalPrice;
import com.ixdario.blq.adapter.model.AdapterDataUserType;
import com.ixdario.blq.adapter.support.FlightReservationListElement;
import com.ixdario.blq.adapter.utils.AdapterDataCheckRadioListener;
import com.ixdario.blq.adapter.utils.AdapterDataSpinnerListener;
import com.ixdario.blq.adapter.utils.AdapterDataSwitchListener;
import com.ixdario.blq.adapter.utils.AdapterDataTextWatcher;
import com.ixdario.blq.components.CompositeListener;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.DoNothingTransformation;
import com.ixdario.blq.utils.InvokeTwoData;
import com.ixdario.blq.utils.SizeUtils;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no per-row state of its own. What a row shows comes from the element at its position, and
 * what a tap reports is read again from mValues when the tap happens. Holders are recycled only
 * among rows with the same view type, so each bind block below can cast both the holder and the
 * element without checking.
 */
public class AdapterDataGenericElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Main tap stream. A PublishSubject delivers only to observers subscribed at the moment of the
     * tap, and earlier taps are not replayed. Most rows emit the element stored at their bound
     * position. The contacts row instead emits a freshly built action element that carries the
     * link to open.
     */
    private final PublishSubject<AdapterDataGenericElement> onClickSubject = PublishSubject.create();
    /**
     * Separate stream for the second tap target inside the parking and lounge reservation rows:
     * their pay button and their order link. A subscriber can therefore tell those taps apart from
     * a tap on the row body, which goes to onClickSubject.
     */
    private final PublishSubject<AdapterDataGenericElement> onSecondaryElementClickSubject = PublishSubject.create();
    /**
     * Long-press stream. In the bind code only cart item rows push to it. Flight reservation rows
     * handle long presses too, but they send them to onClickSubject, so subscribers see those as
     * ordinary taps.
     */
    private final PublishSubject<AdapterDataGenericElement> onLongClickSubject = PublishSubject.create();

    /**
     * The caller's list, held by reference. Every bind reads it, and every tap listener looks up
     * its element in it at tap time, so changes the caller makes to this list are visible without
     * a copy step.
     */
    private List<AdapterDataGenericElement> mValues;
    /**
     * Set from the parent view each time a holder is created. Binding and both helpers use it for
     * resources, layout inflation, Picasso and starting activities. It is always set before any
     * bind, because RecyclerView creates a holder before it binds one.
     */
    private Context mContext;

    /**
     * Keeps the given list itself, not a copy. It must not be null, because getItemCount calls
     * size() on it as soon as RecyclerView asks for the row count.
     */
    public AdapterDataGenericElementAdapter(List<AdapterDataGenericElement> item) {
        super();
        mValues = item;
    }

    /**
     * Only swaps the reference. RecyclerView does not redraw until the caller sends a notify call.
     * Until rows are rebound, their tap listeners keep their old positions and read them from the
     * new list, so a tap can report the new list's element at that index.
     */
    public void setNewValues(List<AdapterDataGenericElement> item) {
        mValues = item;
    }

    /**
     * Returns the same list the adapter reads, so a caller that edits it changes what later binds
     * and taps see.
     */
    public List<AdapterDataGenericElement> getValues() {
        return mValues;
    }

    @Override
    public int getItemCount() {
        // Row count equals list size. An empty list shows no rows, and a null list throws here.
        return mValues.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum ordinal, and onCreateViewHolder and onBindViewHolder compare
        // against ordinals too. Reordering the enum therefore shifts all sides together. Every
        // element must return a non-null type, and each type reported here needs a branch in
        // onCreateViewHolder.
        return mValues.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Refreshed on every holder creation, so it always holds the context of the RecyclerView
        // that asked most recently.
        mContext = parent.getContext();

        // Each branch inflates with attachToRoot false, because RecyclerView attaches the view
        // itself; passing the parent still lets the layout's own layout params apply. Several
        // types share one layout or holder class and differ only in how onBindViewHolder fills
        // them, so the pairing here does not mean the rows behave the same.
        if (viewType == AdapterDataElementType.USER_TYPE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_type_row, parent, false);
            return new ViewHolderUserType(view);
        } else if (viewType == AdapterDataElementType.USER_TYPE_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.user_type_row_padding, parent, false);
            return new ViewHolderUserType(view);
        } else if (viewType == AdapterDataElementType.TEXT_TOPAGE_GREY.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_topage_grey_row, parent, false);
            return new ViewHolderTextToPage(view);
        } else if (viewType == AdapterDataElementType.TEXT_TOPAGE_GREY_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_topage_grey_row_padding, parent, false);
            return new ViewHolderTextToPage(view);
        } else if (viewType == AdapterDataElementType.TEXT_TOPAGE_BLU.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_topage_blu_row, parent, false);
            return new ViewHolderTextToPage(view);
        } else if (viewType == AdapterDataElementType.TEXT_TOPAGE_BLU_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_topage_blu_row_padding, parent, false);
            return new ViewHolderTextToPage(view);
        } else if (viewType == AdapterDataElementType.TEXT_GENDER_SPINNER.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_gender_spinner_row, parent, false);
            // Each spinner holder gets its own listener instance. That instance stays with the
            // holder through recycling, and onBindViewHolder repoints it at the current element
            // with updateElement on every bind.
            return new ViewHolderTextGenderSpinner(view, new AdapterDataSpinnerListener());
        } else if (viewType == AdapterDataElementType.PROFILE_SELECTOR.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.profile_selector_spinner_row, parent, false);
            return new ViewHolderProfileSelectorSpinner(view, new AdapterDataSpinnerListener());
        } else if (viewType == AdapterDataElementType.TEXT_EDIT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_edit_row, parent, false);
            // All four edit-text variants share ViewHolderTextEdit and differ only in layout. Each
            // holder owns one AdapterDataTextWatcher for its whole life, and the bind step
            // retargets it at the element being shown.
            return new ViewHolderTextEdit(view, new AdapterDataTextWatcher());
        } else if (viewType == AdapterDataElementType.TEXT_EDIT_LAST.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_edit_last_row, parent, false);
            return new ViewHolderTextEdit(view, new AdapterDataTextWatcher());
        } else if (viewType == AdapterDataElementType.TEXT_EDIT_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_edit_padding_row, parent, false);
            return new ViewHolderTextEdit(view, new AdapterDataTextWatcher());
        } else if (viewType == AdapterDataElementType.TEXT_EDIT_PADDING_LAST.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_edit_padding_row_last, parent, false);
            return new ViewHolderTextEdit(view, new AdapterDataTextWatcher());
        } else if (viewType == AdapterDataElementType.TEXT_SWITCH.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_switch_cell, parent, false);
            // Like the edit rows, the switch holder keeps one listener object across recycling,
            // and onBindViewHolder retargets it at each new element.
            return new ViewHolderTextSwitch(view, new AdapterDataSwitchListener());
        } else if (viewType == AdapterDataElementType.TEXT_SWITCH_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_switch_cell_padding, parent, false);
            return new ViewHolderTextSwitch(view, new AdapterDataSwitchListener());
        } else if (viewType == AdapterDataElementType.TEXT_PRIVACY.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_privacy_row, parent, false);
            return new ViewHolderTextPrivacy(view);
        } else if (viewType == AdapterDataElementType.TEXT_PRIVACY_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_privacy_row_padding, parent, false);
            return new ViewHolderTextPrivacy(view);
        } else if (viewType == AdapterDataElementType.TEXT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row_padding, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_CENTER_BOLD.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_center_bold_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_PRIMARY.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row_primary, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.BUTTON.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.button_row, parent, false);
            return new ViewHolderButton(view);
        } else if (viewType == AdapterDataElementType.BUTTON_FIT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.button_fit_row, parent, false);
            return new ViewHolderButton(view);
        } else if (viewType == AdapterDataElementType.IMAGE.ordinal()) {
            // IMAGE reuses the success-icon layout and holder. Unlike ICON_SUCCESS, its bind step
            // sets the drawable from the element's value.
            view = LayoutInflater.from(mContext).inflate(R.layout.icon_success_row, parent, false);
            return new ViewHolderIconSuccess(view);
        } else if (viewType == AdapterDataElementType.SUCCESS_BUTTON.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.success_button_row, parent, false);
            return new ViewHolderButton(view);
        } else if (viewType == AdapterDataElementType.SUCCESS_NO_TOP_PADDING_BUTTON.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.success_button_no_top_padding_row, parent, false);
            return new ViewHolderButton(view);
        }else if (viewType == AdapterDataElementType.TEXT_DATE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_date_row, parent, false);
            return new ViewHolderDate(view);
        } else if (viewType == AdapterDataElementType.TEXT_DETAIL_TOLIST.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_detail_tolist_row, parent, false);
            return new ViewHolderTextToList(view);
        } else if (viewType == AdapterDataElementType.TEXT_DETAIL_TOLIST_USER.ordinal()) {
            // Uses the same layout and holder as TEXT_DETAIL_TOLIST. The user variant's bind step
            // only writes title and detail; it leaves the hint view alone.
            view = LayoutInflater.from(mContext).inflate(R.layout.text_detail_tolist_row, parent, false);
            return new ViewHolderTextToList(view);
        } else if (viewType == AdapterDataElementType.TEXT_DETAIL_EDIT_BUTTON.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_detail_edit_button_row, parent, false);
            return new ViewHolderTextDetailEditButton(view);
        } else if (viewType == AdapterDataElementType.CONTENT_TOPAGE_GREY.ordinal()) {
            // Reuses the grey to-page layout and holder. Its own bind block sets the text and the
            // row tap, and does no error styling.
            view = LayoutInflater.from(mContext).inflate(R.layout.text_topage_grey_row, parent, false);
            return new ViewHolderTextToPage(view);
        } else if (viewType == AdapterDataElementType.TEXT_PICKER.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_picker_row, parent, false);
            return new ViewHolderTextPicker(view);
        } else if (viewType == AdapterDataElementType.TEXT_PRICE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_price_row, parent, false);
            return new ViewHolderTextPrice(view);
        } else if (viewType == AdapterDataElementType.TEXT_TIME.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_time_row, parent, false);
            return new ViewHolderTextTime(view);
        } else if (viewType == AdapterDataElementType.TEXT_CHECK.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_check_row, parent, false);
            // Check and radio rows share a holder class and a listener type; only the inflated
            // layout differs between them.
            return new ViewHolderTextCheckRadio(view, new AdapterDataCheckRadioListener());
        } else if (viewType == AdapterDataElementType.TEXT_RADIO.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_radio_row, parent, false);
            return new ViewHolderTextCheckRadio(view, new AdapterDataCheckRadioListener());
        } else if (viewType == AdapterDataElementType.PARKING_RESERVATION.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.parking_reservation_row, parent, false);
            return new ViewHolderReservation(view);
        } else if (viewType == AdapterDataElementType.MBL_VIP_LOUNGE_RESERVATION.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mbl_reservation_row, parent, false);
            return new ViewHolderMBLReservation(view);
        } else if (viewType == AdapterDataElementType.FLIGHT_RESERVATION.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.flight_reservation_row, parent, false);
            return new ViewHolderFlightReservation(view);
        } else if (viewType == AdapterDataElementType.FLIGHT_TOP_RESERVATION.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.flight_top_reservation_row, parent, false);
            return new ViewHolderFlightTopReservation(view);
        } else if (viewType == AdapterDataElementType.FLIGHT_BOTTOM_RESERVATION.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.flight_bottom_reservation_row, parent, false);
            return new ViewHolderFlightBottomReservation(view);
        } else if (viewType == AdapterDataElementType.SEPARATOR.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.separator_row, parent, false);
            return new ViewHolderSeparator(view);
        } else if (viewType == AdapterDataElementType.TEXT_SUCCESS_UPSELLING_PRICE.ordinal()) {
            // Inflates the same success row as TEXT_SUCCESS. Its bind block differs: it builds a
            // colored, sized and partly struck-through span instead of applying a style.
            view = LayoutInflater.from(mContext).inflate(R.layout.text_success_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_SUCCESS.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_success_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_SUCCESS_NO_TOP_BOTTOM_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_success_row_no_top_bottom_padding, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_SUCCESS_NO_BOTTOM_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_success_row_no_bottom_padding, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_SUCCESS_NO_TOP_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_success_row_no_top_padding, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.ICON_SUCCESS.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.icon_success_row, parent, false);
            return new ViewHolderIconSuccess(view);
        } else if (viewType == AdapterDataElementType.TEXT_DETAIL_LEFT_RIGHT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_detail_left_right_row, parent, false);
            return new ViewHolderTextDetail(view);
        } else if (viewType == AdapterDataElementType.TEXT_DETAIL_LEFT_BOLD_RIGHT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_detail_left_bold_right_row, parent, false);
            return new ViewHolderTextDetail(view);
        } else if (viewType == AdapterDataElementType.TEXT_DETAIL_LEFT_BOLD_RIGHT_BOLD.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_detail_left_bold_right_bold_row, parent, false);
            return new ViewHolderTextDetail(view);
        } else if (viewType == AdapterDataElementType.TEXT_SIZE_COLOR.ordinal()) {
            // TEXT_SIZE_COLOR uses the plain text layout. Its bind block applies the element's own
            // style instead of the default form title style.
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_SIZE_COLOR_NO_BOTTOM_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row_no_bottom_padding, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_RIGHT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_right_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TEXT_ASTERISK.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_asterisk_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.TELEPASS_ROW.ordinal()) {
            // Uses a text holder, but the TELEPASS_ROW bind block sets only a tap listener and
            // focusability, so the text comes from the layout.
            view = LayoutInflater.from(mContext).inflate(R.layout.telepass_row, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.FULL_SEPARATOR.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.full_separator_row, parent, false);
            return new ViewHolderSeparator(view);
        } else if (viewType == AdapterDataElementType.FULL_SEPARATOR_PADDING_4.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.full_separator_padding_4_row, parent, false);
            return new ViewHolderSeparator(view);
        } else if (viewType == AdapterDataElementType.UPSELLING_PARKING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.upselling_parking_row, parent, false);
            return new ViewHolderUpsellingParking(view);
        } else if (viewType == AdapterDataElementType.UPSELLING_PARKING_IN_MBL.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.upselling_parking_in_mbl_row, parent, false);
            return new ViewHolderUpsellingParkingInMbl(view);
        } else if (viewType == AdapterDataElementType.UPSELLING_PARKING_IN_MBL_WHITE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.upselling_parking_in_mbl_white_row, parent, false);
            return new ViewHolderUpsellingParkingInMbl(view);
        } else if (viewType == AdapterDataElementType.PADDING_16.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_padding_16, parent, false);
            return new ViewHolderPadding16(view);
        } else if (viewType == AdapterDataElementType.ORDER_LIST.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_row, parent, false);
            return new ViewHolderOrder(view);
        } else if (viewType == AdapterDataElementType.SHOP.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.shop_row, parent, false);
            return new ViewHolderImage(view);
        } else if (viewType == AdapterDataElementType.TEXT_SIZE_COLOR_PADDING32.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row_padding32, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.CONTACTS_BUTTON.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.contacts_button_row, parent, false);
            return new ViewHolderContactsButton(view);
        } else if (viewType == AdapterDataElementType.TEXT_SIZE_COLOR_NO_PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row_no_padding, parent, false);
            return new ViewHolderText(view);
        }  else if (viewType == AdapterDataElementType.ORDER_USER.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_user_row, parent, false);
            return new ViewHolderOrderUser(view);
        } else if (viewType == AdapterDataElementType.ORDER_ITEM.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_item_row, parent, false);
            return new ViewHolderOrderItem(view);
        } else if (viewType == AdapterDataElementType.CART_ITEM.ordinal()) {
            // Shares the order item layout and holder with ORDER_ITEM. The bind blocks differ only
            // in that cart rows also report long presses.
            view = LayoutInflater.from(mContext).inflate(R.layout.order_item_row, parent, false);
            return new ViewHolderOrderItem(view);
        } else if (viewType == AdapterDataElementType.ORDER_USER_BUTTON.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_user_button_row, parent, false);
            return new ViewHolderOrderUserButton(view);
        }else if (viewType == AdapterDataElementType.UPSELLING_PARKING_PRICE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.upselling_parking_price, parent, false);
            return new ViewHolderTextTwoDetail(view);
        } else if (viewType == AdapterDataElementType.UPSELLING_TOTAL.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.upselling_total_price, parent, false);
            return new ViewHolderTextTwoDetail(view);
        } else if (viewType == AdapterDataElementType.TEXT_UPSELLING_PRICE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_upselling_price_row, parent, false);
            return new ViewHolderTextTwoDetail(view);
        } else if (viewType == AdapterDataElementType.TELEPASS_MORE_INFO.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.telepass_more_info, parent, false);
            return new ViewHolderTelepassMoreInfo(view);
        } else if (viewType == AdapterDataElementType.TELEPASS_MORE_INFO_CART.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.telepass_more_info_cart, parent, false);
            return new ViewHolderTelepassMoreInfo(view);
        } else if (viewType == AdapterDataElementType.TELEPASS_EDIT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_telepass_edit, parent, false);
            return new ViewHolderTelepassEdit(view);
        } else if (viewType == AdapterDataElementType.PADDING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_padding, parent, false);
            return new ViewHolderPadding(view);
        } else if (viewType == AdapterDataElementType.TEXT_DO_LOGIN.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_do_login, parent, false);
            // TEXT_DO_LOGIN gets a holder with no bound fields, and onBindViewHolder has no block
            // for this type, so the adapter attaches no listener to it.
            return new ViewHolderVoid(view);
        } else if (viewType == AdapterDataElementType.TEXT_SIZE_COLOR_BACKGROUND.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.text_row_light_blue, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.POPUP_ALREADY_REGISTERED.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_popup_already_registered, parent, false);
            // The popup row reuses ViewHolderText. Its bind block builds a partly bold span around
            // the element's value.
            return new ViewHolderText(view);
        } else if (viewType == AdapterDataElementType.PARKING.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.parking_new_row, parent, false);
            return new ViewHolderParking(view);
        } else if (viewType == AdapterDataElementType.PROFILE_EMAIL.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.profile_email_row, parent, false);
            return new ViewHolderProfileEmail(view);
        } else if (viewType == AdapterDataElementType.PROFILE_AVATAR.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.profile_avatar_row, parent, false);
            return new ViewHolderProfileAvatar(view);
        } else if (viewType == AdapterDataElementType.MBL_RECAP.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mbl_recap_reservation, parent, false);
            return new ViewHolderMblRecapReservation(view);
        } else if (viewType == AdapterDataElementType.TOTAL_PRICE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_total_price, parent, false);
            return new ViewHolderTotalPrice(view);
        } else if (viewType == AdapterDataElementType.RECAP_LIST.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_recap_list, parent, false);
            return new ViewHolderRecapList(view);
        } else if (viewType == AdapterDataElementType.DETAIL_ORDER_RECAP_LIST.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_detail_order_recap_list, parent, false);
            return new ViewHolderDetailOrderRecapList(view);
        } else if (viewType == AdapterDataElementType.QR_CODE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_qr_code, parent, false);
            return new ViewHolderQRCode(view);
        } else if (viewType == AdapterDataElementType.DETAIL_TEXT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_detail_text, parent, false);
            return new ViewHolderDetailText(view);
        }else if (viewType == AdapterDataElementType.ORDER_DETAIL_TEXT.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_order_detail_text, parent, false);
            return new ViewHolderDetailText(view);
        }else if (viewType == AdapterDataElementType.ORDER_DETAIL_TEXT2.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_order_detail_text2, parent, false);
            return new ViewHolderDetailText(view);
        }else if (viewType == AdapterDataElementType.CANCEL_RESERVATION.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_cancel_reservation, parent, false);
            // The cancel row has no bound content. Its bind block only attaches the row tap, which
            // reports the element to onClickSubject.
            return new ViewHolderVoid(view);
        }else if (viewType == AdapterDataElementType.COVID_MESSAGE.ordinal()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.row_covid_message, parent, false);
            return new ViewHolderDetailText(view);
        }
        // Reached only when the view type matches no branch above. RecyclerView cannot use a null
        // holder, so every type that getItemViewType can return needs a branch here.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read once to fill the views. Tap listeners do not keep this object; they call
        // mValues.get(position) again when tapped, using the position captured at bind time.
        final AdapterDataGenericElement item = mValues.get(position);

        // Each type is handled by an independent if, not an else-if chain, so every condition is
        // tested on every bind. Only one can match, because ordinals are distinct. The casts
        // inside each block require the element's class to match its type, and a mismatch throws
        // ClassCastException.
        if (holder.getItemViewType() == AdapterDataElementType.USER_TYPE.ordinal()
                || holder.getItemViewType() == AdapterDataElementType.USER_TYPE_PADDING.ordinal()) {

            ViewHolderUserType holderUserType = (ViewHolderUserType) holder;

            // A value of 1 marks the private option selected. Any other value, including 2, shows
            // the company option as selected.
            if(item instanceof AdapterDataUserType) {
                if(((AdapterDataUserType) item).getValue() == 1) {
                    holderUserType.icon_privato.setImageResource(R.drawable.icon_privato_selected);
                    holderUserType.icon_azienda.setImageResource(R.drawable.icon_azienda);
                } else {
                    holderUserType.icon_privato.setImageResource(R.drawable.icon_privato);
                    holderUserType.icon_azienda.setImageResource(R.drawable.icon_azienda_selected);
                }
            }

            // A tap on the private side changes a value of 2 to 1 and leaves any other value as it
            // is, then emits the element. The icons are not redrawn here; they change only when
            // the row is bound again, for example after the subscriber notifies the adapter.
            holderUserType.layout_privato.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AdapterDataGenericElement item = mValues.get(position);

                    if(item instanceof AdapterDataUserType) {

                        if(((AdapterDataUserType) item).getValue() == 2) {
                            ((AdapterDataUserType) item).setValue(1);
                        }

                        onClickSubject.onNext(mValues.get(position));
                    }
                }
            });

            // Mirror of the private tap: a value of 1 becomes 2 before emitting. If the value is
            // already 2, only the emission happens.
            holderUserType.layout_azienda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AdapterDataGenericElement item = mValues.get(position);

                    if(item instanceof AdapterDataUserType) {

                        if(((AdapterDataUserType) item).getValue() == 1) {
                            ((AdapterDataUserType) item).setValue(2);
                        }

                        onClickSubject.onNext(mValues.get(position));
                    }
                }
            });

            holderUserType.mView.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_TOPAGE_GREY.ordinal()
                || holder.getItemViewType() == AdapterDataElementType.TEXT_TOPAGE_GREY_PADDING.ordinal()) {

            ViewHolderTextToPage holderTopPageText = (ViewHolderTextToPage) holder;
            AdapterDataTextToPageGrey textData = (AdapterDataTextToPageGrey) item;

            // Only the label text is shown; the element wraps its text in a value object, and the
            // row has no editable content.
            holderTopPageText.text.setText(textData.getValue().getText());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            // The label is made non-focusable so it does not take focus away from the row, whose
            // listener handles the tap.
            holderTopPageText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_TOPAGE_BLU.ordinal()
                || holder.getItemViewType() == AdapterDataElementType.TEXT_TOPAGE_BLU_PADDING.ordinal()) {

            ViewHolderTextToPage holderTopPageText = (ViewHolderTextToPage) holder;
            AdapterDataTextToPageBlu textData = (AdapterDataTextToPageBlu) item;

            holderTopPageText.text.setText(textData.getValue().getText());

            // Passes the element's style. When the style is null, setError picks the error or the
            // normal form-title appearance from getHasError. When it is non-null, that style is
            // applied whatever the error flag is.
            setError(textData.getHasError(), holderTopPageText.text, textData.getStyle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderTopPageText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_GENDER_SPINNER.ordinal()) {

            ViewHolderTextGenderSpinner holderSpinnerText = (ViewHolderTextGenderSpinner) holder;
            AdapterDataTextGenderSpinner textData = (AdapterDataTextGenderSpinner) item;

            holderSpinnerText.text.setText(textData.getValue().getText());

            // The gender choices come from a string array resource. A new ArrayAdapter is built on
            // every bind, so a recycled spinner never keeps another row's entries.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext,
                    R.array.gender, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dialog_item);

            holderSpinnerText.spinner.setAdapter(adapter);
            // The holder's listener is repointed before setSelection, so any selection callback
            // that setSelection triggers is attributed to this element, not to the one the holder
            // showed before.
            holderSpinnerText.adapterDataSpinnerListener.updateElement(textData);
            // A null stored index selects the first entry, position 0. Otherwise the stored
            // Integer is used directly as the spinner position; for example, 2 selects the third
            // gender entry.
            holderSpinnerText.spinner.setSelection(((AdapterDataGenericTextData<Integer>) textData.getValue()).getValue() == null ? 0 : textData.getValue().getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderSpinnerText.text.setFocusable(false);
            holderSpinnerText.spinner.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.PROFILE_SELECTOR.ordinal()) {

            ViewHolderProfileSelectorSpinner holderSpinnerText = (ViewHolderProfileSelectorSpinner) holder;
            AdapterDataProfileSelectorSpinner textData = (AdapterDataProfileSelectorSpinner) item;

            // The profile selector's value holds both a text-data object, used here for the label,
            // and a live-data object whose current value is checked first when choosing the
            // selection.
            holderSpinnerText.text.setText(textData.getValue().getTextData().getText());

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext,
                    R.array.profile_type, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dialog_item);

            holderSpinnerText.spinner.setAdapter(adapter);
            holderSpinnerText.adapterDataSpinnerListener.updateElement(textData);
            // The live value wins when it is set. For example, a null live value and a stored
            // value of 1 select position 1, while a live value of 0 selects position 0 whatever is
            // stored.
            holderSpinnerText.spinner.setSelection(textData.getValue().getLiveData().getValue() == null ? textData.getValue().getTextData().getValue() : textData.getValue().getLiveData().getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderSpinnerText.text.setFocusable(false);
            holderSpinnerText.spinner.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_EDIT.ordinal() || holder.getItemViewType() == AdapterDataElementType.TEXT_EDIT_LAST.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TEXT_EDIT_PADDING.ordinal() || holder.getItemViewType() == AdapterDataElementType.TEXT_EDIT_PADDING_LAST.ordinal()) {

            ViewHolderTextEdit holderEditText = (ViewHolderTextEdit) holder;
            AdapterDataTextEdit textData = (AdapterDataTextEdit) item;

            // The field's hint comes from the element and is set on every bind, so a recycled
            // holder never shows the previous row's hint.
            holderEditText.text.setText(textData.getValue().getText());
            holderEditText.editText.setHint(textData.getValue().getHint());

            // Input type and transformation are set again on every bind because the holder may
            // have shown a field of another edit type before. If the element's edit type matches
            // none of these cases, the previous row's settings stay. DoNothingTransformation is
            // applied for non-password types to replace a password mask left from an earlier bind.
            switch (textData.getEditType()) {
                case EMAIL:
                    holderEditText.editText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    holderEditText.editText.setTransformationMethod(new DoNothingTransformation());
                    break;
                case PASSWORD:
                    holderEditText.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    holderEditText.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // A password input type makes the field use a monospace typeface, so DEFAULT
                    // is set again to match the other fields.
                    holderEditText.editText.setTypeface(Typeface.DEFAULT);
                    // This focus listener does nothing, and it is set only in the password case.
                    // Setting it replaces any focus listener the field already had.
                    holderEditText.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {

                        }
                    });
                    break;
                case TEXT:
                    holderEditText.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    holderEditText.editText.setTransformationMethod(new DoNothingTransformation());
                    break;
                case PHONE:
                    holderEditText.editText.setInputType(InputType.TYPE_CLASS_PHONE);
                    holderEditText.editText.setTransformationMethod(new DoNothingTransformation());
                    break;
                case TEXT_MULTI_LINE:
                    holderEditText.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    holderEditText.editText.setTransformationMethod(new DoNothingTransformation());
                    break;
            }

            // The label uses the default styles: the negative-status appearance when the element
            // has an error, the form-title appearance otherwise.
            setError(textData.getHasError(), holderEditText.text);

            // The watcher is retargeted before setText, so the text change this bind causes is
            // attributed to this element rather than to the one the holder showed before.
            holderEditText.adapterDataTextWatcher.updateElement(textData);
            holderEditText.editText.setText(textData.getValue().getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SWITCH.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TEXT_SWITCH_PADDING.ordinal()) {

            ViewHolderTextSwitch holderTextSwitch = (ViewHolderTextSwitch) holder;
            AdapterDataTextSwitch textSwitch = (AdapterDataTextSwitch) item;

            holderTextSwitch.text.setText(textSwitch.getValue().getText());

            // getKey() is compared with equals on the key itself, so every switch element needs a
            // non-null key. For the sale-conditions key, the whole label, from index 0 to its
            // length, is underlined; other keys get plain text, which also clears an underline
            // left by an earlier bind.
            if(textSwitch.getKey().equals("condizioniVendita")) {
                String text = textSwitch.getValue().getText();
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                holderTextSwitch.text.setText(ss);
            } else {
                holderTextSwitch.text.setText(textSwitch.getValue().getText());
            }
            // The switch listener is retargeted before setChecked, so a change event fired by
            // setChecked belongs to this element.
            holderTextSwitch.adapterDataSwitchListener.updateElement(textSwitch);
            holderTextSwitch.switchControl.setChecked(textSwitch.getValue().getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderTextSwitch.text.setFocusable(false);
            holderTextSwitch.switchControl.setFocusable(false);

            // For the blocked-invoice key the switch ignores direct taps. Every other key
            // explicitly restores clickability, because a recycled holder may still carry the
            // blocked state.
            if(textSwitch.getKey().equals("richiediFatturaBlock")) {
                holderTextSwitch.switchControl.setClickable(false);
            } else {
                holderTextSwitch.switchControl.setClickable(true);
            }

            // Only rows whose equalKey marks the privacy-read switch get error styling: red
            // regular 17 when in error, grey regular 17 otherwise. The null check is needed
            // because equalKey is optional, unlike the key.
            if(textSwitch.getEqualKey()!=null && textSwitch.getEqualKey().equals("LettoPrivacy")) {

                setError(textSwitch.getHasError(), holderTextSwitch.text, textSwitch.getHasError()?R.style.TextAppearance_StatusNegative_Regular17:R.style.TextAppearance_Grigio_Regular17);
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_PRIVACY.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TEXT_PRIVACY_PADDING.ordinal()) {

            ViewHolderTextPrivacy holderTextPrivacy = (ViewHolderTextPrivacy) holder;
            AdapterDataTextPrivacy textPrivacy = (AdapterDataTextPrivacy) item;

            holderTextPrivacy.text.setText(textPrivacy.getValue().getText());
            // The privacy row owns separate listeners for agree and not-agree, and both are
            // pointed at the current element.
            holderTextPrivacy.adapterDataPrivacyListenerPositive.updateElement(textPrivacy);
            holderTextPrivacy.adapterDataPrivacyListenerNegative.updateElement(textPrivacy);

            // With a Boolean value, exactly one radio is checked: true checks agree, false checks
            // not-agree. With null, neither radio is touched, so both keep the state they had from
            // the holder's previous binding.
            if(textPrivacy.getValue().getValue() != null) {
                holderTextPrivacy.radioButtonAgree.setChecked(textPrivacy.getValue().getValue());
                holderTextPrivacy.radioButtonNotAgree.setChecked(!textPrivacy.getValue().getValue());
            }

            holder.itemView.setOnClickListener(view -> onClickSubject.onNext(mValues.get(position)));

            holderTextPrivacy.text.setFocusable(false);

            // The label is restyled after every bind: red regular 14 when in error, grey regular
            // 14 when not, so the error state can also be cleared.
            setError(textPrivacy.getHasError(), holderTextPrivacy.text, textPrivacy.getHasError()?R.style.TextAppearance_Rosso_Regular14:R.style.TextAppearance_Grigio_Regular14);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TEXT_CENTER_BOLD.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TEXT_PADDING.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TEXT_PRIMARY.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataText text = (AdapterDataText) item;

            // Plain, centered-bold, padded and primary text rows all start the same way; the
            // type-specific style changes below run after setError and override it.
            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);

            // The subtitle key switches the style to grey regular 14. The two-argument
            // setTextAppearance is used below API 23 because the one-argument form exists only
            // from API 23.
            if(text.getEqualKey()!=null && text.getEqualKey().equals("subtitle")) {

                if (Build.VERSION.SDK_INT < 23) {
                    holderText.text.setTextAppearance(mContext, R.style.TextAppearance_Grigio_Regular14);
                } else {
                    holderText.text.setTextAppearance(R.style.TextAppearance_Grigio_Regular14);
                }
            }

            // For centered bold rows the row listener set above is replaced by the element's own
            // click listener, so these taps never reach onClickSubject. The element must be an
            // AdapterDataTextCenter, or the cast throws.
            if(holder.getItemViewType() == AdapterDataElementType.TEXT_CENTER_BOLD.ordinal() ) {

                if (Build.VERSION.SDK_INT < 23) {
                    holderText.text.setTextAppearance(mContext, R.style.TextAppearance_Secondary_Title_Bold14);
                } else {
                    holderText.text.setTextAppearance(R.style.TextAppearance_Secondary_Title_Bold14);
                }

                AdapterDataTextCenter adapterDataTextCenter = (AdapterDataTextCenter) text;
                holder.itemView.setOnClickListener(adapterDataTextCenter.getClickListener());
            }

            // Primary rows get the primary bold 16 style, which replaces whatever setError applied
            // above.
            if(holder.getItemViewType() == AdapterDataElementType.TEXT_PRIMARY.ordinal() ) {
                if (Build.VERSION.SDK_INT < 23) {
                    holderText.text.setTextAppearance(mContext, R.style.TextAppearance_Primary_Bold16);
                } else {
                    holderText.text.setTextAppearance(R.style.TextAppearance_Primary_Bold16);
                }
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.BUTTON.ordinal()
                || holder.getItemViewType() == AdapterDataElementType.BUTTON_FIT.ordinal()) {

            ViewHolderButton holderButton = (ViewHolderButton) holder;
            AdapterDataButton button = (AdapterDataButton) item;

            holderButton.button.setText(button.getValue());
            // The listener goes on the button, not the row, so only taps on the button emit the
            // element; the button is made non-focusable below.
            holderButton.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderButton.button.setFocusable(false);
        }

        if(holder.getItemViewType() == AdapterDataElementType.IMAGE.ordinal()){

            ViewHolderIconSuccess holderIconSuccess = (ViewHolderIconSuccess) holder;
            AdapterDataImage icon = (AdapterDataImage) item;

            // The element's value is a drawable resource id, shown directly in the icon view.
            holderIconSuccess.icon.setImageResource(icon.getValue());
            holderIconSuccess.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }


        // The non-short-circuit | on two booleans gives the same truth value as ||, so either
        // success-button type enters this block.
        if (holder.getItemViewType() == AdapterDataElementType.SUCCESS_BUTTON.ordinal()
                | holder.getItemViewType() == AdapterDataElementType.SUCCESS_NO_TOP_PADDING_BUTTON.ordinal()) {

            ViewHolderButton holderButton = (ViewHolderButton) holder;

            AdapterDataSuccessButton button = (AdapterDataSuccessButton) item;
            // The element supplies a color int for the whole row background, which lets the
            // success button sit on a colored band.
            holderButton.mView.setBackgroundColor(button.getBackgroundColor());
            holderButton.button.setText(button.getValue());
            holderButton.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderButton.button.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DATE.ordinal()) {

            ViewHolderDate holderDate = (ViewHolderDate) holder;
            AdapterDataDate date = (AdapterDataDate) item;

            holderDate.title.setText(date.getValue().getText());
            // The element's value is passed to the shared date formatter, and every hyphen in its
            // output becomes a slash.
            holderDate.date.setText(Utils.getStringForDate(date.getValue().getValue()).replace("-", "/"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            // Only the title is error-styled. The date text keeps its layout style whatever the
            // flag.
            setError(date.getHasError(), holderDate.title);

        }
        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DETAIL_TOLIST_USER.ordinal()) {

            ViewHolderTextToList holderTextToList = (ViewHolderTextToList) holder;
            AdapterDataTextToListUser textData = (AdapterDataTextToListUser) item;

            holderTextToList.title.setText(textData.getValue().getText());
            holderTextToList.detail.setText(textData.getValue().getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }
        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DETAIL_TOLIST.ordinal()) {

            ViewHolderTextToList holderTextToList = (ViewHolderTextToList) holder;
            AdapterDataTextToList textData = (AdapterDataTextToList) item;

            holderTextToList.title.setText(textData.getValue().getText());
            holderTextToList.detail.setText(textData.getValue().getValue());

            holderTextToList.hint.setText(textData.getValue().getHint());

            // The hint is shown only when the detail is null or empty. INVISIBLE keeps the hint's
            // space when a value is present, so the row height does not change between filled and
            // empty rows.
            if(textData.getValue().getValue() != null && !textData.getValue().getValue().equals("")) {
                holderTextToList.hint.setVisibility(View.INVISIBLE);
            } else {
                holderTextToList.hint.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            setError(textData.getHasError(), holderTextToList.title);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DETAIL_EDIT_BUTTON.ordinal()) {

            ViewHolderTextDetailEditButton holderTextEditButton = (ViewHolderTextDetailEditButton) holder;
            AdapterDataTextDetailEditButton textData = (AdapterDataTextDetailEditButton) item;

            holderTextEditButton.text.setText(textData.getValue().getText());
            holderTextEditButton.detail.setText(textData.getValue().getValue());

            // Same edit-type switch as the edit rows, applied to the detail view, but with no
            // typeface reset for passwords. An unmatched type keeps the previous bind's settings.
            switch (textData.getEditType()) {
                case EMAIL:
                    holderTextEditButton.detail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    holderTextEditButton.detail.setTransformationMethod(new DoNothingTransformation());
                    break;
                case PASSWORD:
                    holderTextEditButton.detail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    holderTextEditButton.detail.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;
                case TEXT:
                    holderTextEditButton.detail.setInputType(InputType.TYPE_CLASS_TEXT);
                    holderTextEditButton.detail.setTransformationMethod(new DoNothingTransformation());
                    break;
                case PHONE:
                    holderTextEditButton.detail.setInputType(InputType.TYPE_CLASS_PHONE);
                    holderTextEditButton.detail.setTransformationMethod(new DoNothingTransformation());
                    break;
                case TEXT_MULTI_LINE:
                    holderTextEditButton.detail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    holderTextEditButton.detail.setTransformationMethod(new DoNothingTransformation());
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.CONTENT_TOPAGE_GREY.ordinal()) {

            ViewHolderTextToPage holderTopPageText = (ViewHolderTextToPage) holder;
            AdapterDataContentToPageGrey textData = (AdapterDataContentToPageGrey) item;

            holderTopPageText.text.setText(textData.getValue().getText());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderTopPageText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_PICKER.ordinal()) {

            ViewHolderTextPicker holderPickerEdit = (ViewHolderTextPicker) holder;
            AdapterDataTextPicker picker = (AdapterDataTextPicker) item;

            holderPickerEdit.title.setText(picker.getValue().getText());
            // The picker's stored value is wrapped twice, so the displayed string sits three
            // getValue calls deep.
            holderPickerEdit.detail.setText(picker.getValue().getValue().getValue());
            holderPickerEdit.hint.setText(picker.getValue().getHint());

            // A null or empty string shows the hint; any other text hides it with GONE, which
            // collapses its space, unlike the INVISIBLE used by the to-list rows.
            if(picker.getValue().getValue().getValue() == null || picker.getValue().getValue().getValue().equalsIgnoreCase("")) {
                holderPickerEdit.hint.setVisibility(View.VISIBLE);
            } else {
                holderPickerEdit.hint.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            setError(picker.getHasError(), holderPickerEdit.title);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_PRICE.ordinal()) {

            ViewHolderTextPrice holderText = (ViewHolderTextPrice) holder;
            AdapterDataTextPrice text = (AdapterDataTextPrice) item;

            holderText.text.setText(text.getValue().getText());
            holderText.price.setText(text.getValue().getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_TIME.ordinal()) {

            ViewHolderTextTime holderTime = (ViewHolderTextTime) holder;
            AdapterDataTextTime time = (AdapterDataTextTime) item;

            holderTime.title.setText(time.getValue().getText());

            // A missing time writes an empty string instead of skipping the field, so a recycled
            // row never keeps an earlier row's time. For example, hour 9 and minute 5 format as
            // "09:05" with two-digit padding.
            if(time.getValue().getValue().getValue() == null ) {
                holderTime.time.setText("");
            } else {
                holderTime.time.setText(String.format(Locale.getDefault(), "%02d:%02d", time.getValue().getValue().getValue().getHour(), time.getValue().getValue().getValue().getMinute()));
            }

            setError(time.getHasError(), holderTime.title);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_CHECK.ordinal()) {

            ViewHolderTextCheckRadio holderTextCheck = (ViewHolderTextCheckRadio) holder;
            AdapterDataTextCheck textCheck = (AdapterDataTextCheck) item;

            holderTextCheck.text.setText(textCheck.getValue().getText());
            holderTextCheck.adapterDataCheckRadioListener.updateElement(textCheck);
            // Exactly one of the checked and unchecked views is visible. The value is unboxed
            // here, so it must not be null.
            holderTextCheck.checked.setVisibility(textCheck.getValue().getValue() ? View.VISIBLE : View.GONE);
            holderTextCheck.unchecked.setVisibility(textCheck.getValue().getValue() ? View.GONE: View.VISIBLE);

            // A new CompositeListener is built on each bind so it never holds another row's
            // listeners. One tap reaches both registered listeners: the emission to onClickSubject
            // and the holder's check listener.
            CompositeListener compositeListener = new CompositeListener();
            compositeListener.registerListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
            compositeListener.registerListener(holderTextCheck.adapterDataCheckRadioListener);

            holder.itemView.setOnClickListener(compositeListener);

            holderTextCheck.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_RADIO.ordinal()) {

            ViewHolderTextCheckRadio holderTextRadio = (ViewHolderTextCheckRadio) holder;
            AdapterDataTextRadio textRadio = (AdapterDataTextRadio) item;

            holderTextRadio.text.setText(textRadio.getValue().getText());
            holderTextRadio.adapterDataCheckRadioListener.updateElement(textRadio);
            holderTextRadio.checked.setVisibility(textRadio.getValue().getValue() ? View.VISIBLE : View.GONE);
            holderTextRadio.unchecked.setVisibility(textRadio.getValue().getValue() ? View.GONE: View.VISIBLE);

            // The radio row uses the same arrangement as the check row: one composite listener per
            // bind, combining the emission with the holder's radio listener.
            CompositeListener compositeListener = new CompositeListener();
            compositeListener.registerListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
            compositeListener.registerListener(holderTextRadio.adapterDataCheckRadioListener);

            holder.itemView.setOnClickListener(compositeListener);

            holderTextRadio.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.PARKING_RESERVATION.ordinal()) {

            ViewHolderReservation holderReservation = (ViewHolderReservation) holder;
            AdapterDataParkingReservation reservation = (AdapterDataParkingReservation) item;

            // getDimension returns pixels for the current density. That pixel value is the target
            // width for the image below.
            int icon_width = (int) mContext.getResources().getDimension(R.dimen.icon_parking_big);

            // Picasso treats a height of 0 as "keep aspect ratio", so the icon is scaled to the
            // dimension's width and its height follows.
            Picasso.with(mContext).load(reservation.getValue().getIcon()).resize(icon_width, 0).into(holderReservation.parkingImage);

            // The mode flags are checked in order: detail first, then confirmed order, then order.
            // Only the detail view shows the background; every mode except the plain list shows
            // the parking cost.
            if(reservation.isDetail()) {
                holderReservation.background.setVisibility(View.VISIBLE);
                holderReservation.costoSosta.setVisibility(View.VISIBLE);
            } else if(reservation.isConfirmedOrder()) {
                holderReservation.background.setVisibility(View.GONE);
                holderReservation.costoSosta.setVisibility(View.VISIBLE);
            } else if(reservation.isOrder()) {
                holderReservation.costoSosta.setVisibility(View.VISIBLE);
                holderReservation.background.setVisibility(View.GONE);
            } else {
                holderReservation.costoSosta.setVisibility(View.GONE);
                holderReservation.background.setVisibility(View.GONE);
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A
            // missing color makes the line transparent, so a recycled row never keeps another
            // parking's color.
            if (reservation.getValue().getColorHex() != null)
                holderReservation.lineView.setBackgroundColor(Color.parseColor(reservation.getValue().getColorHex()));
            else
                holderReservation.lineView.setBackgroundResource(android.R.color.transparent);


            Date arrivo = Utils.getISO8601DataForString(reservation.getValue().getStartDate());
            Date uscita = Utils.getISO8601DataForString(reservation.getValue().getEndDate());

            // %td/%tm/%ty prints day, month and two-digit year, and each conversion consumes its
            // own argument, hence the date passed three times. %tR below prints the 24-hour hour
            // and minute.
            holderReservation.dataEntrataText.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", arrivo, arrivo, arrivo));
            holderReservation.dataUscitaText.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", uscita, uscita, uscita));

            holderReservation.oraEntrataText.setText(String.format(Locale.getDefault(), "%tR", arrivo));
            holderReservation.oraUscitaText.setText(String.format(Locale.getDefault(), "%tR", uscita));

            // The reservation id is converted with toString, so it must not be null.
            holderReservation.codice.setText(reservation.getValue().getReservationId().toString());

            // Only a positive price sets the pay button label and the total. Locale.ITALY gives a
            // comma decimal, so 12.5 becomes "12,50 €". A zero price empties the total but leaves
            // the button label as it was.
            if(reservation.getValue().getPrice()>0){
                String price = mContext.getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(reservation.getValue().getPrice());
                holderReservation.button.setText(price);

                holderReservation.totalPrice.setText(String.format(Locale.ITALY, "%.2f €", reservation.getValue().getPrice()));
            } else {
                holderReservation.totalPrice.setText("");
            }

            // A count of 2 or more uses the plural string; 1, and also 0, use the singular one.
            // The count is passed as a string argument to the format resource.
            if(reservation.getValue().getTotalDays() > 1){
                holderReservation.totalDays.setText(mContext.getString(R.string.totale_per_plurale, String.valueOf(reservation.getValue().getTotalDays())));
            } else {
                holderReservation.totalDays.setText(mContext.getString(R.string.totale_per_singolare, String.valueOf(reservation.getValue().getTotalDays())));
            }

            // Past reservations are dimmed to 70% only in the plain list mode. Every other mode,
            // and every non-past status, resets alpha to 1 so recycled rows are not left dimmed.
            if(!reservation.isDetail() && !reservation.isOrder() && !reservation.isConfirmedOrder()) {
                if (ReservationStatusEnum.Past.getValue() == reservation.getValue().getStatus()) {

                    holderReservation.mView.setAlpha(0.7f);
                } else {
                    holderReservation.mView.setAlpha(1f);
                }
            } else {
                holderReservation.mView.setAlpha(1f);
            }


            // Both alternative payment views are hidden first, so the status branches below only
            // have to turn on the one they need.
            holderReservation.telepass.setVisibility(View.GONE);
            holderReservation.ryanairView.setVisibility(View.GONE);

            // true when the status label has to be shown at the end of the non-payable branch
            boolean isPayable = false;

            // Payable orders always show the status label: "paid" in green when the row confirms
            // an order, "to pay" in the pay color otherwise.
            if (OrderStatusEnum.Payable.getValue() == reservation.getValue().getOrderStatus()) {

                if(reservation.isConfirmedOrder()) {
                    holderReservation.status.setText(mContext.getString(R.string.pagato));

                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqVerde));

                } else {
                    holderReservation.status.setText(mContext.getString(R.string.da_pagare));

                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.pay));
                }

                holderReservation.status.setVisibility(View.VISIBLE);

                // A non-empty number switches the row to the alternate payment layout: pay button
                // and status container hidden, number views shown. Otherwise the pay button and
                // status container are shown and the number views hidden.
                if(reservation.getValue().getTelepassNumber()!=null && !reservation.getValue().getTelepassNumber().equals("")){
                    holderReservation.button.setVisibility(View.GONE);
                    holderReservation.telepass.setVisibility(View.VISIBLE);
                    holderReservation.statusContainer.setVisibility(View.GONE);
                    holderReservation.telepassParkingView.setVisibility(View.VISIBLE);
                    holderReservation.telepassText.setText(reservation.getValue().getTelepassNumber());
                } else {
                    holderReservation.button.setVisibility(View.VISIBLE);
                    holderReservation.statusContainer.setVisibility(View.VISIBLE);
                    holderReservation.telepassParkingView.setVisibility(View.GONE);
                    holderReservation.telepass.setVisibility(View.GONE);
                }
            } else {
                // Every non-payable status hides the pay button first. The label starts as "to
                // pay" in the pay color, and the checks below may replace both.
                holderReservation.button.setVisibility(View.GONE);

                String status = mContext.getString(R.string.da_pagare);

                holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.pay));

                // A cancelled order gets the red "cancelled" label and keeps the status container,
                // with the number views hidden.
                if (OrderStatusEnum.Canceled.getValue() == reservation.getValue().getOrderStatus()) {
                    status = mContext.getString(R.string.annullata);
                    isPayable = true;

                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqRosso));

                    holderReservation.statusContainer.setVisibility(View.VISIBLE);
                    holderReservation.telepassParkingView.setVisibility(View.GONE);
                    holderReservation.telepass.setVisibility(View.GONE);
                }

                // For paid orders, the payment type chooses the layout. The first type shows the
                // number views and hides the status container. The second shows the tour-operator
                // view with a "paid with" label and hides the status. Any other type, or a null
                // type, shows a green "paid" label.
                if (OrderStatusEnum.Paid.getValue() == reservation.getValue().getOrderStatus()) {

                    if(reservation.getValue().getPaymentType() != null && PaymentTypeEnum.Telepass.getValue() == reservation.getValue().getPaymentType()) {
                        holderReservation.button.setVisibility(View.GONE);
                        holderReservation.telepass.setVisibility(View.VISIBLE);
                        holderReservation.statusContainer.setVisibility(View.GONE);
                        holderReservation.telepassParkingView.setVisibility(View.VISIBLE);
                        holderReservation.telepassText.setText(reservation.getValue().getTelepassNumber());
                    } else if(reservation.getValue().getPaymentType() != null && PaymentTypeEnum.Ryanair.getValue() == reservation.getValue().getPaymentType()) {
                        holderReservation.button.setVisibility(View.GONE);
                        holderReservation.status.setVisibility(View.GONE);
                        holderReservation.ryanairView.setVisibility(View.VISIBLE);

                        holderReservation.ryanairLabel.setText(R.string.pagato_con);

                        holderReservation.statusContainer.setVisibility(View.GONE);
                        holderReservation.telepassParkingView.setVisibility(View.GONE);
                        holderReservation.telepass.setVisibility(View.GONE);
                    } else {
                        status = mContext.getString(R.string.pagato);
                        isPayable = true;

                        holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqVerde));

                        holderReservation.statusContainer.setVisibility(View.VISIBLE);
                        holderReservation.telepassParkingView.setVisibility(View.GONE);
                        holderReservation.telepass.setVisibility(View.GONE);
                    }
                } else {
                    // Every status other than Paid, including Canceled and NotPayable, sets the
                    // flag here. The NotPayable branch below may clear it again.
                    isPayable = true;
                }

                // For not-payable orders, a non-empty tour operator shows the "pay later with"
                // view, naming the operator, and clears the flag so the label stays hidden.
                // Otherwise a non-empty message gives "booked" in the pay color, and neither gives
                // red "not purchasable".
                if (OrderStatusEnum.NotPayable.getValue() == reservation.getValue().getOrderStatus()) {
                    isPayable = true;
                    holderReservation.telepassParkingView.setVisibility(View.GONE);
                    holderReservation.telepass.setVisibility(View.GONE);

                    Boolean isRyanair = reservation.getValue().getTourOperator() != null && !reservation.getValue().getTourOperator().isEmpty();
                    Boolean isPrenotato = reservation.getValue().getMessage() != null && !reservation.getValue().getMessage().isEmpty();

                    if(isRyanair) {
                        holderReservation.button.setVisibility(View.GONE);
                        holderReservation.status.setVisibility(View.GONE);
                        holderReservation.ryanairView.setVisibility(View.VISIBLE);

                        holderReservation.ryanairLabel.setText(R.string.paga_dopo_con);

                        holderReservation.statusContainer.setVisibility(View.GONE);
                        holderReservation.ryanairText.setText(reservation.getValue().getTourOperator());
                        isPayable = false;
                    } else if(isPrenotato) {
                        holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.pay));
                        status = mContext.getString(R.string.prenotato);
                        holderReservation.statusContainer.setVisibility(View.VISIBLE);
                    } else {
                        holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqRosso));
                        status = mContext.getString(R.string.non_acquistabile);
                        holderReservation.statusContainer.setVisibility(View.VISIBLE);
                    }
                }
                // The label text is always written in this branch, even when it stays hidden. For
                // example, a paid order of the first payment type keeps the default "to pay" text,
                // but its container is hidden.
                holderReservation.status.setText(status);

                // This only ever shows the label; it never hides it. Hiding happens only in the
                // two tour-operator branches above. For example, a cancelled order sets the flag
                // twice and ends with a visible red "cancelled".
                if(isPayable){
                    holderReservation.status.setVisibility(View.VISIBLE);
                }

            }

            // Runs after the status logic and overrides it: the list mode always hides the number
            // view, and the detail, order and confirmed modes always hide the pay button, whatever
            // the status branches set.
            if(!reservation.isDetail() && !reservation.isOrder() && !reservation.isConfirmedOrder()) {
                holderReservation.telepassParkingView.setVisibility(View.GONE);
            } else {
                holderReservation.button.setVisibility(View.GONE);
            }

            // Only order mode shows the order link, and its tap goes to the secondary stream.
            // Other modes hide it but leave any earlier listener on it.
            if(reservation.isOrder()) {
                holderReservation.orderView.setVisibility(View.VISIBLE);
                holderReservation.orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSecondaryElementClickSubject.onNext(mValues.get(position));
                    }
                });
            } else {
                holderReservation.orderView.setVisibility(View.GONE);
            }

            // The pay button always reports to the secondary stream, even when it is hidden, so a
            // subscriber can tell paying apart from opening the row.
            holderReservation.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSecondaryElementClickSubject.onNext(mValues.get(position));
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.MBL_VIP_LOUNGE_RESERVATION.ordinal()) {

            ViewHolderMBLReservation holderReservation = (ViewHolderMBLReservation) holder;
            AdapterDataMblVipLoungeReservation reservation = (AdapterDataMblVipLoungeReservation) item;

            // Lounge dates are parsed with getDateForString, not the ISO 8601 parser used for
            // parking times. The formatted date then has its hyphens turned into slashes.
            Date departure = Utils.getDateForString(reservation.getValue().getDateOfDeparture());

            holderReservation.dataPartenzaText.setText(Utils.getStringForDate(departure).replace("-", "/"));

            holderReservation.ingressiText.setText(String.valueOf(reservation.getValue().getNumberOfTickets()));

            // The lounge row never shows a discounted price; only the recap row can.
            holderReservation.discountedPrice.setVisibility(View.GONE);

            if(reservation.getValue().getPrice()>0){
                String price = mContext.getString(R.string.paga_ora_2) + " " + Utils.getPriceInEuro(reservation.getValue().getPrice());
                holderReservation.button.setText(price);

                holderReservation.totalPrice.setText(String.format(Locale.ITALY, "%.2f €", reservation.getValue().getPrice()));
            } else {
                holderReservation.totalPrice.setText("");
            }

            // The ticket count both fills the entries text above and picks plural or singular
            // here: 2 or more is plural, 1 and 0 are singular.
            if(reservation.getValue().getNumberOfTickets() > 1){
                holderReservation.totalDays.setText(mContext.getString(R.string.mbl_totale_per_plurale, String.valueOf(reservation.getValue().getNumberOfTickets())));
            } else {
                holderReservation.totalDays.setText(mContext.getString(R.string.mbl_totale_per_singolare, String.valueOf(reservation.getValue().getNumberOfTickets())));
            }

            holderReservation.codice.setText(reservation.getValue().getReservationCode());

            // Same dimming rule as parking rows, except that the confirmed-payment flag takes the
            // place of the confirmed-order flag.
            if(!reservation.isDetail() && !reservation.isOrder() && !reservation.isConfirmedPayment()) {
                if (ReservationStatusEnum.Past.getValue() == reservation.getValue().getStatus()) {

                    holderReservation.mView.setAlpha(0.7f);
                } else {
                    holderReservation.mView.setAlpha(1f);
                }
            } else {
                holderReservation.mView.setAlpha(1f);
            }

            holderReservation.telepass.setVisibility(View.GONE);
            holderReservation.ryanairView.setVisibility(View.GONE);

            // For payable orders, a confirmed payment gives green "paid" and no button; otherwise
            // the row shows "to pay" and the pay button.
            if (OrderStatusEnum.Payable.getValue() == reservation.getValue().getOrderStatus()) {

                if(reservation.isConfirmedPayment()) {
                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqVerde));
                    holderReservation.status.setText(mContext.getString(R.string.pagato));
                    holderReservation.button.setVisibility(View.GONE);
                } else {
                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.pay));
                    holderReservation.status.setText(mContext.getString(R.string.da_pagare));

                    holderReservation.button.setVisibility(View.VISIBLE);
                }
            } else {
                holderReservation.button.setVisibility(View.GONE);

                // The label defaults to an empty string. A status other than Canceled, Paid or
                // NotPayable therefore shows an empty label and keeps the text color it had
                // before.
                String status = "";
                if (OrderStatusEnum.Canceled.getValue() == reservation.getValue().getOrderStatus()) {
                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqRosso));
                    status = mContext.getString(R.string.annullata);
                }

                if (OrderStatusEnum.Paid.getValue() == reservation.getValue().getOrderStatus()) {
                    holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqVerde));
                    status = mContext.getString(R.string.pagato);
                }

                // For not-payable orders the reservation status decides: Booked gives "booked" in
                // the pay color; anything else gives red "not purchasable". The tour-operator and
                // message fields used by parking rows are not consulted.
                if (OrderStatusEnum.NotPayable.getValue() == reservation.getValue().getOrderStatus()) {
                    if(ReservationStatusEnum.Booked.getValue() == reservation.getValue().getStatus()) {
                        holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.pay));
                        status = mContext.getString(R.string.prenotato);
                    } else {
                        holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.blqRosso));
                        status = mContext.getString(R.string.non_acquistabile);
                    }
                }
                holderReservation.status.setText(status);

            }

            // Unlike parking rows, the lounge status label is always visible, even when its text
            // is empty.
            holderReservation.status.setVisibility(View.VISIBLE);

            if(reservation.isDetail()) {
                holderReservation.background.setVisibility(View.VISIBLE);
            } else {
                holderReservation.background.setVisibility(View.GONE);
            }

            // Runs after the status logic, so detail, order and confirmed-payment modes never show
            // the pay button, even for payable orders.
            if(reservation.isDetail() || reservation.isOrder() || reservation.isConfirmedPayment()) {
                holderReservation.button.setVisibility(View.GONE);
            }

            if(reservation.isOrder()) {
                holderReservation.orderView.setVisibility(View.VISIBLE);
                holderReservation.orderView.setOnClickListener(view -> onSecondaryElementClickSubject.onNext(mValues.get(position)));
            } else {
                holderReservation.orderView.setVisibility(View.GONE);
            }

            holderReservation.button.setOnClickListener(view -> onSecondaryElementClickSubject.onNext(mValues.get(position)));

            holder.itemView.setOnClickListener(view -> onClickSubject.onNext(mValues.get(position)));
        }

        if (holder.getItemViewType() == AdapterDataElementType.FLIGHT_RESERVATION.ordinal()) {

            ViewHolderFlightReservation holderReservation = (ViewHolderFlightReservation) holder;
            AdapterDataFlightReservation reservation = (AdapterDataFlightReservation) item;

            // The code shown is the PNR when it exists, then the booking id, then the "unknown"
            // string, so the field is never left with an earlier row's code.
            if(reservation.getValue().getPnr()!=null) {
                holderReservation.codice.setText(reservation.getValue().getPnr().toString());
            } else if(reservation.getValue().getBookingId()!=null) {
                holderReservation.codice.setText(reservation.getValue().getBookingId());
            } else {
                holderReservation.codice.setText(mContext.getString(R.string.unknow));
            }

            holderReservation.dataPartenzaText.setText(Utils.getStringForDate(Utils.getISO8601DataForString(reservation.getValue().getBookingDate())));

            holderReservation.priceText.setText(Utils.getPriceInEuro(reservation.getValue().getPrice()));

            holderReservation.status.setTextColor(mContext.getResources().getColor(R.color.pay));

            // The status text depends only on reservation status: Past and Booked have their own
            // strings, and any other value, null included, shows "cancelled". The color is always
            // the pay color.
            if (ReservationStatusEnum.Past.getValue() == reservation.getValue().getStatus()) {

                holderReservation.status.setText(mContext.getString(R.string.past));

            } else if (ReservationStatusEnum.Booked.getValue() == reservation.getValue().getStatus()){

                holderReservation.status.setText(mContext.getString(R.string.booked));

            } else {

                holderReservation.status.setText(mContext.getString(R.string.cancelled));

            }

            // The segment container is cleared before refilling. The holder is recycled, so
            // without this the segments of earlier rows would pile up.
            holderReservation.tratte.removeAllViews();

            // The value is cast to BookingReservation to reach its segments. One
            // FlightReservationListElement view is added for each segment, in list order; the list
            // must not be null.
            for(BookingSegment segment : ((BookingReservation)reservation.getValue()).getBookingSegments()) {

                FlightReservationListElement flightReservationListElement = new FlightReservationListElement(mContext, segment);

                holderReservation.tratte.addView(flightReservationListElement);
            }

            holderReservation.tratte.invalidate();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            // A long press also goes to onClickSubject, not the long-press stream. Returning true
            // consumes the press, so no ordinary click follows it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onClickSubject.onNext(mValues.get(position));
                    return true;
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.FLIGHT_TOP_RESERVATION.ordinal()) {

            ViewHolderFlightTopReservation holderReservation = (ViewHolderFlightTopReservation) holder;
            AdapterDataFlightTopReservation reservation = (AdapterDataFlightTopReservation) item;

            if(reservation.getValue().getPnr()!=null) {
                // The title combines the booking-code label with the first code found: PNR, then
                // booking id, then "unknown".
                holderReservation.title.setText(mContext.getString(R.string.codice_prenotazione_list) +": "+ reservation.getValue().getPnr());
            } else if(reservation.getValue().getBookingId()!=null) {
                holderReservation.title.setText(mContext.getString(R.string.codice_prenotazione_list) +": "+ reservation.getValue().getBookingId());
            } else {
                holderReservation.title.setText(mContext.getString(R.string.codice_prenotazione_list) +": "+ mContext.getString(R.string.unknow));
            }

            holderReservation.subtitle.setText(mContext.getString(R.string.prenotato_il) +" "+ Utils.getStringForDate(Utils.getISO8601DataForString(reservation.getValue().getBookingDate())));

            holderReservation.price.setText(Utils.getPriceInEuro(reservation.getValue().getPrice()));

            // Past reservations get a light grey background. Every other status sets white again,
            // so recycled rows lose an earlier grey.
            if (ReservationStatusEnum.Past.getValue() == reservation.getValue().getStatus()) {

                holderReservation.mView.setBackgroundColor(mContext.getResources().getColor(R.color.blqGrigioChiaro));

            } else {

                holderReservation.mView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onClickSubject.onNext(mValues.get(position));
                    return true;
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.FLIGHT_BOTTOM_RESERVATION.ordinal()) {

            ViewHolderFlightBottomReservation holderReservation = (ViewHolderFlightBottomReservation) holder;
            AdapterDataFlightBottomReservation reservation = (AdapterDataFlightBottomReservation) item;

            // The bottom row shows one segment's departure date, airports and flight code. The
            // date string goes through the ISO 8601 parser, then the shared formatter.
            holderReservation.detail1.setText(Utils.getStringForDate(Utils.getISO8601DataForString(reservation.getValue().getSegment().getDepartureDate())));

            holderReservation.detail2.setText(mContext.getString(R.string.partenza) +": "+ reservation.getValue().getSegment().getDepartureAirport());

            holderReservation.detail3.setText(mContext.getString(R.string.arrivo) +": "+ reservation.getValue().getSegment().getArrivalAirport());

            if(reservation.getValue().getSegment().getFlightCode()!=null) {
                holderReservation.detail4.setText(mContext.getString(R.string.volo) +": "+ reservation.getValue().getSegment().getFlightCode());
            } else {
                holderReservation.detail4.setText(mContext.getString(R.string.volo) +": "+ mContext.getString(R.string.unknow));
            }

            // The background depends on the parent reservation's status, not the segment's, so all
            // segments of a past booking turn grey together.
            if (ReservationStatusEnum.Past.getValue() == reservation.getValue().getReservation().getStatus()) {

                holderReservation.mView.setBackgroundColor(mContext.getResources().getColor(R.color.blqGrigioChiaro));

            } else {

                holderReservation.mView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.SEPARATOR.ordinal()) {
            AdapterDataSeparator separator = (AdapterDataSeparator) item;

            // A null value leaves the background unchanged, so a recycled row keeps whatever
            // background resource it last had.
            if(separator.getValue()!=null) {
                holder.itemView.setBackgroundResource(separator.getValue());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.FULL_SEPARATOR.ordinal()) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.FULL_SEPARATOR_PADDING_4.ordinal()) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SUCCESS_UPSELLING_PRICE.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextSuccessUpsellingPrice text = (AdapterDataTextSuccessUpsellingPrice) item;

            // Color and size spans cover the whole text. The size is 16 sp converted to pixels for
            // this context.
            SpannableStringBuilder ss1 = new SpannableStringBuilder(text.getValue());
            ss1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blqBlu)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss1.setSpan(new AbsoluteSizeSpan((int)SizeUtils.spToPixels(16, mContext)), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The strikethrough covers the last strikethrough-length characters plus the one
            // before them. For example, with a 20-character value and a 7-character strikethrough,
            // indexes 12 to 20 are struck. The value must be at least one character longer than
            // the strikethrough string, or the start index goes negative.
            ss1.setSpan(new StrikethroughSpan(), ss1.length()-text.getStrikethrough().length()-1, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holderText.text.setText(ss1);

            // Bold is applied through the typeface, so it covers the whole text on top of the
            // spans.
            holderText.text.setTypeface(null, Typeface.BOLD);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SUCCESS.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextSuccess text = (AdapterDataTextSuccess) item;

            holderText.text.setText(text.getValue());

            // Each success variant restyles its text from the element's style and then aligns it.
            // The four blocks differ only in element class and the padding built into their
            // layouts.
            setError(text.getHasError(), holderText.text, text.getStyle());

            // Alignment is reapplied on every bind from the element's gravity, so recycled rows do
            // not keep another row's alignment.
            setTextAlignment(holderText.text, text.getGravity());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SUCCESS_NO_TOP_BOTTOM_PADDING.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextSuccessNoTopBottomPadding text = (AdapterDataTextSuccessNoTopBottomPadding) item;

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            setTextAlignment(holderText.text, text.getGravity());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SUCCESS_NO_BOTTOM_PADDING.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextSuccessNoBottomPadding text = (AdapterDataTextSuccessNoBottomPadding) item;

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            setTextAlignment(holderText.text, text.getGravity());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SUCCESS_NO_TOP_PADDING.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextSuccessNoTopPadding text = (AdapterDataTextSuccessNoTopPadding) item;

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            setTextAlignment(holderText.text, text.getGravity());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.ICON_SUCCESS.ordinal()) {

            ViewHolderIconSuccess holderText = (ViewHolderIconSuccess) holder;
            AdapterDataIconSuccess text = (AdapterDataIconSuccess) item;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DETAIL_LEFT_RIGHT.ordinal()) {

            ViewHolderTextDetail holderText = (ViewHolderTextDetail) holder;
            AdapterDataTextDetailLeftRight text = (AdapterDataTextDetailLeftRight) item;

            holderText.text.setText(text.getValue().getText());
            holderText.detail.setText(text.getValue().getValue());

            // The separator is explicitly shown or hidden on every bind, so recycling never leaves
            // an earlier row's choice in place.
            if(text.getHasSeparator()) {
                holderText.separator.setVisibility(View.VISIBLE);
            } else {
                holderText.separator.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DETAIL_LEFT_BOLD_RIGHT.ordinal()) {

            ViewHolderTextDetail holderText = (ViewHolderTextDetail) holder;
            AdapterDataTextDetailLeftBoldRight text = (AdapterDataTextDetailLeftBoldRight) item;

            holderText.text.setText(text.getValue().getText());
            holderText.detail.setText(text.getValue().getValue());

            if(text.getHasSeparator()) {
                holderText.separator.setVisibility(View.VISIBLE);
            } else {
                holderText.separator.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_DETAIL_LEFT_BOLD_RIGHT_BOLD.ordinal()) {

            ViewHolderTextDetail holderText = (ViewHolderTextDetail) holder;
            AdapterDataTextDetailLeftBoldRightBold text = (AdapterDataTextDetailLeftBoldRightBold) item;

            holderText.text.setText(text.getValue().getText());
            holderText.detail.setText(text.getValue().getValue());

            if(text.getHasSeparator()) {
                holderText.separator.setVisibility(View.VISIBLE);
            } else {
                holderText.separator.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SIZE_COLOR.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextStyle text = (AdapterDataTextStyle) item;

            holderText.text.setText(text.getValue());
            // The element's style is passed in; if it is null, setError falls back to the error or
            // form-title appearance from the error flag.
            setError(text.getHasError(), holderText.text, text.getStyle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SIZE_COLOR_NO_PADDING.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextStyleNoPadding text = (AdapterDataTextStyleNoPadding) item;

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SIZE_COLOR_NO_BOTTOM_PADDING.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextStyleNoBottomPadding text = (AdapterDataTextStyleNoBottomPadding) item;

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_RIGHT.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextRight text = (AdapterDataTextRight) item;

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_ASTERISK.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextAsterisk text = (AdapterDataTextAsterisk) item;

            // Numbers 1 to 3 use numbered icons; any other number, including 0 or 4, uses the
            // plain bullet.
            switch (text.getNumber()) {
                case 1:
                    holderText.imageView.setImageResource(R.drawable.icon_number_list1);
                    break;
                case 2:
                    holderText.imageView.setImageResource(R.drawable.icon_number_list2);
                    break;
                case 3:
                    holderText.imageView.setImageResource(R.drawable.icon_number_list3);
                    break;
                default:
                    holderText.imageView.setImageResource(R.drawable.icon_bullet_list);
            }

            holderText.text.setText(text.getValue());
            // The row background comes from the element as a color int, set on every bind.
            holderText.rowContainer.setBackgroundColor(text.getBackgroundColor());

            // A fixed style is passed, so setError applies grey regular 14 whatever the element's
            // error flag is.
            setError(text.getHasError(), holderText.text, R.style.TextAppearance_Grigio_Regular14);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.TELEPASS_ROW.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTelepass text = (AdapterDataTelepass) item;

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            // The row's text is not set here, so it keeps the layout's text; only the tap listener
            // and focusability are bound.
            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.UPSELLING_PARKING.ordinal()) {

            ViewHolderUpsellingParking holderSuccessButton = (ViewHolderUpsellingParking) holder;
            AdapterDataUpsellingParking button = (AdapterDataUpsellingParking) item;

            // The tap is on the inner button, not the row, and the element's value fills the
            // caption next to it.
            holderSuccessButton.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderSuccessButton.button.setFocusable(false);
            holderSuccessButton.text.setFocusable(false);

            holderSuccessButton.text.setText(button.getValue());
        }

        if (holder.getItemViewType() == AdapterDataElementType.UPSELLING_PARKING_IN_MBL.ordinal()) {

            ViewHolderUpsellingParkingInMbl holderSuccessButton = (ViewHolderUpsellingParkingInMbl) holder;
            AdapterDataUpsellingParkingInMbl button = (AdapterDataUpsellingParkingInMbl) item;

            // Both in-lounge upsell variants bind only the button tap, emitting the element. Their
            // look comes entirely from the two layouts.
            holderSuccessButton.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderSuccessButton.button.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.UPSELLING_PARKING_IN_MBL_WHITE.ordinal()) {

            ViewHolderUpsellingParkingInMbl holderSuccessButton = (ViewHolderUpsellingParkingInMbl) holder;
            AdapterDataUpsellingParkingInMblWhite button = (AdapterDataUpsellingParkingInMblWhite) item;

            holderSuccessButton.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderSuccessButton.button.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.PADDING_16.ordinal()) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.ORDER_LIST.ordinal()) {
            ViewHolderOrder holderOrder = (ViewHolderOrder) holder;
            AdapterDataOrder order = (AdapterDataOrder) item;

            // The order number is appended after a space to the "order no." label.
            String ordine = mContext.getString(R.string.ordine_n) + " " + order.getValue().getId();
            holderOrder.detail1.setText(ordine);

            // Order dates are parsed with the ISO 8601 parser that expects milliseconds, then
            // formatted as date and time with an empty second argument.
            String date = mContext.getString(R.string.data) + ": " + Utils.getStringForDateAndTime2(Utils.getISO8601SSSDataForString(order.getValue().getOrderDate()), "");
            holderOrder.detail2.setText(date);

            // Three payment modes have their own labels; any other value, null included, shows
            // "unknown" after the same prefix.
            if(PaymentModeEnum.CreditCard.getValue() == order.getValue().getPaymentMode()) {
                holderOrder.detail3.setText(mContext.getString(R.string.metodo_pagamento) +": "+ mContext.getString(R.string.carta_di_credito));
            } else if(PaymentModeEnum.OnlineBankingTransfer.getValue() == order.getValue().getPaymentMode()) {
                holderOrder.detail3.setText(mContext.getString(R.string.metodo_pagamento) +": "+ mContext.getString(R.string.bonifico_bancario));
            } else if(PaymentModeEnum.Satispay.getValue() == order.getValue().getPaymentMode()) {
                holderOrder.detail3.setText(mContext.getString(R.string.metodo_pagamento) +": "+ mContext.getString(R.string.satispay));
            } else {
                holderOrder.detail3.setText(mContext.getString(R.string.metodo_pagamento) +": "+ mContext.getString(R.string.unknow));
            }

            // Payable is cyan, Paid green, Canceled and NotPayable red. Any other status leaves
            // the previous color on a recycled row.
            if(OrderStatusEnum.Payable.getValue() == order.getValue().getOrderStatus()) {
                holderOrder.detail4.setTextColor(mContext.getResources().getColor(R.color.blqCiano));
            } else if(OrderStatusEnum.Canceled.getValue() == order.getValue().getOrderStatus()) {
                holderOrder.detail4.setTextColor(mContext.getResources().getColor(R.color.blqRosso));
            } else if(OrderStatusEnum.Paid.getValue() == order.getValue().getOrderStatus()) {
                holderOrder.detail4.setTextColor(mContext.getResources().getColor(R.color.blqVerde));
            } else if(OrderStatusEnum.NotPayable.getValue() == order.getValue().getOrderStatus()) {
                holderOrder.detail4.setTextColor(mContext.getResources().getColor(R.color.blqRosso));
            }

            // The status label comes from the order's own string resource id, so a new status
            // needs only a resource there, not a change in this code.
            String status = mContext.getString(R.string.stato) + ": " + mContext.getString(order.getValue().getOrderStatusStringRes());
            holderOrder.detail4.setText(status);

            holderOrder.price.setText(Utils.getPriceInEuro(order.getValue().getTotal()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.SHOP.ordinal()) {

            ViewHolderImage holderText = (ViewHolderImage) holder;
            AdapterDataShop shop = (AdapterDataShop) item;

            // The banner fills and center-crops its view, while the logo fits inside its view;
            // both show the shopping placeholder until loaded.
            Picasso.with(mContext).load(shop.getValue().getImage()).fit().centerCrop().placeholder(R.drawable.placeholder_shopping).into(holderText.image);

            Picasso.with(mContext).load(shop.getValue().getLogo()).fit().centerInside().placeholder(R.drawable.placeholder_shopping).into(holderText.smallImage);

            holderText.name.setText(shop.getValue().getName());

            // Both resets are needed on every bind. Floor rows are rebuilt from scratch, and the
            // row-level listener is set again only for one-position shops, so a recycled row would
            // otherwise keep an earlier shop's floors or tap target.
            holderText.innerView.removeAllViews();
            holderText.itemView.setOnClickListener(null);

            // A floor row is inflated for each shop position. The index is copied into a final
            // local because the anonymous listener below can only capture effectively final
            // values.
            for(int i=0; i< shop.getValue().getShopPositions().size(); i++) {

                final int index = i;

                View view = LayoutInflater.from(mContext).inflate(R.layout.shop_floor_row, null);

                ((TextView)view.findViewById(R.id.text)).setText(shop.getValue().getShopPositions().get(i).getFloor());

                // Only the last floor row hides its divider. For example, three positions give
                // dividers under the first two rows and none under the third.
                if( i == shop.getValue().getShopPositions().size() - 1) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                }

                // A floor tap logs a Firebase Analytics event with the shop name and floor, then
                // opens that floor's map URL through an ACTION_VIEW intent started from the
                // adapter's context.
                View.OnClickListener floorListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                        Bundle bundle = new Bundle();
                        bundle.putString("shop_name", shop.getValue().getName());
                        bundle.putString("shop_floor", shop.getValue().getShopPositions().get(index).getFloor());
                        mFirebaseAnalytics.logEvent("Shop_selected", bundle);

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shop.getValue().getShopPositions().get(index).getUrlGoogleMap()));
                        mContext.startActivity(intent);
                    }
                };

                // With exactly one position, the whole shop row opens it. With more, each floor
                // row opens its own map. With zero, no rows are added and nothing is tappable.
                if(shop.getValue().getShopPositions().size() == 1) {
                    holderText.itemView.setOnClickListener(floorListener);
                } else {
                    view.setOnClickListener(floorListener);
                }

                holderText.innerView.addView(view);
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SIZE_COLOR_PADDING32.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextPadding32Style text = (AdapterDataTextPadding32Style) item;

            // The auto-link mask is set before setText because TextView applies it when text is
            // assigned. The non-link branch resets mask, clickability and movement method so a
            // recycled holder drops links from an earlier bind.
            if(text.getLinkify()) {
                holderText.text.setAutoLinkMask(text.getLinkifyMask());
                holderText.text.setLinksClickable(true);
                holderText.text.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holderText.text.setAutoLinkMask(0);
                holderText.text.setLinksClickable(false);
                holderText.text.setMovementMethod(null);
            }

            holderText.text.setText(text.getValue());

            setError(text.getHasError(), holderText.text, text.getStyle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.CONTACTS_BUTTON.ordinal()) {

            ViewHolderContactsButton holderText = (ViewHolderContactsButton) holder;
            AdapterDataContactsButton button = (AdapterDataContactsButton) item;

            // An action element wrapping the link is built only when the newsletter link exists.
            // The button emits that action, not the row element, and the subscriber runs it with a
            // handler whose openUrl receives the stored link.
            if(button.getNewsletter() != null) {
                AdapterDataAbstractAction action = new AdapterDataAbstractAction(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement i) {
                        adapterDataActionHandler.openUrl(((AdapterDataAbstractAction)i).getValue());
                        return null;
                    }

                }, button.getNewsletter());

                holderText.buttonNewsletter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickSubject.onNext(action);
                    }
                });
            }

            // The second and third link buttons follow the same pattern as the newsletter button.
            // When a link is null, no listener is set, so the button keeps whatever listener it
            // had.
            if(button.getFacebook()!=null) {
                AdapterDataAbstractAction action = new AdapterDataAbstractAction(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement i) {
                        adapterDataActionHandler.openUrl(((AdapterDataAbstractAction)i).getValue());
                        return null;
                    }

                }, button.getFacebook());

                holderText.buttonFacebook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickSubject.onNext(action);
                    }
                });
            }

            if(button.getTwitter()!=null) {
                AdapterDataAbstractAction action = new AdapterDataAbstractAction(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler adapterDataActionHandler, AdapterDataGenericElement i) {
                        adapterDataActionHandler.openUrl(((AdapterDataAbstractAction)i).getValue());
                        return null;
                    }

                }, button.getTwitter());

                holderText.buttonTwitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickSubject.onNext(action);
                    }
                });
            }

            holderText.buttonFacebook.setFocusable(false);
            holderText.buttonTwitter.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.ORDER_USER_BUTTON.ordinal()) {

            ViewHolderOrderUserButton holderOrder = (ViewHolderOrderUserButton) holder;
            AdapterDataOrderUserButton order = (AdapterDataOrderUserButton) item;

             holderOrder.title.setText(order.getTitle());
             holderOrder.detail1.setText(order.getDetail1());
             holderOrder.detail2.setText(order.getDetail2());
             holderOrder.detail3.setText(order.getDetail3());
             holderOrder.detail4.setText(order.getDetail4());
             holderOrder.detail5.setText(order.getDetail5());
             holderOrder.detail6.setText(order.getDetail6());

             // New entries show the insert label; existing ones show the edit label. Only the
             // button emits; the row itself gets no listener in this block.
             if(order.getIsNew()) {
                 holderOrder.button.setText(mContext.getString(R.string.inserisci));
             } else {
                 holderOrder.button.setText(mContext.getString(R.string.modifica));
             }

             holderOrder.button.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     onClickSubject.onNext(mValues.get(position));
                 }
             });
        }

        if (holder.getItemViewType() == AdapterDataElementType.ORDER_USER.ordinal()) {

            ViewHolderOrderUser holderOrder = (ViewHolderOrderUser) holder;
            AdapterDataOrderUser order = (AdapterDataOrderUser) item;

            holderOrder.title.setText(order.getTitle());
            holderOrder.detail1.setText(order.getDetail1());
            holderOrder.detail2.setText(order.getDetail2());
            holderOrder.detail3.setText(order.getDetail3());
            holderOrder.detail4.setText(order.getDetail4());
            holderOrder.detail5.setText(order.getDetail5());
            holderOrder.detail6.setText(order.getDetail6());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.ORDER_ITEM.ordinal()) {

            ViewHolderOrderItem holderOrder = (ViewHolderOrderItem) holder;
            AdapterDataOrderItem order = (AdapterDataOrderItem) item;

            holderOrder.title.setText(order.getTitle());
            holderOrder.detail1.setText(order.getDetail1());
            holderOrder.detail2.setText(order.getDetail2());
            holderOrder.detail3.setText(order.getDetail3());
            holderOrder.price.setText(order.getPrice());

            // The old price is hidden when it equals the current price, or equals the formatted
            // zero price. Otherwise it is shown with the strike-through flag added to the view's
            // existing paint flags.
            if( order.getPrice().equals(order.getPriceOld()) || order.getPriceOld().equals(Utils.getPriceInEuro(0.0))) {
                holderOrder.priceOld.setText("");
            } else {
                holderOrder.priceOld.setText(order.getPriceOld());
                holderOrder.priceOld.setPaintFlags(holderOrder.priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.CART_ITEM.ordinal()) {

            ViewHolderOrderItem holderOrder = (ViewHolderOrderItem) holder;
            AdapterDataCartItem order = (AdapterDataCartItem) item;

            holderOrder.title.setText(order.getTitle());
            holderOrder.detail1.setText(order.getDetail1());
            holderOrder.detail2.setText(order.getDetail2());
            holderOrder.detail3.setText(order.getDetail3());
            holderOrder.price.setText(order.getPrice());

            // Same old-price rule as order items: hidden when equal to the current price or to the
            // formatted zero price, shown struck through otherwise.
            if( order.getPrice().equals(order.getPriceOld()) || order.getPriceOld().equals(Utils.getPriceInEuro(0.0))) {
                holderOrder.priceOld.setText("");
            } else {
                holderOrder.priceOld.setText(order.getPriceOld());
                holderOrder.priceOld.setPaintFlags(holderOrder.priceOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });

            // Cart rows are the only ones that report long presses on the long-press stream.
            // Returning true consumes the press so no click fires after it.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongClickSubject.onNext(mValues.get(position));
                    return true;
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.UPSELLING_PARKING_PRICE.ordinal()) {

            ViewHolderTextTwoDetail holderText = (ViewHolderTextTwoDetail) holder;
            AdapterDataUpsellingParkingPrice text = (AdapterDataUpsellingParkingPrice) item;

            holderText.text.setText(text.getValue().getText());
            holderText.detail.setText(text.getValue().getValue());
            holderText.detail1.setText(text.getDetail1());

            if(text.getHasSeparator()) {
                holderText.separator.setVisibility(View.VISIBLE);
            } else {
                holderText.separator.setVisibility(View.GONE);
            }

            // The alternate payment icon and text are shown together only when the element flags
            // it, and both are hidden otherwise.
            if(text.isTelepass()) {
                holderText.telepassIcon.setVisibility(View.VISIBLE);
                holderText.telepassText.setVisibility(View.VISIBLE);
            } else {
                holderText.telepassIcon.setVisibility(View.GONE);
                holderText.telepassText.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.UPSELLING_TOTAL.ordinal()) {

            ViewHolderTextTwoDetail holderText = (ViewHolderTextTwoDetail) holder;
            AdapterDataUpsellingTotalPrice text = (AdapterDataUpsellingTotalPrice) item;

            holderText.text.setText(text.getValue().getText());
            holderText.detail.setText(text.getValue().getValue());
            holderText.detail1.setText(text.getDetail1());

            // The secondary amount is always struck through here. The flag is ORed into the
            // existing paint flags, so other paint settings stay.
            holderText.detail1.setPaintFlags(holderText.detail1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            if(text.getHasSeparator()) {
                holderText.separator.setVisibility(View.VISIBLE);
            } else {
                holderText.separator.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_UPSELLING_PRICE.ordinal()) {

            ViewHolderTextTwoDetail holderText = (ViewHolderTextTwoDetail) holder;
            AdapterDataTextUpsellingPrice text = (AdapterDataTextUpsellingPrice) item;

            holderText.text.setText(text.getValue().getText());
            holderText.detail.setText(text.getValue().getValue());
            holderText.detail1.setText(text.getDetail1());

            holderText.detail1.setPaintFlags(holderText.detail1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TELEPASS_MORE_INFO.ordinal() ||
                holder.getItemViewType() == AdapterDataElementType.TELEPASS_MORE_INFO_CART.ordinal()) {

            ViewHolderTelepassMoreInfo holderTelepassMoreInfo = (ViewHolderTelepassMoreInfo) holder;
            AdapterDataTelepassMoreInfo telepassMoreInfo = (AdapterDataTelepassMoreInfo) item;
            String title1 = "";
            String title2 = "";

            // The cart subclass picks the third and fourth strings; any other more-info element
            // uses the first and second. The checked class is the subclass, so it must be tested,
            // not the base type.
            if(item instanceof AdapterDataTelepassMoreInfoCart) {
                title1 = mContext.getString(R.string.prenotazione_con_telepass_3);
                title2 = mContext.getString(R.string.prenotazione_con_telepass_4);
            } else {
                title1 = mContext.getString(R.string.prenotazione_con_telepass_1);
                title2 = mContext.getString(R.string.prenotazione_con_telepass_2);
            }

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(title1);
            // Everything after the first title, the second title plus the element's value, is
            // bold. For example, with a 10-character first title, a 5-character second and an
            // 8-character value, indexes 10 to 23 are bold.
            int firstWordEnd = stringBuilder.length();
            stringBuilder.append(title2).append(telepassMoreInfo.getValue());
            stringBuilder.setSpan(
                    new StyleSpan(android.graphics.Typeface.BOLD),
                    firstWordEnd,
                    stringBuilder.length(),
                    0
            );

            holderTelepassMoreInfo.text.setText(stringBuilder);

            holderTelepassMoreInfo.more_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if( holder.getItemViewType() == AdapterDataElementType.TELEPASS_EDIT.ordinal() ) {

            ViewHolderTelepassEdit holderTelepassEdit = (ViewHolderTelepassEdit) holder;
            AdapterDataTelepassEdit telepassEdit = (AdapterDataTelepassEdit) item;

            // The holder is its own LifecycleOwner. Moving it to RESUMED makes the LiveData
            // observer registered below active, so it receives the current number and later
            // updates.
            holderTelepassEdit.lifecycleRegistry.markState(Lifecycle.State.RESUMED);

            // The previous bind's watcher is removed first, otherwise a reused field would keep
            // writing into the LiveData of an element it no longer shows.
            if(holderTelepassEdit.textWatcher != null) {
                holderTelepassEdit.numero_telepass.removeTextChangedListener(holderTelepassEdit.textWatcher);
            }

            ((TelepassEditValue)telepassEdit.getValue()).getTelepassNumero().observe(holderTelepassEdit, holderTelepassEdit.observer);

            // After each edit, the text is posted back to the element's number LiveData. postValue
            // delivers it on the main thread later, so the observer sees it after this callback
            // returns.
            holderTelepassEdit.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    ((TelepassEditValue)telepassEdit.getValue()).getTelepassNumero().postValue(s.toString());
                }
            };

            // The watcher is attached after observation starts, so text written into the field by
            // the observer is posted back through the same watcher.
            holderTelepassEdit.numero_telepass.addTextChangedListener(holderTelepassEdit.textWatcher);

            // Both photo captions are underlined, using the first caption's current paint flags as
            // the base for each.
            holderTelepassEdit.fotoTelepass1Text.setPaintFlags(holderTelepassEdit.fotoTelepass1Text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            holderTelepassEdit.fotoTelepass2Text.setPaintFlags(holderTelepassEdit.fotoTelepass1Text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Each photo button records which image slot was chosen on the element before
            // emitting, so the subscriber reads the flag to know whether the first or the second
            // photo is meant.
            holderTelepassEdit.fotoTelepass1.setOnClickListener(view -> {
                telepassEdit.getValue().setIsImage1(true);

                onClickSubject.onNext(mValues.get(position));
            });

            holderTelepassEdit.fotoTelepass2.setOnClickListener(view -> {
                telepassEdit.getValue().setIsImage1(false);

                onClickSubject.onNext(mValues.get(position));
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.PADDING.ordinal()) {

            ViewHolderPadding holderPadding = (ViewHolderPadding) holder;
            AdapterDataPadding padding = (AdapterDataPadding) item;

            // New params are built on every bind, so a recycled spacer never keeps an earlier
            // row's size.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // A horizontal spacer sets its width, otherwise its height. When scaled, the value is
            // in dp: 16 at density 2 gives 32 pixels. When unscaled, it is used as pixels, and
            // intValue truncates, so 16.7 becomes 16.
            if(padding.isHorizontal()){
                params.width = padding.isScaled() ? (int) SizeUtils.dipToPixels(mContext,padding.getValue()) : padding.getValue().intValue() ;
            } else {
                params.height = padding.isScaled() ? (int) SizeUtils.dipToPixels(mContext,padding.getValue()) : padding.getValue().intValue() ;
            }

            holderPadding.container.setLayoutParams(params);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.TEXT_SIZE_COLOR_BACKGROUND.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataTextStyleWithBackground text = (AdapterDataTextStyleWithBackground) item;

            holderText.text.setText(text.getValue());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
            holderText.text.setFocusable(false);
        }

        if (holder.getItemViewType() == AdapterDataElementType.POPUP_ALREADY_REGISTERED.ordinal()) {

            ViewHolderText holderText = (ViewHolderText) holder;
            AdapterDataPopupAlreadyRegistered text = (AdapterDataPopupAlreadyRegistered) item;

            // The element's value fills the format placeholder of the first string, and a newline
            // follows. Only the second string is bold, from firstWordEnd to secondWordEnd; the
            // third string stays regular.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(String.format(mContext.getString(R.string.gia_registrato_popup), text.getValue()));
            stringBuilder.append("\n");
            int firstWordEnd = stringBuilder.length();
            stringBuilder.append(mContext.getString(R.string.gia_registrato_popup_2_bold));
            int secondWordEnd = stringBuilder.length();
            stringBuilder.append(mContext.getString(R.string.gia_registrato_popup_2));

            stringBuilder.setSpan(
                    new StyleSpan(android.graphics.Typeface.BOLD),
                    firstWordEnd,
                    secondWordEnd,
                    0
            );

            holderText.text.setText(stringBuilder);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
            holderText.text.setFocusable(false);
        }

        if(holder.getItemViewType() == AdapterDataElementType.PARKING.ordinal()) {
            ViewHolderParking holderParking = (ViewHolderParking) holder;
            AdapterDataParking parking = (AdapterDataParking) item;

            // The button uses the listener carried by the element, not onClickSubject, and the row
            // itself gets no listener here.
            holderParking.button.setOnClickListener(parking.getValue().getOnClickListener());
            // The padding is hidden and the extra container shown on every bind.
            holderParking.padding.setVisibility(View.GONE);
            holderParking.extra_container.setVisibility(View.VISIBLE);

            int icon_width = (int) mContext.getResources().getDimension(R.dimen.icon_parking);

            Picasso.with(mContext).load(parking.getValue().getParking().getIcon()).resize(icon_width, 0).into(holderParking.image);

            // Each optional field is shown only when its text is non-null and not blank after
            // trimming; a whitespace-only string counts as empty. Reserved seats only toggle a
            // container and display no text.
            if(parking.getValue().getParking().getCoverage()!=null && !parking.getValue().getParking().getCoverage().trim().equalsIgnoreCase("")) {
                holderParking.coverageText.setText(parking.getValue().getParking().getCoverage());
                holderParking.coverageContainer.setVisibility(View.VISIBLE);
            } else {
                holderParking.coverageContainer.setVisibility(View.GONE);
            }

            if(parking.getValue().getParking().getDistance()!=null && !parking.getValue().getParking().getDistance().trim().equalsIgnoreCase("")) {
                holderParking.distanceText.setText(parking.getValue().getParking().getDistance());
                holderParking.distanceContainer.setVisibility(View.VISIBLE);
            } else {
                holderParking.distanceContainer.setVisibility(View.GONE);
            }

            if(parking.getValue().getParking().getMinutesOnFoot()!=null && !parking.getValue().getParking().getMinutesOnFoot().trim().equalsIgnoreCase("")) {
                holderParking.walkingText.setText(parking.getValue().getParking().getMinutesOnFoot());
                holderParking.walkingContainer.setVisibility(View.VISIBLE);
            } else {
                holderParking.walkingContainer.setVisibility(View.GONE);
            }

            if(parking.getValue().getParking().getMinutesByShuttle()!=null && !parking.getValue().getParking().getMinutesByShuttle().trim().equalsIgnoreCase("")) {
                holderParking.busText.setText(parking.getValue().getParking().getMinutesByShuttle());
                holderParking.busContainer.setVisibility(View.VISIBLE);
            } else {
                holderParking.busContainer.setVisibility(View.GONE);
            }

            if(parking.getValue().getParking().getReservedSeats()!=null && !parking.getValue().getParking().getReservedSeats().trim().equalsIgnoreCase("")) {
                holderParking.disableContainer.setVisibility(View.VISIBLE);
            } else {
                holderParking.disableContainer.setVisibility(View.GONE);
            }

            if (parking.getValue().getParking().getColorHex() != null)
                holderParking.lineView.setBackgroundColor(Color.parseColor(parking.getValue().getParking().getColorHex()));
            else
                holderParking.lineView.setBackgroundResource(android.R.color.transparent);


            // The duration uses the same plural rule as parking reservations: 2 or more days is
            // plural, 1 or 0 singular.
            if(parking.getValue().getParking().getTotalDays() > 1){
                holderParking.duration.setText(mContext.getString(R.string.totale_per_plurale, String.valueOf(parking.getValue().getParking().getTotalDays())));
            } else {
                holderParking.duration.setText(mContext.getString(R.string.totale_per_singolare, String.valueOf(parking.getValue().getParking().getTotalDays())));
            }

            if(parking.getValue().getParking().getPrice() > 0)
                holderParking.price.setText(String.format(Locale.ITALY, "%.2f €", parking.getValue().getParking().getPrice()));
            else
                holderParking.price.setText("");


            // The payment icon is shown only when the parking reports it as available.
            if(parking.getValue().getParking().getTelepassAvailable()) {
                holderParking.telepass.setVisibility(View.VISIBLE);
            } else {
                holderParking.telepass.setVisibility(View.GONE);
            }

            // Any non-zero alert code shows the alert text in place of the button container, so
            // such a parking cannot be chosen from this row.
            if(parking.getValue().getParking().getAlertCode() != 0) {
                holderParking.promo.setVisibility(View.VISIBLE);
                holderParking.promo.setText(parking.getValue().getParking().getAlert());

                holderParking.buttonContainer.setVisibility(View.GONE);
            } else {
                holderParking.promo.setVisibility(View.GONE);

                holderParking.buttonContainer.setVisibility(View.VISIBLE);
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.PROFILE_EMAIL.ordinal()) {

            ViewHolderProfileEmail holderEmail = (ViewHolderProfileEmail) holder;
            AdapterDataProfileEmail email = (AdapterDataProfileEmail) item;

            holderEmail.email.setText(email.getValue().getEmail());

            // Verified addresses get the verified text in green, others the unverified text in
            // red. Both text and color are set every time, so recycling never mixes them.
            if(email.getValue().isVerificata()) {
                holderEmail.verificata.setText(R.string.email_verificata_profilo);
                holderEmail.verificata.setTextColor(mContext.getResources().getColor(R.color.blqVerde));
            } else {
                holderEmail.verificata.setText(R.string.email_non_verificata_profilo);
                holderEmail.verificata.setTextColor(mContext.getResources().getColor(R.color.blqRosso));
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.PROFILE_AVATAR.ordinal()) {

            ViewHolderProfileAvatar holderText = (ViewHolderProfileAvatar) holder;
            AdapterDataProfileAvatar text = (AdapterDataProfileAvatar) item;

            holderText.text.setText(text.getValue());
        }

        if (holder.getItemViewType() == AdapterDataElementType.MBL_RECAP.ordinal()) {

            ViewHolderMblRecapReservation holderReservation = (ViewHolderMblRecapReservation) holder;
            AdapterDataMblRecapReservation reservation = (AdapterDataMblRecapReservation) item;

            Date departure = Utils.getDateForString(reservation.getValue().getReservation().getDateOfDeparture());

            holderReservation.dataPartenzaText.setText(Utils.getStringForDate(departure).replace("-", "/"));

            holderReservation.ingressiText.setText(String.valueOf(reservation.getValue().getReservation().getNumberOfTickets()));

            // For bundles, the bundle price is the total and the regular price is shown struck
            // through. Each price is written only when positive, so a zero leaves whatever text
            // the view already had.
            if(reservation.getValue().getBundle()){
                holderReservation.discountedPrice.setVisibility(View.VISIBLE);
                if(reservation.getValue().getCurrentPrice().getBundlePrice()>0){
                    holderReservation.totalPrice.setText(String.format(Locale.ITALY, "%.2f €", reservation.getValue().getCurrentPrice().getBundlePrice()));
                }
                if(reservation.getValue().getCurrentPrice().getPrice()>0){
                    holderReservation.discountedPrice.setText(String.format(Locale.ITALY, "%.2f €", reservation.getValue().getCurrentPrice().getPrice()));
                    holderReservation.discountedPrice.setPaintFlags(holderReservation.discountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } else {
                // Without a bundle, the struck-through view is hidden, and only a positive regular
                // price updates the total.
                holderReservation.discountedPrice.setVisibility(View.GONE);
                if(reservation.getValue().getCurrentPrice().getPrice()>0){
                    holderReservation.totalPrice.setText(String.format(Locale.ITALY, "%.2f €", reservation.getValue().getCurrentPrice().getPrice()));
                }
            }

            if(reservation.getValue().getReservation().getNumberOfTickets() > 1){
                holderReservation.totalDays.setText(mContext.getString(R.string.mbl_totale_per_plurale, String.valueOf(reservation.getValue().getReservation().getNumberOfTickets())));
            } else {
                holderReservation.totalDays.setText(mContext.getString(R.string.mbl_totale_per_singolare, String.valueOf(reservation.getValue().getReservation().getNumberOfTickets())));
            }

            holderReservation.codice.setText(reservation.getValue().getReservationCode());

            // Only non-payable recaps change the status text to "booked". Payable ones keep the
            // text from the layout or from an earlier bind.
            if(!reservation.getValue().getPayable()) {
                holderReservation.status.setText(mContext.getText(R.string.prenotato));
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.TOTAL_PRICE.ordinal()) {

            ViewHolderTotalPrice holderEmail = (ViewHolderTotalPrice) holder;
            AdapterDataTotalPrice total = (AdapterDataTotalPrice) item;

            holderEmail.price.setText(total.getValue().getPrice());

            holderEmail.discountedPrice.setText(total.getValue().getDiscountedPrice());

            // The discounted price view is always struck through; the flag is ORed in, so it stays
            // set across binds.
            holderEmail.discountedPrice.setPaintFlags(holderEmail.discountedPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (holder.getItemViewType() == AdapterDataElementType.RECAP_LIST.ordinal()) {

            ViewHolderRecapList holderRecap = (ViewHolderRecapList) holder;
            AdapterDataRecapList list = (AdapterDataRecapList) item;

            // The container is cleared and one title-subtitle view is inflated per entry, so
            // recycled holders never show earlier entries.
            holderRecap.linearLayout.removeAllViews();

            for(AdapterDataGenericTextData<String> element : list.getValue()) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.title_subtitle_view, null);

                TextView title = (TextView) view.findViewById(R.id.title);
                TextView subtitle = (TextView) view.findViewById(R.id.subtitle);

                title.setText(element.getText());
                subtitle.setText(element.getValue());

                holderRecap.linearLayout.addView(view);
            }

            // With an order, the status shows its string resource: green for Payable or Paid, the
            // pay color otherwise. Without an order the status is hidden.
            if(list.getOrder()!=null){
                holderRecap.status.setTextColor(mContext.getResources().getColor(R.color.pay));
                if (OrderStatusEnum.Payable.getValue() == list.getOrder().getOrderStatus()) {
                    holderRecap.status.setTextColor(mContext.getResources().getColor(R.color.blqVerde));
                } else if (OrderStatusEnum.Paid.getValue() == list.getOrder().getOrderStatus()) {
                    holderRecap.status.setTextColor(mContext.getResources().getColor(R.color.blqVerde));
                } else {
                    holderRecap.status.setTextColor(mContext.getResources().getColor(R.color.pay));
                }
                holderRecap.status.setText(list.getOrder().getOrderStatusStringRes());
                holderRecap.status.setVisibility(View.VISIBLE);
            }else {
                holderRecap.status.setVisibility(View.GONE);
            }

            // The row tap uses the element's own listener, not onClickSubject.
            holderRecap.itemView.setOnClickListener(list.getOnClickListener());
        }

        if (holder.getItemViewType() == AdapterDataElementType.DETAIL_ORDER_RECAP_LIST.ordinal()) {

            ViewHolderDetailOrderRecapList holderRecap = (ViewHolderDetailOrderRecapList) holder;
            AdapterDataDetailOrderRecapList list = (AdapterDataDetailOrderRecapList) item;

            holderRecap.linearLayout.removeAllViews();

            for(AdapterDataGenericTextData<String> element : list.getValue().getList()) {

                // Entries whose value is null or empty are skipped, so only filled fields appear
                // in the order detail.
                if(element.getValue()!= null && !element.getValue().equalsIgnoreCase("")) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.title_subtitle_view, null);

                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView subtitle = (TextView) view.findViewById(R.id.subtitle);

                    title.setText(element.getText());
                    subtitle.setText(element.getValue());

                    holderRecap.linearLayout.addView(view);
                }
            }

            // The order id is appended after a space, and only the id part, from firstWordEnd to
            // the end, is bold.
            SpannableStringBuilder pdf = new SpannableStringBuilder(mContext.getString(R.string.pdf_text));
            int firstWordEnd = pdf.length();
            pdf.append(" ").append(String.valueOf(list.getValue().getOrder().getId()));
            pdf.setSpan(
                    new StyleSpan(android.graphics.Typeface.BOLD),
                    firstWordEnd,
                    pdf.length(),
                    0
            );

            holderRecap.pdf.setText(pdf);

            holderRecap.payment.setText(list.getValue().getOrder().getPaymentModeStringRes());

            holderRecap.price.setText(Utils.getPriceInEuro(list.getValue().getOrder().getTotal()));

            // The invoice section is shown only when the order has an invoice, and explicitly
            // hidden otherwise.
            if(list.getValue().getOrder().getInvoice()) {
                holderRecap.pdfContainer.setVisibility(View.VISIBLE);
            } else {
                holderRecap.pdfContainer.setVisibility(View.GONE);
            }
        }

        if (holder.getItemViewType() == AdapterDataElementType.QR_CODE.ordinal()) {

            ViewHolderQRCode holderRecap = (ViewHolderQRCode) holder;
            AdapterDataQRCode qrCode = (AdapterDataQRCode) item;

            // The QR image is loaded from the element's value and resized to the qr_code dimension
            // in both width and height.
            Picasso.with(mContext).load(qrCode.getValue()).resizeDimen(R.dimen.qr_code,R.dimen.qr_code).into(holderRecap.imageView);


            // The image and the expand control emit the same element, so a subscriber cannot tell
            // which one was tapped.
            holderRecap.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
            holderRecap.expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.DETAIL_TEXT.ordinal()) {

            ViewHolderDetailText holderText = (ViewHolderDetailText) holder;
            AdapterDataDetailText text = (AdapterDataDetailText) item;

            holderText.text.setText(text.getValue());
        }

        if (holder.getItemViewType() == AdapterDataElementType.ORDER_DETAIL_TEXT.ordinal()) {

            ViewHolderDetailText holderText = (ViewHolderDetailText) holder;
            AdapterDataOrderDetailText text = (AdapterDataOrderDetailText) item;

            holderText.text.setText(text.getValue());
        }

        if (holder.getItemViewType() == AdapterDataElementType.ORDER_DETAIL_TEXT2.ordinal()) {

            ViewHolderDetailText holderText = (ViewHolderDetailText) holder;
            AdapterDataOrderDetailText2 text = (AdapterDataOrderDetailText2) item;

            holderText.text.setText(text.getValue());
        }

        if (holder.getItemViewType() == AdapterDataElementType.CANCEL_RESERVATION.ordinal()) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickSubject.onNext(mValues.get(position));
                }
            });
        }

        if (holder.getItemViewType() == AdapterDataElementType.COVID_MESSAGE.ordinal()) {

            ViewHolderDetailText holderText = (ViewHolderDetailText) holder;
            AdapterDataCovidMessage text = (AdapterDataCovidMessage) item;

            holderText.text.setText(text.getValue().getMessage());

            // The element supplies a background resource id, applied to the whole row together
            // with the message text.
            holderText.mView.setBackgroundResource(text.getValue().getColor());
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling a telepass edit holder moves its lifecycle to DESTROYED. LiveData then removes
        // the observer tied to that owner, so a reused holder stops receiving the previous
        // element's number.
        super.onViewRecycled(holder);

        if (holder.getItemViewType() == AdapterDataElementType.TELEPASS_EDIT.ordinal()) {
            ViewHolderTelepassEdit holderTelepassEdit = (ViewHolderTelepassEdit) holder;

            holderTelepassEdit.lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        }

    }

    /**
     * The style wins whenever it is non-null, and hasError is then ignored. Only a null style
     * picks between the negative-status appearance and the form-title appearance. Below API 23 the
     * context-taking overload is used, because the single-argument form needs API 23.
     */
    private void setError(boolean hasError, TextView textView, Integer style) {

        if(style==null) {
            if (hasError) {
                if (Build.VERSION.SDK_INT < 23) {
                    textView.setTextAppearance(mContext, R.style.TextAppearance_StatusNegative_Regular12);
                } else {
                    textView.setTextAppearance(R.style.TextAppearance_StatusNegative_Regular12);
                }
            } else {
                if (Build.VERSION.SDK_INT < 23) {
                    textView.setTextAppearance(mContext, R.style.TextAppearance_Form_Title);
                } else {
                    textView.setTextAppearance(R.style.TextAppearance_Form_Title);
                }
            }
        } else {

            if (Build.VERSION.SDK_INT < 23) {
                textView.setTextAppearance(mContext, style);
            } else {
                textView.setTextAppearance(style);
            }
        }
    }

    /**
     * From API 17, TEXT_ALIGNMENT_GRAVITY makes gravity decide the text alignment, so the gravity
     * set next takes effect even if the layout set another alignment mode.
     */
    private void setTextAlignment(TextView textView, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }

        textView.setGravity(gravity);
    }

    /**
     * Shorthand for rows without their own style: passes null so the error flag chooses between
     * the two default appearances.
     */
    private void setError(boolean hasError, TextView textView) {
        setError(hasError, textView, null);
    }

    /**
     * Exposes the tap subject only as an Observable, so callers can subscribe but cannot push
     * events into it.
     */
    public Observable<AdapterDataGenericElement> getPositionClicks() {
        return onClickSubject;
    }

    /**
     * Only cart item long presses arrive here; flight long presses go to the tap stream.
     */
    public Observable<AdapterDataGenericElement> getPositionLongClicks() {
        return onLongClickSubject;
    }

    /**
     * Carries pay-button and order-link taps from parking and lounge reservation rows.
     */
    public Observable<AdapterDataGenericElement> getPositionSecondaryElementClickSubject() {
        return onSecondaryElementClickSubject;
    }

}
