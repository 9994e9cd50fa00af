/*
 * Runs a full-screen activity listing promoted apps. It fills the top banner through
 * Utils.showCustomAds, shows an "Ads by" caption with two colours, and lays out a four-column grid
 * from Utils.adsItem.content. Tapping a cell opens that app's link. Both the skip text and the
 * back key start StartUP and finish this activity, so it is left off the back stack. Fonts, screen
 * size and the ad list in Utils must already be set, since every cell is sized and filled from
 * them.
 */
package com.dranevex.caphotoednew.ads;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevex.caphotoednew.R;
import com.dranevex.caphotoednew.StartUP;
import com.dranevex.caphotoednew.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenAds extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_ads);

        // The adView element is handed over as the container, and showCustomAds resizes it and
        // adds the image.
        Utils.showCustomAds(findViewById(R.id.adView), FullScreenAds.this);

        TextView txtSkipAds = findViewById(R.id.txtSkipAds);
        txtSkipAds.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        txtSkipAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() after starting StartUP means pressing back from there will not return
                // to this screen.
                Intent mIntent = new Intent(FullScreenAds.this, StartUP.class);
                startActivity(mIntent);
                finish();
            }
        });
        TextView txtAdsBy = findViewById(R.id.txtAdsBy);
        txtAdsBy.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
        // The two font-coloured spans are joined and parsed by Utils.fromHtml, so the caption
        // shows in two colours.
        String color1 = "<font color='#244abc'>Ads by, </font>";
        String color2 = "<font color='#5aa13b'> " + getString(R.string.app_name) + "</font>";
        txtAdsBy.setText(Utils.fromHtml(color1 + color2));

        GridView gridView = findViewById(R.id.gridView);
        gridView.setNumColumns(4);
        // The adapter keeps a reference to Utils.adsItem.content itself, so the grid shows
        // whatever that list holds when it is laid out.
        AppAdapter appAdapter = new AppAdapter(Utils.adsItem.content);
        gridView.setAdapter(appAdapter);
    }

    /**
     * Back does the same as skip, going to StartUP instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent(FullScreenAds.this, StartUP.class);
        startActivity(mIntent);
        finish();
    }

    /**
     * Starts a view intent for the link; the catch covers the case where no app can open it.
     */
    private void openApp(String link) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Supplies one grid cell per Content entry, using the position as the item ID.
     */
    private class AppAdapter extends BaseAdapter {

        private ArrayList<AdsItem.Content> dataArrayList;

        private AppAdapter(ArrayList<AdsItem.Content> dataArrayList) {
            this.dataArrayList = dataArrayList;
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_app, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.linearLayout = view.findViewById(R.id.linearLayout);
                viewHolder.txtAppName = view.findViewById(R.id.txtAppName);
                viewHolder.txtAppName.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
                viewHolder.txtAppName.setSingleLine(true);
                viewHolder.txtAppName.setSelected(true);
                viewHolder.txtAppName.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.txtDownload = view.findViewById(R.id.txtDownload);
                viewHolder.txtDownload.setTypeface(Utils.fontSegoeui, Typeface.NORMAL);
                viewHolder.txtDownload.setTextSize(Utils.screenWidth / 70);
                viewHolder.imageViewIcon = view.findViewById(R.id.imageViewIcon);
                viewHolder.imageViewIcon.getLayoutParams().width = Utils.screenWidth / 6;
                viewHolder.imageViewIcon.getLayoutParams().height = Utils.screenWidth / 6;
                viewHolder.imageViewPlaystore = view.findViewById(R.id.imageViewPlaystore);
                viewHolder.imageViewPlaystore.getLayoutParams().width = Utils.screenWidth / 25;
                viewHolder.imageViewPlaystore.getLayoutParams().height = Utils.screenWidth / 25;
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.txtAppName.setText(dataArrayList.get(position).app_name);
            // A new listener is set on every bind so a recycled cell opens the link for its
            // current position, not the one it showed before.
            viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openApp(dataArrayList.get(position).app_link);
                }
            });
            // Spaces in the icon address become %20 so Picasso gets a valid URL.
            Picasso.with(FullScreenAds.this).load(dataArrayList.get(position).app_icon.replace(" ", "%20")).into(viewHolder.imageViewIcon);
            return view;
        }

    }

    /**
     * Caches each cell's child views in its tag so findViewById runs only when the cell is first
     * inflated.
     */
    private class ViewHolder {
        private LinearLayout linearLayout;
        private TextView txtAppName;
        private TextView txtDownload;
        private ImageView imageViewIcon;
        private ImageView imageViewPlaystore;
    }

}
