/*
 * Collects a customer's name, phone and delivery address, then submits the host activity's
 * shopping cart to the Firebase Realtime Database as order records. onCreateView shows a loading
 * dialog while loadAccounts listens on the bankAccounts node. It also takes the cart list by
 * reference from the fragments_viewer host and registers a location callback that fills
 * finalAddress and the coordinates. The send button validates the input, pushes one record per
 * cart product under orders and waits for all the writes. It then deletes the user's saved cart
 * and switches the host to its done fragment. The fragment must be hosted by fragments_viewer, and
 * a Firebase user must be signed in.
 */
package com.belroro.elreyad;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class data_sheet extends Fragment {
    Activity activity;
    EditText editName, editAddress, editPhone, code;
    String userAddress;
    String userId;
    TextView useMyCurrentLocation;
    boolean getMyLocation;
    String finalAddress = "";
    /**
     * Rebuilt from scratch by loadAccounts on every bankAccounts update.
     */
    ArrayList<bank_accounts.Account> accountsList;
    /**
     * These stay 0 until the location callback runs, so an order sent before a location fix
     * carries 0,0 coordinates.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * pd covers the initial bank-accounts load, and dialog covers order submission.
     */
    ProgressDialog dialog, pd;
    /**
     * After onCreateView this points at the host activity's own list object, so a change made
     * through either reference is seen through the other.
     */
    ArrayList<Product> shopping_cart_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.data_sheet__done, container, false);

        shopping_cart_list = new ArrayList<>();
        activity = getActivity();
        accountsList = new ArrayList<>();
        // Shown before loadAccounts, so it stays up until the first bankAccounts result or a
        // cancellation dismisses it.
        pd = new ProgressDialog(activity);
        pd.setMessage("جار التحميل");
        pd.setCancelable(false);
        pd.show();
        loadAccounts();
        // Requires a signed-in user, because getCurrentUser() returns null otherwise and this line
        // then throws.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The cast throws ClassCastException unless the host activity is fragments_viewer.
        fragments_viewer viewer = (fragments_viewer) activity;
        // Replaces the empty list created above with the host's cart list object.
        shopping_cart_list = viewer.shopping_cart_list;
        code = v.findViewById(R.id.code);
        dialog = new ProgressDialog(activity);
        dialog.setMessage("جار ارسال الطلب");
        dialog.setTitle("الرجاء الانتظار");
        dialog.setCancelable(false);
        editAddress = v.findViewById(R.id.editAddress);
        useMyCurrentLocation = v.findViewById(R.id.useMyCurrentLocation);
        useMyCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finalAddress stays empty until OnGetLocation resolves an address line.
                if (finalAddress.isEmpty())
                    Toast.makeText(viewer, "لم نتمكن من تحديد موقعك", Toast.LENGTH_SHORT).show();
                else editAddress.setText(finalAddress);
            }
        });
        editName = v.findViewById(R.id.editName);
        editPhone = v.findViewById(R.id.editPhone);
        v.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName, userPhone;
                userName = editName.getText().toString();
                userAddress = editAddress.getText().toString();
                userPhone = editPhone.getText().toString();
                // Whitespace-only input counts as filled, since isEmpty only checks for zero
                // length.
                if (userName.isEmpty() || userPhone.isEmpty() || userAddress.isEmpty()) {
                    Toast.makeText(activity, "الرجاء اكمال البيانات", Toast.LENGTH_SHORT).show();
                } else if (userPhone.length() < 10 || userPhone.length() > 15) {
                    Toast.makeText(activity, "برجاء ادخال رقم هاتف صالح", Toast.LENGTH_SHORT).show();
                } else {
                    // Shown before the writes start and dismissed in the whenAll callback whatever
                    // the outcome.
                    dialog.show();
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("orders");
                    // One second-resolution timestamp is shared by every product record of this
                    // submission, which groups them as one order; orderDate keeps only the day.
                    String orderId = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    String orderDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                    List<Task<Void>> writes = new ArrayList<>();
                    // Each cart product becomes its own record, and the user fields, date, orderId
                    // and coordinates are repeated in every record.
                    for (int i = 0; i < shopping_cart_list.size(); i++) {
                        Product product = shopping_cart_list.get(i);
                        Map<String, Object> order = new HashMap<>();
                        order.put("userId", userId);
                        order.put("userName", userName);
                        order.put("userPhone", userPhone);
                        order.put("userAddress", userAddress);
                        order.put("paymentMethod", "");
                        order.put("priceAfterDiscount", product.priceAfterDiscount);
                        order.put("image", product.image);
                        order.put("head", product.head);
                        order.put("processing", product.processing);
                        order.put("cutting", product.cutting);
                        order.put("date", orderDate);
                        // name takes product.realName, while kind below takes product.name.
                        order.put("name", product.realName);
                        order.put("size", product.size);
                        order.put("kind", product.name);
                        order.put("price", product.price);
                        order.put("number", product.count);
                        // The city is a fixed value and is not taken from the address field.
                        order.put("userCity", "الرياض");
                        order.put("orderId", orderId);
                        order.put("note", "");
                        order.put("latitude", latitude);
                        order.put("longitude", longitude);
                        // The steps below wait until the server has confirmed every write.
                        writes.add(ref.push().setValue(order));
                    }
                    // whenAll succeeds only if every write succeeds, so one failed write leads to
                    // the error branch even when other records were already stored. With an empty
                    // cart the task list is empty and whenAll completes successfully at once.
                    Tasks.whenAll(writes).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            dialog.dismiss();
                            if (!task.isSuccessful()) {
                                Toast.makeText(activity, "لم يتم ارسال الطلبية، الرجاء المحاولة مرة اخرى", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The saved cart is deleted only after all order writes succeeded, so
                            // a failed submission keeps it for a retry. The result of removeValue
                            // is not awaited before moving on.
                            FirebaseDatabase.getInstance().getReference("users").child(userId).child("shoppingCard").removeValue();
                            Toast.makeText(activity, "تم ارسال الطلبية بنجاح", Toast.LENGTH_SHORT).show();
                            fragments_viewer viewer =(fragments_viewer) getActivity();
                            // Passes the host's own done instance, so changeFrag can compare it by
                            // identity with lastFragment.
                            viewer.changeFrag(viewer.done);
                        }
                    });
                }
            }
        });
        // Each call overwrites finalAddress and the coordinates with the latest values it
        // receives.
        viewer.setupLocationManager(new fragments_viewer.OnGetLocationListener() {
            @Override
            public void OnGetLocation(String latitude, String longitude) {
                try {
                    // getFromLocation throws IOException when the geocoding service or network is
                    // unavailable, and that error is only printed.
                    Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                    // The coordinate strings go through Double.parseDouble, so a non-numeric value
                    // throws NumberFormatException, which the catch below does not list.
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                    // Only the first geocoder result is read, and only its first address line
                    // becomes finalAddress.
                    String address = addresses.get(0).getAddressLine(0);
                    finalAddress = address;
                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // The coordinates are stored even when geocoding failed or found no address, so an
                // order can carry a location without an address.
                data_sheet.this.latitude = Double.parseDouble(latitude);
                data_sheet.this.longitude = Double.parseDouble(longitude);
            }
        });
        return v;
    }

    /**
     * Matches the whole string against Android's general PHONE pattern: digits with an optional
     * leading plus, parentheses, spaces, dots or dashes.
     */
    public static boolean validCellPhone(String number) {
        return Patterns.PHONE.matcher(number).matches();
    }

    //load accounts from firebase.
    public void loadAccounts() {
        // addValueEventListener keeps the listener attached, so onDataChange runs for the first
        // load and again on every later change under bankAccounts.
        FirebaseDatabase.getInstance().getReference("bankAccounts").
                addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Cleared first so each snapshot rebuilds the list instead of appending
                        // duplicates.
                        accountsList.clear();
                        for (DataSnapshot s : snapshot.getChildren()) {
                            // String.valueOf turns a missing child into the text "null" rather
                            // than a null reference.
                            String name = String.valueOf(s.child("name").getValue());
                            String accountNumber = String.valueOf(s.child("accountNumber").getValue());
                            String BeneficiaryName = String.valueOf(s.child("BeneficiaryName").getValue());
                            // Every account gets the same bank drawable.
                            bank_accounts.Account account = new bank_accounts.Account(name, accountNumber, BeneficiaryName, R.drawable.bank);
                            accountsList.add(account);
                        }
                        // Closes the dialog shown in onCreateView; later updates call dismiss on
                        // an already hidden dialog.
                        pd.dismiss();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A cancelled read also closes the dialog so the screen is not left
                        // blocked, and accountsList keeps its previous contents.
                        pd.dismiss();
                    }
                });
    }
}
