/*
 * Login and sign-up screen. Both buttons read the text fields, send them through ApiClient and
 * share loginCallback. On a successful reply, every key and value in the reply's data map is saved
 * as a string preference, FragHolderActivity is started and this screen is finished. An error
 * reply, or a reply with no body, is shown as a long toast and the screen stays open.
 */
package com.velmerio.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.rewardapp.rest.ApiClient;
import com.velmerio.income.model.Result;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrontLogin extends AppCompatActivity {

    EditText phoneView, passwordView, nameView, emailView, refferalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        phoneView = findViewById(R.id.phone);
        passwordView = findViewById(R.id.password);
        nameView = findViewById(R.id.name);
        emailView = findViewById(R.id.email);
        refferalView = findViewById(R.id.refferal);

        // Login sends only the phone and password fields; the name, email and referral fields are
        // read only by sign-up.
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getApi().userLogin(phoneView.getText().toString(), passwordView.getText().toString())
                        .enqueue(loginCallback);
            }
        });
        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no SMS service here: the otp goes empty
                ApiClient.getApi().userSignUp(Util.deviceId(FrontLogin.this), nameView.getText().toString(),
                        phoneView.getText().toString(), passwordView.getText().toString(),
                        emailView.getText().toString(), refferalView.getText().toString(), "")
                        .enqueue(loginCallback);
            }
        });
    }

    /**
     * One callback serves both requests, so a successful sign-up goes through the same
     * save-and-open path as a successful login.
     */
    private final Callback<Result> loginCallback = new Callback<Result>() {
        @Override
        public void onResponse(Call<Result> call, Response<Result> response) {
            Result result = response.body();
            // Retrofit gives a null body for a non-2xx status, and then the HTTP status message is
            // shown; otherwise the server's own message is shown when its error flag is set.
            if (result == null || result.getError()) {
                String msg = result == null ? response.message() : result.getMessage();
                Toast.makeText(FrontLogin.this, msg, Toast.LENGTH_LONG).show();
                return;
            }
            // Each entry is saved under its own key, so a value saved earlier under the same key
            // is replaced.
            for (Map.Entry<String, String> value : result.getData().entrySet()) {
                Util.saveStringPreferences(FrontLogin.this, value.getKey(), value.getValue());
            }
            startActivity(new Intent(FrontLogin.this, FragHolderActivity.class));
            // Finishing removes this screen from the back stack, so pressing Back in
            // FragHolderActivity does not return to it.
            finish();
        }

        @Override
        public void onFailure(Call<Result> call, Throwable t) {
            // Network and conversion failures end here; the toast shows the throwable's message
            // and the screen stays open for another try.
            Toast.makeText(FrontLogin.this, t.getMessage(), Toast.LENGTH_LONG).show();
        }
    };
}
