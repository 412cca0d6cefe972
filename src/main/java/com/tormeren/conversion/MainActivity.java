/*
 * Shows the currency list, first gating it behind an agreement dialog unless the "user" preference
 * in "user_arg" already holds 1. In the dialog, declining finishes the activity, accepting loads
 * the data, and a link click opens its URL through an ACTION_VIEW intent. initData reads every
 * stored currency, seeds the table from the currency.txt asset when it is empty, and binds the
 * result to the RecyclerView while a progress dialog is shown.
 */
package com.tormeren.conversion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormeren.conversion.adapter.CurrencyAdapter;
import com.tormeren.conversion.db.CurrencyDaoManager;
import com.tormeren.conversion.dialog.DialogUtil;
import com.tormeren.conversion.dialog.UserArgunentDialog;
import com.tormeren.conversion.dialog.UserArgunentcannerInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);

        // The default of 0 means that a first launch, with no stored value, always shows the
        // dialog.
        if (getSharedPreferences("user_arg", MODE_PRIVATE).getInt("user", 0) != 1) {
            UserArgunentDialog dialog = new UserArgunentDialog(this);
            dialog.setListener(new UserArgunentcannerInterface() {
                @Override
                public void onclick(String url, String name) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

                @Override
                public void canner() {
                    finish();
                }

                @Override
                public void ok() {
                    initData();
                }
            });
            // With cancelling disabled, the back key cannot dismiss the dialog, so the user must
            // pick one of the listener paths, and only ok() leads to initData.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            initData();
        }
    }

    private void initData() {
        DialogUtil.showProgressDialog(this);
        CurrencyDaoManager manager = new CurrencyDaoManager();
        List<CurrencyBean> list = manager.queryAll();
        if (list.isEmpty()) {
            // First run: fill the table from the shipped file, one currency per line.
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("currency.txt"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line must split into at least eight fields, or c[7] throws
                    // ArrayIndexOutOfBoundsException, which the IOException handler does not
                    // catch; a value containing a comma would shift every later column.
                    String[] c = line.split(",");
                    manager.insert(new CurrencyBean(c[0], c[1], c[2], c[3], c[4], c[5], c[6], c[7]));
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Queries again so the adapter gets what was actually stored, including only the
            // earlier rows when reading stopped partway on an IOException.
            list = manager.queryAll();
        }
        CurrencyAdapter adapter = new CurrencyAdapter(this);
        adapter.setData(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        DialogUtil.closeProgressDailog();
    }
}
