/*
 * Shares GIFs that are bundled as drawable resources. Each shareN handler passes a resource name
 * to shareGif1. shareGif1 resolves that name to an id at runtime, copies the raw bytes to a fixed
 * file in the external storage root and opens the system chooser with a file URI to it. onCreate
 * loads banners into the layout's ad views and creates an interstitial with its unit id.
 */
package zenriren.example.mnrana.goodnight;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Good extends AppCompatActivity {
    InterstitialAd mInterstitialAd;
    AdRequest adIRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        final AdView ad1 =(AdView)findViewById(R.id.g2);
        final AdView adgn =(AdView)findViewById(R.id.g3);
        final AdView ad3 =(AdView)findViewById(R.id.g4);
        final AdView ad5 =(AdView)findViewById(R.id.g5);
        // Each banner is loaded with its own freshly built request.
        AdRequest adRequest=new AdRequest.Builder().build();
        ad1.loadAd(adRequest);
        final AdView ad6 =(AdView)findViewById(R.id.g5);
        AdRequest adRequest6=new AdRequest.Builder().build();
        ad6.loadAd(adRequest6);
        AdRequest ad1req=new AdRequest.Builder().build();
        adgn.loadAd(ad1req);

        AdRequest ad3req=new AdRequest.Builder().build();
        ad3.loadAd(ad3req);
        AdRequest ad5req=new AdRequest.Builder().build();
        ad5.loadAd(ad5req);
        mInterstitialAd=new InterstitialAd(this);
        // The unit id has to be set before any loadAd call on this object.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
    }
    /**
     * Each handler ignores the tapped view; only the string it passes decides which drawable is
     * shared, whatever the method's number.
     */
    public void share1(View view) {
        shareGif1("a1");
    }
    public void share2(View view) {
        shareGif1("a2");
    }
    public void share3(View view) {
        shareGif1("a3");
    }
    public void share4(View view) {
        shareGif1("a4");
    }
    public void share5(View view) {
        shareGif1("a5");
    }
    public void share6(View view) {
        shareGif1("a6");
    }
    public void share7(View view) {
        shareGif1("a7");
    }
    public void share8(View view) {
        shareGif1("a8");
    }
    public void share9(View view) {
        shareGif1("a9");
    }
    public void share10(View view) {
        shareGif1("a10");
    }
    public void share11(View view) {
        shareGif1("a11");
    }
    public void share12(View view) {
        shareGif1("a12");
    }
    public void share15(View view) {
        shareGif1("a15");
    }
    public void share16(View view) {
        shareGif1("a16");
    }
    public void share19(View view) {
        shareGif1("a27");
    }
    public void share20(View view) {
        shareGif1("a20");
    }
    public void share21(View view) {
        shareGif1("a21");
    }
    public void share22(View view) {
        shareGif1("a22");
    }
    public void share23(View view) {
        shareGif1("a25");
    }
    public void share24(View view) { shareGif1("a24"); }
    public void share25(View view) {
        shareGif1("a25");
    }
    public void share26(View view) {
        shareGif1("a26");
    }
    public void share27(View view) {
        shareGif1("a27");
    }
    public void share28(View view) {
        shareGif1("a28");
    }
    public void share29(View view) {
        shareGif1("a29");
    }
    public void share30(View view) {
        shareGif1("a30");
    }
    public void share31(View view) {
        shareGif1("a31");
    }
    public void share32(View view) {
        shareGif1("a32");
    }
    public void share33(View view) {
        shareGif1("a33");
    }
    public void share34(View view) {
        shareGif1("a34");
    }
    public void share35(View view) {
        shareGif1("a36");
    }
    public void share36(View view) {
        shareGif1("a35");
    }
    public void share39(View view) {
        shareGif1("a39");
    }
    public void share40(View view) {
        shareGif1("a40");
    }
    public void share41(View view) {
        shareGif1("a41");
    }
    public void share42(View view) {
        shareGif1("a42");
    }


    public void mor(View v) {
        // Hands the search URL to whichever app handles ACTION_VIEW, normally a browser.
        String url="https://www.google.co.in/search?q=horror+nights&rlz=1C1CHBD_enIN703IN707&espv=2&biw=1242&bih=566&source=lnms&tbm=isch&sa=X&ved=0ahUKEwiK6IPhmcfSAhWHoJQKHR_5A70Q_AUIBygC#tbm=isch&q=good+night+gif&*";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * The fixed path is overwritten on each call, so only the most recently shared GIF is kept
     * there.
     */
    private void shareGif1(String resourceName) {


        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // This name differs from the sharinggGif.gif name used by the GIF list and full-screen
        // shares, so this flow and those write to separate files.
        String fileName = "sharingGif.gif";
        File sharingGifFile = new File(baseDir, fileName);
        try {
            // Files larger than 512,000 bytes are copied in several passes of the loop below.
            byte[] readData = new byte[512 * 1000];
            // getIdentifier returns 0 for a name with no drawable, and openRawResource(0) then
            // throws, which lands in the catch. openRawResource yields the packaged bytes
            // unchanged, so the GIF keeps its animation frames.
            InputStream fis=this.getResources().openRawResource(this.getResources().getIdentifier(resourceName, "drawable",this.getPackageName()));
            FileOutputStream fos = new FileOutputStream(sharingGifFile);
            int i = fis.read(readData);
            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
            // Both streams are closed before the chooser starts, so the file is complete when a
            // receiver reads it.
            fos.close();
            fis.close();
        } catch (Exception x) {

            // Every failure, including missing storage permission, shows this toast with the
            // exception text, and no chooser opens.
            Toast.makeText(this,"Go to Setting-> Apps->Good night->Permission->Storage ON. It will Work."+x,Toast.LENGTH_LONG).show();
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        Uri uri = Uri.fromFile(sharingGifFile);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Unlike the other share flows, this one attaches only the GIF stream, with no text.
        startActivity(Intent.createChooser(shareIntent, "Share With..."));

    }

}
