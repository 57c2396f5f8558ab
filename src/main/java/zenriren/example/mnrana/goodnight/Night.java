/*
 * Shows the short messages of one category from a local SQLite table and tops that table up from a
 * web service. onCreate opens the table, reads the highest stored record id for the category and,
 * when a network is up, posts the category and that id to the server. The JSON array that comes
 * back is appended by savetoLocal, which then redraws the list. showfromlocal also runs right
 * away, so stored rows appear before any reply; it lists rows newest first as Base64-decoded UTF-8
 * text. Tapping a row opens ShareInfo with that text, and the database handle opened in onCreate
 * is closed in onDestroy.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Night extends Activity {
    ListView lvsmslist;
    private TextView tv;
    private TextView tv1;
    ProgressDialog pd;
    AdView mAdView;
    AssetManager assets;
    Typeface fontList;
    RequestQueue requestQueue;
    String JsonURL = "http://appserver.example/smscollection/getsmsbycatagorynew.php";
    SQLiteDatabase db;
    String data = "";
    String[] messages;
    /**
     * Category id. It is posted to the server, written into the cid column of every inserted row,
     * and used to filter both local queries.
     */
    String cat = "37";
    /**
     * Highest recid stored for cat, posted as maxid. getmaxid sets it before the request is built.
     */
    int maxrecid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsgn);
        Toast.makeText(this, "Wait updating...", Toast.LENGTH_LONG).show();
        lvsmslist = (ListView) findViewById(R.id.lvsms);
        tv1 = (TextView) findViewById(R.id.tvlvl);
        fontList = Typeface.createFromAsset(getAssets(), "DS.ttf");

        mAdView = (AdView) findViewById(R.id.navshareinfo);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);

        try {
            // Each row holds the message text as stored (msgs), its category (cid) and the server
            // record id (recid). CREATE IF NOT EXISTS keeps rows from earlier runs.
            db = this.openOrCreateDatabase("MsgDB", MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS mymessages(msgs VARCHAR,cid INT,recid INT);");
        } catch (Exception x) {
            x.printStackTrace();
        }

        // Must come before getfromweb, whose getParams reads maxrecid.
        getmaxid(cat);

        if (isonline()) {
            getfromweb();
        }

        // Shows what is already stored. savetoLocal calls this again once new rows are inserted.
        showfromlocal();

        lvsmslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The rows come from an ArrayAdapter given only a layout id, so each row view
                    // is the TextView holding the message.
                    tv = (TextView) view;
                    Intent sh = new Intent(Night.this, ShareInfo.class);
                    sh.putExtra("msg", tv.getText().toString());
                    startActivity(sh);
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Each array element must carry sms_msg and sms_id. For example, an element with sms_id 42
     * becomes a row with recid 42 and cid 37. A failed insert is printed and the loop moves on,
     * while a parse failure skips every insert and the redraw. The text is stored as received, and
     * showfromlocal Base64-decodes it.
     */
    private void savetoLocal(String response) {
        JSONObject jsonSMS;
        // "NRF" means no new records on the server
        if (!response.equalsIgnoreCase("NRF") && response.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {

                    jsonSMS = jsonArray.getJSONObject(i);
                    //Store in SQL
                    try {
                        db.execSQL("INSERT INTO mymessages (msgs,cid,recid) VALUES (?,?,?)",
                                new Object[]{jsonSMS.getString("sms_msg"), cat, jsonSMS.getInt("sms_id")});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                showfromlocal();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showfromlocal() {
        try {
            // Column 0 is msgs, the table's first column. At most 1000 rows are read, highest
            // recid first.
            Cursor c = db.rawQuery("SELECT * FROM mymessages where cid=" + cat + " order by recid DESC LIMIT 1000", null);
            c.moveToFirst();
            Log.e("Count Rec", "" + c.getCount());
            // Every row gives one entry. With no rows the current list is left unchanged.
            if (c.getCount() >= 1) {
                messages = new String[c.getCount()];
                int i = 0;
                // Declared outside the loop, so a row whose decoding throws reuses the previous
                // row's text, or "" for the first row.
                String newStringWithEmojis = "";
                while (!c.isAfterLast()) {
                    try {
                        byte[] data = Base64.decode(c.getString(0), Base64.DEFAULT);
                        newStringWithEmojis = new String(data, "UTF-8");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    messages[i] = newStringWithEmojis;
                    i++;
                    c.moveToNext();
                }
                // A new adapter replaces the list contents on every call.
                lvsmslist.setAdapter(new ArrayAdapter<String>(this, R.layout.lvsmslayout, messages));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new request queue is created on each call. The progress dialog stays up until one of the
     * two listeners dismisses it, and the body is sent as POST form fields cat and maxid.
     */
    private void getfromweb() {
        requestQueue = Volley.newRequestQueue(this);
        pd.show();
        StringRequest arrayreq = new StringRequest(StringRequest.Method.POST,
                JsonURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        // when response received
                        if (response != null) {
                            // savetoLocal ignores an empty body and the "NRF" marker.
                            savetoLocal(response);
                        } else {
                            Toast.makeText(Night.this, "No Messages from web!", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Night.this, error.getMessage() + "\nPlease check your internet connection!", Toast.LENGTH_LONG).show();
                pd.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat", cat);
                params.put("maxid", "" + maxrecid);
                return params;
            }
        };
        requestQueue.add(arrayreq);
    }

    /**
     * Returns false when there is no active network, when it is unavailable or not connected, or
     * when the lookup throws.
     */
    private boolean isonline() {
        boolean connectionstatus = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo nf = connectivityManager.getActiveNetworkInfo();
            if (nf != null && nf.isAvailable() && nf.isConnected()) {
                connectionstatus = true;
            } else {
                connectionstatus = false;
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        return connectionstatus;
    }

    /**
     * An aggregate query returns one row even when no rows match, so the first branch also runs
     * for an empty category. For example, stored recids 5, 9 and 12 in category 37 give maxrecid
     * 12.
     */
    private void getmaxid(String cat) {
        Cursor c = db.rawQuery("SELECT MAX(recid) as maxrecid from mymessages where cid=" + cat + ";", null);

        if (c.getCount() > 0) {
            c.moveToFirst();
            Log.e("REC", "Has Rows" + c.getCount());
            Log.e("REC", "Inside MAX ID" + c.getInt(0));
            maxrecid = c.getInt(0);
        } else {
            maxrecid = 0;
        }
        c.close();
    }
}
