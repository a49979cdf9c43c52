/*
 * Inflates a LinearLayout and subscribes it to the "bankAccounts" node. On every change of that
 * node, the rows are rebuilt from scratch: one bank_account_item per child, each showing the same
 * bank icon. An account added while the page is shown therefore appears without reopening the
 * page, as PagesTest checks with a third account.
 */
package com.belroro.elreyad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The shop's bank accounts, read live from "bankAccounts", one row each.
 */
public class bank_accounts extends Fragment {

    /**
     * Holds one account's fields between reading the snapshot and filling the row; image is a
     * drawable resource id.
     */
    public static class Account {
        String name, accountNumber, BeneficiaryName;
        int image;

        public Account(String name, String accountNumber, String BeneficiaryName, int image) {
            this.name = name;
            this.accountNumber = accountNumber;
            this.BeneficiaryName = BeneficiaryName;
            this.image = image;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout accounts = (LinearLayout) inflater.inflate(R.layout.bank_accounts, container, false);
        FirebaseDatabase.getInstance().getReference("bankAccounts").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The snapshot is always the whole node, so the old rows are dropped first;
                // otherwise each change would append a second copy of every row.
                accounts.removeAllViews();
                for (DataSnapshot s : snapshot.getChildren()) {
                    // String.valueOf turns a missing child into the text "null" instead of
                    // failing.
                    String name = String.valueOf(s.child("name").getValue());
                    String accountNumber = String.valueOf(s.child("accountNumber").getValue());
                    String BeneficiaryName = String.valueOf(s.child("BeneficiaryName").getValue());
                    Account account = new Account(name, accountNumber, BeneficiaryName, R.drawable.bank);
                    // The row is inflated with accounts as its parent but not attached, so it gets
                    // LinearLayout layout params; addView then attaches it below the previous
                    // rows.
                    View row = inflater.inflate(R.layout.bank_account_item, accounts, false);
                    ((ImageView) row.findViewById(R.id.image)).setImageResource(account.image);
                    ((TextView) row.findViewById(R.id.name)).setText(account.name);
                    ((TextView) row.findViewById(R.id.accountNumber)).setText(account.accountNumber);
                    ((TextView) row.findViewById(R.id.BeneficiaryName)).setText(account.BeneficiaryName);
                    accounts.addView(row);
                }
            }

            // A cancelled read leaves the rows as they were.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        return accounts;
    }
}
