/*
 * Collects the personal, optional flight and optional Telepass details for a parking booking,
 * registers the user, and then books the parking. The arguments set in newInstance are read in
 * onCreate, and onCreateView builds the form once and wires its pickers, switch and button.
 * Privacy consent rows are added to the adapter list only after getPrivacySettings returns. The
 * button calls signUp, which validates, sends addUser and then calls doReservation. doReservation
 * sends the booking and opens ParkingSuccessFragment on success. Airline and arrival choices come
 * back from ListFragment through onActivityResult and are kept in fields that doReservation reads
 * later.
 */
package com.ixdario.blq.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.AddUser;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.OrderStatusEnum;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.ParkingReservation;
import com.ixdario.blq.RESTClient.model.ParkingReservationResult;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextPrimary;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextStyleNoPadding;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.components.Utils;
import com.ixdario.blq.utils.InvokeTwoData;
import com.shawnlin.numberpicker.NumberPicker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ParkingSignupStep2Fragment extends AdapterDataGenericFragment {
	
	/**
	 * Telepass number sent with the reservation; doReservation recomputes it on every call from
	 * the current switch state.
	 */
	private String mTelepassNumber;
	
	private static final String ARG_START_DATE = "startDate";
	private static final String ARG_END_DATE = "endDate";
	private static final String ARG_SELECTED_PARKING = "selectedParking";
	private static final String ARG_TOUR_OPERATOR = "tourOperator";
	private static final String ARG_EMAIL = "ARG_EMAIL";
	private static final String ARG_PASSWORD = "ARG_PASSWORD";
	private static final String ARG_USER_TYPE_ID = "ARG_USER_TYPE_ID";
	private static final String ARG_FROM_MBL_UPSELLING = "ARG_FROM_MBL_UPSELLING";
	/**
	 * These optional keys are written by newInstance only when the matching value is non-null, so
	 * the bundle may lack them.
	 */
	private static final String ARG_MBL_RESERVATION = "ARG_MBL_RESERVATION";
	private static final String ARG_MBL_RESERVATION_CODE = "ARG_MBL_RESERVATION_CODE";
	private static final String ARG_MBL_PRICE = "ARG_MBL_PRICE";
	private static final String ARG_MBL_RESERVATION_ID = "ARG_MBL_RESERVATION_ID";
	private static final String ARG_MBL_RESERVATION_PRICE = "ARG_MBL_RESERVATION_PRICE";

	/**
	 * Copied from the arguments in onCreate; the view setup, validation and both reservation
	 * builders all read these fields.
	 */
	private Date mStartDate;
	private Date mEndDate;
	private Parking mSelectedParking;
	private ArrayOfParameter mTourOperator;
	private String email;
	private String password;
	private Integer userTypeId;
	private boolean mFromMblUpselling;
	private Reservation mMblReservation;
	private String mMblReservationCode;
	private Double mMblPrice;
	private Integer mMblReservationId;
	private ReservationPrice mMblReservationPrice;
	
	private TextView provenienza;
	private TextView compagnia;
	private ArrayOfParameter mProvinciaSelected;
	/**
	 * Filled by onActivityResult from the ListFragment result and passed back into
	 * ListFragment.newInstance, so reopening a list starts from the current choice.
	 */
	private ArrayOfParameter mAirlinesSelected;
	private ArrayOfParameter mArrivalsSelected;
	/**
	 * Stays 0 until the user confirms the passenger dialog; doReservation sends it either way.
	 */
	private int mNumPasseggeri;
	
	private TextView company;
	private View companyContainer;
	
	private TextView nome;
	private TextView cognome;
	private TextView telefono;
	private TextView emailT;
	private TextView numero_telepass;
	private Switch utilizzo_telepass;
	
	/**
	 * Request codes handed to setTargetFragment and matched in onActivityResult to decide which
	 * selection field and label to update.
	 */
	final private int FRAGMENT_CODE_LIST_PROVINCIA = 123;
	final private int FRAGMENT_CODE_LIST_AIRLINES = 222;
	final private int FRAGMENT_CODE_LIST_ARRIVALS = 321;
	/**
	 * Null until getPrivacySettings succeeds; populateData and populateData2 need it to build the
	 * consent rows.
	 */
	private GetPrivacySettingsResult privacySettings;
	/**
	 * Set to true once addUser has succeeded, so later taps on the button skip registration and
	 * only retry the booking instead of creating the account again.
	 */
	private boolean retryReservation = false;
	
	public ParkingSignupStep2Fragment() {
		// Required empty public constructor
	}

	/**
	 * startDate, endDate, userTypeId and mFromMblUpselling must be non-null, because they are
	 * dereferenced or unboxed into the bundle. Dates are stored as epoch milliseconds and rebuilt
	 * in onCreate.
	 */
	public static ParkingSignupStep2Fragment newInstance(String email, String password, Integer userTypeId, Date startDate, Date endDate, Parking parking, ArrayOfParameter mTourOperator, Boolean mFromMblUpselling, Reservation mMblReservation, String mMblReservationCode, Double mMblPrice, Integer mblReservationId, ReservationPrice mblReservationPrice) {
		ParkingSignupStep2Fragment fragment = new ParkingSignupStep2Fragment();
		Bundle args = new Bundle();

		args.putLong(ARG_START_DATE, startDate.getTime());
		args.putLong(ARG_END_DATE, endDate.getTime());
		args.putParcelable(ARG_SELECTED_PARKING, parking);
		args.putParcelable(ARG_TOUR_OPERATOR, mTourOperator);
		args.putString(ARG_EMAIL, email);
		args.putString(ARG_PASSWORD, password);
		args.putInt(ARG_USER_TYPE_ID, userTypeId);
		args.putBoolean(ARG_FROM_MBL_UPSELLING, mFromMblUpselling);

		if(mMblReservation != null)
			args.putParcelable(ARG_MBL_RESERVATION, mMblReservation);

		if(mMblReservationCode != null)
			args.putString(ARG_MBL_RESERVATION_CODE, mMblReservationCode);

		if(mMblPrice != null)
			args.putDouble(ARG_MBL_PRICE, mMblPrice);

		if(mblReservationId != null)
			args.putInt(ARG_MBL_RESERVATION_ID, mblReservationId);

		if(mblReservationPrice != null)
			args.putParcelable(ARG_MBL_RESERVATION_PRICE, mblReservationPrice);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt and getDouble return 0 for missing keys, so mMblReservationId and
		// mMblPrice become 0 and 0.0, not null, when newInstance skipped them. getParcelable and
		// getString return null.
		if (getArguments() != null) {
			mStartDate = new Date(getArguments().getLong(ARG_START_DATE));
			mEndDate = new Date(getArguments().getLong(ARG_END_DATE));
			mSelectedParking = getArguments().getParcelable(ARG_SELECTED_PARKING);
			mTourOperator = getArguments().getParcelable(ARG_TOUR_OPERATOR);
			email = getArguments().getString(ARG_EMAIL);
			password = getArguments().getString(ARG_PASSWORD);
			userTypeId = getArguments().getInt(ARG_USER_TYPE_ID);
			mFromMblUpselling = getArguments().getBoolean(ARG_FROM_MBL_UPSELLING);
			mMblReservation = getArguments().getParcelable(ARG_MBL_RESERVATION);
			mMblReservationCode = getArguments().getString(ARG_MBL_RESERVATION_CODE);
			mMblPrice = getArguments().getDouble(ARG_MBL_PRICE);
			mMblReservationId = getArguments().getInt(ARG_MBL_RESERVATION_ID);
			mMblReservationPrice = getArguments().getParcelable(ARG_MBL_RESERVATION_PRICE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in rootView and reused when the fragment comes back from the
		// back stack, so listeners and typed values are not rebuilt or lost.
		if (rootView == null) {
			resource = R.layout.fragment_parking_signup_step2;

			rootView = super.onCreateView(inflater, container, savedInstanceState);

			// All three step indicators are marked selected so the progress header shows this as
			// the last step.
			View step1 = rootView.findViewById(R.id.step1);
			TextView step1Number = (TextView) step1.findViewById(R.id.text);
			step1Number.setText("1");
			step1.setSelected(true);

			View step2 = rootView.findViewById(R.id.step2);
			TextView step2Number = (TextView) step2.findViewById(R.id.text);
			step2Number.setText("2");
			step2.setSelected(true);

			View step3 = rootView.findViewById(R.id.step3);
			TextView step3Number = (TextView) step3.findViewById(R.id.text);
			step3Number.setText("3");
			step3.setSelected(true);

			provenienza = (TextView) rootView.findViewById(R.id.provenienza);
			View flightTitleView = rootView.findViewById(R.id.flightTitleView);
			View provenienzaView = rootView.findViewById(R.id.provenienzaView);
			provenienzaView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The arrivals list is fetched on every tap. On success it opens a
					// ListFragment that reports back to onActivityResult with
					// FRAGMENT_CODE_LIST_ARRIVALS. An empty onFailure leaves the screen unchanged.
					APIClientManager.getInstance(context).getParkingArrivals(new ResultsListener<List<ArrayOfParameter>>() {
						@Override
						public void onSuccess(List<ArrayOfParameter> result) {
							// The request is asynchronous, so the fragment may already be
							// detached; getString and navigation need it attached.
							if (isAdded()) {
								ArrayList<ArrayOfParameter> data = new ArrayList<>(result.size());
								data.addAll(result);

								ListFragment arrivalsFragment = ListFragment.newInstance(data, mArrivalsSelected);
								arrivalsFragment.setTargetFragment(ParkingSignupStep2Fragment.this, FRAGMENT_CODE_LIST_ARRIVALS);

								mListener.goToFragment(arrivalsFragment, getString(R.string.seleziona_provenienza));
							}
						}

						@Override
						public void onFailure(Throwable exception) {
						}
					});
				}
			});

			compagnia = (TextView) rootView.findViewById(R.id.compagnia);
			View compagniaView = rootView.findViewById(R.id.compagniaView);
			compagniaView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same flow as arrivals: airlines are fetched and the choice returns through
					// onActivityResult with FRAGMENT_CODE_LIST_AIRLINES.
					APIClientManager.getInstance(context).getAirlines(new ResultsListener<List<ArrayOfParameter>>() {
						@Override
						public void onSuccess(List<ArrayOfParameter> result) {
							if (isAdded()) {
								ArrayList<ArrayOfParameter> data = new ArrayList<>(result.size());
								data.addAll(result);

								ListFragment airlinesFragment = ListFragment.newInstance(data, mAirlinesSelected);
								airlinesFragment.setTargetFragment(ParkingSignupStep2Fragment.this, FRAGMENT_CODE_LIST_AIRLINES);

								mListener.goToFragment(airlinesFragment, getString(R.string.selezione_compagnia));
							}
						}

						@Override
						public void onFailure(Throwable exception) {
						}
					});
				}
			});

			final TextView numPasseggeri = (TextView) rootView.findViewById(R.id.numPasseggeri);
			// The picker dialog is built once per view and reused; the picker allows 1 to 10
			// passengers.
			View v = inflater.inflate(R.layout.number_picker_dialog_layout, container, false);
			final NumberPicker picker = (NumberPicker) v.findViewById(R.id.picker);
			picker.setMinValue(1);
            picker.setMaxValue(10);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.seleziona_passeggeri))
                    .setView(v)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Only OK stores the value and updates the label; cancel keeps the
                            // previous count, which is 0 if nothing was ever confirmed.
                            mNumPasseggeri = picker.getValue();
                            numPasseggeri.setText(String.format(Locale.getDefault(), "%d", mNumPasseggeri));
                        }
                    })
                    .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
			final AlertDialog alertDialog = builder.create();
			View numPasseggeriView = rootView.findViewById(R.id.numPasseggeriView);
			numPasseggeriView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.show();
				}
			});

			// The flight section is shown only for parking id 6, and checkCampiObbligatori
			// requires the arrival and airline fields only under the same condition.
			if(! mSelectedParking.getParkingId().equals(6)) {
				flightTitleView.setVisibility(View.GONE);
				provenienzaView.setVisibility(View.GONE);
				compagniaView.setVisibility(View.GONE);
				numPasseggeriView.setVisibility(View.GONE);
			}

			company = (TextView) rootView.findViewById(R.id.company);
			companyContainer = rootView.findViewById(R.id.companyContainer);

			// The company field is shown only when userTypeId is 2; checkCampiObbligatori requires
			// it under the same test, and signUp sends its text in UserData.
			if(userTypeId == 2) {
				companyContainer.setVisibility(View.VISIBLE);
			} else {
				companyContainer.setVisibility(View.GONE);
			}

			nome = (TextView) rootView.findViewById(R.id.nome);
			cognome = (TextView) rootView.findViewById(R.id.cognome);
			telefono = (TextView) rootView.findViewById(R.id.telefono);
			emailT = (TextView) rootView.findViewById(R.id.email);
			numero_telepass = (TextView) rootView.findViewById(R.id.numero_telepass);

			final View telepassOptionalView = rootView.findViewById(R.id.telepassOptionalView);
			View telepassViewTitle = rootView.findViewById(R.id.telepassViewTitle);
			View telepassView = rootView.findViewById(R.id.telepassView);

			// A tour operator counts only when it is present, has a non-empty code and the code is
			// not "5" in any case. For example, null, "" or "5" give false, while "12" gives true.
			// checkCampiObbligatori repeats this expression, so both must change together.
			boolean hasTourOperator = mTourOperator != null && ! mTourOperator.getCode().isEmpty() && !mTourOperator.getCode().equalsIgnoreCase("5");
			if(mSelectedParking.getTelepassAvailable() && !hasTourOperator) {
				telepassView.setVisibility(View.VISIBLE);
				telepassViewTitle.setVisibility(View.VISIBLE);
			} else {
				telepassView.setVisibility(View.GONE);
				telepassViewTitle.setVisibility(View.GONE);
			}

			utilizzo_telepass = (Switch) rootView.findViewById(R.id.utilizzo_telepass);
			// When switched on, the number field is made non-focusable while its container becomes
			// visible, and focus is re-enabled in a post() that runs after the visibility change.
			// Switching off hides the optional block but keeps the typed number; doReservation
			// ignores it while the switch is off.
			utilizzo_telepass.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if(isChecked) {
					numero_telepass.setFocusable(false);
					telepassOptionalView.setVisibility(View.VISIBLE);

					telepassOptionalView.post(() -> {
						numero_telepass.setFocusable(true);
						numero_telepass.setFocusableInTouchMode(true);
					});
				}
				else {
					telepassOptionalView.setVisibility(View.GONE);
				}
			});

			TextView foto_telepass_1_text = (TextView) rootView.findViewById(R.id.foto_telepass_1_text);
			TextView foto_telepass_2_text = (TextView) rootView.findViewById(R.id.foto_telepass_2_text);

			foto_telepass_1_text.setPaintFlags(foto_telepass_1_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			foto_telepass_2_text.setPaintFlags(foto_telepass_1_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


			// Both photo links open help screens under the same Telepass title and return nothing
			// to this form.
			rootView.findViewById(R.id.foto_telepass_1).setOnClickListener(view -> {
				FotoTelepass1Fragment fotoTelepass = FotoTelepass1Fragment.newInstance();
				mListener.goToFragment(fotoTelepass, getString(R.string.telepass));
			});

			rootView.findViewById(R.id.foto_telepass_2).setOnClickListener(view -> {
				FotoTelepass2Fragment fotoTelepass = FotoTelepass2Fragment.newInstance();
				mListener.goToFragment(fotoTelepass, getString(R.string.telepass));
			});

			Button button = (Button) rootView.findViewById(R.id.button);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Every tap goes through signUp, which decides between registering first and
					// only retrying the booking.
					signUp();
				}
			});

			// The email from the previous step is prefilled and is the value that validation and
			// the reservation later read.
			emailT.setText(email);

			TextView dataEntrataText = (TextView) rootView.findViewById(R.id.dataEntrataText);
			// Day, month and two-digit year are separated by slashes. The times below use %tR, a
			// 24-hour hour:minute pair.
			dataEntrataText.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", mStartDate, mStartDate, mStartDate));

			TextView dataUscitaText = (TextView) rootView.findViewById(R.id.dataUscitaText);
			dataUscitaText.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", mEndDate, mEndDate, mEndDate));

			TextView oraEntrataText = (TextView) rootView.findViewById(R.id.oraEntrataText);
			oraEntrataText.setText(String.format(Locale.getDefault(), "%tR", mStartDate));

			TextView oraUscitaText = (TextView) rootView.findViewById(R.id.oraUscitaText);
			oraUscitaText.setText(String.format(Locale.getDefault(), "%tR", mEndDate));

			final ImageView parkingImage = (ImageView) rootView.findViewById(R.id.parkingImage);
			// Picasso treats a target height of 0 as "keep the aspect ratio", so only the width is
			// fixed to the dimension.
			int imageSize = (int) context.getResources().getDimension(R.dimen.icon_parking_big);
			Picasso.with(context).load(mSelectedParking.getIcon()).resize(imageSize, 0).into(parkingImage);

			TextView totalPrice = (TextView) rootView.findViewById(R.id.totalPrice);
			// Formatted with the Italian locale, so 12.5 shows as "12,50 €"; a price of 0 or less
			// leaves the layout's own text.
			if (mSelectedParking.getPrice() > 0) {
				totalPrice.setText(String.format(Locale.ITALY, "%.2f €", mSelectedParking.getPrice()));
			}

			TextView totalDays = (TextView) rootView.findViewById(R.id.totalDays);
			// The plural string is used only for more than one day, so 1, and also 0, use the
			// singular string.
			if (mSelectedParking.getTotalDays() > 1) {
				totalDays.setText(context.getString(R.string.totale_per_plurale, String.valueOf(mSelectedParking.getTotalDays())));
			} else {
				totalDays.setText(context.getString(R.string.totale_per_singolare, String.valueOf(mSelectedParking.getTotalDays())));
			}

			// Consent rows can be built only once the privacy descriptions arrive. They are added
			// here when the fragment is still attached, and populateData adds them when the base
			// class asks after the settings are loaded.
			APIClientManager.getInstance(context).getPrivacySettings(new ResultsListener<GetPrivacySettingsResult>() {
				@Override
				public void onSuccess(GetPrivacySettingsResult result) {
					if (result != null) {
						privacySettings = result;
						if (isAdded() && privacySettings != null) {
							populateData2();
						}
					}
				}

				@Override
				public void onFailure(Throwable exception) {
				}
			});
		}

		return rootView;
	}

	/**
	 * Two objects are filled with the same form values. ParkingReservation is sent to the server,
	 * while NewParkingReservation is kept locally, completed with the server's id, price and
	 * message, and handed to the success screen. Both must stay in step when fields are added.
	 */
	private void doReservation() {
		if(checkData() || checkCampiObbligatori()) {
			// Read only while the switch is on; otherwise it is reset to null so a number typed
			// earlier and then disabled is not sent.
			if(utilizzo_telepass.isChecked())
				mTelepassNumber = numero_telepass.getText().toString();
			else
				mTelepassNumber = null;

			final ParkingReservation reservation = new ParkingReservation();
			reservation.setParkingId(mSelectedParking.getParkingId());

			reservation.setStartDate(mStartDate);
			reservation.setEndDate(mEndDate);

			// mTourOperator is copied even when its code is empty or "5"; only the Telepass
			// visibility uses the stricter hasTourOperator test.
			if(mTourOperator != null)
				reservation.setTourOperatorCode(mTourOperator.getCode());

			reservation.setName(nome.getText().toString());
			reservation.setSurname(cognome.getText().toString());
			reservation.setPhone(telefono.getText().toString());
			reservation.setEmail(emailT.getText().toString());

			if(mProvinciaSelected != null)
				reservation.setStateCode(mProvinciaSelected.getCode());

			if(mAirlinesSelected != null)
				reservation.setAirlineCode(mAirlinesSelected.getCode());

			if(mArrivalsSelected != null)
				reservation.setArrivalCode(mArrivalsSelected.getCode());

			reservation.setNumberOfPassengers(mNumPasseggeri);
			reservation.setTelepassNumber(mTelepassNumber);

			final NewParkingReservation newReservation = new NewParkingReservation();
			newReservation.setIcon(mSelectedParking.getIcon());
			newReservation.setTotalDays(mSelectedParking.getTotalDays());
			newReservation.setParkingId(mSelectedParking.getParkingId());

			newReservation.setStartDate(mStartDate);
			newReservation.setEndDate(mEndDate);

			if(mTourOperator != null)
				newReservation.setTourOperatorCode(mTourOperator.getCode());

			newReservation.setName(nome.getText().toString());
			newReservation.setSurname(cognome.getText().toString());
			newReservation.setPhone(telefono.getText().toString());
			newReservation.setEmail(emailT.getText().toString());

			if(mProvinciaSelected != null)
				newReservation.setStateCode(mProvinciaSelected.getCode());

			if(mAirlinesSelected != null)
				newReservation.setAirlineCode(mAirlinesSelected.getCode());

			if(mArrivalsSelected != null)
				newReservation.setArrivalCode(mArrivalsSelected.getCode());

			newReservation.setNumberOfPassengers(mNumPasseggeri);
			newReservation.setTelepassNumber(mTelepassNumber);

			mFirebaseAnalytics.logEvent("Parcheggi_completato_3", null);

			// Any statusId of 0 or more counts as accepted and opens the success screen. A
			// negative one, such as -1, shows the server's message in an error dialog and keeps
			// the user on the form.
			APIClientManager.getInstance(context).setParkingReservations(reservation, new ResultsListener<ParkingReservationResult>() {
				@Override
				public void onSuccess(ParkingReservationResult result) {
					if (result != null && isAdded()) {
						if (result.getStatusId() >= 0) {
							newReservation.setReservationId(result.getReservationId());
							newReservation.setPrice(result.getPrice());
							newReservation.setIsFromParking(true);
							newReservation.setPayable(result.getPayable());
							// A newly accepted booking is always marked Payable here, whatever the
							// server result says about payability, which is copied separately by
							// setPayable.
							newReservation.setOrderStatus(OrderStatusEnum.Payable.getValue());
							newReservation.setMessage(result.getMessage());
							newReservation.setColorHex(mSelectedParking.getColorHex());
							// The upselling values from the arguments are passed through
							// unchanged, including the 0 defaults that onCreate uses for missing
							// keys.
							ParkingSuccessFragment f = ParkingSuccessFragment.newInstance(newReservation, mFromMblUpselling, mMblReservation, mMblReservationCode, mMblPrice, mMblReservationId, mMblReservationPrice);
							mListener.goToFragment(f, getString(R.string.prenotazione_confermata));
						} else {
							showAlert(getString(R.string.errore_title), result.getMessage());
						}
					}
				}

				@Override
				public void onFailure(Throwable exception) {
					if (isAdded()) {
						showAlert(null, getString(R.string.errore_rete));
					}
				}
			});
		} else
			showAlert(getString(R.string.form_error), getString(R.string.compila_campi));
	}

	@Override
	public void signUp() {
		if(getContext() == null) {
			return;
		}

		if(!checkData() && checkCampiObbligatori()) {
			// After a successful addUser, retryReservation is true, so a retry only repeats the
			// booking request.
			if(retryReservation) {
				doReservation();
			} else {
				mFirebaseAnalytics.logEvent("Registrazione_completato", null);

				adapter.notifyDataSetChanged();

				AddUser addUser = new AddUser();
				addUser.setPassword(password);

				PrivacySettings privacySettings = new PrivacySettings();

				// The keys must match those given to the rows in populateData2. Newsletter,
				// SpecialCategories, Operative and Promotions are privacy rows, while LettoPrivacy
				// is the switch row. Operative is sent as the elaboration consent.
				boolean newsletter = ((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Newsletter")).getValue().getValue();
				boolean specialCategories = ((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("SpecialCategories")).getValue().getValue();
				boolean operative = ((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Operative")).getValue().getValue();
				boolean lettoPrivacy = ((AdapterDataTextSwitch) findElementWithKeyForCurrentList("LettoPrivacy")).getValue().getValue();
				boolean promotions = ((AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Promotions")).getValue().getValue();

				privacySettings.setNewsletter(newsletter);
				privacySettings.setSpecialCategories(specialCategories);
				privacySettings.setElaboration(operative);
				privacySettings.setPrivacy(lettoPrivacy);
				privacySettings.setPromotions(promotions);

				UserData userData = new UserData();
				userData.setEmail(email);
				userData.setUserTypeId(userTypeId);
				// Company text is sent even when the field is hidden; for user types other than 2
				// it is whatever the hidden field holds.
				userData.setCompany(company.getText().toString());
				userData.setName(nome.getText().toString());
				userData.setSurname(cognome.getText().toString());

				addUser.setUserData(userData);
				addUser.setPrivacySettings(privacySettings);

				// A null result or an error flag shows a dialog and leaves retryReservation false,
				// so the next tap registers again. Only a clean result switches to booking-only
				// mode and books straight away.
				APIClientManager.getInstance(context).addUser(addUser, new ResultsListener<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						if (result == null) {
							showAlert(null, getString(R.string.errore_rete));
						} else if (result.hasError()) {
							showAlert(null, result.getMessage());
						} else {
							retryReservation = true;
							doReservation();
						}
					}

					@Override
					public void onFailure(Throwable t) {
						showAlert(null, getString(R.string.errore_rete));
					}
				});
			}
		} else {
			// The adapter is refreshed before the generic required-fields dialog is shown; the
			// invalid form labels were already recolored by checkCampiObbligatori.
			adapter.notifyDataSetChanged();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
            builder.setMessage(getString(R.string.campi_obligatori))
                   .setTitle(getString(R.string.form_error));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
		}
	}

	@Override
	protected ArrayOfParameter findArrayOfParameterWithCode(ArrayList<ArrayOfParameter> array, String code) {
		for (ArrayOfParameter item: array) {
			if(item.getCode().equals(code))
				return item;
		}

		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 1) {
			if (requestCode == FRAGMENT_CODE_LIST_ARRIVALS) {
				mArrivalsSelected = data.getParcelableExtra("item");
				provenienza.setText(mArrivalsSelected.getDescriptionValue());
			}  else if (requestCode == FRAGMENT_CODE_LIST_AIRLINES) {
				mAirlinesSelected = data.getParcelableExtra("item");
				compagnia.setText(mAirlinesSelected.getDescriptionValue());
			}
		}
	}

	/**
	 * Every check runs even after a failure, so all invalid fields turn red in one pass and valid
	 * ones are reset to the normal title color. Returns true only when no check failed.
	 */
	private boolean checkCampiObbligatori() {
		boolean hasErrors = false;

		if(userTypeId == 2) {
			TextView companyText = (TextView) rootView.findViewById(R.id.companyText);

			EditText company  = (EditText) rootView.findViewById(R.id.company);
			// An empty company field, length 0, fails; a single character passes.
			if(company.getText().length() < 1) {
				hasErrors = true;
				companyText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
			} else
				companyText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
		}

		TextView nomeText = (TextView) rootView.findViewById(R.id.nomeText);

		EditText nome  = (EditText) rootView.findViewById(R.id.nome);
		if(nome.getText().length() < 1) {
			hasErrors = true;
			nomeText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
		} else
			nomeText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));

		TextView cognomeText = (TextView) rootView.findViewById(R.id.cognomeText);
		EditText cognome  = (EditText) rootView.findViewById(R.id.cognome);
		if(cognome.getText().length() < 1) {
			hasErrors = true;
			cognomeText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
		} else
			cognomeText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));

		TextView emailText = (TextView) rootView.findViewById(R.id.emailText);

		TextView email  = (TextView) rootView.findViewById(R.id.email);
		// Email validity is decided by Utils.isValidEmail on the visible field, so an edited
		// prefilled address is checked too.
		if(! Utils.isValidEmail(email.getText().toString())) {
			hasErrors = true;
			emailText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
		} else
			emailText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));

		// For parking id 6, the arrival and airline labels must be non-empty. They are filled only
		// by onActivityResult, so the user must pick from both lists.
		if(mSelectedParking.getParkingId().equals(6)) {
			TextView provenienzaText = (TextView) rootView.findViewById(R.id.provenienzaText);

			if(provenienza.getText().length() < 1) {
				hasErrors = true;
				provenienzaText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
			} else
				provenienzaText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));

			TextView compagniaText = (TextView) rootView.findViewById(R.id.compagniaText);

			if(compagnia.getText().length() < 1) {
				hasErrors = true;
				compagniaText.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
			} else
				compagniaText.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
		}

		boolean hasTourOperator = mTourOperator != null && ! mTourOperator.getCode().isEmpty() && ! mTourOperator.getCode().equalsIgnoreCase("5");
		// The Telepass checks apply only when the Telepass block is shown (same rule as in
		// onCreateView) and its switch is on. Then both the confirmation switch and a non-empty
		// number are required.
		if(mSelectedParking.getTelepassAvailable() && !hasTourOperator && ((Switch) rootView.findViewById(R.id.utilizzo_telepass)).isChecked()) {
			if(! ((Switch) rootView.findViewById(R.id.conferma_numero_telepass)).isChecked()) {
				hasErrors = true;

				TextView numero_telepass_text = (TextView) rootView.findViewById(R.id.conferma_numero_telepass_text);
				numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
			} else {
				TextView numero_telepass_text = (TextView) rootView.findViewById(R.id.conferma_numero_telepass_text);
				numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
			}

			TextView numero_telepass_text = (TextView) rootView.findViewById(R.id.numero_telepass_text);

			if(((TextView) rootView.findViewById(R.id.numero_telepass)).getText().length() < 1) {
				hasErrors = true;
				numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.status_negative));
			} else {
				numero_telepass_text.setTextColor(ContextCompat.getColor(context, R.color.text_color_form_title));
			}
		}

		return !hasErrors;
	}

	@Override
	protected void populateData() {
		if(isAdded() && privacySettings != null) {
			populateData2();
		}
	}

	/**
	 * Appends the privacy rows to mList and refreshes the adapter. The string keys given to the
	 * switch and privacy rows are the ones signUp looks up to build PrivacySettings.
	 */
	protected void populateData2() {
		mList.add(new AdapterDataPadding(16));
		// Before opening the privacy page the soft keyboard is hidden, but only when an activity
		// and a focused view exist, since hiding it needs that view's window token.
		mList.add(new AdapterDataTextToPageBlu(new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
			@Override
			public Void call(AdapterDataActionHandler actionHandler, AdapterDataGenericElement item) {
				if (getActivity() != null) {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				actionHandler.showPrivacy();
				return null;
			}
		}, new AdapterDataGenericTextData<>(getString(R.string.informativa_privacy), null), R.style.TextAppearance_Primary_Regular17));
		// The read-privacy switch starts unchecked; signUp sends its state as the privacy flag.
		mList.add(new AdapterDataTextSwitch("LettoPrivacy", new AdapterDataGenericTextData<>(getString(R.string.letto_privacy), false), true, "LettoPrivacy"));
		mList.add(new AdapterDataPadding(20));
		mList.add(new AdapterDataTextPrimary(getString(R.string.consenso_obbligatorio)));
		// Each consent row shows the server-provided description text; its value is read back in
		// signUp through getValue().
		mList.add(new AdapterDataTextPrivacy("SpecialCategories", new AdapterDataGenericTextData<>(privacySettings.getSpecialCategoriesDescription(), null)));
		mList.add(new AdapterDataTextPrimary(getString(R.string.consenso_facoltativo)));
		mList.add(new AdapterDataTextStyleNoPadding(getString(R.string.consenso_facoltativo_description), R.style.TextAppearance_Grigio_Regular14));
		mList.add(new AdapterDataTextPrivacy("Newsletter", new AdapterDataGenericTextData<>(privacySettings.getNewsletterDescription(), null)));
		mList.add(new AdapterDataTextPrivacy("Promotions", new AdapterDataGenericTextData<>(privacySettings.getPromotionDescription(), null)));
		mList.add(new AdapterDataTextPrivacy("Operative", new AdapterDataGenericTextData<>(privacySettings.getElaborationDescription(), null)));

		adapter.notifyDataSetChanged();
	}
}
