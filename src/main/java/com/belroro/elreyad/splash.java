/*
 * Shows the splash screen: a drop-out animation plays on the image for 2700 ms, and only when it
 * ends does the code check for a Firebase user. If none is signed in, it signs in anonymously and
 * continues to fragments_viewer on success. On failure it shows a long toast and closes.
 */
package com.belroro.elreyad;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class splash extends AppCompatActivity {



    /**
     * Finishing here removes the splash from the back stack, so Back from the next screen does not
     * return to it.
     */
    void next() {
        Intent intent = new Intent(splash.this, fragments_viewer.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        YoYo.with(Techniques.DropOut)
                .duration(2700)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {

                        // Sign in anonymously before moving on if there is no user yet
                        if (FirebaseAuth.getInstance().getCurrentUser() == null)
                            FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener(splash.this, new OnSuccessListener<AuthResult>() {
                                @Override
                                public void onSuccess(AuthResult authResult) {
                                    next();
                                }
                            }).addOnFailureListener(splash.this, new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // Without a user the next pages cannot open, so tell and close
                                    Toast.makeText(splash.this, "حدث خطأ، الرجاء المحاولة مرة اخرى", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            });
                        else next();

                    }
                })
                .playOn(findViewById(R.id.image));

    }
}
