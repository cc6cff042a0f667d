package com.example.adyaservice;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the portal's services; a card opens ServiceDetailsBottomSheet.
 */
public class ServicesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);

        RecyclerView recyclerServices = findViewById(R.id.recyclerServices);
        recyclerServices.setLayoutManager(new LinearLayoutManager(this));

        BottomNav.setup(this, R.id.nav_services);

        Portal.call(this, "/service/api/get_services.php", null, "Failed to load services", json -> {
            JSONArray array = json.getJSONArray("services");
            List<ServiceModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new ServiceModel(
                        o.getString("id"),
                        o.optString("name"),
                        o.optString("description"),
                        o.optString("estimated_days"),
                        o.optInt("required_docs_count")));
            }
            recyclerServices.setAdapter(new ServiceAdapter(this, list));
        });
    }
}
