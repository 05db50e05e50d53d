/*
 * Lists saved logo image files from a storage directory in a grid through GridViewAdapter. On
 * Android M and later, the grid shows only when write-storage permission is granted. Otherwise a
 * message and a button that asks MainActivity for permissions take its place. onCreateView and
 * onResume both run this check, so returning with permission granted reloads the grid.
 * downloadedFiles picks the directory by mount state and API level, then fills parallel arrays in
 * reverse listing order.
 */
package com.fenvezo.freelogomaker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import org.json.JSONArray;

public class MyDesignsFragment extends Fragment {

    GridView gridMyDesign;
    Button btn_grantPermission;
    String[] FilePathStrings;
    String[] FileNameStrings;
    String[] FileModifiedStrings;
    String[] FileSizeStrings;
    String[] file;
    String[] item_id;

    JSONArray ja;
    GridViewAdapter adapter;
    TextView pagingTxt,myDesgintextview;

    static final int MIN_DISTANCE = 30;
    int prev_thmb =0;
    public Integer scrollCount = 0;
    public Integer scrollStatus = 0;
    Integer currPg = 1;
    Integer thmbsPerPg = 6;
    static int variable_count = 0;
    static int prev_last_index=0;
    static int prev_first_index=0;
    static int next_first_index=0;
    static int next_last_index=0;
    static Integer currPage = 1;
    public static int objToDestroy = 0;
    double totalPages, totalPg,totalThmbs;
    AlertDialog.Builder builder;
    Dialog dialog;
    Fragment frg = this;
    RelativeLayout relView;
    Boolean mSDcheck;
    View view;
    public ProgressDialog progress;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("My Designs");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_my_designs, container, false);

        gridMyDesign = (GridView) view.findViewById(R.id.gridviewMyDesign);
        myDesgintextview = (TextView)view.findViewById(R.id.myDesgintextview);
        btn_grantPermission = (Button) view.findViewById(R.id.grantPermission);

        btn_grantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).permissions();
            }
        });


        //sdcard availability and display path
        mSDcheck = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // mSDcheck is set once from the mount state and later decides which directory
        // downloadedFiles reads.
        if(mSDcheck.equals(true)) {
            System.out.println("SDCARD IS AVAILABLE: "+mSDcheck);
        } else if(mSDcheck.equals(false)) {
            System.out.println("SDCARD IS NOT AVAILABLE: "+mSDcheck);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the runtime permission the directory is not read at all; only the message
            // and the grant button are shown.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //permission not granted
                myDesgintextview.setVisibility(View.VISIBLE);
                btn_grantPermission.setVisibility(View.VISIBLE);
                gridMyDesign.setVisibility(View.GONE);
            } else {
                myDesgintextview.setVisibility(View.GONE);
                btn_grantPermission.setVisibility(View.GONE);
                gridMyDesign.setVisibility(View.VISIBLE);
                downloadedFiles();
            }
        } else {
            myDesgintextview.setVisibility(View.GONE);
            btn_grantPermission.setVisibility(View.GONE);
            gridMyDesign.setVisibility(View.VISIBLE);
            downloadedFiles();
        }
        return view;
    }
    /**
     * Resets the static paging counters, then rebuilds the grid from the directory, so files saved
     * since the last resume appear.
     */
    public void downloadedFiles() {
        //Grid view
        currPage = 1;
        variable_count = 0;
        objToDestroy = 0;
        prev_first_index=0;
        prev_last_index=0;
        //set downloaded files in grid view
        String path ="";
        if(mSDcheck.equals(true)) {
            path  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/fenvezo_free_logos/";
        } else if(mSDcheck.equals(false)) {
            path  = getActivity().getFilesDir().toString() + "/fenvezo_free_logos/";
        }

        // This choice decides the directory that is read. Mounted storage on API 19 or later uses
        // a Pictures subfolder of external storage, and older APIs use its root. Unmounted storage
        // uses the same two layouts under the app's private files directory.
        if (mSDcheck.equals(true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //external storage
                path = Environment.getExternalStorageDirectory().toString()+"/Pictures/fenvezo free logos/";
            }
            else {
                //external storage
                path = Environment.getExternalStorageDirectory().toString()+"/fenvezo free logos/";
            }
        } else if (mSDcheck.equals(false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //internal storage
                path =  getActivity().getFilesDir().toString()+"/Pictures/fenvezo free logos/";
            }
            else {
                //internal storage
                path =  getActivity().getFilesDir().toString()+"/fenvezo free logos/";
            }

        }

        // Target directory
        File f = new File(path);
        File[] file = f.listFiles();

        System.out.println("DOWNLOAD INTERNAL CARD: "+f.listFiles());
        // listFiles returns null when the directory is missing or cannot be read; then no adapter
        // is set and the grid keeps what it showed before.
        if (f.listFiles() != null) {
            //save files using File object to array's, newest index first
            FilePathStrings = new String[file.length];
            FileNameStrings = new String[file.length];
            FileModifiedStrings = new String[file.length];
            FileSizeStrings = new String[file.length];
            System.out.println("file.length: "+file.length);
            Integer j = 0;
            // j fills the arrays from 0 while i walks the listing backwards, e.g. three files give
            // i = 2, 1, 0 into j = 0, 1, 2. listFiles guarantees no order, so this reverses
            // whatever order it returned.
            for (int i = file.length - 1; i > -1; i--) {
                Log.d("Files", "FileName:" + file[i].getName());
                Log.d("Files", "Download On:" + new Date(file[i].lastModified()));
                Log.d("Files", "Size:" + file[i].length() / 1000 + "(KB)(approx)");
                FilePathStrings[j] = file[i].getAbsolutePath();
                FileNameStrings[j] = file[i].getName();
                Log.d("Files PATH", "FilePath:" + file[i].getAbsolutePath());
                String date = String.valueOf(new Date(file[i].lastModified()));
                // Date.toString puts the zone name before the year, so cutting at " GMT" drops
                // both when the zone name starts with GMT; otherwise the full string is kept.
                int index = date.indexOf(" GMT");
                if (index > -1) {
                    date = date.substring(0, index);
                }
                FileModifiedStrings[j] = date;
                // Size in whole thousands of bytes by integer division, e.g. 2500 bytes gives "2"
                // and anything under 1000 gives "0".
                FileSizeStrings[j] = String.valueOf(file[i].length() / 1000);
                System.out.println("FileModifiedString[" + j + "] : " + FileModifiedStrings[j]);
                j++;
            }

            // The arrays share indexes, so grid position j matches index j in each of them.
            adapter = new GridViewAdapter(frg, getActivity(), FilePathStrings, FileNameStrings);
            gridMyDesign.setAdapter(adapter);
        }
    }

    /**
     * Shows a cancellable dialog reading No <result> Items Found; OK closes it and clears the
     * builder field.
     */
    public void showAlert(String result) {

        builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("No " + result + " Items Found");
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                builder = null;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks item 2 of MainActivity's shared navigation menu as checked so the drawer
        // highlights this screen while it shows.
        MainActivity.navigationView.getMenu().getItem(2).setChecked(true);
        // Repeats the permission check from onCreateView, so granting permission elsewhere and
        // coming back shows and reloads the grid.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //permission not granted
                myDesgintextview.setVisibility(View.VISIBLE);
                btn_grantPermission.setVisibility(View.VISIBLE);
                gridMyDesign.setVisibility(View.GONE);
            } else {
                myDesgintextview.setVisibility(View.GONE);
                btn_grantPermission.setVisibility(View.GONE);
                gridMyDesign.setVisibility(View.VISIBLE);
                downloadedFiles();

            }
        } else {
            myDesgintextview.setVisibility(View.GONE);
            btn_grantPermission.setVisibility(View.GONE);
            gridMyDesign.setVisibility(View.VISIBLE);
            downloadedFiles();

        }
    }
}
