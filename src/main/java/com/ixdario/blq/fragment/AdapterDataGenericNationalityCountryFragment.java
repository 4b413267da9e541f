/*
 * Holds lookup lists of coded parameters (nationalities, states, countries and several request or
 * profile parameter sets) plus flight details, and converts between an entry's code and its
 * description. List rows show descriptions, so opening a picker turns the shown description back
 * into a code to find the preselected entry. A picker result turns the returned code back into a
 * description, which is written into the row. showArrayOfParameterSelection picks the list and
 * title from the row's ttl type and registers this fragment as target with a request code.
 * onActivityResultCallback branches on that code, and flights go through two pickers before the
 * row is filled.
 */
package com.ixdario.blq.fragment;

import android.app.Activity;
import android.content.Intent;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.FlightDetail;
import com.ixdario.blq.RESTClient.model.FlightParameter;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextToList;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.adapter.model.AdapterDataTextToListUser;

import java.util.ArrayList;

public class AdapterDataGenericNationalityCountryFragment extends AdapterDataGenericActionFragment {

    /**
     * These lists are filled elsewhere. The lookups iterate them directly, so each must be
     * non-null before a lookup or picker that uses it runs.
     */
    protected ArrayList<ArrayOfParameter> mNationalities;

    protected ArrayList<ArrayOfParameter> mStates;

    protected ArrayList<ArrayOfParameter> mCountries;

    protected ArrayList<ArrayOfParameter> mAreaParameters;

    protected ArrayList<ArrayOfParameter> mUserTypeParameters;

    protected ArrayList<ArrayOfParameter> mTravelMotivationParameters;

    protected ArrayList<ArrayOfParameter> mRequestTypeParameters;

    protected ArrayList<ArrayOfParameter> mPreferenceParameters;

    protected ArrayList<FlightDetail> mFlightDetails;


    /**
     * Returns the description of the first entry whose code equals code. When nothing matches it
     * returns an empty string, so callers always get a non-null string to display.
     */
    protected String getDescriptionOfArrayWithParameterWithCode(ArrayList<ArrayOfParameter> arrayToSearch, String code)
    {
        ArrayOfParameter parameterFound = findArrayOfParameterWithCode(arrayToSearch,code);
        if(parameterFound != null)
            return parameterFound.getDescriptionValue();
        else
            return "";
    }
    protected String getDescriptionOfNationalityWithCode(String code)
    {
        return getDescriptionOfArrayWithParameterWithCode(mNationalities,code);
    }

    protected String getDescriptionOfStateWithCode(String code)
    {
        return getDescriptionOfArrayWithParameterWithCode(mStates,code);
    }
    protected String getDescriptionOfCountryWithCode(String code)
    {
        return getDescriptionOfArrayWithParameterWithCode(mCountries,code);
    }

    /**
     * Returns the code of the first entry whose description matches exactly; equals is
     * case-sensitive. When two entries share a description, the earlier one wins. When nothing
     * matches, it returns an empty string.
     */
    protected String getCodeOfArrayWithParameterWithDescription(ArrayList<ArrayOfParameter> arrayToSearch,String description)
    {
        for(ArrayOfParameter parameter : arrayToSearch)
        {
            if(parameter.getDescriptionValue().equals(description))
            {
                return parameter.getCode();
            }
        }
        return "";
    }

