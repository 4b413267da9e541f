/*
 * Runs the password step of the parking booking login for an account that already exists, showing
 * the account name, the email carried over from step one and a password field. On submit it logs
 * in, then fetches the user info and continues to ParkingLoginStep3Fragment only when the email is
 * validated. If the email isn't validated, it logs out again and offers to resend the verification
 * mail; if fetching the info fails, it logs out and shows a network error. The booking data passes
 * through the arguments Bundle from newInstance to onCreate and on to step three, in the same way
 * as in the first step.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataPopupAlreadyRegistered;
import com.ixdario.blq.adapter.model.AdapterDataTextCenter;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.Date;

public class ParkingLoginStep2Fragment extends AdapterDataGenericFragment {
    /**
     * Same keys as ParkingLoginStep1Fragment plus ARG_EMAIL and ARG_NAME, which exist only for
     * this step.
     */
    private static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_START_DATE = "startDate";
    private static final String ARG_END_DATE = "endDate";
    private static final String ARG_SELECTED_PARKING = "selectedParking";
    private static final String ARG_TOUR_OPERATOR = "tourOperator";
    private static final String ARG_FROM_MBL_UPSELLING = "ARG_FROM_MBL_UPSELLING";
    private static final String ARG_NAME = "ARG_NAME";
    private static final String ARG_MBL_RESERVATION = "ARG_MBL_RESERVATION";
    private static final String ARG_MBL_RESERVATION_CODE = "ARG_MBL_RESERVATION_CODE";
    private static final String ARG_MBL_PRICE = "ARG_MBL_PRICE";
    private static final String ARG_MBL_RESERVATION_ID = "ARG_MBL_RESERVATION_ID";
    private static final String ARG_MBL_RESERVATION_PRICE = "ARG_MBL_RESERVATION_PRICE";

    /**
     * email pre-fills the email field and name feeds the already-registered notice; neither is
     * forwarded to step three.
     */
    private String email;
    private Date mStartDate;
    private Date mEndDate;
    private Parking mSelectedParking;
    private ArrayOfParameter mTourOperator;

    private boolean mFromMblUpselling;
    private String name;
    private Reservation mMblReservation;
    private String mMblReservationCode;
    private Double mMblPrice;
    private Integer mMblReservationId;
    private ReservationPrice mMblReservationPrice;

    /**
     * startDate and endDate must be non-null and fromMblUpselling is auto-unboxed, so nulls there
     * throw. email and name are put even when null, while the Mbl values are put only when
     * non-null.
     */
    public static ParkingLoginStep2Fragment newInstance(
            String email,
            Date startDate,
            Date endDate,
            Parking selectedParking,
            ArrayOfParameter tourOperator,
            Boolean fromMblUpselling,
            String name,
            Reservation mblReservation,
            String mblReservationCode,
            Double mblPrice,
            Integer mblReservationId,
            ReservationPrice mblReservationPrice
    ) {
        ParkingLoginStep2Fragment fragment = new ParkingLoginStep2Fragment();

        Bundle args = new Bundle();
        args.putString(ARG_EMAIL, email);
        // Dates travel as epoch milliseconds and are rebuilt with new Date(long) in onCreate.
        args.putLong(ARG_START_DATE, startDate.getTime());
        args.putLong(ARG_END_DATE, endDate.getTime());
        args.putParcelable(ARG_SELECTED_PARKING, selectedParking);
        args.putParcelable(ARG_TOUR_OPERATOR, tourOperator);

        args.putBoolean(ARG_FROM_MBL_UPSELLING, fromMblUpselling);
        args.putString(ARG_NAME, name);
        if (mblReservation != null) {
            args.putParcelable(ARG_MBL_RESERVATION, mblReservation);
        }
        if (mblReservationCode != null) {
            args.putString(ARG_MBL_RESERVATION_CODE, mblReservationCode);
        }
        if (mblPrice != null) {
            args.putDouble(ARG_MBL_PRICE, mblPrice);
        }
        if (mblReservationId != null) {
            args.putInt(ARG_MBL_RESERVATION_ID, mblReservationId);
        }
        if (mblReservationPrice != null) {
            args.putParcelable(ARG_MBL_RESERVATION_PRICE, mblReservationPrice);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            email = getArguments().getString(ARG_EMAIL);
            mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
            mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
            mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
            mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);

            mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
            name = getArguments().getString(ARG_NAME);
            mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
            mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
            // For a key newInstance skipped, getDouble and getInt give 0.0 and 0, so these two
            // fields never end up null after this branch, unlike the Parcelable and String fields.
            mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
            mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
            mMblReservationPrice = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreateView runs, so any use of resource inside
        // that call sees this step's layout.
        resource = R.layout.fragment_parking_login_step2;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // All three step indicators get their number and are marked selected, as in step one.
        View step = rootView.findViewById(R.id.step1);
        TextView number = step.findViewById(R.id.text);
        number.setText("1");
        step.setSelected(true);

        step = rootView.findViewById(R.id.step2);
        number = step.findViewById(R.id.text);
        number.setText("2");
        step.setSelected(true);

        step = rootView.findViewById(R.id.step3);
        number = step.findViewById(R.id.text);
        number.setText("3");
        step.setSelected(true);

        return rootView;
    }

    @Override
    protected void populateData() {
        mList.add(new AdapterDataPadding(24));
        mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.profilo_title).toUpperCase(), R.style.TextAppearance_Secondary_Title_Bold16));

        mList.add(new AdapterDataPadding(12));
        // Shows the account name that step one received from the checkEmail result.
        mList.add(new AdapterDataPopupAlreadyRegistered(name));

        mList.add(new AdapterDataPadding(6));
        // The keys "Email" and "password" must match the lookups in stepButton. The email field is
        // pre-filled but stays editable.
        mList.add(new AdapterDataTextEdit("Email", new AdapterDataGenericTextData<>(getString(R.string.email), getString(R.string.email_hint), email), AdapterDataTextEditType.EMAIL, true));

        mList.add(new AdapterDataTextEdit("password", new AdapterDataGenericTextData<>(getString(R.string.password), getString(R.string.password_hint), ""), AdapterDataTextEditType.PASSWORD, true));

        mList.add(new AdapterDataPadding(6));

        // The forgot-password link calls the two-argument goToFragment, unlike the other
        // navigations here, which pass false as a third argument.
        mList.add(new AdapterDataTextCenter(getString(R.string.password_dimenticata), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordRecoveryFragment fragment = PasswordRecoveryFragment.newInstance();
                mListener.goToFragment(fragment, getString(R.string.password_dimenticata_title));
            }
        }));

        // p1 is the action handler; calling stepButton on it routes the click back to this
        // fragment's stepButton.
        mList.add(new AdapterDataButton(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
            @Override
            public Void call(AdapterDataActionHandler p1, AdapterDataGenericElement p2) {
                p1.stepButton();
                return null;
            }
        }, getString(R.string.avanti)));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void stepButton() {
        // A true result from checkData shows the required-fields dialog and skips the login;
        // otherwise the current field values are sent.
        if (checkData()) {
            adapter.notifyDataSetChanged();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            alertDialog.setMessage(getString(R.string.campi_obligatori)).setTitle(getString(R.string.form_error));
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert11 = alertDialog.create();
            alert11.show();
        } else {
            adapter.notifyDataSetChanged();
            final AdapterDataTextEdit emailElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("Email");
            final AdapterDataTextEdit passwordElement = (AdapterDataTextEdit) findElementWithKeyForCurrentList("password");

            // Reads the values from the list elements, so an edited email is used rather than the
            // email field passed in the arguments.
            String email = emailElement.getValue().getValue();
            String password = passwordElement.getValue().getValue();

            APIClientManager.getInstance(getContext()).login(email, password, new ResultsListener<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    // When the server reports an error, its message is shown if non-empty;
                    // otherwise the generic invalid-credentials text is shown.
                    if (result.hasError()) {
                        if (!isAdded()) { return; }
                        if (result.getMessage() != null && !result.getMessage().isEmpty()) {
                            showAlert(getString(R.string.login_non_riuscito), result.getMessage());
                        } else {
                            showAlert(getString(R.string.login_non_riuscito), getString(R.string.credenziali_non_valide));
                        }
                    } else {
                        // A successful login isn't enough to continue: the email validation check
                        // decides whether the flow moves on.
                        checkEmailValidation();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (!isAdded()) { return; }
                    showAlert(null, getString(R.string.errore_rete));
                }
            });
        }
    }

    /**
     * getUserInfo takes no credentials and is called only after login succeeded, so it reads the
     * account just logged in. The three outcomes are: validated leads to proceed, not validated
     * leads to logout plus the resend dialog, and failure leads to logout plus a network error.
     */
    private void checkEmailValidation() {
        APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                if (!isAdded()) { return; }
                if (!userInfo.getEmailValidated()) {
                    // logout runs before the dialog is shown, so whichever button is chosen the
                    // session has already ended.
                    APIClientManager.getInstance(context).logout();

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
                    // The dialog can't be dismissed without a button: annulla only closes it,
                    // while reinvia_mail requests a new verification mail.
                    alertDialog.setCancelable(false).setMessage(R.string.email_non_verificata).setTitle(R.string.verifica_account).setNegativeButton(R.string.annulla, null).setPositiveButton(R.string.reinvia_mail, (dialog, which) -> {
                        APIClientManager.getInstance(context).sendVerificationEmail(new ResultsListener<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                dialog.dismiss();
                                // Any statusId of zero or more counts as success, e.g. 0 shows the
                                // OK message and -1 the failure message; a null result also counts
                                // as failure.
                                if (result != null && result.getStatusId() >= 0) {
                                    showAlert(getString(R.string.resend_mail_ok_title), getString(R.string.resend_mail_ok_text));
                                } else {
                                    showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                                }
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                dialog.dismiss();
                                // A request failure shows the same failure message as a negative
                                // status.
                                showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
                            }
                        });
                    });

                    AlertDialog alert11 = alertDialog.create();
                    alert11.show();
                } else {
                    proceed();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (!isAdded()) { return; }
                // Logging out here means a failed info fetch never leaves a session whose email
                // was not checked.
                APIClientManager.getInstance(context).logout();
                showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    /**
     * Called only once the email has been confirmed as validated. It rebuilds the options menu
     * when hosted by MainActivity, then opens step three with the booking data only.
     */
    final void proceed() {
        // getContext() is null when the fragment isn't attached, so both the null check and the
        // type check guard the cast.
        if (getContext() != null) {
            if (getContext() instanceof MainActivity) {
                ((MainActivity) getContext()).supportInvalidateOptionsMenu();
            }
        }

        ParkingLoginStep3Fragment fragment = ParkingLoginStep3Fragment.newInstance(
                mStartDate,
                mEndDate,
                mSelectedParking,
                mTourOperator,
                mFromMblUpselling,
                mMblReservation,
                mMblReservationCode,
                mMblPrice,
                mMblReservationId,
                mMblReservationPrice
        );
        mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), false);
    }
}
