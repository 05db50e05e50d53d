/*
 * A movable, rotatable text box that sits inside a parent RelativeLayout. The constructor inflates
 * the layout, finds the EditText and the delete, rotate and scale buttons, and attaches their
 * handlers. The drag, scale and rotate handlers position the box by rewriting the shared
 * layoutParams margins and size, or by changing the view's rotation. Values recorded on
 * ACTION_DOWN (basex/basey, pivx/pivy, margl/margt, startDegree) are read on the following
 * ACTION_MOVE events. The freeze flag, set through setFreeze, makes every handler do nothing.
 */
package com.fenvezo.freelogomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("NewApi") public class textBox extends RelativeLayout 
{
	 public LayoutInflater mInflater;
	Context cntx;
	int h;
	EditText textView;
	 ImageButton btndel;
	 ImageButton btnrot;
	 ImageButton btnscl;
	 RelativeLayout.LayoutParams layoutParams;
	 RelativeLayout layGroup;
	 RelativeLayout layBg;
	 RelativeLayout clip;
	 /**
	  * basex/basey are shared. The scale handler stores the raw touch start in them, while the
	  * rotate handler stores the start vector from the pivot with y flipped. margl/margt hold the
	  * margins taken when a scale gesture starts.
	  */
	 int basex,basey,basew,baseh,pivx,pivy,margl,margt;
	 float startDegree ;
	 Activity activity;
	 boolean freeze = false;
	 float opacity=1;
	 /**
	  * Set when the rotate button is released: true when the rotation lies in 45–135 or 225–315
	  * degrees, and false in the other ranges.
	  */
	 Boolean rotationFlag = false;
	 String[] v;
	 Bitmap originalBitmap;
	 Bitmap shadowBitmap;
	 boolean isShadow;
	 int i;
	 int iv;
	 int pos;
	 String imageUri;
	 
	/**
	 * The delete handler casts activity to ActivityDesignStudio, so the box must be created with
	 * that activity.
	 */
	public textBox(Context context, final Activity activity) 
	{
		super(context);
	    cntx = context;
	    layGroup=this;
	    this.activity= activity;
		basex=basey=pivx=pivy=0;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.textbox, this,true);

        
		btndel = (ImageButton) findViewById(R.id.del);
		btnrot = (ImageButton) findViewById(R.id.rotate);
		btnscl = (ImageButton) findViewById(R.id.sacle);
		// The scale button starts hidden, though its touch handler is still attached below.
		btnscl.setVisibility(View.GONE);
		textView = (EditText)findViewById(R.id.textView);
		
		 // Turning off long click and making onCreateActionMode return false keeps the text
		 // selection menu from appearing.
		 textView.setLongClickable(false);
		 // disable the text selection action mode
		 textView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

             public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                 return false;
             }

             public void onDestroyActionMode(ActionMode mode) {
             }

             public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                 return false;
             }

             public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                 return false;
             }
         });
		// This params object is shared by all the handlers; its starting size comes from integer
		// resources.
		layoutParams = new RelativeLayout.LayoutParams(getContext().getResources().getInteger(R.integer.textBoxWidth), getContext().getResources().getInteger(R.integer.textBoxHeight));
		layGroup.setLayoutParams(layoutParams);
		
		btndel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				if(!freeze){
				// The parent's click is performed before the box is removed from it, and then the
				// studio panels are reset.
				layBg = (RelativeLayout)getParent();
				layBg.performClick();

				layBg.removeView(layGroup);
				((ActivityDesignStudio)activity).addTextField.setAlpha(1f);
				System.out.println("textPanel child: "+((ActivityDesignStudio)activity).textPanel);
				((ActivityDesignStudio)activity).textPanel.invalidate();
				/* ---- Hide the panels ----*/
				((ActivityDesignStudio)activity).layer1.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).layer2.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).layer3.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).textPanel.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).settingsPanel.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).logoGrid.setVisibility(LinearLayout.VISIBLE);
				((ActivityDesignStudio)activity).galleryOptions.setVisibility(LinearLayout.VISIBLE);
				((ActivityDesignStudio)activity).galleryClicked.setVisibility(LinearLayout.VISIBLE);
				((ActivityDesignStudio)activity).settingsClicked.setVisibility(LinearLayout.GONE);
				
				}
			}
		});
		
		textView.setOnTouchListener(new OnTouchListener() 
		{
			
			// onDoubleTap returns false, so double taps are not consumed by the detector.
			final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() 
			 {
				@Override
				public boolean onDoubleTap(MotionEvent e) 
				{
	                return false;
	            }

			});
			
			
			@SuppressLint("NewApi") @Override
			public boolean onTouch(View v, MotionEvent e) 
			{
				if (!freeze) 
				{
		            switch (e.getAction()) 
		            {
		                case  MotionEvent.ACTION_DOWN: 
		                {
		        	        layGroup.invalidate();
		                    
		                    gestureDetector.onTouchEvent(e);
		                	textView.performClick();

		                	// The size is set to the EditText plus padding, but it only takes
		                	// effect when a later move calls setLayoutParams.
		                	layoutParams.width = textView.getWidth()+getContext().getResources().getInteger(R.integer.textBoxPadding);
		            	    layoutParams.height = textView.getHeight()+getContext().getResources().getInteger(R.integer.textBoxPadding);
		                    break;
		                }
		                case MotionEvent.ACTION_MOVE:
		                {
		                	// Passing 0 removes the CENTER_HORIZONTAL rule, so the margins set
		                	// below decide the position.
		                	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		                	
		        			textView.setBackgroundResource(R.drawable.rectangle);
		        			btndel.setVisibility(View.VISIBLE);
		        			btnrot.setVisibility(View.VISIBLE);
		               	 
		               	 if(rotationFlag)
		            		{
		            			// This centres the box on the finger horizontally: rawX 500 and
		            			// width 200 give leftMargin 400.
		            			layoutParams.leftMargin = (int) (e.getRawX()-layGroup.getWidth()/2.0f);
		            			
		            		}
		            		else
		            		{
		            			layoutParams.leftMargin = (int) (e.getRawX()-layGroup.getWidth()/2.0f);
		            		}
		               	 
		               	// height of the status bar, if the system provides it
		               	int result = 0;
		                // The resource id is 0 when the system has no such dimension, and the
		                // offset then stays 0.
		                int resourceId = getResources().getIdentifier("status_bar_height",
		                                                    "dimen", "android");
		                if (resourceId > 0)
		                {
		                    result = getResources().getDimensionPixelSize(resourceId);
		                }
		               	 // The box's bottom edge follows the finger, raised by half the status
		               	 // bar: rawY 800, height 100 and status bar 50 give topMargin 675.
		               	 layoutParams.topMargin = (int) (e.getRawY()-layGroup.getHeight()-result/2.0f);
		                    // Large negative right and bottom margins keep the box from being
		                    // squeezed near the parent's right and bottom edges.
		                    layoutParams.rightMargin = -1000;
		                    layoutParams.bottomMargin = -1000;
		                    
		                    layGroup.setLayoutParams(layoutParams);
		                    break;
		                }
		                default:
		                    break;
		            }
		        
				}
	            return true;
			}
		});
		
		btnscl.setOnTouchListener(new OnTouchListener() 
		{
			
		@SuppressLint("NewApi") @Override
		public boolean onTouch(View v, MotionEvent event) 
		{
				if (!freeze) {

					int X = (int) event.getRawX();
					int Y = (int) event.getRawY();

					// The params are reloaded from the view so this handler works on the current
					// size and margins.
					layoutParams = (RelativeLayout.LayoutParams) layGroup
							.getLayoutParams();

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layGroup.invalidate();
						basex = X;
						basey = Y;
						basew = layGroup.getWidth();
						baseh = layGroup.getHeight();

						int[] loc1 = new int[2];
						layGroup.getLocationOnScreen(loc1);

						margl = layoutParams.leftMargin;
						margt = layoutParams.topMargin;
						break;

					case MotionEvent.ACTION_MOVE:

						// The angle of the drag from its start is put in the range 0 to 360
						// degrees.
						float rotation = (float) Math.toDegrees(Math.atan2(
								Y - basey, X - basex));

						float finalRotation = (rotation < 0) ? rotation + 360
								: rotation;

						X = X - basex;
						Y = Y - basey;

						// dis is the drag length projected onto the box's rotated x axis. The
						// width grows by 2*dis and leftMargin shifts by dis, so the box grows
						// around its centre: basew 200 and dis 30 give width 260 at margl-30.
						int dis = (int) (java.lang.Math.sqrt(X * X + Y * Y) * Math
								.cos(Math.toRadians(finalRotation
										- layGroup.getRotation())));
						// dis2 is built from dis and Y rather than from the full drag vector.
						int dis2 = (int) (java.lang.Math.sqrt(dis * dis + Y
								* Y) * Math.sin(Math.toRadians(finalRotation
								- layGroup.getRotation())));

						int width = basew + 2 * dis;
						int height = baseh + 2 * dis2;

						// A new width or height of 150 or less is ignored, which keeps that
						// dimension at its previous value.
						if (width > 150) {
							layoutParams.width = width;
							layoutParams.leftMargin = margl - dis;
						}

						if (height > 150) {
							layoutParams.height = height;
							layoutParams.topMargin = margt - dis2;
						}

						layGroup.setLayoutParams(layoutParams);

						// Every move event adds one to the text size, whichever way the finger
						// moves.
						textView.setTextSize(textView.getTextSize() + 1);
						layGroup.performLongClick();

						break;

					default:
						break;
					}
				}
				return true;
			}
		});
		
		
		btnrot.setOnTouchListener(new OnTouchListener()
		{
			
		@SuppressLint("NewApi") @Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			if(!freeze){
				int r1x ;
				int r1y ;
				layoutParams=(RelativeLayout.LayoutParams) layGroup.getLayoutParams();
				layBg= (RelativeLayout)getParent();
				
				
				int[] location1 = new int[2];
				layBg.getLocationOnScreen(location1);
			
				// Touch coordinates are taken relative to the parent's position on screen, the
				// same frame as the margins.
				r1x = ((int) (event.getRawX())) - location1[0] ;
				r1y= ((int) (event.getRawY())) - location1[1];

				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:  
						layGroup.invalidate();
						startDegree = layGroup.getRotation();
					    // The pivot is the box centre, found from its margins plus half its size.
					    pivx=layoutParams.leftMargin+getWidth()/2;
						pivy=layoutParams.topMargin+getHeight()/2;
					  
					    basex = r1x - pivx;
					    // The y axis is flipped so that atan2 measures angles counterclockwise, as
					    // on a math plot.
					    basey = pivy- r1y;
							
							break;
					
					
					case MotionEvent.ACTION_MOVE:
						
						  int r2x= r1x , r2y = r1y;
				      double deg1 = Math.toDegrees(Math.atan2(basey, basex));
				      double deg2= Math.toDegrees(Math.atan2(pivy-r2y,r2x-pivx));
				
				      // The start angle minus the current angle turns a clockwise screen drag into
				      // positive degrees, matching setRotation. For example, starting above the
				      // pivot (90) and moving to its right (0) gives 90. The result is truncated
				      // to an int and wrapped into 0–359.
				      int deg= (int) (deg1-deg2);
				      
				      if (deg < 0)
				    	 deg += 360;

				       // The turn is measured from the rotation at ACTION_DOWN, so repeated
				       // gestures add up.
				       layGroup.setRotation((startDegree+deg)%360);
				      
				    break;
		      
					case MotionEvent.ACTION_UP: 
						float rotation = layGroup.getRotation();
						System.out.println("rotation: "+rotation);
						// The rotation at release is sorted into ranges: 90 sets the flag, and 180
						// clears it.
						if((rotation >= 45 && rotation <= 135) || (rotation >= 225 && rotation <= 315)){
							rotationFlag = true;
						}
						if((rotation >= 0 && rotation < 45) || (rotation > 315 && rotation <= 360) || (rotation > 135 && rotation < 225)){
							rotationFlag = false;
						}
						break;

					default:
						break;
				}
			}
			
			return true;
				
			}
		});
	}

	/**
	 * While frozen, the handlers still return true, so touches are consumed but ignored.
	 */
	public void setFreeze(boolean freeze) {
		this.freeze=freeze;
	}
}
