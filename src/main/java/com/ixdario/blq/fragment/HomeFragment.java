/*
 * Builds the home screen: a banner slider, a departures/arrivals flight list, a waiting-time box
 * and reservation counters that appear only for a logged-in user. onCreateView inflates and wires
 * the views once into rootView and reuses them on later calls. On every call it starts getData,
 * whose asynchronous callbacks store the response in the shared homePage field and fill the list,
 * slider and labels through populateView. The tab listener reads the same field to swap departures
 * and arrivals via updateList, while updateCounters refreshes the reservation box on view creation
 * and on pull-to-refresh. onCreate separately checks, once per fragment creation, whether the
 * account email was validated in time.
 */
package com.ixdario.blq.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Banner;
import com.ixdario.blq.RESTClient.model.FlightCommon;
import com.ixdario.blq.RESTClient.model.HomePage;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.ReservationCounters;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.RESTClient.model.WaitingStatus;
import com.ixdario.blq.adapter.FlightAdapter;
import com.ixdario.blq.components.AnimatorLinearLayoutManager;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;
import jp.wasabeef.recyclerview.animators.LandingAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class HomeFragment extends AdapterDataGenericFragment {
	/**
	 * Tags passed to getListener to choose which reservation list a counter box opens; the values
	 * only have to differ from each other.
	 */
	private static final int PARK_ID = 101;
	private static final int FLIGHT_ID = 102;
	private static final int VIP_ID = 103;
	private SwipeRefreshLayout swipeContainer;
	private SliderLayout sliderShow;
	private RecyclerView listView;
	private TabLayout tabs;
	private FlightAdapter adapter;
	private TextView reservationParkText;
	private TextView reservationFlightText;
	private TextView reservationVipText;
	private View reservationBox;
	/**
	 * Last home page response, null until getData gets one; read by the tab listener, onStart and
	 * populateView.
	 */
	private HomePage homePage;

	public HomeFragment() {
	}

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkMailValidation();
	}

	/**
	 * Logs the user out and offers to resend the verification email when the stored registration
	 * time is at least a day old and the server reports the email as not validated. A stored value
	 * of 0 skips the check. Example: registered at T, now T+25h, the difference exceeds
	 * DAY_IN_MILLIS (86,400,000 ms), so getUserInfo is called.
	 */
	private void checkMailValidation() {
		long expiresTime = APIClientManager.getInstance(context).getRegistrationDate();
		long currentTime = new Date().getTime();
		if(expiresTime!=0 && currentTime-expiresTime >= DateUtils.DAY_IN_MILLIS) {
			// registered over a day ago: log out if the email is still not validated
			APIClientManager.getInstance(context).getUserInfo(new ResultsListener<UserInfo>() {
				@Override
				public void onSuccess(UserInfo result) {
					if (result != null) {
						if(!result.getEmailValidated()) {
							// Logout happens before the dialog is shown, so the user ends up
							// logged out whether or not they ask for a new email.
							APIClientManager.getInstance(context).logout(null);

							AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
							builder.setMessage(R.string.email_non_verificata)
									.setTitle(R.string.verifica_account)
									.setNegativeButton(R.string.annulla, null)
									.setPositiveButton(R.string.reinvia_mail, (dialog, id) -> APIClientManager.getInstance(context).sendVerificationEmail(new ResultsListener<LoginResult>() {
										@Override
										public void onSuccess(LoginResult result) {
											dialog.dismiss();
											// A non-negative status id counts as success; a null
											// result or a negative id shows the failure alert
											// instead.
											if(result!=null && result.getStatusId() >= 0) {
												showAlert(getString(R.string.resend_mail_ok_title), getString(R.string.resend_mail_ok_text));
											} else {
												showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
											}
										}

										@Override
										public void onFailure(Throwable t) {
											dialog.dismiss();
											showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
										}
									}));
							AlertDialog dialog = builder.create();
							dialog.show();
						}
					} else {
						// getString needs an attached fragment, so this alert is skipped once the
						// fragment is detached.
						if(isAdded())
							showAlert(getString(R.string.resend_mail_fail_title), getString(R.string.resend_mail_fail_text));
					}
				}

				@Override
				public void onFailure(Throwable t) {

				}
			});
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs on every view creation, including when the cached rootView is reused, so the host's
		// navigation always shows index 0 here.
		if(mListener!=null)
			mListener.goToItemAtIndex(0);

		// Views and listeners are set up only on the first call; later calls reuse rootView and
		// just refetch data with no item animator.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_home, container, false);

			sliderShow = rootView.findViewById(R.id.slider);
			// Auto-cycle stays off until banners are loaded; populateView and onStart start it
			// only when there is more than one banner.
			sliderShow.stopAutoCycle();
			sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			sliderShow.setDuration(4000);

			PagerIndicator customIndicator = rootView.findViewById(R.id.custom_indicator);
			sliderShow.setCustomIndicator(customIndicator);

			// After the first layout pass, gives the slider the measured height of the placeholder
			// banner image and then hides the placeholder. The listener removes itself first, so
			// this runs only once.
			sliderShow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					sliderShow.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					if (rootView != null) {
						ImageView banner = rootView.findViewById(R.id.banner);
						FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) sliderShow.getLayoutParams();

						layoutParams2.height = banner.getMeasuredHeight();
						sliderShow.setLayoutParams(layoutParams2);

						banner.setVisibility(View.GONE);
					}
				}
			});

			swipeContainer = rootView.findViewById(R.id.swipeContainer);
			// Pull-to-refresh refetches the home page, the waiting status and the counters; the
			// spinner is stopped by populateView or by the paths in getData that skip it.
			swipeContainer.setOnRefreshListener(() -> {
				getData(new FadeInAnimator());
				updateCounters();
			});
			swipeContainer.setColorSchemeResources(R.color.blqBlu, R.color.blqRosso, R.color.blqBlu, R.color.blqRosso);

			listView = rootView.findViewById(R.id.list);
			listView.setNestedScrollingEnabled(false);
			tabs = rootView.findViewById(R.id.tabs);

			tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					if(homePage!=null) {
						// Tabs are told apart by their visible text compared with the string
						// resources; a tab whose text matches neither does nothing. Departures
						// pass true as the adapter's second argument, arrivals pass false.
						if(TextUtils.equals(tab.getText(), getString(R.string.partenze))) {
							List<FlightCommon> departures = homePage.getFlightDepartures();
							updateList(departures, true, new LandingAnimator());
						} else if(TextUtils.equals(tab.getText(), getString(R.string.arrivi))) {
							List<FlightCommon> arrivals = homePage.getFlightArrivals();
							updateList(arrivals, false, new LandingAnimator());
						}
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {

				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {

				}
			});

			rootView.findViewById(R.id.tempoReale).setOnClickListener(v -> {
				mListener.goToItemAtIndex(2);
				// The full flight list receives whether the first (departures) tab is currently
				// selected.
				FlightListFragment fragment = FlightListFragment.newInstance(tabs.getSelectedTabPosition()==0);
				mListener.goToFragment(fragment, getString(R.string.menu_voli), false);
			});

			rootView.findViewById(R.id.destinazioni).setOnClickListener(v -> {
				// Opens the destinations page in an external browser, only while a host listener
				// is attached.
				if(mListener!=null) {
					// open browser with link to destinations
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.travel.example/it/viaggiare/voli-e-destinazioni/destinazioni.aspx?idC=61735"));
					context.startActivity(browserIntent);
				}
			});

			((LinearLayout) rootView.findViewById(R.id.button_parcheggio)).setOnClickListener(v -> {
				mListener.goToItemAtIndex(1);
				ParkingNewFragment fragment = ParkingNewFragment.newInstance();
				mListener.goToFragment(fragment, getString(R.string.menu_parcheggi), false);
			});

			((LinearLayout) rootView.findViewById(R.id.button_vip_lounge)).setOnClickListener(v -> {
				mListener.goToItemAtIndex(4);
				OtherFragment fragment = OtherFragment.newInstance("Vip");
				mListener.goToFragment(fragment, getString(R.string.menu_altro), false);
			});

			reservationBox = rootView.findViewById(R.id.reservation_box);
			reservationParkText = rootView.findViewById(R.id.reservation_park_text);
			// Each counter box gets its own listener from getListener, keyed by the matching tag
			// constant.
			rootView.findViewById(R.id.reservation_park_container).setOnClickListener(getListener(PARK_ID));

			reservationFlightText = rootView.findViewById(R.id.reservation_flight_text);
			rootView.findViewById(R.id.reservation_flight_container).setOnClickListener(getListener(FLIGHT_ID));

			reservationVipText = rootView.findViewById(R.id.reservation_vip_text);
			rootView.findViewById(R.id.reservation_vip_container).setOnClickListener(getListener(VIP_ID));

			// The first load animates rows sliding in; reloads from the cached view pass no
			// animator.
			getData(new SlideInUpAnimator());
		} else {
			getData(null);
		}

		// The waiting box stays hidden until updateWaitingStatus receives a non-null status and
		// shows it.
		rootView.findViewById(R.id.waitingView).setVisibility(View.GONE);
		updateCounters();
		SharedPreferences prefs = context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
		boolean showTutorial = prefs.getBoolean("show_tutorial", true);

		// The flag defaults to true, so the tutorial opens on the first run and the flag is then
		// stored as false. Setting rootView to null makes this call return no view and forces the
		// next call to inflate and wire everything again.
		if(showTutorial) {
			rootView = null;
			mListener.goToFragment(TutorialFragment.newInstance(), getString(R.string.tutorial_title));
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("show_tutorial", false);
			editor.apply();
		}

		return rootView;
	}

	@Override
	public void onStop() {
		// Matches onStart, so the slider never cycles while the fragment is stopped.
		if(sliderShow!=null)
			sliderShow.stopAutoCycle();

		super.onStop();
	}

	@Override
	public void onStart() {
		// Resumes cycling under the same rule as populateView: a loaded home page with more than
		// one banner.
		if(sliderShow!=null && homePage!=null && homePage.getBanners()!=null && homePage.getBanners().size()>1)
			sliderShow.startAutoCycle();

		super.onStart();
	}

	@Override
	public void onResume() {
		mFirebaseAnalytics.setCurrentScreen(getActivity(), "Home", null);

		super.onResume();
	}

	/**
	 * Builds a click listener bound to one tag: it logs an analytics event and opens the matching
	 * reservation list. An id matching none of the three tags does nothing.
	 */
	private View.OnClickListener getListener(int id) {
		return v -> {
			if(id == PARK_ID) {
				// Mie Prenotazioni Parcheggi
				mFirebaseAnalytics.logEvent("Prenetazioni_Parcheggio_Home", null);
				ParkingReservationListFragment fragment = ParkingReservationListFragment.newInstance();
				mListener.goToFragment(fragment, getString(R.string.mie_prenotazioni_parcheggi_title));
			} else if(id == FLIGHT_ID) {
				// Mie Prenotazioni Voli
				mFirebaseAnalytics.logEvent("Prenetazioni_Voli_Home", null);
				FlightReservationListFragment fragment = FlightReservationListFragment.newInstance();
				mListener.goToFragment(fragment, getString(R.string.mie_prenotazioni_voli_title));
			} else if(id == VIP_ID) {
				// Mie Prenotazioni Vip Lounge
				mFirebaseAnalytics.logEvent("Prenetazioni_Vip_Lounge_Home", null);
				MblVipLoungeReservationListFragment fragment = MblVipLoungeReservationListFragment.newInstance();
				mListener.goToFragment(fragment, getString(R.string.mie_prenotazioni_vip_lounge_title));
			}
		};
	}

	/**
	 * Sends two independent requests whose callbacks can arrive in either order. The home page
	 * result is stored even if it is null or the fragment is detached, but only an attached,
	 * non-null result populates the view; otherwise the refresh spinner is just stopped. A failed
	 * waiting-status request leaves the waiting box hidden.
	 */
	private void getData(RecyclerView.ItemAnimator itemAnimator) {
		APIClientManager.getInstance(context).getHomePage(new ResultsListener<HomePage>() {
			@Override
			public void onSuccess(HomePage result) {
				homePage = result;

				if (isAdded() && homePage != null) {
					populateView(itemAnimator);
				} else if(swipeContainer != null) {
					swipeContainer.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				if(swipeContainer != null)
					swipeContainer.setRefreshing(false);
			}
		});

		APIClientManager.getInstance(context).getWaitingStatus(new ResultsListener<WaitingStatus>() {
			@Override
			public void onSuccess(WaitingStatus result) {
				if (isAdded()) {
					updateWaitingStatus(result);
				}
			}

			@Override
			public void onFailure(Throwable t) {

			}
		});
	}

	/**
	 * Shows the reservation box only if the user is logged in both before the call and when
	 * checkValidationKey answers. The Boolean it returns is not read. The counters are then
	 * fetched; a failure writes the unknow string into all three fields, and any failure of the
	 * key check hides the box.
	 */
	private void updateCounters() {
		if(APIClientManager.getInstance(context).isLoggedIn()) {
			APIClientManager.getInstance(context).checkValidationKey(new ResultsListener<Boolean>() {
				@Override
				public void onSuccess(Boolean result) {
					if(APIClientManager.getInstance(context).isLoggedIn()) {
						if(isAdded())
							reservationBox.setVisibility(View.VISIBLE);

						APIClientManager.getInstance(context).getReservationCounters(new ResultsListener<ReservationCounters>() {
							@Override
							public void onSuccess(ReservationCounters result) {
								if(isAdded() && result!=null) {
									reservationParkText.setText(result.getParkingReservationCount().toString());
									reservationFlightText.setText(result.getFlightReservationCount().toString());
									reservationVipText.setText(result.getMblVipLoungeReservationCount().toString());
								}
							}

							@Override
							public void onFailure(Throwable t) {
								if(isAdded()) {
									reservationParkText.setText(getString(R.string.unknow));
									reservationFlightText.setText(getString(R.string.unknow));
									reservationVipText.setText(getString(R.string.unknow));
								}
							}
						});
					} else {
						if(isAdded())
							reservationBox.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Throwable t) {
					if(isAdded())
						reservationBox.setVisibility(View.GONE);
				}
			});
		} else {
			if(isAdded())
				reservationBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs homePage to be non-null and the views to be built. The first tab decides between
	 * departures and arrivals. An existing adapter is updated in place; otherwise a new one is
	 * created and attached.
	 */
	private void populateView(RecyclerView.ItemAnimator itemAnimator) {
		listView.setLayoutManager(new AnimatorLinearLayoutManager(context));
		listView.setItemAnimator(itemAnimator);
		if(listView.getItemAnimator()!=null) {
			listView.getItemAnimator().setAddDuration(400);
			listView.getItemAnimator().setRemoveDuration(50);
		}

		// This local lookup shadows the tabs field but finds the same view.
		TabLayout tabs = rootView.findViewById(R.id.tabs);

		List<FlightCommon> flights;
		if(tabs.getTabAt(0).isSelected()) {
			flights = homePage.getFlightDepartures();
		} else {
			flights = homePage.getFlightArrivals();
		}

		if (listView.getAdapter() != null) {
			adapter = (FlightAdapter) listView.getAdapter();
			adapter.update(flights, tabs.getTabAt(0).isSelected());
		} else {
			adapter = new FlightAdapter(flights, mListener, tabs.getTabAt(0).isSelected(), false);
			listView.setLayoutManager(new AnimatorLinearLayoutManager(context));
			listView.setAdapter(adapter);
		}

		// the slider throws while it has no slides yet: fill it only then
		try {
			sliderShow.getCurrentSlider();
		} catch(Exception e) {
			// Slides are added only on the first successful load. Once the slider has slides,
			// getCurrentSlider stops throwing, so later refreshes leave the banners unchanged.
			if(homePage.getBanners()!=null)
			for(final Banner banner : homePage.getBanners()) {
				DefaultSliderView defaultSliderView = new DefaultSliderView(context);

				defaultSliderView
						.description(banner.getLink())
						.image(banner.getImageUrl().replace("http:", "https:"))
						.setScaleType(BaseSliderView.ScaleType.Fit)
						.setOnSliderClickListener(slider -> {
							Bundle bundle = new Bundle();
							bundle.putLong("banner_id", banner.getId());
							bundle.putString("banner_link", banner.getLink());
							mFirebaseAnalytics.logEvent("Banner_Home", bundle);

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink()));
							startActivity(browserIntent);
						});

				defaultSliderView.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));

				sliderShow.addSlider(defaultSliderView);
			}

			if(homePage!=null && homePage.getBanners()!=null && homePage.getBanners().size()>1)
				sliderShow.startAutoCycle();
		}

		TextView lastUpdate = rootView.findViewById(R.id.lastUpdate);
		Calendar c = GregorianCalendar.getInstance();
		// %tR formats the time as 24-hour HH:MM, so 14:05 is shown as the label followed by
		// "14:05". The flights' last-update time must not be null here.
		c.setTime(homePage.getFlightsLastUpdate());
		lastUpdate.setText(String.format(Locale.getDefault(), "%s %tR", getString(R.string.ultimo_aggiornamento), c));

		swipeContainer.setRefreshing(false);

		// show received error message
		View tableContainer = rootView.findViewById(R.id.table);
		View errorContainer = rootView.findViewById(R.id.noDataView);

		// A non-empty service message replaces the flight table with the error view; a null or
		// empty message shows the table.
		if(homePage.getFlightServiceNotAvailableMessage()!=null && !homePage.getFlightServiceNotAvailableMessage().isEmpty()) {
			tableContainer.setVisibility(View.GONE);
			TextView text = rootView.findViewById(R.id.noDataViewText);
			text.setText(homePage.getFlightServiceNotAvailableMessage());
			errorContainer.setVisibility(View.VISIBLE);
		} else {
			errorContainer.setVisibility(View.GONE);
			tableContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies the animator with a 400 ms add and 50 ms remove duration, then updates the adapter
	 * only if both homePage and the adapter exist. Before the first populateView, only the
	 * animator changes.
	 */
	private void updateList(List<FlightCommon> flights, boolean showIntasName, RecyclerView.ItemAnimator itemAnimator) {
		listView.setItemAnimator(itemAnimator);
		if(listView.getItemAnimator()!=null) {
			listView.getItemAnimator().setAddDuration(400);
			listView.getItemAnimator().setRemoveDuration(50);
		}

		if(homePage!=null && adapter!=null) {
			adapter.update(flights, showIntasName);
		}
	}

	/**
	 * A null status returns early and leaves the box hidden. A status of 0 or more shows icon
	 * ic_timer(status+1) and the minutes, labelled oltre from 4 upward and fino_a below. A
	 * negative status shows ic_timer0, hides the time and shows the server's message and detail.
	 */
	private void updateWaitingStatus(WaitingStatus waitingStatus) {
		if(waitingStatus == null)
			return;

		View waitingBox = rootView.findViewById(R.id.waitingView);
		ImageView imageWaiting = rootView.findViewById(R.id.imageWaiting);
		View waitingTimeView = rootView.findViewById(R.id.waitingTimeView);
		TextView waitingLabel = rootView.findViewById(R.id.waitingLabel);
		TextView waitingMinutes = rootView.findViewById(R.id.waitingMinutes);
		TextView waitingTitle = rootView.findViewById(R.id.waitingTitle);
		TextView waitingDescription = rootView.findViewById(R.id.waitingDescription);
		TextView textWaiting = rootView.findViewById(R.id.textWaiting);

		if(waitingStatus.getStatus() >= 0) {
			if(waitingStatus.getLastUpdate()!=null) {
				Calendar c = GregorianCalendar.getInstance();
				c.setTime(waitingStatus.getLastUpdate());
				textWaiting.setText(String.format(Locale.getDefault(), "%s %tR", getString(R.string.ultimo_aggiornamento), c));
				textWaiting.setVisibility(View.VISIBLE);
			} else {
				textWaiting.setVisibility(View.GONE);
			}

			// Example: status 2 gives "ic_timer3"; status 4 gives "ic_timer5" with the oltre
			// label.
			String imageFile = String.format(Locale.getDefault(), "ic_timer%d", (waitingStatus.getStatus()+1));

			// getIdentifier returns 0 for a name with no drawable, so a drawable must exist for
			// every status value the server sends.
			imageWaiting.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(imageFile, "drawable", context.getPackageName())));
			waitingTimeView.setVisibility(View.VISIBLE);

			if(waitingStatus.getStatus()>=4) {
				waitingLabel.setText(getString(R.string.oltre));
			} else {
				waitingLabel.setText(getString(R.string.fino_a));
			}

			waitingMinutes.setText(String.format(Locale.getDefault(), "%d %s", waitingStatus.getMinutes(), getString(R.string.min)));
		} else {
			imageWaiting.setImageResource(R.drawable.ic_timer0);

			waitingTimeView.setVisibility(View.GONE);
			waitingTitle.setText(waitingStatus.getMessage());
			waitingDescription.setText(waitingStatus.getMessageDetail());
			textWaiting.setVisibility(View.GONE);
		}

		waitingBox.setVisibility(View.VISIBLE);
	}

}
