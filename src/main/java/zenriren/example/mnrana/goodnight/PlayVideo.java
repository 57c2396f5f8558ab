/*
 * Plays a server video with a MediaController and, on request, passes the same URL to the system
 * DownloadManager. gotoDownload starts ProgressBack, whose background step calls downloadvideo to
 * enqueue the request and record its id in list. onPostExecute then dismisses the dialog and calls
 * finishd. The receiver registered in onCreate and unregistered in onDestroy removes each finished
 * id and, once none remain, shares the file from the Downloads directory under the name it was
 * saved with.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

/**
 * Streams a video named by the "vdo" extra from the server. It can queue a download of it and,
 * when the completion broadcast of that download arrives, offers to share the local file.
 */
public class PlayVideo extends Activity {
    VideoView vvplayvideo;
    AdView AdView, mAdView4;
    Intent intent;
    /**
     * shareVideo joins this with videoname, so it must point at the directory where
     * setDestinationInExternalPublicDir(DIRECTORY_DOWNLOADS, ...) writes.
     */
    String PATHSdcard = Environment.getExternalStorageDirectory().getPath() + "//Download/";
    MediaController mc;
    TextView tvpvlabel;
    ArrayList<Model_Latest> data;
    BroadcastReceiver onComplete;
    public String videoname;
    String videopath, videolabel;
    /**
     * Ids of downloads queued from this screen that have not yet completed. downloadvideo adds to
     * it on the AsyncTask's background thread, and the receiver removes from it on the main
     * thread.
     */
    ArrayList<Long> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        AdView adView = (AdView) findViewById(R.id.f11);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        AdView adView1 = (AdView) findViewById(R.id.f12);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        AdView adView2 = (AdView) findViewById(R.id.f13);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        AdView adView3 = (AdView) findViewById(R.id.f14);
        AdRequest adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);

        vvplayvideo = (VideoView) findViewById(R.id.vvplayvideo);
        tvpvlabel = (TextView) findViewById(R.id.tvpvlabel);
        intent = getIntent();
        // The "vdo" extra serves both as the last part of the stream URL and as the download file
        // name (videoname).
        videopath = "http://appserver.example/videocollection/videos/" + intent.getStringExtra("vdo");
        videolabel = intent.getStringExtra("vdolabel");
        videoname = intent.getStringExtra("vdo");
        data = Globals.gData;
        Log.e("PVVDOPATH", videopath);
        mc = new MediaController(this);
        tvpvlabel.setText(videolabel);
        vvplayvideo.setVideoPath(videopath);
        vvplayvideo.setMediaController(mc);
        // Anchoring to the VideoView positions the playback controls over the video.
        mc.setAnchorView(vvplayvideo);
        vvplayvideo.start();

        onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                // -1 is used when the broadcast carries no download id.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // referenceId is a long, so this boxes it and calls remove(Object), not remove(int
                // index). Sharing starts when it was this screen's last pending download.
                if (list.remove(referenceId) && list.isEmpty()) {
                    Log.e("INSIDE", "" + referenceId);
                    Toast.makeText(PlayVideo.this, "Download Complete!\nShare Now", Toast.LENGTH_LONG).show();
                    shareVideo(videoname);
                }
            }
        };
        // The broadcast fires for every DownloadManager download on the device, which is why
        // onReceive checks the id against list.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void shareVideo(String videoname) {
        try {
            Intent sharingintent = new Intent(android.content.Intent.ACTION_SEND);
            sharingintent.setType("video/mp4");
            File filetoshare = new File(PATHSdcard + videoname);
            Uri uri = Uri.fromFile(filetoshare);
            sharingintent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(sharingintent, "Share Video"));
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate. After this, downloads started here no longer
        // trigger sharing.
        unregisterReceiver(onComplete);
    }

    public void gotoDownload(View view) {
        ProgressBack BG = new ProgressBack();
        Log.e("PVDO_PATH", videopath + "_" + videoname);
        // Argument order is url, type tag, file name, matching the arg0 indices read in
        // doInBackground.
        BG.execute(videopath, "dn", videoname);
    }

    /**
     * string_d has the form type~filename built by downloadvideo. For example, "dn~clip.mp4"
     * splits to "dn", which is not "dns", so the toast shows.
     */
    private void finishd(String string_d) {
        String dmtype = string_d.split("~")[0];
        if (!dmtype.equalsIgnoreCase("dns")) {
            Toast.makeText(PlayVideo.this, "Download Started..\nCheck Notification Window!", Toast.LENGTH_LONG).show();
        }
    }

    public String downloadvideo(String url, String dtype, String filename) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));
            request.setDescription("");
            request.setTitle(filename);

            // Media scanning and the completion notification are set only on API 11 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, filename);
            // Get Download Manager
            DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // Queue Download Request; the receiver waits for its id
            list.add(manager.enqueue(request));
            Toast.makeText(PlayVideo.this, "Download Started..\nCheck Notification Window!", Toast.LENGTH_LONG).show();
            Log.e("URLINFO-", url);
        } catch (Exception e) {
            Log.d("ERROR.......", "" + e);
        }
        // Returned whether or not the request was queued.
        return dtype + "~" + filename;
    }

    /**
     * Shows a blocking, indeterminate dialog on the main thread, runs downloadvideo off it, then
     * dismisses the dialog and passes the result to finishd.
     */
    class ProgressBack extends AsyncTask<String, String, String> {
        ProgressDialog PD;

        @Override
        protected void onPreExecute() {
            PD = ProgressDialog.show(PlayVideo.this, null, "Please Wait ...", true);
            PD.setCancelable(true);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return downloadvideo(arg0[0], arg0[1], arg0[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            PD.dismiss();
            finishd(result);
        }
    }
}
