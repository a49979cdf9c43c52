/*
 * Hands a screen the device's GPS position, as latitude and longitude strings, through a callback.
 * setupLocationManager stores the callback and then does one of two things: it asks for location
 * permission and stops, or it reports the last known GPS fix at once and subscribes for more. When
 * the permission dialog returns a grant, onRequestPermissionsResult runs setup again with the
 * stored callback, so a screen calls setupLocationManager only once.
 */
package com.belroro.elreyad;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Gives its screens the device's location, asking for the permission first where it is missing.
 */
public class BaseActivity extends AppCompatActivity {
    OnGetLocationListener onGetLocationListener;

    public interface OnGetLocationListener {
        void OnGetLocation(String latitude, String longitude);
    }

    public void setupLocationManager(OnGetLocationListener listener) {
        onGetLocationListener = listener;
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                listener.OnGetLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        };
        // A fix may already exist, and delivering it here gives the caller a position before any
        // new fix arrives.
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) locationListener.onLocationChanged(last);
        // Zero minimum time and zero minimum distance mean every fix the GPS provider produces
        // reaches the callback.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, which is for fine location, decides; the request code is not
        // checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setupLocationManager(onGetLocationListener);
    }
}
