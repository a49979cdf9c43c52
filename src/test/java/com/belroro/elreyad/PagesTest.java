/*
 * Checks two things: the bank accounts page mirrors the bankAccounts node, including an account
 * added while the page is shown, and the bottom bar and Back move between pages. Back on the
 * product list opens an exit dialog instead of leaving, while Back from another page returns to
 * the list.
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
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

/**
 * The bank accounts page, and moving between pages with the bar and Back.
 */
public class PagesTest extends AppTest {

    static Map<String, Object> account(String name) {
        return Map.of("name", name, "accountNumber", "SA" + name, "BeneficiaryName", "مؤسسة " + name);
    }

    @Test
    public void bankPageListsTheAccountsLive() {
        // Seeded before open, so the first read already holds both accounts.
        db("bankAccounts/a1").setValue(account("a1"));
        db("bankAccounts/a2").setValue(account("a2"));
        open();
        click("الحسابات البنكية");
        ViewGroup accounts = (ViewGroup) viewer.bankAccountsFragment.getView();
        assertEquals(2, accounts.getChildCount());
        // Rows follow the node's key order, so the second row is a2.
        View row = accounts.getChildAt(1);
        assertEquals(R.drawable.bank, shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals("a2", text(row, R.id.name));
        assertEquals("SAa2", text(row, R.id.accountNumber));
        assertEquals("مؤسسة a2", text(row, R.id.BeneficiaryName));
        // Added while the page is open; the live listener rebuilds the rows, giving three.
        db("bankAccounts/a3").setValue(account("a3"));
        idle();
        assertEquals(3, accounts.getChildCount());
    }

    @Test
    public void barButtonsAndBackMoveBetweenPages() {
        open();
        viewer.onBackPressed();
        idle();
        TextView question = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("هل انت متأكد من رغبتك من الخروج", question.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Each bar label is paired with the fragment it shows; both طريقتنا and الرئيسية lead to
        // the product list.
        Object[][] bar = {{"السلة", viewer.cartFragment}, {"طريقتنا", viewer.mainFragment}, {"تواصل معنا", viewer.contactUsFragment},
                {"من نحن", viewer.aboutUsFragment}, {"الرئيسية", viewer.mainFragment}, {"الحسابات البنكية", viewer.bankAccountsFragment}};
        for (Object[] button : bar) {
            click((String) button[0]);
            // Waits 500 ms, instead of idle's 100, before checking the shown page.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            assertSame(button[0].toString(), button[1], viewer.getVisibleFragment());
        }
        // Back from the bank page returns to the list, and a second Back there raises the exit
        // dialog and stays on the list.
        viewer.onBackPressed();
        idle();
        assertSame(viewer.mainFragment, viewer.getVisibleFragment());
        viewer.onBackPressed();
        idle();
        assertSame(viewer.mainFragment, viewer.getVisibleFragment());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
