/*
 * Displays the message text passed in the "msg" extra under several banner ads and prepares an
 * interstitial. gosharei hands the text, plus a link line, to a plain-text share chooser.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ShareInfo extends Activity {
    TextView textView;
    String msg;
    private AdView mAdView, ad1, ad12;
    InterstitialAd mInterstitialAd;
    int ctr = 1;
    AdRequest adIRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_info);
        msg = getIntent().getStringExtra("msg");
        textView = (TextView) findViewById(R.id.tvmsgsharei);
        textView.setText(msg);

        mAdView = (AdView) findViewById(R.id.adViewshareinfo);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The same field is reused for each banner, so after onCreate it refers to the last one
        // only.
        mAdView = (AdView) findViewById(R.id.adViewshareinfo12);
        AdRequest adRequest12 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest12);

        mAdView = (AdView) findViewById(R.id.adViewshareinfo13);
        AdRequest adRequest13 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest13);

        ad1 = (AdView) findViewById(R.id.adVi);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        ad1.loadAd(adRequest1);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        // A new interstitial request starts on every resume. Loading is asynchronous, so isLoaded
        // reflects an ad that has already been fetched, not this request.
        adIRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adIRequest);
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("IAd", "not load");
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes a View argument, the form an XML onClick handler needs.
     */
    public void gosharei(View view) {
        String shareBody = msg;
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Message");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody + "\n https://share.example/app");
        startActivity(Intent.createChooser(sharingIntent, "Share Using"));
    }
}
