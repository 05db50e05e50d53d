/*
 * Supplies the cells of a logo-template grid. Each cell is made of up to three stacked SVG layers
 * plus company name and slogan text, drawn with a per-template font and colour from the assets.
 * Parallel arrays indexed by position carry the template id, layer count, asset paths, fonts,
 * sizes and colours, and getCount follows filepath. The first six cells of page 1 are always open,
 * while other cells show an upgrade button whenever isDisable is true. Tapping an open cell starts
 * ActivityDesignStudio with the template id and texts; tapping a locked cell or its upgrade button
 * shows the GalleryFragment's payment dialog when online, or an offline alert.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.io.IOException;

public class galleryGridView extends BaseAdapter {
	 
    Activity activity;
    Context context;
    
    private Fragment frg;
    
    int displayWidth,displayHeight;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor.
     */
    private static LayoutInflater inflater=null; 
    AssetManager assets;
    SVG svg = null;
    /**
     * Shared by all three offline alert paths; the OK handler sets it back to null.
     */
    AlertDialog.Builder builder;
    String filepath[] = null; 
	Integer[] layers= null;
	String[] id= null, comFont=null,comColor=null,sloganFont= null,sloganColor= null;
	Integer[] comSize= null,sloganSize= null;
    /**
     * Shown in every cell and passed into the launch intent; an empty company name is replaced on
     * the first tap on an open cell.
     */
    String comNameTxt = null,sloganTxt = null;
    Boolean isDisable;
    int currPage;
    double totalLogos;

    // Logs the tag of a clicked container whose first child is fully opaque
    public View.OnClickListener clickImageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only when the container's first child is fully opaque; the cast requires v to
			// be a RelativeLayout.
			if(((RelativeLayout) v).getChildAt(0).getAlpha()==1.0F){
				System.out.println("view.getTag: "+v.getTag());
			}
		}
	};
    
        /**
         * Every array must have at least filepath.length entries, because getView indexes all of
         * them by the same position. frg must be a GalleryFragment for the upgrade path to work.
         */
        public galleryGridView(Fragment frg, Context ctx, String[] id, 
        		Integer[] ly, String[] comFont,
        		Integer[] comSize,String[] comClr, 
        		String[] sloganFont,Integer[] sloganSize,String[] slogClr, 
        		String[] fpath,String comNameTxt, String sloganTxt, Boolean isDisable, int displayWidth, int displayHeight, int currPage) {
            
        	context = ctx;
            this.frg = frg;
			this.comNameTxt=comNameTxt;
			this.sloganTxt=sloganTxt;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.id = id;
            layers = ly;
            this.comFont = comFont;
            this.comSize = comSize;
            this.comColor = comClr;
            this.sloganFont = sloganFont;
            this.sloganSize = sloganSize;
            this.sloganColor = slogClr;
            
            filepath = fpath;
            this.displayWidth = displayWidth;
            this.displayHeight = displayHeight;
            this.currPage = currPage;
            this.isDisable = isDisable;
            System.out.println("total paths: "+filepath.length);
            System.out.println("btn_status: "+isDisable);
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            View vi = inflater.inflate(R.layout.gallery_gridview, null);

            RelativeLayout SVGcontainer = (RelativeLayout)vi.findViewById(R.id.SVGcontainer); 
            final ImageView layer1 = (ImageView)vi.findViewById(R.id.imageView1); 
            final ImageView layer2 = (ImageView)vi.findViewById(R.id.imageView2);
            final ImageView layer3 = (ImageView)vi.findViewById(R.id.imageView3);
            TextView companyName = (TextView)vi.findViewById(R.id.companyName);
            TextView slogan = (TextView)vi.findViewById(R.id.slogan);
			final ImageView upgradeBTN = (ImageView)vi.findViewById(R.id.upgradeBTN);
			
			// Page 1 positions 0 to 5 are never locked, whatever isDisable says. For example,
			// position 7 on page 1 or position 0 on page 2 shows the upgrade button when isDisable
			// is true.
			if(position<6 && currPage==1){
				layer1.setAlpha(1.0f);
				layer2.setAlpha(1.0f);
				layer3.setAlpha(1.0f);
				companyName.setAlpha(1.0f);
				slogan.setAlpha(1.0f);
				upgradeBTN.setVisibility(View.GONE);
			}else{
				if(!isDisable){
					layer1.setAlpha(1.0f);
					layer2.setAlpha(1.0f);
					layer3.setAlpha(1.0f);
					companyName.setAlpha(1.0f);
					slogan.setAlpha(1.0f);
					upgradeBTN.setVisibility(View.GONE);				
				}else{
					// Alpha stays 1.0 in every branch; only the upgrade button's visibility marks
					// the lock, and the container click checks that visibility.
					layer1.setAlpha(1.0f);
					layer2.setAlpha(1.0f);
					layer3.setAlpha(1.0f);
					companyName.setAlpha(1.0f);
					slogan.setAlpha(1.0f);
					upgradeBTN.setVisibility(View.VISIBLE);
				}
			}			
			
			upgradeBTN.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					System.out.println("onClick of btn");
					ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
					// Online means a connected or connecting active network; a null network counts
					// as offline.
					Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
					// The cast requires the fragment passed to the constructor to be a
					// GalleryFragment.
					if(isConnected)
						((GalleryFragment) frg).paymentDialog.show();
					else{
				        builder = new AlertDialog.Builder(context);
				        builder.setTitle("No Internet Connection")
				               .setMessage("You need internet connection to upgrade this APP, please connect and try again")
				               .setCancelable(true)
				               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				                   public void onClick(DialogInterface dialog, int id) {
				                        dialog.cancel();
				                        builder = null;
				                   }
				               });
				        AlertDialog alert = builder.create();
				        alert.show();            
					}
				}
			});

            // The container tag is what the click handler reads back as the template id passed to
            // the editor.
            SVGcontainer.setTag(id[position]);
            layer1.setTag(id[position]);
            layer2.setTag(id[position]);
            layer3.setTag(id[position]);
            assets = context.getAssets();
			
			String path = filepath[position];
			String path1 = "", path2 = "", path3 = "";
			
			String[] parts1, parts2; 
			// "a.svg b.svg c.svg" gives path1 "a.svg" and, when layers is above 1, path2 "b.svg"
			// and path3 "c.svg". parts1[1] is read even for one layer, so each entry must contain
			// a space, as "a.svg " yields ["a.svg", ""]. A two-layer entry needs "a.svg b.svg " so
			// that parts2[1] exists and is empty.
			parts1 = path.split(" ", 2); 
			path1 = parts1[0];
			System.out.println("path1[0]: "+ parts1[0]);
			System.out.println("path1[1]: "+ parts1[1]);
			if(layers[position]>1){
				parts2 = parts1[1].split(" ", 2); 
				System.out.println("path2[0]: "+ parts2[0]);
				System.out.println("path2[1]: "+ parts2[1]);
				path2 = parts2[0];
				path3 = parts2[1];
			}
			try {
	            svg = SVGParser.getSVGFromAsset(assets, path1.trim());
	            System.out.println("layers["+position+"]: "+layers[position]);
	            System.out.println("id["+position+"]: "+id[position]);
	            layer1.setImageDrawable(svg.createPictureDrawable());
	            layer1.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
	
	            // Empty paths are skipped, leaving that ImageView without a drawable.
	            if(!path2.trim().isEmpty()){            	
				    svg = SVGParser.getSVGFromAsset(assets, path2.trim());
		            System.out.println("layers["+position+"]: "+layers[position]);
		            System.out.println("id["+position+"]: "+id[position]);
					layer2.setImageDrawable(svg.createPictureDrawable());
					layer2.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
	            }
	            if(!path3.trim().isEmpty()){
				    svg = SVGParser.getSVGFromAsset(assets, path3.trim());
		            System.out.println("layers["+position+"]: "+layers[position]);
		            System.out.println("id["+position+"]: "+id[position]);
					layer3.setImageDrawable(svg.createPictureDrawable());		            
					layer3.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
	            }            	

	        } catch (IOException e) {
	            // A failed asset read leaves the later layers empty, but the texts and click
	            // handlers are still set up.
	            e.printStackTrace();
	        }
			
			// Font names are relative to the assets' fonts folder, so "x.ttf" becomes
			// "fonts/x.ttf".
			String comfontPath = "fonts/"+comFont[position];
			String slogfontPath = "fonts/"+sloganFont[position];
			System.out.println("comFontPath: "+comfontPath);
			System.out.println("slogFontPath: "+slogfontPath);
	        Typeface tf = Typeface.createFromAsset(context.getAssets(), comfontPath);
	        companyName.setTypeface(tf);
	        tf = Typeface.createFromAsset(context.getAssets(), slogfontPath);
	        slogan.setTypeface(tf);

			// Colours are stored as hex without the hash, so "FF0000" becomes "#FF0000"; a
			// malformed value makes parseColor throw IllegalArgumentException.
			companyName.setTextColor(Color.parseColor("#"+comColor[position]));
			slogan.setTextColor(Color.parseColor("#"+sloganColor[position]));

			companyName.setText(comNameTxt);
			slogan.setText(sloganTxt);

			SVGcontainer.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Uses the upgrade button's visibility, set above, as the lock flag for this
					// cell.
					if(upgradeBTN.getVisibility()==View.GONE){
						System.out.println("view.getTag: "+v.getTag());
						Intent intent = new Intent(frg.getActivity(), ActivityDesignStudio.class);
						String id = v.getTag().toString(); 
						// Writes into the adapter's fields, so later getView calls also show the
						// placeholder name and an empty slogan.
						if("".equals(comNameTxt)){
							comNameTxt="COMPANY NAME";
							sloganTxt="";
						}
						System.out.println("COMPANY NAME & SLOGAN "+comNameTxt+" "+sloganTxt);
						intent.putExtra("id", id);
						intent.putExtra("comNameTxt",comNameTxt);
						intent.putExtra("sloganTxt",sloganTxt);
						frg.startActivity(intent);
						// Runs right after startActivity so that the slide animation applies to
						// the transition just started.
						frg.getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
					}else{
						System.out.println("onClick of btn");
						ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
						Boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
						if(isConnected)
							((GalleryFragment) frg).paymentDialog.show();
						else{
					        builder = new AlertDialog.Builder(context);
					        builder.setTitle("No Internet Connection")
					               .setMessage("You need internet connection to upgrade this APP, please connect and try again")
					               .setCancelable(true)
					               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					                   public void onClick(DialogInterface dialog, int id) {
					                        dialog.cancel();
					                        builder = null;
					                   }
					               });
					        AlertDialog alert = builder.create();
					        alert.show();            
						}
					}
				}
			});

			// Each cell is a third of the display width and a quarter of its height; for example,
			// 1080 by 1920 gives 360 by 480.
			SVGcontainer.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(displayWidth/3, displayHeight/4));
            return vi;
        }

		
     
    }//end of class