    protected String getCodeOfNationalityWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mNationalities,description);
    }
    protected String getCodeOfStateWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mStates,description);
    }
    protected String getCodeOfCountryWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mCountries,description);
    }

    /**
     * Wraps the single matched code in a one-element array. An unmatched description still gives
     * one element, the empty string.
     */
    protected String[] getCodeOfAreaWithDescription(String description)
    {
        String[] areas = {getCodeOfArrayWithParameterWithDescription(mAreaParameters,description)};
        return areas;
    }
    protected String getCodeOfUserTypeWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mUserTypeParameters,description);
    }

    protected String getCodeOfTravelMotivationWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mTravelMotivationParameters,description);
    }
    protected String getCodeOfRequestTypeWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mRequestTypeParameters,description);
    }
    protected String getCodeOfPreferenceWithDescription(String description)
    {
        return getCodeOfArrayWithParameterWithDescription(mPreferenceParameters,description);
    }

    /**
     * Returns the first entry whose code equals code, or null when none does. The pickers chain
     * this after the description-to-code lookup: the shown description gives a code, and the code
     * gives the entry to preselect.
     */
    protected ArrayOfParameter findArrayOfParameterWithCode(ArrayList<ArrayOfParameter> arrayToSearch, String code)
    {
        for(ArrayOfParameter parameter : arrayToSearch)
        {
            if(parameter.getCode().equals(code))
            {
                return parameter;
            }
        }
        return null;
    }

    protected ArrayOfParameter findNationalityWithCode(String code)
    {
        return findArrayOfParameterWithCode(mNationalities,code);
    }

    protected ArrayOfParameter findStateWithCode(String code)
    {
        return findArrayOfParameterWithCode(mStates,code);
    }

    protected ArrayOfParameter findCountryWithCode(String code)
    {
        return findArrayOfParameterWithCode(mCountries,code);
    }
    /**
     * PASSPORT_NATIONALITY shows countries and STATES shows states; every other type falls back to
     * nationalities. The preselected entry is found from the description the row currently shows.
     */
    @Override
    public void showNationalityUser(AdapterDataTextToListUser user) {
        String title;
        NationalityFragment toShow;
        if(user.getTtlType() == AdapterDataTextToListType.PASSPORT_NATIONALITY)
        {
            title = getString(R.string.nazione_emissione_title);
            toShow = NationalityFragment.newInstance(user.getTtlType(),
                    mCountries,
                    findCountryWithCode(getCodeOfCountryWithDescription(user.getValue().getValue())));
        }
        else if(user.getTtlType() == AdapterDataTextToListType.STATES)
        {
            title = getString(R.string.provincia);
            toShow = NationalityFragment.newInstance(user.getTtlType(),
                    mStates,
                    findStateWithCode(getCodeOfStateWithDescription(user.getValue().getValue())));
        }
        else
        {
            title = getString(R.string.nazionalita_title);
            toShow = NationalityFragment.newInstance(
                    user.getTtlType(),
                    mNationalities,
                    findNationalityWithCode(getCodeOfNationalityWithDescription(user.getValue().getValue())));
        }




        // No target fragment is set here, unlike showArrayOfParameterSelection, so this navigation
        // does not register a request code with onActivityResultCallback.
        mListener.goToFragment(toShow,title);
    }

    /**
     * Always opens the states list, whatever the row's ttl type.
     */
    public void showStateUser(AdapterDataTextToListUser user)
    {
        String title;
        NationalityFragment toShow;
        title = getString(R.string.provincia);
        toShow = NationalityFragment.newInstance(
                user.getTtlType(),
                mStates,
                findStateWithCode(getCodeOfStateWithDescription(user.getValue().getValue())));
        mListener.goToFragment(toShow,title);
    }

    /**
     * Request codes given to pickers through setTargetFragment. 1000 is for any parameter list,
     * and 1001 and 1002 are the two flight steps; onActivityResultCallback branches on them.
     */
    final int FRAGMENT_CODE_ARRAY_OF_PARAMETERS= 1000;
    final int FRAGMENT_CODE_ARRAY_OF_FLIGHT_PARAMETERS= 1001;
    final int FRAGMENT_CODE_ARRAY_OF_FLIGHT_NUMBER= 1002;

    public void showArrayOfParameterSelection(AdapterDataTextToList value)
    {
        String title;
        GenericFragment toShow;
        // The passport branch uses the countries list and is the only one that passes the extra
        // true argument to the picker.
        if(value.getTtlType() == AdapterDataTextToListType.PASSPORT_NATIONALITY)
        {
            title = getString(R.string.nazione_emissione_title);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mCountries,
                    value.getKey(),
                    findCountryWithCode(getCodeOfCountryWithDescription(value.getValue().getValue())),
                    true);
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.NATIONALITY)
        {
            title = getString(R.string.nazionalita_title);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mNationalities,
                    value.getKey(),
                    findNationalityWithCode(getCodeOfNationalityWithDescription(value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.STATES)
        {
            title = getString(R.string.provincia);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mStates,
                    value.getKey(),
                    findStateWithCode(getCodeOfStateWithDescription(value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.TravelMotivationParameters)
        {
            title = getString(R.string.motivo_del_viaggio);
            // The remaining parameter lists have no named helpers, so the
            // description-to-code-to-entry lookup is written out inline against the same list.
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mTravelMotivationParameters,
                    value.getKey(),
                    findArrayOfParameterWithCode(mTravelMotivationParameters,
                            getCodeOfArrayWithParameterWithDescription(mTravelMotivationParameters,value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.UserTypeParameters)
        {
            title = getString(R.string.uso_aeroporto);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mUserTypeParameters,
                    value.getKey(),
                    findArrayOfParameterWithCode(mUserTypeParameters,
                            getCodeOfArrayWithParameterWithDescription(mUserTypeParameters,value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.VariousAreaParameters)
        {
            title = getString(R.string.oggetto_della_segnalazione);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mAreaParameters,
                    value.getKey(),
                    findArrayOfParameterWithCode(mAreaParameters,
                            getCodeOfArrayWithParameterWithDescription(mAreaParameters,value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.RequestTypeParameters)
        {
            title = getString(R.string.tipo_richiesta);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mRequestTypeParameters,
                    value.getKey(),
                    findArrayOfParameterWithCode(mRequestTypeParameters,
                            getCodeOfArrayWithParameterWithDescription(mRequestTypeParameters,value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else if(value.getTtlType() == AdapterDataTextToListType.PreferenceParameters)
        {
            title = getString(R.string.preferenza);
            toShow = ArrayOfParameterSelectionFragment.newInstance(
                    mPreferenceParameters,
                    value.getKey(),
                    findArrayOfParameterWithCode(mPreferenceParameters,
                            getCodeOfArrayWithParameterWithDescription(mPreferenceParameters,value.getValue().getValue())));
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_PARAMETERS);
        }
        else
        {
            // Any type not matched above opens the flight-detail picker with no preselection under
            // code 1001. Its result continues into the flight-number step in
            // onActivityResultCallback.
            title = getString(R.string.partenza_destinazione_volo);
            toShow = ArrayOfFlightParameterFragment.newInstance(mFlightDetails,value.getKey(),null);
            toShow.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_FLIGHT_PARAMETERS);
        }

        mListener.goToFragment(toShow,title);
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent bundle) {

        // The parent handles the result first. Only RESULT_FIRST_USER is acted on; any other
        // result code leaves the rows unchanged.
        super.onActivityResultCallback(requestCode, resultCode, bundle);
        if (resultCode == Activity.RESULT_FIRST_USER)
        {
            if(requestCode == FRAGMENT_CODE_ARRAY_OF_PARAMETERS)
            {
                // The picker returns the chosen entry's code and the key of the row that opened
                // it. The key is resolved again in mList rather than kept from when the picker was
                // opened.
                String value = bundle.getStringExtra("code");
                String key = bundle.getStringExtra("key");

                // The row with this key must exist and be an AdapterDataTextToList, because its
                // type is read right away.
                AdapterDataTextToList dataGenericSign = ((AdapterDataTextToList) findElementWithKeyForCurrentList(key));
                String desc = "";
                // Uses the same list that showArrayOfParameterSelection used for this type, so the
                // returned code is found in the list it came from. For example, a NATIONALITY row
                // with code c gets the description of c from mNationalities. Types not listed fall
                // back to states.
                if(dataGenericSign.getTtlType() == AdapterDataTextToListType.PASSPORT_NATIONALITY)
                {
                    desc =getDescriptionOfCountryWithCode(value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.NATIONALITY)
                {
                    desc =getDescriptionOfNationalityWithCode(value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.STATES)
                {
                    desc =getDescriptionOfStateWithCode(value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.VariousAreaParameters)
                {
                    desc =getDescriptionOfArrayWithParameterWithCode(mAreaParameters,value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.TravelMotivationParameters)
                {
                    desc =getDescriptionOfArrayWithParameterWithCode(mTravelMotivationParameters,value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.UserTypeParameters)
                {
                    desc =getDescriptionOfArrayWithParameterWithCode(mUserTypeParameters,value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.RequestTypeParameters)
                {
                    desc =getDescriptionOfArrayWithParameterWithCode(mRequestTypeParameters,value);
                }
                else if(dataGenericSign.getTtlType() == AdapterDataTextToListType.PreferenceParameters)
                {
                    desc =getDescriptionOfArrayWithParameterWithCode(mPreferenceParameters,value);
                }
                else
                {
                    desc =getDescriptionOfStateWithCode(value);
                }

                // The row's value must be an AdapterDataGenericTextData. The description is set on
                // it in place, then the selectedArrayOfParameter hook is called.
                AdapterDataGenericTextData value1 = (AdapterDataGenericTextData) dataGenericSign.getValue();
                value1.setValue(desc);
                selectedArrayOfParameter();
            }
            else if(requestCode == FRAGMENT_CODE_ARRAY_OF_FLIGHT_PARAMETERS)
            {
                // show the flight number selection
                String key = bundle.getStringExtra("key");
                AdapterDataTextToList data = (AdapterDataTextToList) findElementWithKeyForCurrentList(key);

                // The chosen flight detail and the same row key go to the flight-number picker, so
                // the second result can find the same row.
                FlightDetail value = bundle.getParcelableExtra("value");

                String title = getString(R.string.numero_volo);

                GenericFragment fragment = ArrayOfFlightNumberFragment.newInstance(value, key , null);
                // Registered under code 1002, so the flight number picked there comes back to the
                // last branch below.
                fragment.setTargetFragment(this,FRAGMENT_CODE_ARRAY_OF_FLIGHT_NUMBER);

               goToFragment(fragment,title);
            }else if(requestCode == FRAGMENT_CODE_ARRAY_OF_FLIGHT_NUMBER)
            {
                // The fromTo extra is not read here; it is passed unchanged to
                // setFlightNumperParameter.
                String key2 = bundle.getStringExtra("fromTo");
                String key = bundle.getStringExtra("key");
                FlightParameter value = bundle.getParcelableExtra("value");

                AdapterDataTextToList data = (AdapterDataTextToList) findElementWithKeyForCurrentList(key);
                // Builds the display text from airline and flight number joined by a spaced dash;
                // for example, airline AZ and number 1234 give "AZ - 1234".
                String finalValue = value.getAirline() + " - " + value.getFlightNumber();

                AdapterDataGenericTextData value1 = (AdapterDataGenericTextData) data.getValue();
                value1.setValue(finalValue);


                setFlightNumperParameter(value, key2);
            }

        }
    }
}
