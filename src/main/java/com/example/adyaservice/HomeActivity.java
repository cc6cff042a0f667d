package com.example.adyaservice;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        TextView tvHello = findViewById(R.id.tvHello);
        tvHello.setText("Hello, " + new SessionManager(this).getName());

        BottomNav.setup(this, R.id.nav_home);
    }
}
