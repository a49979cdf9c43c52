package com.belroro.elreyad;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Starts every test with an empty database and no user, and drives fragments_viewer as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    fragments_viewer viewer;

    @Before
    public void newProcess() throws Exception {
        for (Class<?> service : new Class<?>[]{FirebaseAuth.class, FirebaseDatabase.class}) {
            Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Signs in as splash does, then opens fragments_viewer on the product list. */
    void open() {
        FirebaseAuth.getInstance().signInAnonymously();
        viewer = Robolectric.buildActivity(fragments_viewer.class).setup().get();
        idle();
    }

    /** Runs what is posted, and the next frames. */
    static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static String cart() {
        return "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/shoppingCard";
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        db(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return read[0];
    }

    /** The first view on screen whose text holds the given text. */
    View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        viewer.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    void click(String text) {
        find(text).performClick();
        idle();
    }

    /** Scrolls the list to the row, as a user does, and returns it. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
