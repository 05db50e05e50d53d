// Stand-in for the support library's android.support.v7.app.AppCompatActivity: a FragmentActivity whose
// action bar is the framework's Toolbar action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
