/*
 * Shows a full-screen splash screen and first checks whether the app's files directory path looks
 * like a cloned install, ending the process if it does. Otherwise a background task waits three
 * seconds, then opens FrontLogin and finishes the splash. When the splash is destroyed, its root
 * view's background is cleared.
 */
package com.velmerio.income;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // The check runs before the launcher task starts, so a process that gets killed never
        // reaches the login screen.
        checkAppCloning();
        // initialize SharedPreferences
        getSharedPreferences(mypreference, MODE_PRIVATE);

        new MainLauncher().execute();
    }

    public static final String mypreference = "mypref";


    private class MainLauncher extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {

            doSomeTasks();
            return true;
        }

        @Override
        protected final void onPostExecute(final Boolean success) {
            // This runs on the UI thread; calling finish afterwards drops the splash from the back
            // stack, so Back does not return to it.
            Intent intent = new Intent(Splash.this, FrontLogin.class);
            startActivity(intent);
            finish();
        }

        /**
         * Sleeping on the background thread keeps the splash visible for 3000 ms without blocking
         * the UI thread.
         */
        private void doSomeTasks() {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    private static final int SLEEP_TIME = 30;

    /*------- To kill process when app cloning is going on ----------*/
    private static final String DUAL_APP_ID_999 = "apps.clone.cloud.multiple.space.bit64";
    private static final char DOT = '.';
    private static final int APP_PACKAGE_DOT_COUNT = 3;

    /**
     * The process is killed if the path contains the marker string or has more than three dots;
     * for example, a path with one dot per segment of com.velmerio.income has two dots and passes.
     */
    private void checkAppCloning() {
        String path = getFilesDir().getPath();
        if (path.contains(DUAL_APP_ID_999))
            killProcess();
        else {
            int cn = getDotCount(path);
            if (cn > APP_PACKAGE_DOT_COUNT)
                killProcess();
        }
    }

    private int getDotCount(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            // Counting stops once the count passes three, so the result is at most four, which is
            // enough for the greater-than-three test.
            if (count > APP_PACKAGE_DOT_COUNT)
                break;
            char c = s.charAt(i);
            if (c == DOT)
                count++;
        }
        return count;
    }

    private void killProcess() {
        finish();
        Toast.makeText(this, "App not Supported+", Toast.LENGTH_LONG).show();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /*------- method to start next activity ----------*/
    private void startNextActivity() {
        if (isFinishing())
            return;
        startActivity(new Intent(Splash.this, FrontLogin.class));
        finish();
    }

    /***** clears the splash background when destroyed *****/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may be absent, so it is checked for null before its background is cleared.
        View v = this.findViewById(R.id.splash_root_view);
        if (v != null)
            v.setBackgroundDrawable(null);
    }


}
