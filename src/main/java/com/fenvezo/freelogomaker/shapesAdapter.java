/*
 * Fills a list of single-layer SVG shapes. Each filepath entry is one asset path, which is parsed
 * and drawn into the row's only ImageView, and that view is tagged with the matching tags entry.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;

public class shapesAdapter extends BaseAdapter {
	 
    private Activity activity;
    Context context;
    private String[] filepath,tags; 
    /**
     * Static and shared across instances; each constructor overwrites it.
     */
    private static LayoutInflater inflater=null; 
    AssetManager assets;
    SVG svg = null;

    AlertDialog.Builder builder;
	Boolean isDisabled;

        /**
         * tags must be at least as long as fpath, whose length is the item count.
         */
        public shapesAdapter(Activity a, Context ctx, String[] fpath,String[] myTags) {
            activity = a;
            context = ctx;
            filepath = fpath;

            this.isDisabled = isDisabled;
            tags = myTags;
            inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return filepath.length;
        }

        @Override	
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = inflater.inflate(R.layout.shapes_dialog_adapter, null);

            final ImageView layer1 = (ImageView)vi.findViewById(R.id.imageView1); 
            
            layer1.setTag(tags[position]);
            
			assets = context.getAssets();
			
			try {
	            // The path is trimmed first, so leading or trailing spaces in an entry are
	            // tolerated.
	            svg = SVGParser.getSVGFromAsset(assets, filepath[position].trim());
	            layer1.setImageDrawable(svg.createPictureDrawable());
	            layer1.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

	        } catch (IOException e) {
	            // On a read failure the row is still returned, with its tag but no drawable.
	            e.printStackTrace();
	        }
            return vi;
        }
     
    }//end of class
