/*
 * Checks mainPage's live product list and the product page it opens. Products are seeded with
 * different statue values to show which are listed and which can be opened. The product page test
 * picks options, adds the product to the cart and checks the exact entry written. It then opens a
 * second product to see which choosers are hidden.
 */
package com.belroro.elreyad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The product list (mainPage) and the product page (order_preview).
 */
public class ProductsTest extends AppTest {

    static Map<String, Object> product(String statue) {
        // Price keys hold an order prefix before "~" and the label after it; the assertion on
        // prices.get(1) shows كبير is read back as the second label.
        return Map.of("name", "p1", "statue", statue, "image", "p1.png", "prices", Map.of("1~صغير", 900, "2~كبير", 1200),
                "cutting", Map.of("0", "a", "1", "b"), "processing", Map.of("0", "x"));
    }

    /**
     * Reads the resource id of the drawable now shown in the slider's image view.
     */
    int slide() {
        ImageView image = viewer.findViewById(R.id.imageSlider).findViewById(R.id.image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsProductsLiveByTheirStatueAndOpensTheAvailableOnes() {
        db("products/p1").setValue(product("available"));
        db("products/p2").setValue(Map.of("name", "p2", "statue", "out"));
        db("products/p3").setValue(Map.of("name", "p3"));
        db("products/p4").setValue(Map.of("name", "p4", "statue", "hidden"));
        db("products/p5").setValue(Map.of("name", "p5", "statue", "soon"));
        open();
        List<String> listed = new ArrayList<>();
        for (order o : viewer.allSheeps) listed.add(o.key);
        // Only available, out and soon are listed; a missing or hidden statue leaves the product
        // out.
        assertEquals(List.of("p1", "p2", "p5"), listed);
        assertEquals("كبير", viewer.allSheeps.get(0).prices.get(1).label);
        RecyclerView list = viewer.findViewById(R.id.recyclerView);
        assertEquals("p1", text(row(list, 0), R.id.name));
        // The starting price is the lower of 900 and 1200.
        assertEquals("يبدأ من 900 ر.س ", text(row(list, 0), R.id.startWithPrice));

        db("products/p6").setValue(Map.of("name", "p6", "statue", "available", "prices", Map.of("a", 300, "b", 0)));
        idle();
        // Added after open, and the live list grows to four.
        assertEquals(4, list.getAdapter().getItemCount());
        // A price of 0 is not taken as the start: 300 and 0 give 300.
        assertEquals("يبدأ من 300 ر.س ", text(row(list, 3), R.id.startWithPrice));

        assertEquals(R.drawable.meat1, slide());
        // After four seconds, the slider has moved on to the next slide.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(R.drawable.meat2, slide());

        // Rows 1 and 2 are p2 (out) and p5 (soon); tapping either shows the not-available toast
        // and stays on the list.
        for (int row : new int[]{1, 2}) {
            row(list, row).performClick();
            idle();
            assertEquals("هذا النوع غير متوفر بعد", ShadowToast.getTextOfLatestToast());
            assertTrue(viewer.getVisibleFragment() instanceof mainPage);
        }
        row(list, 0).performClick();
        idle();
        assertEquals("p1", viewer.currentOrder.key);
        assertSame(viewer.order_preview, viewer.getVisibleFragment());
    }

    @Test
    public void productPageAddsTheChosenOptionsToTheCart() {
        db("products/p1").setValue(product("available"));
        db("products/p2").setValue(Map.of("name", "p2", "statue", "available", "prices", Map.of("k", 500), "head", Map.of("0", "h")));
        open();
        RecyclerView list = viewer.findViewById(R.id.recyclerView);
        row(list, 0).performClick();
        idle();
        View page = viewer.order_preview.getView();
        assertEquals("p1", text(page, R.id.name));
        // p1 has prices, cutting and processing but no sizes or head, so only those two spinners
        // are gone.
        int[] shown = {R.id.prices, R.id.cutting, R.id.processing}, hidden = {R.id.sizes, R.id.head};
        for (int id : shown) assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        for (int id : hidden) assertEquals(View.GONE, page.findViewById(id).getVisibility());
        ((Spinner) page.findViewById(R.id.prices)).setSelection(1);
        ((Spinner) page.findViewById(R.id.cutting)).setSelection(1);
        ((ViewGroup) page.findViewById(R.id.numberPicker)).getChildAt(2).performClick();
        // The selections are the second price (كبير, 1200) and the second cutting (b), with the
        // count raised from 1 to 2.
        page.findViewById(R.id.add).performClick();
        idle();
        // Numbers come back as Long, and head and size are stored as "hidden" because p1 has
        // neither option.
        assertEquals(Map.of("realName", "p1", "name", "كبير", "price", 1200L, "priceAfterDiscount", 1200L, "count", 2L,
                        "cutting", "b", "processing", "x", "head", "hidden", "size", "hidden", "image", "p1.png"),
                read(cart()).getChildren().iterator().next().getValue());
        assertSame(viewer.cartFragment, viewer.getVisibleFragment());

        // home returns to the product list, where row 1 is p2.
        viewer.home(null);
        idle();
        row(viewer.findViewById(R.id.recyclerView), 1).performClick();
        idle();
        page = viewer.order_preview.getView();
        assertEquals("p2", text(page, R.id.name));
        // p2 has a head list but no cutting, so its choosers are the reverse of p1's.
        assertEquals(View.VISIBLE, page.findViewById(R.id.head).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.cutting).getVisibility());
    }
}
