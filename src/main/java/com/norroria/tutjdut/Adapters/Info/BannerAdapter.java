/*
 * Feeds a list widget with banner rows. The constructor snapshots the banner list, and count and
 * item lookups read that snapshot. Each row is built by a fresh BannerView that receives the
 * shared listener.
 */
package com.norroria.tutjdut.Adapters.Info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norroria.tutjdut.DynamicViews.BannerView;
import com.norroria.tutjdut.Models.Banner;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends BaseAdapter {
    private List<Banner> banners;
    private Context context;
    private BannerView.BannerListener listener;

    public BannerAdapter(Context context, List<Banner> banners, BannerView.BannerListener listener) {
        // Copies the list, so later additions or removals in the caller's list are not seen by
        // this adapter.
        this.banners = new ArrayList<Banner>(banners);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Banner getItem(int position) {
        return banners.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every row request builds a new BannerView.
        BannerView banner = new BannerView(context, parent, getItem(position), listener);
        return banner.getView();
    }
}
