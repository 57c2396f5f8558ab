/*
 * Shows one remote GIF full screen and lets the user share it. The file name arrives in the "img"
 * intent extra and is appended to a fixed base URL. onCreate starts the Glide load and creates the
 * interstitial, and onResume requests an ad each time the screen returns. sharegif forwards to
 * shareGif, which checks write access to external storage through isStoragePermissionGranted. It
 * then copies the bytes of the displayed drawable to a file and offers that file through the
 * system chooser.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FullGif extends Activity {
    String img;
    ImageView ImShareGif;
    Button ButtonGif;
    AdRequest adIRequest;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_gif);
        ImShareGif=(ImageView)findViewById(R.id.imShare);
        ButtonGif=(Button)findViewById(R.id.shareGif);
        // A missing extra yields null, which the concatenation below turns into the text "null" at
        // the end of the URL.
        img=getIntent().getStringExtra("img");
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        final String g="http://www.gifhost.example/smscollection/gnge/";
        String img1=g+img;
        // asGif makes Glide decode the file as an animated GIF, which gives the GifDrawable that
        // shareGif casts to.
        Glide.with(this).load(img1).asGif().into(ImShareGif);
        // The load is asynchronous, so this toast appears while the image is still being fetched.
        Toast.makeText(this,"\uD83D\uDC96Loading image, please wait...!\uD83D\uDC96",Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onResume() {
        adIRequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adIRequest);
        // loadAd only starts a request, so this reports whether an earlier load has finished, not
        // the one just made.
        if(mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        else
        {
            Log.e("IAd","not load");
        }
        super.onResume();
    }

    public void sharegif(View view) {
        shareGif(ImShareGif);

    }
    /**
     * Without permission this only requests it, and the user has to tap again after granting. The
     * same fixed file is overwritten on each share; if that fails, for example before the GIF has
     * loaded, no chooser opens.
     */
    private void  shareGif(ImageView imShareGif) {
        if(isStoragePermissionGranted()) {
            String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            String fileName = "sharinggGif.gif";
            File sharingGifFile = new File(baseDir, fileName);
            try {
                byte[] readData = new byte[512 * 1000];
                // getCurrent unwraps a container drawable to its active child. If there is no
                // drawable yet this throws a NullPointerException, and any other drawable type
                // throws a ClassCastException; both are caught below.
                GifDrawable drawable = (GifDrawable) imShareGif.getDrawable().getCurrent();
                InputStream fis = new ByteArrayInputStream(drawable.getData());
                FileOutputStream fos = new FileOutputStream(sharingGifFile);
                int i = fis.read(readData);
                while (i != -1) {
                    fos.write(readData, 0, i);
                    i = fis.read(readData);
                }
                fos.close();
            } catch (Exception x) {
                x.printStackTrace();
                return;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/gif");
            Uri uri = Uri.fromFile(sharingGifFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\uD83D\uDC96Good Night\uD83D\uDC96");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share..."));
        }
    }
    /**
     * Returns without waiting for the user. It gives true if the permission is granted or the API
     * level is below 23, where install-time grants apply; otherwise it starts the request and
     * returns false.
     */
    public boolean isStoragePermissionGranted() {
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
        // Only request code 1, as used above, with a first result of granted enters this branch,
        // which takes no further action.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {



        }

    }
}
