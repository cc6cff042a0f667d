package com.example.adyaservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.FormBody;

/**
 * The start: signs a member in with the membership number, or goes straight to Home when a
 * session is already there.
 */
public class LoginActivity extends AppCompatActivity {

    private SessionManager session;
    private EditText etMembership;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new SessionManager(this);
        if (session.isLoggedIn()) {
            openHome();
            return;
        }

        setContentView(R.layout.activity_login);
        etMembership = findViewById(R.id.etMembership);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(v -> login());
    }

    private void login() {
        String membershipNumber = etMembership.getText().toString().trim();
        if (TextUtils.isEmpty(membershipNumber)) {
            Portal.toast(this, "Enter your membership number");
            return;
        }

        FormBody body = new FormBody.Builder()
                .add("membership_number", membershipNumber)
                .build();

        Portal.call(this, "/service/api/login.php", body, "Login failed", json -> {
            session.createSession(json.getInt("user_id"), membershipNumber, json.getString("name"));
            openHome();
        });
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
