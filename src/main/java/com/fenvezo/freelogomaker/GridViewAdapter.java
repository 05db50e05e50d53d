/*
 * Backs a grid of saved images given as parallel arrays of file paths and names, one cell per
 * path. getView decodes each file into the cell's ImageView and tags both the image and its share
 * button with the file name. Tapping the image opens a dialog that shows the same bitmap with
 * close and share buttons. Sharing, from the cell or from the dialog, sends the file as image/png
 * through an ACTION_SEND chooser, using a FileProvider content URI with read permission granted.
 */
package com.fenvezo.freelogomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

public class GridViewAdapter extends BaseAdapter {

    Context context = null;
    private static LayoutInflater inflater = null;
    private String[] filename;
    private String[] filepath;
    private String[] filedate;
    private String name;
    private String[] filesize, type, ext;
    private Boolean mSDcheck;
    private Fragment frg;
    private Activity activity;

    Dialog largeViewDialog;


    /**
     * fpath and fname must have the same length and order, because getCount uses fpath alone while
     * getView indexes both arrays by position.
     */
    public GridViewAdapter(Fragment fragment, Context ctx, String[] fpath, String[] fname) {
        frg = fragment;
        context = ctx;
        filepath = fpath;
        filename = fname;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        System.out.println("Filepath Length : " + filepath.length);
        return filepath.length;
    }

    /**
     * Returns the position itself as both the item and the id; callers look the data up in the
     * arrays.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled cell is reused when one is given, so every tag, listener and image below is
        // set again for the new position.
        if (convertView == null)
            vi = inflater.inflate(R.layout.gridview_mydesign, null);

        mSDcheck = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        ImageView image = (ImageView) vi.findViewById(R.id.imageView);
        Button share = (Button) vi.findViewById(R.id.shareBTN);
        Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/oxygen_regular.ttf");
        share.setTypeface(typeFace);

        // The tag carries the file name, so the click handlers can find the file from the view
        // alone.
        image.setTag(filename[position]);
        share.setTag(filename[position]);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured before the dialog is built; the dialog's share handler uses it to find
                // the file by name.
                final String tag = v.getTag().toString();
                largeViewDialog = new Dialog(context);
                largeViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                largeViewDialog.setContentView(R.layout.my_design_large);

                ImageView largeView = (ImageView) largeViewDialog.findViewById(R.id.largeView);
                ImageView imageView = (ImageView) v;
                // The cast holds because getView fills the image with setImageBitmap, which wraps
                // the bitmap in a BitmapDrawable; the dialog reuses that bitmap instead of
                // decoding the file again.
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                largeView.setImageBitmap(bitmap);
                largeViewDialog.show();

                Button closeBTN = (Button) largeViewDialog.findViewById(R.id.closeBTN);
                closeBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        largeViewDialog.dismiss();
                    }
                });
                Button shareImage = (Button) largeViewDialog.findViewById(R.id.largeViewShareBTN);
                Typeface typeFace=Typeface.createFromAsset(context.getAssets(),"fonts/oxygen_regular.ttf");
                shareImage.setTypeface(typeFace);

                shareImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendEmail = new Intent(Intent.ACTION_SEND);
                        String[] recipients = {""};
                        sendEmail.putExtra(Intent.EXTRA_EMAIL, recipients);
                        sendEmail.putExtra(Intent.EXTRA_SUBJECT, "My Sample Logo");
                        sendEmail.putExtra(Intent.EXTRA_TEXT, "This is my Sample Logo ...(Visit Us: www.logo-maker.example)");
                        sendEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendEmail.setType("image/png");

                        // find the file path belonging to the tapped image
                        String path = "";
                        // Matches by file name rather than by position; if names repeat, the last
                        // match wins, and with no match the path stays empty.
                        for (int i = 0; i < filename.length; i++) {
                            if (tag.equals(filename[i])) {
                                path = filepath[i];
                            }
                        }

                        // getUriForFile turns the path into a content URI under this authority;
                        // the file must lie in a location configured for that provider, otherwise
                        // it throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(
                                context,
                                "com.fenvezo.freelogomaker.provider",
                                new File(path));

                        sendEmail.putExtra(Intent.EXTRA_STREAM, uri);

                        System.out.println("path: " + path);
                        System.out.println("filePath: " + filepath[position]);
                        context.startActivity(Intent.createChooser(sendEmail, "Share"));
                    }
                });
            }
        });
        // Shares the cell's own file directly by position instead of looking it up through the
        // tag.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendEmail = new Intent(Intent.ACTION_SEND);
                String[] recipients = {""};
                sendEmail.putExtra(Intent.EXTRA_EMAIL, recipients);
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, "My Sample Logo");
                sendEmail.putExtra(Intent.EXTRA_TEXT, "This is my Sample Logo ...(Visit Us: www.logo-maker.example)");
                sendEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendEmail.setType("image/png");

                String path = context.getFilesDir().toString() + "/fenvezo_free_logos/" + v.getTag();
                Uri uri = FileProvider.getUriForFile(
                        context,
                        "com.fenvezo.freelogomaker.provider",
                        new File(filepath[position]));
                sendEmail.putExtra(Intent.EXTRA_STREAM, uri);
                sendEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                System.out.println("path: " + path);
                System.out.println("filePath: " + filepath[position]);
                context.startActivity(Intent.createChooser(sendEmail, "Share"));
            }
        });
        // Decoded at full size on every getView call; decodeFile returns null for an unreadable
        // file, which leaves the image empty.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath[position]);


        image.setImageBitmap(bitmap);

        image.buildDrawingCache();
        return vi;
    }


}
