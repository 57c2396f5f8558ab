/*
 * Feeds a list with one row per entry of imageNames; each row loads a remote GIF and shares it
 * when tapped. The GIF's URL is a fixed base plus that entry. getView inflates or reuses a row,
 * starts an asynchronous Glide load into its image view and binds a click listener. That listener
 * calls shareGif, which reads the bytes back out of the drawable Glide placed in the view. The
 * Activity passed to the constructor is used both as Glide's context and to start the chooser.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Adapter showing one remote GIF per file name in imageNames; tapping an image shares the GIF
 * currently displayed in it.
 */
public class CustomListGif extends BaseAdapter {

    private LayoutInflater inflater=null;
    private Activity context;
    private String[] imageNames;

    public CustomListGif(Activity context, String[] imageNames) {

        this.context= context;
        this.imageNames= imageNames;
        // Fetched once and reused for every row that getView inflates.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return imageNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the file name; code that needs the name must index
        // imageNames.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final View vi;
        // When the list supplies a recycled convertView it is reused, so only the rows first
        // brought on screen are inflated.
        vi = (convertView == null) ? inflater.inflate(R.layout.lvgifrow, null) : convertView;

        try {
            final ImageView imageView1 = (ImageView) vi.findViewById(R.id.im1);

            final String g="http://www.gifhost.example/smscollection/gnge/";
            String img=g+imageNames[position];
            // If the load fails the icon is shown instead, and tapping that row then fails the
            // GifDrawable cast in shareGif, so nothing is shared.
            Glide.with(context).load(img).error(R.drawable.icon).dontAnimate().into(imageView1);
                // Set again on every bind, replacing the listener a recycled row had for its
                // previous position.
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareGif(imageView1);

                    }
                });
        }
        catch(Exception x)
        {
            x.printStackTrace();
        }
        return vi;
    }



    /**
     * Overwrites one fixed file in the external storage root with the displayed GIF's bytes, then
     * opens a chooser. Any exception, such as a failed GifDrawable cast, is logged and no chooser
     * opens.
     */
    private void  shareGif(ImageView imShareGif) {
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fileName = "sharinggGif.gif";
        File sharingGifFile = new File(baseDir, fileName);
        try {
            // Example: a 1,200,000-byte GIF is copied as reads of 512,000, 512,000 and 176,000
            // bytes, then read returns -1 and the loop ends.
            byte[] readData = new byte[512 * 1000];
            GifDrawable drawable=(GifDrawable) imShareGif.getDrawable().getCurrent();
            InputStream fis=new ByteArrayInputStream(drawable.getData());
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
        context.startActivity(Intent.createChooser(shareIntent, "Share..."));
    }
}
