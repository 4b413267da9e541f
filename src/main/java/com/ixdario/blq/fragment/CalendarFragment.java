/*
 * Lets the user pick a start or end date on a MaterialCalendarView and returns it as epoch
 * milliseconds to the target fragment. newInstance stores each date as milliseconds in the
 * arguments, and onCreate rebuilds CalendarDay values, treating missing bounds as no limit.
 * onCreateView preselects the date, applies the bounds and adds decorators, with more of them for
 * a start date. Its button sends "startDate" or "endDate", plus an optional "key" and
 * "priceUpdate", through onActivityResult with result code 1 and then pops the back stack.
 * onDateSelected moves the decorators to each newly picked day and redraws them.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixdario.blq.R;
import com.ixdario.blq.components.OneDayDecorator;
import com.ixdario.blq.components.SelectorDecorator;
import com.ixdario.blq.components.SelectorWeekendDecorator;
import com.ixdario.blq.components.TariffaWeekendDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Date;

public class CalendarFragment extends GenericFragment implements OnDateSelectedListener {
  /**
   * Shared by newInstance, which writes the arguments, and onCreate, which reads them back.
   */
  private static final String ARG_DATE = "date";
  private static final String ARG_IS_START_DATE = "isStartDate";
  private static final String ARG_DATE_MIN = "minDate";
  private static final String ARG_DATE_MAX = "maxDate";
  private static final String ARG_ADAPTER_DATA_ELEMENT = "aade";
  private static final String ARG_PRICE_UPDATE = "priceUpdate";

  /**
   * Day preselected in the calendar; it always has a value when arguments exist, because
   * newInstance stores it unconditionally.
   */
  private CalendarDay mDate;
  /**
   * Decides the result extra name, the visible decorators and whether the weekend tariff label is
   * shown.
   */
  private boolean mIsStartDate;
  /**
   * Read from the adapterDataElement argument and echoed back as "key" only when not null.
   */
  private String mKey;
  /**
   * Bounds on selectable days; null means that side has no limit.
   */
  private CalendarDay mMinDate;
  private CalendarDay mMaxDate;
  /**
   * Passed through unchanged to the result as "priceUpdate".
   */
  private boolean mPriceUpdate;

  /**
   * Created in onCreateView and updated by onDateSelected, so onDateSelected relies on
   * onCreateView having run.
   */
  private OneDayDecorator oneDayDecorator;
  private TariffaWeekendDecorator tariffaWeekendDecorator;
  private SelectorDecorator selectorDecorator;
  private SelectorWeekendDecorator selectorWeekendDecorator;

  public CalendarFragment() {
    // Costruttore fragment vuoto
  }

  /**
   * date is dereferenced and must not be null; minDate, maxDate and adapterDataElement may be null
   * and are then left out of the bundle.
   */
  public static CalendarFragment newInstance(CalendarDay date, boolean isStartDate,
                                             CalendarDay minDate, CalendarDay maxDate, @Nullable String adapterDataElement, boolean priceUpdate) {
    CalendarFragment fragment = new CalendarFragment();
    Bundle args = new Bundle();
    // Stored as milliseconds since the epoch from getDate().getTime() and turned back into a
    // CalendarDay in onCreate.
    args.putLong(ARG_DATE, date.getDate().getTime());
    args.putBoolean(ARG_IS_START_DATE, isStartDate);
    // A missing bound is not written, so getLong in onCreate returns 0 for it.
    if(minDate!=null) {
      args.putLong(ARG_DATE_MIN, minDate.getDate().getTime());
    }
    if(maxDate!=null) {
      args.putLong(ARG_DATE_MAX, maxDate.getDate().getTime());
    }
    if(adapterDataElement!=null) {
      args.putString(ARG_ADAPTER_DATA_ELEMENT, adapterDataElement);
    }
    args.putBoolean(ARG_PRICE_UPDATE, priceUpdate);

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Same as the full factory with priceUpdate set to false.
   */
  public static CalendarFragment newInstance(CalendarDay date, boolean isStartDate,
                                             CalendarDay minDate, CalendarDay maxDate, @Nullable String adapterDataElement) {
    return newInstance(date, isStartDate, minDate, maxDate, adapterDataElement, false);
  }

  /**
   * Same as the full factory with no key and priceUpdate set to false.
   */
  public static CalendarFragment newInstance(CalendarDay date, boolean isStartDate,
                                             CalendarDay minDate, CalendarDay maxDate) {
    return newInstance(date, isStartDate, minDate, maxDate, null, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Lettura dei parametri passati al fragment
    if (getArguments() != null) {
      mDate = CalendarDay.from(new Date(getArguments().getLong(ARG_DATE)));
      mIsStartDate = getArguments().getBoolean(ARG_IS_START_DATE);
      // getLong returns 0 for an absent key, so only a positive value counts as a bound; for
      // example a bound written as 0 or as a time before the epoch is treated as absent.
      if(getArguments().getLong(ARG_DATE_MIN)>0) {
        mMinDate = CalendarDay.from(new Date(getArguments().getLong(ARG_DATE_MIN)));
      }
      if(getArguments().getLong(ARG_DATE_MAX)>0) {
        mMaxDate = CalendarDay.from(new Date(getArguments().getLong(ARG_DATE_MAX)));
      }
      // Defaults to null, which later keeps "key" out of the result.
      mKey = getArguments().getString(ARG_ADAPTER_DATA_ELEMENT, null);
      mPriceUpdate = getArguments().getBoolean(ARG_PRICE_UPDATE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate del layout
    rootView = inflater.inflate(R.layout.fragment_calendar, container, false);

    final MaterialCalendarView calendar = rootView.findViewById(R.id.calendarView);
    calendar.setDateTextAppearance(R.style.CustomTextAppearance);
    // The preselected day can lie outside the month shown, because the visible month is then set
    // to today's.
    calendar.setDateSelected(mDate, true);
    calendar.setCurrentDate(CalendarDay.today());
    calendar.setOnDateChangedListener(this);
    // Days of the adjacent months are drawn in the grid as well.
    calendar.setShowOtherDates(MaterialCalendarView.SHOW_ALL);

    // Settaggio vincoli calendario
    MaterialCalendarView.StateBuilder mcv = calendar.state().edit();
    // Bounds are staged on the state builder and only take effect at commit below.
    if(mMinDate!=null) {
      mcv.setMinimumDate(mMinDate);
    }
    if(mMaxDate!=null) {
      mcv.setMaximumDate(mMaxDate);
    }
    mcv.commit();

    oneDayDecorator = new OneDayDecorator();
    tariffaWeekendDecorator = new TariffaWeekendDecorator(context);
    selectorDecorator = new SelectorDecorator(context);
    selectorWeekendDecorator = new SelectorWeekendDecorator(context);

    // Today is always marked; the other decorators follow the selected day.
    oneDayDecorator.setDate(CalendarDay.today());
    tariffaWeekendDecorator.setDate(mDate);
    selectorWeekendDecorator.setDate(mDate);
    // For an end date the selector decorator is never given a date here, though it is still added
    // below.
    if(mIsStartDate) {
      selectorDecorator.setDate(mDate);
    }

    TextView tariffaWeekendView = rootView.findViewById(R.id.tariffaWeekend);
    // Start date: weekend tariff label plus all four decorators; end date: label hidden and only
    // the today and selector decorators.
    if(mIsStartDate) {
      tariffaWeekendView.setVisibility(View.VISIBLE);
      calendar.addDecorators(oneDayDecorator, tariffaWeekendDecorator, selectorDecorator,
          selectorWeekendDecorator);
    } else {
      tariffaWeekendView.setVisibility(View.GONE);
      calendar.addDecorators(oneDayDecorator, selectorDecorator);
    }

    Button button = rootView.findViewById(R.id.button);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(context, CalendarFragment.class);

        // Null when no day is selected, for example after the user taps the selected day again to
        // clear it.
        CalendarDay selectedDate = calendar.getSelectedDate(); // check if not null
        // A dialog asks the user to choose a day and the fragment stays open.
        if(selectedDate==null) {
          AlertDialog alertDialog = new AlertDialog.Builder(context).create();
          alertDialog.setTitle(getString(R.string.attenzione));
          alertDialog.setMessage(getString(R.string.no_data_selezionata));
          alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
          alertDialog.show();
        } else {
          // The target reads either "startDate" or "endDate" depending on mIsStartDate, each
          // holding milliseconds, e.g. the value of selectedDate.getDate().getTime().
          if(mIsStartDate) {
            intent.putExtra("startDate", selectedDate.getDate().getTime());
          } else {
            intent.putExtra("endDate", selectedDate.getDate().getTime());
          }
          if(mKey!=null) {
            intent.putExtra("key", mKey);
          }
          // Always sent; it is false unless the six-argument factory was called with true.
          intent.putExtra("priceUpdate", mPriceUpdate);

          Fragment fragment = getTargetFragment();
          // Invio del risultato al fragment chiamante
          fragment.onActivityResult(getTargetRequestCode(), 1, intent);
          // Returns to the caller once it has received the result.
          getActivity().getSupportFragmentManager().popBackStack();
        }
      }
    });

    // Ritorna la vista corrente
    return rootView;
  }

  /**
   * Metodo che richiama l'evento di ascolto al click di una data.
   */
  @Override
  public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
    // On a deselection the decorators keep the previous day, but they are still redrawn below.
    if(selected) {
      selectorWeekendDecorator.setDate(date);
      tariffaWeekendDecorator.setDate(date);
      if(mIsStartDate) {
        selectorDecorator.setDate(date);
      }
    }
    // Needed so the calendar redraws its decorators after their dates change.
    widget.invalidateDecorators();
  }
}
