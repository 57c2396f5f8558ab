/*
 * Home screen that fills two banner ads and asks for external-storage write access when it is
 * missing. Its click handlers open the app's other screens. A delayed runnable posted to the
 * activity's Handler builds an interstitial, and its listener shows the ad once it has loaded.
 * When the storage request is granted, onRequestPermissionsResult creates a folder with a .nomedia
 * entry in the external storage root. The Timer fields and methods hold a task that, once run,
 * posts ad work back to the same Handler.
 */
package zenriren.example.mnrana.goodnight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    Timer timer;
    TimerTask timerTask;
    /**
     * Created with the activity on the main thread, so every runnable posted to it runs on that
     * thread.
     */
    final Handler handler = new Handler();
    InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdView adv=(AdView)findViewById(R.id.adv1);
        AdRequest adRequest=new AdRequest.Builder().build();
        adv.loadAd(adRequest);
        // Called for its side effect: without the permission it starts the request, and the answer
        // arrives in onRequestPermissionsResult.
        if(isStoragePermissionGranted()) {

        }



        // After 45,000 ms (45 s) the interstitial is created and loaded. It is shown from
        // onAdLoaded, so only after a successful load.
        // Posted through handler, so onDestroy can drop it when the screen goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd = new InterstitialAd(MainActivity.this);
                mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen4));
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // onAdLoaded means the ad is ready, so the isLoaded check in
                        // displayinterstitial passes and the ad is shown.
                        displayinterstitial();
                    }

                });
            }
        }, 45000);



        AdView adv1=(AdView)findViewById(R.id.adv2);
        AdRequest adRequest1=new AdRequest.Builder().build();
        adv1.loadAd(adRequest1);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the delayed ad task
        // and anything the timer task posted.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void displayinterstitial()
    {

        // mInterstitialAd stays null until the delayed task runs; calling this earlier throws a
        // NullPointerException.
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();

        }
    }
    /**
     * Setting the field to null after cancel lets a later null check see that no timer is running.
     */
    public void stoptimertask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {


                // A TimerTask runs on the Timer's own thread, so posting through handler moves the
                // ad calls onto the main thread.
                handler.post(new Runnable() {
                    public void run() {

                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd:MMMM:yyyy HH:mm:ss a");
                        sdf.format(cal.getTime());


                        adRequest=new AdRequest.Builder().build();
                        mInterstitialAd.loadAd(adRequest);
                        mInterstitialAd.show();

                        if(!mInterstitialAd.isLoaded()) {
                            Log.e("IAd","not load");
                        }
                        mInterstitialAd.show();

                    }
                });
            }
        };
    }

    /**
     * Returns at once: true when the permission is granted or the API level is below 23; otherwise
     * it requests with code 1 and returns false.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            File direct = new File(Environment.getExternalStorageDirectory() + "/imgcollectiongif");

            // The .nomedia entry is only made together with a newly created folder; if the folder
            // already exists, both are left as they are.
            if (!direct.exists()) {
                direct.mkdirs();
                File nomedia = new File(Environment.getExternalStorageDirectory() + "/imgcollectiongif/.nomedia");
                if (!nomedia.exists()) {
                    nomedia.mkdirs();
                }
            }


        }



    }
    /**
     * This handler and the screen handlers after it each start one activity by class and pass no
     * extras.
     */
    public void love(View v){
        Intent i=new Intent(this,Love.class);
        startActivity(i);
    }
    public void Friend(View v){
        Intent i=new Intent(this,Friend.class);
        startActivity(i);
    }
    public void Quotes(View v){
        // The toast is shown before the next screen starts, so it stays visible while that screen
        // loads.
        Toast.makeText(this,"Please wait it takes few seconds to load at first time...!",Toast.LENGTH_LONG).show();
        Intent i=new Intent(this,message_ol.class);
        startActivity(i);
    }


    public void Dan(View v){
        Intent i=new Intent(this,Danger.class);
        startActivity(i);
    }
    private void showInterstitial1() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    public void Night(View v){
        Intent i=new Intent(this,Night.class);
        startActivity(i);
    }
    public void goog(View v){
        Intent i=new Intent(this,Good.class);
        startActivity(i);
    }

    public void more(View v) {
        Intent i=new Intent(this,smsgn.class);
        startActivity(i);

    }
    /**
     * Opens the search page in whichever app handles ACTION_VIEW.
     */
    public void mor(View v) {
        String url="https://www.google.co.in/search?q=good+night+gif&rlz=1C1CHBD_enIN703IN707&espv=2&biw=1366&bih=672&source=lnms&tbm=isch&sa=X&ved=0ahUKEwjP0eCcksnRAhXKso8KHeudDPwQ_AUIBigB";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

}
