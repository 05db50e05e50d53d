/*
 * Fills a grid or list with items built from up to three stacked SVG assets, one per ImageView in
 * a row. Each filepath entry holds space-separated asset paths, and layerCount for the same
 * position tells getView whether to read past the first one. When isDisabled is true, only the
 * first six positions stay enabled. Later positions show an upgrade button that opens the hosting
 * ActivityDesignStudio's payment dialog when online, or an alert when offline.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;

public class galleryDialogAdapter extends BaseAdapter {
	 
    private Activity activity;
    Context context;
    private String[] filepath,tags; 
    /**
     * Static, so it is shared by every instance and replaced by whichever constructor ran last.
     */
    private static LayoutInflater inflater=null; 
    AssetManager assets;
    /**
     * Reused for each layer parse, so after getView only the last parsed SVG is held here.
     */
    SVG svg = null;
    private Integer[] layerCount;
    AlertDialog.Builder builder;
	Boolean isDisabled;

        /**
         * The filepath, tags and layers arrays are indexed by the same position, so tags and
         * layers must be at least as long as filepath, whose length drives getCount.
         */
        public galleryDialogAdapter(Activity a, Context ctx, String[] fpath,String[] myTags,Integer[] layers, Boolean isDisabled) {
            activity = a;
            context = ctx;
            filepath = fpath;
            layerCount = layers;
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

            // convertView is not reused, so each call inflates a fresh row.
            View vi = inflater.inflate(R.layout.gallery_dialog_adapter, null);

            final ImageView layer1 = (ImageView)vi.findViewById(R.id.imageView1); 
            final ImageView layer2 = (ImageView)vi.findViewById(R.id.imageView2);
            final ImageView layer3 = (ImageView)vi.findViewById(R.id.imageView3);
            final ImageView upgradeBtn = (ImageView)vi.findViewById(R.id.upgradeBtn);
            
            // All three layers carry the same item tag, so whichever layer is touched identifies
            // the item.
            layer1.setTag(tags[position]);
            layer2.setTag(tags[position]);
            layer3.setTag(tags[position]);
            
			assets = context.getAssets();
			
			String path = filepath[position];
			String path1 = "", path2 = "", path3 = "";
			
			String[] parts1, parts2; 
			// The limit of 2 keeps the rest of the string intact and keeps trailing empty strings:
			// "a.svg b.svg c.svg" gives ["a.svg", "b.svg c.svg"]. Because parts1[1] is read for
			// every entry, a single-layer entry needs a trailing space, as "a.svg " gives
			// ["a.svg", ""]; without it an ArrayIndexOutOfBoundsException is thrown.
			parts1 = path.split(" ", 2); 
			path1 = parts1[0];
			System.out.println("path1[0]: "+ parts1[0]);
			System.out.println("path1[1]: "+ parts1[1]);
			if(layerCount[position]>1){
				// For two layers the remainder needs a trailing space as well: "b.svg " splits
				// into ["b.svg", ""], so path3 is empty and the third layer is skipped.
				parts2 = parts1[1].split(" ", 2); 
				System.out.println("path2[0]: "+ parts2[0]);
				System.out.println("path2[1]: "+ parts2[1]);
				path2 = parts2[0];
				path3 = parts2[1];		
				System.out.println("myPath1: "+ path1);
				System.out.println("myPath2: "+ path2);
				System.out.println("myPath3: "+ path3);
			}
			try {
	            svg = SVGParser.getSVGFromAsset(assets, path1.trim());
	            layer1.setImageDrawable(svg.createPictureDrawable());
	            layer1.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
	
	            if(!path2.trim().isEmpty()){            	
				    svg = SVGParser.getSVGFromAsset(assets, path2.trim());
					layer2.setImageDrawable(svg.createPictureDrawable());
					layer2.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
	            }
	            if(!path3.trim().isEmpty()){
				    svg = SVGParser.getSVGFromAsset(assets, path3.trim());
					layer3.setImageDrawable(svg.createPictureDrawable());		            
					layer3.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
	            }            	

	        } catch (IOException e) {
	            // An unreadable asset stops the remaining layers from loading, but the enable and
	            // upgrade state below is still applied.
	            e.printStackTrace();
	        }
			if(isDisabled){
				// Positions 0 to 5 stay usable; from position 6 on, the layers are disabled and
				// the upgrade button appears. Alpha stays 1.0 in every branch.
				if(position<=5){
					layer1.setAlpha(1.0f);
					layer2.setAlpha(1.0f);
					layer3.setAlpha(1.0f);
					layer1.setEnabled(true);
					layer2.setEnabled(true);
					layer3.setEnabled(true);
					upgradeBtn.setVisibility(View.GONE);
				}else{
					layer1.setAlpha(1.0f);
					layer2.setAlpha(1.0f);
					layer3.setAlpha(1.0f);
					layer1.setEnabled(false);
					layer2.setEnabled(false);
					layer3.setEnabled(false);
					upgradeBtn.setVisibility(View.VISIBLE);
				}
			}else{
				layer1.setAlpha(1.0f);
				layer2.setAlpha(1.0f);
				layer3.setAlpha(1.0f);
				layer1.setEnabled(true);
				layer2.setEnabled(true);
				layer3.setEnabled(true);
				upgradeBtn.setVisibility(View.GONE);
			}			
			
			upgradeBtn.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					System.out.println("onClick of btn");
					ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					// Counts as online when the active network is connected or connecting; a null
					// active network counts as offline.
					Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
					// The cast requires the adapter's activity to be an ActivityDesignStudio; any
					// other activity throws a ClassCastException on click.
					if(isConnected)
						((ActivityDesignStudio)activity).paymentDialog.show();
					else{
				        builder = new AlertDialog.Builder(context);
				        builder.setTitle("No Internet Connection")
				               .setMessage("You need internet connection to upgrade this APP, please connect and try again")
				               .setCancelable(true)
				               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int id) {
				                        dialog.cancel();
				                        // Clears the shared builder field once the alert is
				                        // dismissed with OK.
				                        builder = null;
				                   }
				               });
				        AlertDialog alert = builder.create();
				        alert.show();            

					}
				}
			});
            return vi;
        }
     
    }//end of class
