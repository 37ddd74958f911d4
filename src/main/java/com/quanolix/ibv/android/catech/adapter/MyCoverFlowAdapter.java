package com.quanolix.ibv.android.catech.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quanolix.ibv.android.viewmodule.imagecoverflow.CoverFlowAdapter;

public class MyCoverFlowAdapter extends CoverFlowAdapter {

    /** The bitmaps. */
    private Bitmap[] bitmaps;

    /**
     * Instantiates a new my cover flow adapter.
     *
     * @param context the context
     * @param imageResIds the image resource ids
     */
    public MyCoverFlowAdapter(Context context,int[] imageResIds) {
        // Every resource is decoded up front, so all bitmaps stay in memory for the adapter's
        // lifetime.
        bitmaps = new Bitmap[imageResIds.length];
        for (int i = 0; i < imageResIds.length; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(context.getResources(), imageResIds[i]);
        }
    }
    
    /**
     * Instantiates a new my cover flow adapter.
     *
     * @param context the context
     * @param bitmap the bitmap
     */
    public MyCoverFlowAdapter(Context context, Bitmap[] bitmap) {
        // Keeps the caller's array itself, so later changes to its elements show after
        // changeBitmap.
        bitmaps = bitmap;
    }

    /**
     * Change bitmap.
     */
    public void changeBitmap(){
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return bitmaps.length;
    }

    @Override
    public Bitmap getImage(int position) {
        return bitmaps[position];
    }
}
