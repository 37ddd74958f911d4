/*
 * A file picker that starts in sRoot and lists its folders and the files whose names end in one of
 * the chosen suffixes. Builder gathers the title, suffixes, icons and callback. build puts a
 * FileList into a ListView, as both its adapter and its click listener, opens sRoot and wraps the
 * list in an AlertDialog. FileList keeps three parallel lists (file, label, icon) that open
 * rebuilds for each folder. Clicking a folder opens it in place, and clicking a file hands its
 * path, name and the callback id to the callback.
 */
package com.quanolix.ibv.android.viewmodule.selectdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A file picker for offline packages: it browses the folders under sRoot and lists the files with
 * the given suffixes; the chosen file goes to the callback with the caller's id.
 */
public class FileSelectionDialog {

    /** The folder browsing starts in, e.g. the SD card or a USB disk. */
    public static String sRoot = Environment.getExternalStorageDirectory().getPath();

    /**
     * Each setter returns the builder so calls can be chained; FileList reads these fields each
     * time it lists a folder.
     */
    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Kept in lower case so they match the lower-cased names in hasSuffix.
         */
        private final List<String> suffixes = new ArrayList<String>();
        /**
         * Keys are lower-case extensions without the dot, matching the lookup in open.
         */
        private final Map<String, Integer> specificIcons = new HashMap<String, Integer>();
        private int callbackId;
        private OnFileSelectedCallback callback;
        /**
         * Icon resource ids; the default 0 draws no icon.
         */
        private int parentFolderIcon;
        private int rootFolderIcon;
        private int folderIcon;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Suffixes separated by ";", e.g. ".zip;.apk;".
         */
        public Builder setSuffic(String suffixList) {
            // Empty pieces are skipped: ".zip;;.APK" adds ".zip" and ".apk". A second call adds to
            // the suffixes already set.
            for (String suffix : suffixList.split(";")) {
                if (suffix.length() > 0) {
                    suffixes.add(suffix.toLowerCase(Locale.ENGLISH));
                }
            }
            return this;
        }

        /**
         * Icon of the files with this extension, e.g. "zip".
         */
        public Builder addSpecificIcon(String extension, int resId) {
            // "ZIP" is stored as "zip", so "Manual.Zip" finds it.
            specificIcons.put(extension.toLowerCase(Locale.ENGLISH), resId);
            return this;
        }

        public Builder setCallbackId(int callbackId) {
            this.callbackId = callbackId;
            return this;
        }

        public Builder setOnFileSelectedCallBack(OnFileSelectedCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setParentFolderIcon(int resId) {
            this.parentFolderIcon = resId;
            return this;
        }

        public Builder setRootFolderIcon(int resId) {
            this.rootFolderIcon = resId;
            return this;
        }

        public Builder setFolderIcon(int resId) {
            this.folderIcon = resId;
            return this;
        }

        /**
         * sRoot is read here, so changing it later does not affect a dialog already built.
         */
        public Dialog build() {
            ListView listView = new ListView(context);
            FileList fileList = new FileList();
            listView.setAdapter(fileList);
            listView.setOnItemClickListener(fileList);
            // Filling the list before create means the dialog shows the root folder at once.
            fileList.open(new File(sRoot));
            return new AlertDialog.Builder(context).setTitle(title).setView(listView).create();
        }

        /**
         * The entries of the open folder: the way back to sRoot and up, the folders, then the
         * files.
         */
        private class FileList extends BaseAdapter implements AdapterView.OnItemClickListener {
            private final List<File> files = new ArrayList<File>();
            private final List<String> names = new ArrayList<String>();
            private final List<Integer> icons = new ArrayList<Integer>();

            /**
             * All three lists are cleared and filled together so one index points to the same
             * entry in each.
             */
            void open(File dir) {
                files.clear();
                names.clear();
                icons.clear();
                File root = new File(sRoot);
                // The root folder itself gets no way back. A folder directly under sRoot shows
                // both "/" and "..", which then lead to the same place.
                if (!dir.equals(root)) {
                    add(root, "/", rootFolderIcon);
                    add(dir.getParentFile(), "..", parentFolderIcon);
                }
                // listFiles returns null for an unreadable folder, which then shows only the
                // entries leading back.
                File[] children = dir.listFiles();
                if (children != null) {
                    // File's ordering compares path strings, so folders and files come out in name
                    // order.
                    Arrays.sort(children);
                    // Two passes put every folder before every file.
                    for (File child : children) {
                        if (child.isDirectory()) {
                            add(child, child.getName(), folderIcon);
                        }
                    }
                    for (File child : children) {
                        String name = child.getName().toLowerCase(Locale.ENGLISH);
                        // Files are filtered by suffix and folders are not, so all folders are
                        // listed.
                        if (child.isFile() && hasSuffix(name)) {
                            // "Manual.ZIP" becomes "manual.zip", and the text after the last '.'
                            // gives "zip" as the key.
                            Integer icon = specificIcons.get(name.substring(name.lastIndexOf('.') + 1));
                            // A file whose extension has no specific icon gets 0, meaning no icon.
                            add(child, child.getName(), icon != null ? icon : 0);
                        }
                    }
                }
                // The lists are changed in place, so the ListView must be told to redraw.
                notifyDataSetChanged();
            }

            private boolean hasSuffix(String name) {
                // With no suffixes set, no file is listed.
                for (String suffix : suffixes) {
                    if (name.endsWith(suffix)) {
                        return true;
                    }
                }
                return false;
            }

            private void add(File file, String name, int icon) {
                files.add(file);
                names.add(name);
                icons.add(icon);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the parallel lists built by open.
                File file = files.get(position);
                // Whether the entry is a folder is checked at click time, not when the folder was
                // listed.
                if (file.isDirectory()) {
                    open(file);
                } else if (callback != null) {
                    callback.onSelected(file.getPath(), file.getName(), callbackId);
                }
            }

            @Override
            public int getCount() {
                return files.size();
            }

            @Override
            public Object getItem(int position) {
                return files.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Ids are positions, so they name different files after each open.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are plain TextViews; a recycled one is reused and all of its content is set
                // again below.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                // Padding and drawable padding are in pixels.
                row.setPadding(24, 24, 24, 24);
                row.setCompoundDrawablePadding(16);
                row.setText(names.get(position));
                row.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
                return row;
            }
        }
    }
}
