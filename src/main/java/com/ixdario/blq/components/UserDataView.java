/*
 * Compound view that shows a user's name, surname, email and phone, each as a row that setupView
 * hides when its value is missing. Each constructor inflates the user data layout into this view;
 * setupView then looks up the rows and fills them from a UserInfo.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.UserInfo;

public class UserDataView extends LinearLayout {

    public UserDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public UserDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserDataView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with this view as parent attaches the layout's rows directly, so setupView can
     * find them by id.
     */
    private void initView(){
        inflate(getContext(), R.layout.user_data, this);
    }

    public void setupView(UserInfo user){

        View nomeLayout = findViewById(R.id.view_nome);
        View cognomeLayout = findViewById(R.id.view_cognome);
        View emailLayout = findViewById(R.id.view_email);
        View telefonoLayout = findViewById(R.id.view_telefono);
        TextView nome = (TextView) findViewById(R.id.nome);
        TextView cognome = (TextView) findViewById(R.id.cognome);
        TextView email = (TextView) findViewById(R.id.email);
        TextView telefono = (TextView) findViewById(R.id.telefono);

        // Null and empty strings are treated alike: the row is removed from the layout with GONE
        // instead of being left as blank space.
        if (user.getName() != null && !user.getName().isEmpty()) {
            nome.setText(user.getName());
            nomeLayout.setVisibility(VISIBLE);
        } else {
            nomeLayout.setVisibility(GONE);
        }

        if (user.getSurname() != null && !user.getSurname().isEmpty()) {
            cognome.setText(user.getSurname());
            cognomeLayout.setVisibility(VISIBLE);
        } else {
            cognomeLayout.setVisibility(GONE);
        }

        if (user.getEmail() != null && !user.getEmail().isEmpty()) {
            email.setText(user.getEmail());
            emailLayout.setVisibility(VISIBLE);
        } else {
            emailLayout.setVisibility(GONE);
        }

        // The mobile number wins whenever it is non-null, even if it is empty; the landline is
        // used only when mobile is null. An empty mobile therefore hides the row without
        // consulting the landline.
        String phone = null;
        if (user.getMobile() != null) {
            phone = user.getMobile();
        } else {
            phone = user.getPhone();
        }

        // Follows the same visibility rule as the other rows.
        if (phone != null && !phone.isEmpty()) {
            telefono.setText(phone);
            telefonoLayout.setVisibility(VISIBLE);
        } else {
            telefonoLayout.setVisibility(GONE);
        }

    }
}
