/*
 * Settings screen with a notification switch backed by the "notification" preference, a store
 * link, and buttons to "MAIN" and "PREMIUM". Toggling the switch saves the preference and calls
 * NotificationScheduler.update. It then fetches the Firebase Messaging token, and uploadToken
 * writes the token and the current flag through the Firestore object set up in onViewCreated.
 * Firestore success and failure are only logged.
 */
package com.dalnetra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import notifications.NotificationScheduler;

public class SettingsFragment extends Fragment {

    /**
     * Set in onViewCreated; uploadToken runs later from the token callback and relies on it being
     * set.
     */
    private FirebaseFirestore firestore;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.firestore = FirebaseFirestore.e();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .g(true)
                .f();
        firestore.setFirestoreSettings(settings);

        ((TextView) view.findViewById(R.id.title))
                .setText(this.getResources().getText(R.string.settings));

        view.findViewById(R.id.back)
                .setOnClickListener(view1 -> goToMain(view1));

        view.findViewById(R.id.premium)
                .setOnClickListener(view1 -> goToPremium(view1));

        ((Switch) view.findViewById(R.id.notification))
                .setChecked(App.getAppPreferences().getBoolean("notification", true));
        ((Switch) view.findViewById(R.id.notification))
                .setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationToggled(view, buttonView, isChecked));

        view.findViewById(R.id.link_1)
                .setOnClickListener(view1 -> openMarket(view1));
    }

    private void onNotificationToggled(View view, CompoundButton buttonView, boolean isChecked) {
        // Reads the switch state from the view, which equals isChecked inside this listener.
        App.getAppPreferences().edit()
                .putBoolean("notification", ((Switch) view.findViewById(R.id.notification)).isChecked())
                .apply();
        NotificationScheduler.update(App.getAppContext());
        // The token arrives asynchronously; uploadToken runs on completion, whether or not the
        // fetch succeeded.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> uploadToken(task));
    }

    private void uploadToken(Task task) {
        // A failed token fetch ends here silently and nothing is written.
        if (!task.isSuccessful()) {
            return;
        }
        String token = (String) task.getResult();

        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        // apply above has already updated the in-memory preferences, so this reads the state the
        // switch was just set to.
        data.put("active", App.getAppPreferences().getBoolean("notification", true));

        // The outcome is only logged; the stored preference is kept even if the write fails.
        firestore.a("notification")
                .A(token)
                .set(data, SetOptions.c())
                .addOnSuccessListener(v -> onTokenSuccess(v))
                .addOnFailureListener(error -> onTokenFailure(error));
    }

    private static void onTokenSuccess(Void v) {
        Log.e("NOTIF", "onSuccess");
    }

    private static void onTokenFailure(Exception error) {
        Log.e("NOTIF", "onFailure " + error.getMessage());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void openMarket(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException when no installed app handles the market
        // scheme.
        intent.setData(Uri.parse("market://details?id=com.dalnetra"));
        startActivity(intent);
    }

    private static void goToMain(View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openScreen("MAIN");
    }

    private static void goToPremium(View view) {
        FragmentNavigator fragmentNavigator = new FragmentNavigator();
        fragmentNavigator.openInternal("PREMIUM", false);
    }
}
