/*
 * Fills five text views from the starting intent's String extras. extra turns a missing extra into
 * an empty string, so every setText gets a non-null value and rep can test emptiness without null
 * checks.
 */
package com.cynorex.iiflaccess;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A roadshow event's detail, started by MeetingRSActivity with the row's String extras: name, date,
 * address and the fund and corporate representatives (name and position).
 */
public class RSDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rs_detail_activity);
        ((TextView) findViewById(R.id.tv_name)).setText(extra("name"));
        ((TextView) findViewById(R.id.tv_date)).setText(extra("date"));
        ((TextView) findViewById(R.id.tv_loc)).setText(extra("address"));
        ((TextView) findViewById(R.id.tv_frep)).setText(rep("Fund rep: ", "frep_name", "frep_pos"));
        ((TextView) findViewById(R.id.tv_crep)).setText(rep("Corporate rep: ", "crep_name", "crep_pos"));
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    /** "label name (position)", or "" when the name is empty. */
    private String rep(String label, String nameKey, String posKey) {
        String name = extra(nameKey), pos = extra(posKey);
        if (name.isEmpty()) return "";
        // For example, frep_name "A" with frep_pos "" gives "Fund rep: A", and with frep_pos "B"
        // gives "Fund rep: A (B)". A position without a name shows nothing, because the name check
        // returns first.
        return label + name + (pos.isEmpty() ? "" : " (" + pos + ")");
    }
}
