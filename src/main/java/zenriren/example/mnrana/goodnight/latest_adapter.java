/*
 * Binds a list of Model_Latest items to row_latest rows. Each row shows the item's label and
 * category, and Picasso loads its thumbnail from the server's thumbnail path by image name.
 * getCount and getItem read the same list that was passed to the superclass.
 */
package zenriren.example.mnrana.goodnight;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class latest_adapter extends ArrayAdapter<Model_Latest> {
    ArrayList<Model_Latest> data;
    Activity context;
    LayoutInflater inflater;
    View rowView;

    public latest_adapter(Activity context, ArrayList<Model_Latest> data) {
        super(context, R.layout.row_latest, data);
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call, with convertView not reused. A null parent means
        // the root's layout parameters are not applied.
        rowView = inflater.inflate(R.layout.row_latest, null, false);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.ivrow_latest);
        TextView textView = (TextView) rowView.findViewById(R.id.tvrow_latest);
        TextView textViewCat = (TextView) rowView.findViewById(R.id.tvrow_catname);

        textView.setText(data.get(position).getVideolabel());
        textViewCat.setText(data.get(position).getVideocategory());
        Picasso.with(context).load("http://appserver.example/videocollection/thumbnails/"+data.get(position).getImagename()).into(imageView);
        return rowView;
    }

    @Override
    public int getCount() {
        return data.size();
    }


    @Nullable
    @Override
    public Model_Latest getItem(int position) {
        return data.get(position);
    }
}
