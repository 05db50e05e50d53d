/*
 * A clip-art widget the user can drag, scale and rotate, with a delete button. It inflates
 * R.layout.clipart into itself and puts touch handlers on its body and on its scale and rotate
 * buttons. Moves and resizes rewrite its own RelativeLayout.LayoutParams, so its parent must be a
 * RelativeLayout. The handlers share basex, basey and the other int fields as scratch state: each
 * ACTION_DOWN sets them, and the ACTION_MOVE events that follow read them.
 */
package com.fenvezo.freelogomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("NewApi") public class ClipArt extends RelativeLayout 
{
	public LayoutInflater mInflater;
	ImageView image, image2, image3;
	ImageButton btndel;
	ImageButton btnrot;
	ImageButton btnscl;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout layGroup;
	RelativeLayout layBg;
	int basex,basey,basew,pivx,pivy,margl,margt;
	float startDegree ;
	Activity activity;

	public ClipArt(Context context, final Activity activity) 
	{
		super(context);
		layGroup=this;
		this.activity= activity;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.clipart, this,true);

		btndel = (ImageButton) findViewById(R.id.del);
		btnrot = (ImageButton) findViewById(R.id.rotate);
		btnscl = (ImageButton) findViewById(R.id.sacle);
		image = (ImageView) findViewById(R.id.clipart1);
		image2 = (ImageView) findViewById(R.id.clipart2);
		image3 = (ImageView) findViewById(R.id.clipart3);

		layoutParams = new RelativeLayout.LayoutParams(getContext().getResources().getInteger(R.integer.clipArtWidth), getContext().getResources().getInteger(R.integer.clipArtHeight));
		layGroup.setLayoutParams(layoutParams);

		btndel.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// Deleting needs a RelativeLayout parent, and the activity passed in must be an
				// ActivityDesignStudio.
				layBg = (RelativeLayout)getParent();
				layBg.performClick();
				layBg.removeView(layGroup);
				/* ---- Hide the panels ----*/
				((ActivityDesignStudio)activity).layer1.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).layer2.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).layer3.setVisibility(LinearLayout.GONE);
				((ActivityDesignStudio)activity).openGallery(layGroup);
			}
		});

		// a touch selects the clip art through its click listener, dragging moves it
		layGroup.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent e) 
			{
				layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
				switch (e.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
						layGroup.performClick();
						// Keeps the finger's offset from the view's top-left so that moves
						// preserve it; e.g. raw x 300 with left 120 gives basex 180, and a move to
						// raw x 350 then sets leftMargin 170.
						basex = (int) e.getRawX() - layGroup.getLeft();
						basey = (int) e.getRawY() - layGroup.getTop();
						break;
					case MotionEvent.ACTION_MOVE:
						layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
						layoutParams.leftMargin = (int) e.getRawX() - basex;
						layoutParams.topMargin = (int) e.getRawY() - basey;
						// Large negative right and bottom margins stop RelativeLayout from
						// shrinking the fixed-size view when it is dragged past the parent's right
						// or bottom edge.
						layoutParams.rightMargin = -1000;
						layoutParams.bottomMargin = -1000;
						layGroup.setLayoutParams(layoutParams);
						break;
					default:
						break;
				}
				return true;
			}
		});

		btnscl.setOnTouchListener(new OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int X = (int) event.getRawX();
				int Y = (int) event.getRawY();
				layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					basex = X;
					basey = Y;
					basew = layGroup.getWidth();
					margl = layGroup.getLeft();
					margt = layGroup.getTop();
					break;

				case MotionEvent.ACTION_MOVE:
					// grows or shrinks along the diagonal, square, between minLogo and maxLogo
					int dis = ((X - basex) + (Y - basey)) / 2;
					// E.g. width 200 dragged 30 right and 10 down gives dis 20 and size 240,
					// unless the minLogo or maxLogo limit clamps it.
					int size = Math.max(getResources().getInteger(R.integer.minLogo),
							Math.min(getResources().getInteger(R.integer.maxLogo), basew + 2 * dis));
					layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
					layoutParams.width = size;
					layoutParams.height = size;
					// Shifts the top-left back by half the growth so the centre stays fixed; going
					// from 200 to 240 lowers both margins by 20.
					layoutParams.leftMargin = margl - (size - basew) / 2;
					layoutParams.topMargin = margt - (size - basew) / 2;
					layGroup.setLayoutParams(layoutParams);
					break;

				default:
					break;
				}
				return true;
			}
		});

		btnrot.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Converts the touch to the parent's coordinates, the frame that getLeft and
				// getTop use, by subtracting the parent's screen position.
				layBg= (RelativeLayout)getParent();
				int[] location1 = new int[2];
				layBg.getLocationOnScreen(location1);
				int r1x = ((int) (event.getRawX())) - location1[0];
				int r1y = ((int) (event.getRawY())) - location1[1];

				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						startDegree = layGroup.getRotation();
						pivx = layGroup.getLeft() + getWidth()/2;
						pivy = layGroup.getTop() + getHeight()/2;
						basex = r1x - pivx;
						// Y is flipped so atan2 gives angles counter-clockwise from the positive x
						// axis, as in maths, while screen y grows downward.
						basey = pivy - r1y;
						break;

					case MotionEvent.ACTION_MOVE:
						double deg1 = Math.toDegrees(Math.atan2(basey, basex));
						double deg2 = Math.toDegrees(Math.atan2(pivy - r1y, r1x - pivx));
						// Start angle minus current angle is the clockwise sweep, the direction
						// setRotation turns; e.g. a start at 90 degrees with the finger now at 0
						// gives 90. A negative sweep such as -30 becomes 330, the same turn.
						int deg = (int) (deg1 - deg2);
						if (deg < 0)
							deg += 360;
						layGroup.setRotation((startDegree + deg) % 360);
						break;

					default:
						break;
				}
				return true;
			}
		});
	}
}
