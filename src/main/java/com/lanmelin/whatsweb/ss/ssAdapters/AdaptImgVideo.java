/*
 * Lists status image or video files in reverse list order, and each row shows a thumbnail, a
 * 1-based number and buttons to open and share the file, plus either delete or save. getView fills
 * recycled rows through a ViewHolder and attaches click listeners that capture the row's position,
 * then map it back to a list index counted from the end. Delete removes the file and its list
 * entry, then refreshes the adapter. Save copies the file into a folder on external storage:
 * images synchronously on the calling thread, videos through PregressV, whose result is posted
 * back through handlerAdapter. The list passed in is held by reference, so deletes change the
 * caller's list too.
 */
package com.lanmelin.whatsweb.ss.ssAdapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanmelin.whatsweb.R;
import com.lanmelin.whatsweb.ss.ssAct.ActVideoS;
import com.lanmelin.whatsweb.ss.ssAct.ActViewFinal;
import com.lanmelin.whatsweb.ss.ssConts.ListnerVdo;
import com.lanmelin.whatsweb.ss.ssConts.MdiaScaner;
import com.lanmelin.whatsweb.ss.ssConts.PregressV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AdaptImgVideo extends BaseAdapter {
    private Context context;
    private ArrayList<String> imageList; //status file paths
    private LayoutInflater inflater;
    /**
     * When 1, rows offer delete; any other value makes them offer save instead, and it is fixed
     * for the adapter's life.
     */
    private final int flag;
    private boolean isImageStatus;
    /**
     * Created with the adapter, so it posts to the looper of the thread that built it; saveVideo
     * uses it to leave PregressV's worker thread.
     */
    private Handler handlerAdapter = new Handler();
    public AdaptImgVideo(Context con, ArrayList<String> imageList, int flag, boolean isImageStatus){
        this.context = con;
        this.imageList = imageList;
        this.flag = flag;
        this.isImageStatus = isImageStatus;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path; the matching path is at index size - position
        // - 1, as getView computes.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when no recycled view is given; the looked-up children ride in
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.s_lst_items, parent,false);

            holder.imageview = convertView.findViewById(R.id.thumbImage);
            holder.imgDownDelete = convertView.findViewById(R.id.imgDownDelete);
            holder.tvStatusNum = convertView.findViewById(R.id.tvStatusNum);
            holder.layoutShare = convertView.findViewById(R.id.layoutShare);
            holder.layDownDelete = convertView.findViewById(R.id.layDownDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // items are shown newest first, so the list is read from the end
        Glide.with(context).load("file://" + imageList.get(imageList.size() - position - 1)).into(holder.imageview);
        // The label follows the display position, so the last path in the list is numbered 1.
        holder.tvStatusNum.setText(String.valueOf(position+1));
        // Listeners are attached again on every bind, so each captures the position of the row it
        // currently shows, not the row the view was first built for.
        if (flag==1){
            holder.imgDownDelete.setImageResource(R.drawable.ic_delete);
            holder.layDownDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    if (isImageStatus) {
                        builder.setMessage("Are you sure you want to delete this Image?");
                    }
                    else {
                        builder.setMessage("Are you sure you want to delete this Video?");
                    }
                            // No just dismisses the dialog and leaves the file untouched.
                            builder.setNegativeButton(android.R.string.no, null);
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // The index is computed when Yes is pressed; with 5 paths, position 0
                            // maps to index 4 and position 4 to index 0.
                            File file = new File(imageList.get(imageList.size() - position- 1));
                            boolean deleted = file.delete();
                            // check file is deleted or not
                            if (deleted){
                                // The entry leaves the list only after the file was really
                                // deleted, so a failed delete keeps the row; removal is by value,
                                // which drops the first equal path.
                                imageList.remove(imageList.get(imageList.size() - position - 1));
                                // Asks the media scanner to rescan the deleted file's Uri so the
                                // media store can drop its entry.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                // Rebinding every row renumbers them and recaptures positions
                                // after the list shrank.
                                notifyDataSetChanged();
                            }
                        }
                    });

                    builder.create().show();
                }
            });

            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Images open by display position, sent as Id; videos are sent their resolved
                    // path instead.
                    if (isImageStatus) {
                        Intent intent = new Intent(context, ActViewFinal.class);
                        intent.putExtra("Id", position);
                        intent.putExtra("Is_From", "true");
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, ActVideoS.class);
                        intent.putExtra("path",imageList.get(imageList.size() - position - 1));
                        intent.putExtra("Is_From", "true");
                        context.startActivity(intent);
                    }
                }
            });
            holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isImageStatus) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // Shared through a provider content Uri with a read grant, so the
                        // receiving app can open the file.
                        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri(imageList.get(imageList.size()-position- 1)));
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setType("image/*");
                        context.startActivity(Intent.createChooser(sendIntent, "Send Image via:"));
                    }else {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri(imageList.get(imageList.size()-position- 1)));
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setType("video/*");
                        context.startActivity(Intent.createChooser(sendIntent, "Send video via:"));
                    }
                }
            });
        }
        else{
            // In save mode the same button copies the file out instead of deleting it; the icon is
            // left as the layout inflates it.
            holder.layDownDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isImageStatus) {
                        saveImage(imageList.get(imageList.size() - position- 1));
                    }else {
                        saveVideo(imageList.get(imageList.size() - position- 1));
                    }
                }
            });
            holder.layoutShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isImageStatus) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri(imageList.get(imageList.size()-position- 1)));
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setType("image/*");
                        context.startActivity(Intent.createChooser(sendIntent, "Send Image via:"));
                    }else {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri(imageList.get(imageList.size()-position- 1)));
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sendIntent.setType("video/*");
                        context.startActivity(Intent.createChooser(sendIntent, "Send video via:"));
                    }
                }
            });
            holder.imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Is_From differs from the delete-mode branch: recent for images and false for
                    // videos, against true in both there.
                    if (isImageStatus) {
                        Intent intent = new Intent(context, ActViewFinal.class);
                        intent.putExtra("Id", position);
                        intent.putExtra("Is_From", "recent");
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(context, ActVideoS.class);
                        intent.putExtra("path",imageList.get(imageList.size() - position - 1));
                        intent.putExtra("Is_From", "false");
                        context.startActivity(intent);
                    }

                }
            });

        }

        return convertView;
    }

    /**
     * A content Uri for the file at path, served by the app's FileProvider, which other apps can
     * read once the intent grants it.
     */
    private Uri shareUri(String path) {
        // The authority must match the app's provider declaration, and getUriForFile throws
        // IllegalArgumentException for a path outside its configured roots.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }

    /**
     * Caches a row's child views so each bind can skip the lookups.
     */
    private class ViewHolder {
        ImageView imageview;
        ImageView imgDownDelete;
        TextView tvStatusNum;
        RelativeLayout layoutShare;
        RelativeLayout layDownDelete;
    }

    /**
     * Shows a non-cancelable one-step progress dialog, then hands the copy to PregressV; only the
     * runnable posted from onCopied closes the dialog.
     */
    private void saveVideo(final String path) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage("Video is Downloading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // This builds the same folder path that PregressV builds itself before copying.
        final String mainStorageDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getResources().getString(R.string.app_name) + "/" + context.getResources().getString(R.string.status_video);
        File file = new File(mainStorageDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // One step in all: PregressV sets progress to 1 when the copy ends, whether or not it
        // worked.
        progressDialog.setMax(1);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new PregressV(path, progressDialog, new ListnerVdo() {
            @Override
            public void onCopied(final String path) {
                // onCopied is called on the worker thread, so the dialog and Toast calls are
                // posted to handlerAdapter's thread.
                handlerAdapter.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.cancel();
                        // A null path means the copy failed, and nothing is scanned.
                        if (path == null) {
                            Toast.makeText(context, "Video Download Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Indexes the new copy so media apps can list it.
                        new MdiaScaner(context, new File(path));
                        Toast.makeText(context, "Video Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }).execute();
    }

    /**
     * Copies synchronously on the calling thread, which a click handler makes the UI thread, so a
     * large file holds it until the copy is done.
     */
    private void saveImage(String path) {

        final String mainStorageDirPath = Environment.getExternalStorageDirectory().getPath() + "/" + context.getResources().getString(R.string.app_name) + "/" + context.getResources().getString(R.string.status_image);
        File file = new File(mainStorageDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        int read = 0;
        // The copy keeps the source's last path segment, e.g. a/b/x.jpg is saved as x.jpg,
        // overwriting any earlier file of that name.
        String[] name = path.split("/");
        String actualName = name[name.length - 1];
        // Both streams are closed whether or not the copy fails.
        try (InputStream inputStream = new FileInputStream(path);
             OutputStream outputStream = new FileOutputStream(mainStorageDirPath + "/" + actualName)) {
            byte[] buffer = new byte[1024];
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Image Download Failed", Toast.LENGTH_SHORT).show();
            return;
        }

        File imageFile = new File(mainStorageDirPath + "/" + actualName);
        // The scan is tagged image/jpeg whatever the file's extension.
        MediaScannerConnection.scanFile(context, new String[]{imageFile.getPath()}, new String[]{"image/jpeg"}, null);
        Toast.makeText(context, "Image Downloaded Successfully", Toast.LENGTH_SHORT).show();
    }

}
