/*
 * Lists GIF names of one fixed category fetched from a web service. onCreate stores a connectivity
 * check in the shared Globals.netconnected and calls loadimages only when it is true. loadimages
 * posts the category, turns the reply into an array of names and gives them to a CustomListGif
 * adapter. downloadFile queues a DownloadManager download into imgcollectiongif on its own thread
 * unless the file already exists. The banner ad's pause, resume and destroy follow the activity
 * lifecycle.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class message_ol extends Activity {
    String[] imageNames;
    String cat = "";
    int pos = 255;
    ListView lv;
    private static final String MY_PREFS_NAME = "smscollectionpref";
    ProgressDialog pd;
    private AdView mAdView;
    private RequestQueue requestQueue;
    private String JsonURL = "http://appserver.example/smscollection/getgifsbycatagory.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_ol);
        isNetConnected();
        mAdView = (AdView) findViewById(R.id.adViewgifimagelist);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);
        lv = (ListView) findViewById(R.id.lvGifList);
        if (Globals.netconnected) {
            loadimages();
        } else {
            Toast.makeText(this, "Connect to Internet!", Toast.LENGTH_LONG).show();
        }
    }

    private void loadimages() {
        pd.show();
        requestQueue = Volley.newRequestQueue(this);
        StringRequest arrayreq = new StringRequest(StringRequest.Method.POST,
                JsonURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        Log.d("Messages", "ORG - " + response);
                        if (response != null) {
                            if (response.length() > 0) {
                                // Parsed by stripping brackets, splitting on commas and removing
                                // quotes, not with a JSON parser. For example,
                                // ["a.gif","b.gif","x","y"] gives four pieces, and the last two
                                // are dropped, leaving a.gif and b.gif.
                                String[] imgs = response.replace("[", "").replace("]", "").split(",");
                                // Two or fewer pieces show the toast instead. "[]" becomes "",
                                // which splits into one piece.
                                if (imgs.length > 2) {
                                    try {
                                        imageNames = new String[imgs.length - 2];
                                        for (int i = 0; i < imgs.length - 2; i++) {
                                            imageNames[i] = imgs[i].replace("\"", "");
                                        }
                                        CustomListGif adapter = new CustomListGif(message_ol.this, imageNames);
                                        lv.setAdapter(adapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The leading digit tells which branch raised the toast: 1 too
                                    // few entries, 2 empty body, 3 null body, 4 request error.
                                    Toast.makeText(message_ol.this, "1Please check Internet Connection..!", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(message_ol.this, "2Please check Internet Connection..!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(message_ol.this, "3Please check Internet Connection..!", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(message_ol.this, "4Please check Internet Connection..!", Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The category sent is a constant, not the cat field.
                params.put("cat", "gnge");
                return params;
            }
        };
        requestQueue.add(arrayreq);
    }

    /**
     * Writes the static Globals.netconnected, which onCreate reads right after this call. The flag
     * is reset to false first.
     */
    public void isNetConnected() {
        Globals.netconnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Counts as online if either of the two queried network types is connected. A device
        // without one of them, such as a Wi-Fi-only tablet, gets null for it.
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            Globals.netconnected = true;
        } else
            Globals.netconnected = false;
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call and resumed after it, and destroy also runs
        // before the superclass.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs on a new thread. The folder is created first, and nothing is queued when a file of that
     * name already exists at that path.
     */
    public void downloadFile(final String url, final String fileName) {
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();
                File direct = new File(Environment.getExternalStorageDirectory() + "/imgcollectiongif");
                if (!direct.exists()) {
                    direct.mkdirs();
                }

                File existfile = new File(Environment.getExternalStorageDirectory() + "/imgcollectiongif/" + fileName);
                if (!existfile.exists()) {
                    DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri downloadUri = Uri.parse(url);
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    // Allowed over Wi-Fi or mobile data but not while roaming. The destination is
                    // the imgcollectiongif folder that the existence check looks at.
                    request.setAllowedNetworkTypes(
                            DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false).setTitle("Demo")
                            .setDescription("Something useful. No, really.")
                            .setDestinationInExternalPublicDir("/imgcollectiongif", fileName);

                    mgr.enqueue(request);
                }
            }
        };
        th.start();
    }
}
