/*
 * Hosts the app's screens as fragments in one container and carries the state they share: the cart
 * list, the loaded product list, the product chosen for preview and an edit flag. onCreate builds
 * one instance of each screen and shows the main page. Every switch goes through changeFrag, which
 * records the previously visible fragment for back handling and skips the transaction when the
 * target is already the last one shown. Fragments read and write these fields directly by casting
 * their host activity.
 */
package com.belroro.elreyad;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class fragments_viewer extends BaseActivity {
    /**
     * Created once in onCreate and reused, so changeFrag and the back logic compare them by
     * identity.
     */
    Fragment cartFragment, aboutUsFragment, mainFragment, bankAccountsFragment, contactUsFragment;
    Fragment order_preview, data_sheet, done;
    ScrollView scrollView;
    FragmentTransaction ft;
    /**
     * Cleared by changeFrag on any switch to a screen other than order_preview.
     */
    boolean edit;
    String oldSheepKey;
    public boolean PermissionsGranted;
    order currentOrder;
    /**
     * mainPage replaces this with its own list object after each products load.
     */
    ArrayList<order> allSheeps;
    ArrayList<Product> shopping_cart_list;
    String oldProductKey;
    /**
     * lastFragment is the last target passed to changeFrag. oldFragment is the fragment that was
     * visible just before that switch, and onBackPressed consumes it.
     */
    Fragment lastFragment = null;
    Fragment oldFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ft = getSupportFragmentManager().beginTransaction();
        allSheeps = new ArrayList<>();
        edit = false;

        cartFragment = new shopping_bag();
        mainFragment = new mainPage();
        order_preview = new order_preview();
        data_sheet = new data_sheet();
        bankAccountsFragment = new bank_accounts();
        done=new done();
        contactUsFragment = new contact_us();
        aboutUsFragment = new about_us();
        scrollView = findViewById(R.id.scrollView);
        shopping_cart_list = new ArrayList<>();

        changeFrag(mainFragment);

    }

    public void changeFrag(Fragment fragment) {
        // Captured before the switch so that a back press can return to it.
        oldFragment = getVisibleFragment();
        if (fragment != order_preview) edit = false;
        // Asking again for the current target adds no transaction and no back-stack entry.
        if (fragment != lastFragment) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, fragment);
            // Each switch is pushed on the back stack, but onBackPressed here never calls super
            // and navigates with changeFrag instead.
            transaction.addToBackStack(null);
            // commit is asynchronous, so a getVisibleFragment call made right after it still
            // reports the previous fragment.
            transaction.commit();
        }
        lastFragment = fragment;
    }

    public Fragment getVisibleFragment() {
        // Returns the first visible fragment in the manager's list, or null if none is visible.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) return fragment;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The exit prompt appears only when no previous fragment was recorded and some fragment is
        // visible. Otherwise back goes to oldFragment once, and the next back asks to exit.
        if (oldFragment == null && oldFragment != getVisibleFragment()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(fragments_viewer.this);
            alert.setMessage("هل انت متأكد من رغبتك من الخروج");
            alert.setCancelable(true);
            alert.setPositiveButton("نعم",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // finish and get out
                            moveTaskToBack(true);
                            // Moves the task to the background and then ends the app's own
                            // process.
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                            dialog.cancel();
                        }
                    });
            alert.setNegativeButton("لا",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            alert.create().show();
        } else {
            changeFrag(oldFragment);
            // The changeFrag call just set oldFragment to the screen being left. For example,
            // after main then cart, back shows main and oldFragment would be cart; clearing it
            // makes the next back press show the exit prompt instead of bouncing between the two
            // screens.
            oldFragment = null;
        }
    }

    public void ourWay(View v) {
        openOurWayPage();
    }

    public void openOurWayPage() {
        changeFrag(mainFragment);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        // After 500 ms changeFrag(mainFragment) runs again. If nothing else was shown in the
        // meantime, lastFragment is already mainFragment and that call adds no transaction.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                changeFrag(mainFragment);
            }
        }, 500);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each of these handlers takes a View, which is the signature Android requires for a method
     * named in a layout's android:onClick.
     */
    public void shoppingCart(View v) {
        changeFrag(cartFragment);
    }

    public void bankAccounts(View v) {
        changeFrag(bankAccountsFragment);
    }

    public void contactUsFragment(View v) {
        changeFrag(contactUsFragment);
    }

    public void aboutUsFragment(View v) {
        changeFrag(aboutUsFragment);
    }

    public void home(View v) {
        changeFrag(mainFragment);
    }
}
