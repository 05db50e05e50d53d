// Stand-in for the design library's android.support.design.widget.NavigationView: a panel holding a Menu
// inflated from a menu resource; it lists the menu's visible items when shown, the checked one in bold, and
// hands a tapped item to its OnNavigationItemSelectedListener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu mMenu;
    private OnNavigationItemSelectedListener mListener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMenu = new PopupMenu(context, this).getMenu();
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, mMenu);
    }

    public Menu getMenu() {
        return mMenu;
    }

    public void setCheckedItem(int id) {
        // An id not in the menu throws NullPointerException here; the library's NavigationView
        // ignores it.
        mMenu.findItem(id).setChecked(true);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mMenu == null || visibility != VISIBLE) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            if (item.isVisible()) {
                TextView row = new TextView(getContext());
                row.setText(item.getTitle());
                row.setTextSize(18);
                row.setTypeface(null, item.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
                row.setPadding(32, 24, 32, 24);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener throws here, whereas the library's NavigationView simply
                        // skips the call.
                        mListener.onNavigationItemSelected(item);
                    }
                });
                addView(row);
            }
        }
    }
}
