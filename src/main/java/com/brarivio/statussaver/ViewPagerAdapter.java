/*
 * Supplies a ViewPager with one page per image path, each page inflated from a layout and filled
 * by Glide. instantiateItem returns a page's root view as its key, which isViewFromObject compares
 * against and destroyItem removes from the container. The saved flag is stored but not read here.
 */
package com.brarivio.statussaver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    ArrayList<String> images;
boolean saved;
    public ViewPagerAdapter(Context context, ArrayList<String> images,boolean saved) {
        this.saved=saved;
        this.context = context;
        this.images=images;
    }
    /**
     * Points only at the most recently created page's image view, since each instantiateItem call
     * overwrites it.
     */
    ImageView imageView;

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity test holds because instantiateItem returns the page view itself as the
        // key.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Any failure while inflating or starting the load gives a null key instead of a crash.
        try{
            View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
                imageView = view.findViewById(R.id.imageView);


                Glide.with(context).load(images.get(position)).into(imageView);
                container.addView(view);
                return view;
            }catch (Exception e){return null;}
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key is a view added in instantiateItem.
        container.removeView((View) object);
    }
}
