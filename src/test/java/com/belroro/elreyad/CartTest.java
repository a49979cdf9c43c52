/*
 * Drives the cart, checkout and done pages end to end against the database. openCart seeds two
 * entries under the user's cart and opens the cart tab. The tests then edit and remove rows, fill
 * the checkout form through send, and read back what was written under orders and the cart. A
 * Geocoder shadow supplies addresses, so the location button can be tested both with and without a
 * usable fix.
 */
package com.belroro.elreyad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The cart (shopping_bag), the checkout (data_sheet) with the location, and the done page.
 */
public class CartTest extends AppTest {

    /**
     * Builds one cart entry with size "hidden" and a price equal to its price after discount; head
     * decides whether the row shows its head field.
     */
    static Map<String, Object> item(String name, int price, int count, String head) {
        return Map.of("realName", name, "name", "كبير", "price", price, "priceAfterDiscount", price, "count", count,
                "size", "hidden", "cutting", "c", "processing", "p", "head", head, "image", "i.png");
    }

    /** Puts two items into the cart and opens the cart page. */
    RecyclerView openCart() {
        open();
        // Written after open so that the cart path uses the user open signed in; the fixed keys a
        // and b let tests read single entries back.
        db(cart() + "/a").setValue(item("p1", 1200, 2, "hidden"));
        db(cart() + "/b").setValue(item("p2", 900, 1, "h"));
        click("السلة");
        return viewer.findViewById(R.id.recyclerView);
    }

    void send(String name, String phone, String address) {
        // Sets the fields directly on data_sheet's view, so that page must already be shown; send
        // is then pressed and posted work is run.
        View form = viewer.data_sheet.getView();
        ((EditText) form.findViewById(R.id.editName)).setText(name);
        ((EditText) form.findViewById(R.id.editPhone)).setText(phone);
        ((EditText) form.findViewById(R.id.editAddress)).setText(address);
        form.findViewById(R.id.send).performClick();
        idle();
    }

    String total() {
        return text(viewer.cartFragment.getView(), R.id.total);
    }

    @Test
    public void cartShowsItsItemsAndTotalAndWritesChanges() {
        RecyclerView list = openCart();
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("p1", text(first, R.id.realName));
        assertEquals("2", text(first, R.id.number));
        assertEquals(View.GONE, first.findViewById(R.id.head).getVisibility());
        // The seeded entries total 1200 × 2 + 900 × 1 = 3300.
        assertTrue(total().contains("3300"));
        ((ViewGroup) first.findViewById(R.id.numberPicker)).getChildAt(2).performClick();
        idle();
        assertEquals(3L, read(cart() + "/a/count").getValue());
        // 1200 × 3 + 900 = 4500, so the total follows the changed count.
        assertTrue(total().contains("4500"));

        View remove = first.findViewById(R.id.remove);
        // Removal is driven by a down and then an up touch event at the view's origin.
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        remove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertNull(read(cart() + "/a").getValue());
        assertEquals(1, list.getAdapter().getItemCount());
        // The remaining entry has head "h", so after removal the first row shows its head field.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.head).getVisibility());
        click("اتمام الطلب");
        assertSame(viewer.data_sheet, viewer.getVisibleFragment());
        // The activity's list shrinks with the cart because shopping_bag refills the shared list
        // in place.
        assertEquals(1, viewer.shopping_cart_list.size());
    }

    @Test
    public void checkoutChecksTheFormThenSendsOneOrderPerItem() {
        openCart();
        click("اتمام الطلب");
        // An empty name is refused with the incomplete-data toast.
        send("", "0551234567", "حي العليا");
        assertEquals("الرجاء اكمال البيانات", ShadowToast.getTextOfLatestToast());
        // A five-digit phone is refused as invalid, while the ten-digit 0551234567 is accepted
        // later.
        send("محمد", "12345", "حي العليا");
        assertEquals("برجاء ادخال رقم هاتف صالح", ShadowToast.getTextOfLatestToast());
        // Neither refused send writes an order.
        assertNull(read("orders").getValue());

        send("محمد", "0551234567", "حي العليا");
        DataSnapshot orders = read("orders");
        DataSnapshot first = orders.getChildren().iterator().next();
        // One order per cart entry, so two for the seeded cart.
        assertEquals(2, ((Map<?, ?>) orders.getValue()).size());
        // Fields map from the cart entry: realName becomes name, name becomes kind, and head stays
        // "hidden".
        for (String[] field : new String[][]{{"userName", "محمد"}, {"userPhone", "0551234567"}, {"userAddress", "حي العليا"},
                {"name", "p1"}, {"kind", "كبير"}, {"head", "hidden"}})
            assertEquals(field[1], first.child(field[0]).getValue());
        // count is stored as number, and numbers read back as Long.
        assertEquals(2L, first.child("number").getValue());
        assertEquals(1200L, first.child("priceAfterDiscount").getValue());
        // With no location fix, the order carries latitude 0.0.
        assertEquals(0.0, first.child("latitude").getValue());
        // Sending empties the cart.
        assertNull(read(cart()).getValue());
        assertEquals("تم ارسال الطلبية بنجاح", ShadowToast.getTextOfLatestToast());
        assertSame(viewer.done, viewer.getVisibleFragment());
        click("العودة الى المنتجات");
        assertSame(viewer.mainFragment, viewer.getVisibleFragment());
    }

    /** The device's geocoder, which finds an address for any place but the sea at 0,0. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * Returns no address for exactly 0,0, which triggers the not-located toast; any other
         * point gets the single address line "latitude,longitude".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude == 0 && longitude == 0) return List.of();
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, latitude + "," + longitude);
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = AddressGeocoder.class)
    public void currentLocationFillsTheAddressAndTheOrders() {
        // Granted before opening, so no permission request is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        openCart();
        click("اتمام الطلب");
        LocationManager gps = (LocationManager) viewer.getSystemService(Context.LOCATION_SERVICE);
        // A fix left at its default coordinates 0,0, for which the shadow geocoder finds no
        // address.
        shadowOf(gps).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        click("استخدم موقعي الحالي");
        assertEquals("لم نتمكن من تحديد موقعك", ShadowToast.getTextOfLatestToast());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.7136);
        fix.setLongitude(46.6753);
        // A usable fix; the next press fills the address with the geocoder's line
        // "24.7136,46.6753".
        shadowOf(gps).simulateLocation(fix);
        idle();
        click("استخدم موقعي الحالي");
        assertEquals("24.7136,46.6753", text(viewer.data_sheet.getView(), R.id.editAddress));
        send("محمد", "0551234567", "24.7136,46.6753");
        DataSnapshot order = read("orders").getChildren().iterator().next();
        // The order keeps the fix's coordinates as doubles.
        assertEquals(24.7136, order.child("latitude").getValue());
        assertEquals(46.6753, order.child("longitude").getValue());
    }
}
