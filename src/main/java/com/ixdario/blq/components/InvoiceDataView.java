/*
 * A billing details panel. Each constructor inflates the invoice layout into the view, and
 * setupView fills one labelled row per billing field and hides the rows whose data is missing.
 * setFattura and setInvoiceRequired drive the switch and the visibility of the whole billing
 * section. Views are looked up by id on every call rather than cached.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Billing;

public class InvoiceDataView extends LinearLayout {
    public InvoiceDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public InvoiceDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InvoiceDataView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, which every
     * later findViewById relies on.
     */
    private void initView(){
        inflate(getContext(), R.layout.invoice_data, this);

    }

    public void setupView (Billing billing){

        View view_nome = findViewById(R.id.view_nome);
        View view_cognome = findViewById(R.id.view_cognome);
        View view_data_nascita = findViewById(R.id.view_data_nascita);
        View view_luogo_nascita = findViewById(R.id.view_luogo_nascita);
        View view_indirizzo = findViewById(R.id.view_indirizzo);
        View view_telefono = findViewById(R.id.view_telefono);
        View view_modifica = findViewById(R.id.view_modifica);

        TextView nome = (TextView) findViewById(R.id.nome);
        TextView cognome = (TextView) findViewById(R.id.cognome);
        TextView data_nascita = (TextView) findViewById(R.id.data_nascita);
        TextView luogo_nascita = (TextView) findViewById(R.id.luogo_nascita);
        TextView indirizzo = (TextView) findViewById(R.id.indirizzo);
        TextView telefono = (TextView) findViewById(R.id.telefono);
        TextView modifica = (TextView) findViewById(R.id.modifica);


        // Every row follows the same rule: a null or empty value hides its container with GONE so
        // it takes no space; otherwise the text is set and the container is shown again. Showing
        // it again matters when setupView runs more than once.
        if(billing.getName() != null && !billing.getName().isEmpty()){
            nome.setText(billing.getName());
            view_nome.setVisibility(VISIBLE);
        }else{
            view_nome.setVisibility(GONE);
        }

        if(billing.getSurname() != null && !billing.getSurname().isEmpty()){
            cognome.setText(billing.getSurname());
            view_cognome.setVisibility(VISIBLE);
        }else{
            view_cognome.setVisibility(GONE);
        }

        if(billing.getBirthPlace() != null && !billing.getBirthPlace().isEmpty()){
            luogo_nascita.setText(billing.getBirthPlace());
            view_luogo_nascita.setVisibility(VISIBLE);
        }else{
            view_luogo_nascita.setVisibility(GONE);
        }

        if(billing.getBirthDate() != null && !billing.getBirthDate().isEmpty()){

            // The stored birth date string goes through Utils.getStringForDate before it is
            // displayed.
            data_nascita.setText(Utils.getStringForDate(billing.getBirthDate()));
            view_data_nascita.setVisibility(VISIBLE);
        }else{
            view_data_nascita.setVisibility(GONE);
        }

        // The mobile number is used whenever it is non-null, and the phone number only when mobile
        // is null. An empty mobile therefore hides the row even if a phone number exists.
        String tel = (billing.getMobile() != null)? billing.getMobile():billing.getPhone();
        if(tel != null && !tel.isEmpty()){
            telefono.setText(tel);
            view_telefono.setVisibility(VISIBLE);
        }else{
            view_telefono.setVisibility(GONE);
        }

        // The address row is shown only when the street is present. The other parts are optional
        // and build three lines: street and number, then zip and city with the state code in
        // brackets, then country. Any missing zip, city, state code or country is left out.
        if(billing.getAddress() != null && !billing.getAddress().isEmpty()){

            Boolean cap = (billing.getZipCode() != null && !billing.getZipCode().isEmpty());

            String indirizzo_text = billing.getAddress()+", "+billing.getAddressNumber()+"\n";
            indirizzo_text = indirizzo_text + ((cap)? billing.getZipCode()+" ":"");
            indirizzo_text = indirizzo_text + ((billing.getCity() != null)? billing.getCity():"");
            indirizzo_text = indirizzo_text + ((billing.getStateCode() != null)? " ("+billing.getStateCode()+")":"")+"\n";
            indirizzo_text = indirizzo_text + ((billing.getCountry() != null)? billing.getCountry():"");


            indirizzo.setText(indirizzo_text);
            view_indirizzo.setVisibility(VISIBLE);
        }else{
            view_indirizzo.setVisibility(GONE);
        }

        // The button reads R.string.modifica when a tax code is present and R.string.inserisci
        // otherwise; the tax code itself is not displayed.
        int testo_modifica = (billing.getTaxCode() != null && !billing.getTaxCode().isEmpty())? R.string.modifica:R.string.inserisci;

        modifica.setText(testo_modifica);
    }

    /**
     * Sets the switch and shows the billing section only when the value is true; a null value
     * throws when it is unboxed.
     */
    public void setFattura(Boolean value){
        View view_fattura = findViewById(R.id.view_dati_fattura);
        Switch sw = (Switch) findViewById(R.id.switchInvoice);
        sw.setChecked(value);

        int visibilty = value? VISIBLE:GONE;
        view_fattura.setVisibility(visibilty);
    }

    public void setInvoiceRequired(Boolean value){
        View view_fattura = findViewById(R.id.view_dati_fattura);
        Switch sw = (Switch) findViewById(R.id.switchInvoice);
        TextView title = (TextView) findViewById(R.id.title);
        TextView description = (TextView) findViewById(R.id.description);

        if (value) { //fattura obbligatoria: non visualizzo la possibilità di scegliere
            sw.setVisibility(GONE);
            description.setVisibility(GONE);
            view_fattura.setVisibility(VISIBLE);
            title.setText(R.string.fattura_title_mandatory);
        }else {
            // When the invoice is not mandatory, the switch and description come back, but the
            // billing section's visibility is left as it was, so setFattura decides it.
            sw.setVisibility(VISIBLE);
            description.setVisibility(VISIBLE);
            title.setText(R.string.fattura_title);
        }

    }
}
