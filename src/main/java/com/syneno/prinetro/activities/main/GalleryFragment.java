/*
 * Runs as a fragment added over the activity's content by show or takePhoto. Both store their
 * settings in the arguments: min, max and the editor intent, or the camera flag. In gallery mode,
 * onCreateView asks for read access. Once access is granted, load fills the parallel ids and
 * orientations lists from the media store and attaches a grid adapter. Taps record grid positions
 * in selected in tap order, and next maps them to arrays put on a copy of the editor intent. In
 * camera mode, onCreate starts the camera and onActivityResult starts the editor or shows a toast.
 * Both modes remove the fragment through close.
 */
package com.syneno.prinetro.activities.main;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.prinetro.photocollage.photoeditor.R;
import com.syneno.prinetro.popups.PermissionsDialog;
import com.syneno.prinetro.utils.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker, over the screen: a grid of the media store's images, behind the gallery
 * permission. Next hands the chosen ids and orientations (photo_id_list, photo_orientation_list)
 * to the editor intent it was given. In camera mode it has no view: it takes a photo into a file
 * shared through the FileProvider and hands its path (selected_image_path) instead.
 */
public class GalleryFragment extends Fragment {
    /**
     * Used as both the fragment tag and the back-stack name, so close pops exactly this entry.
     */
    public static final String TAG = "GALLERY_FRAGMENT";
    /**
     * getUriForFile needs a FileProvider registered under this authority; MirrorActivity uses it
     * too.
     */
    public static final String AUTHORITY = "com.photocollage.prinetro.wpic.provider";
    /**
     * Separates the permission result from the camera result.
     */
    static final int REQUEST_GALLERY = 11;
    static final int REQUEST_CAMERA = 12;
    /**
     * Media ids in grid order; orientations holds the matching value at the same index.
     */
    private final List<Long> ids = new ArrayList<>();
    private final List<Integer> orientations = new ArrayList<>();
    /**
     * Grid positions in the order they were tapped; a position's index plus one is its badge
     * number.
     */
    private final List<Integer> selected = new ArrayList<>();
    private GridView gridView;
    private TextView countView;
    /**
     * Target of the camera capture; stays null in gallery mode.
     */
    private File photoFile;

    /** Opens the picker for min..max photos; Next starts editorIntent with them. */
    public static void show(FragmentActivity activity, int min, int max, Intent editorIntent) {
        Bundle args = new Bundle();
        args.putInt("min", min);
        args.putInt("max", max);
        args.putParcelable("editor", editorIntent);
        add(activity, args);
    }

    /** Takes a photo with the camera app and starts editorIntent with it. */
    public static void takePhoto(FragmentActivity activity, Intent editorIntent) {
        Bundle args = new Bundle();
        args.putBoolean("camera", true);
        args.putParcelable("editor", editorIntent);
        add(activity, args);
    }

    private static void add(FragmentActivity activity, Bundle args) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(args);
        // Added rather than replaced, and put on the back stack, so Back removes the picker and
        // reveals the caller.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, TAG).addToBackStack(TAG).commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns in gallery mode and after recreation, so the camera starts only once per
        // fragment.
        if (!requireArguments().getBoolean("camera") || savedInstanceState != null) return;
        try {
            // App-specific pictures folder, named by the current time in milliseconds.
            File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(requireContext(), AUTHORITY, photoFile);
            // Write access lets the camera app save into the content Uri.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            onActivityResult(REQUEST_CAMERA, Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        // A zero-length file means the camera wrote nothing, which counts as a failure.
        if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.length() > 0) {
            // A copy, so the intent stored in the arguments keeps no extras.
            Intent editor = new Intent((Intent) requireArguments().getParcelable("editor"));
            startActivity(editor.putExtra("selected_image_path", photoFile.getAbsolutePath()));
        } else {
            Toast.makeText(requireContext(), R.string.sorry_failed_to_capture_image, Toast.LENGTH_SHORT).show();
        }
        close();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Camera mode shows no view.
        if (requireArguments().getBoolean("camera")) return null;
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        gridView = view.findViewById(R.id.gridView);
        countView = view.findViewById(R.id.textViewSelectedItemCount);
        view.findViewById(R.id.next_button).setOnClickListener(v -> next());
        gridView.setOnItemClickListener((parent, v, position, id) -> toggle(position));
        // Shows 0 selected before any photo loads.
        updateCount();
        askPermission();
        return view;
    }

    private static String permission() {
        // API 33 and later use READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * Granted: the grid loads. First time: the system asks. Denied before: the GALLERY dialog,
     * whose button asks again; denied for good: GALLERY_SETTINGS, whose button opens the app's
     * settings.
     */
    private void askPermission() {
        // One-element array so the anonymous listener can record which dialog is wanted; it is
        // read once checkPermission returns.
        PermissionsDialog.PermissionsDialogType[] dialog = {null};
        PermissionUtil.checkPermission(requireActivity(), permission(), new PermissionUtil.PermissionAskListener() {
            @Override
            public void onPermissionAsk() {
                requestPermissions(new String[]{permission()}, REQUEST_GALLERY);
            }

            @Override
            public void onPermissionPreviouslyDenied() {
                dialog[0] = PermissionsDialog.PermissionsDialogType.GALLERY;
            }

            @Override
            public void onPermissionDisabled() {
                dialog[0] = PermissionsDialog.PermissionsDialogType.GALLERY_SETTINGS;
            }

            @Override
            public void onPermissionGranted() {
                load();
            }
        });
        if (dialog[0] == null) return;
        // Decided before the dialog opens, so its button knows whether to open settings or ask
        // again.
        boolean settings = dialog[0] == PermissionsDialog.PermissionsDialogType.GALLERY_SETTINGS;
        PermissionsDialog.newInstance(requireContext(), dialog[0], () -> {
            if (settings) {
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", requireContext().getPackageName(), null)));
            } else {
                requestPermissions(new String[]{permission()}, REQUEST_GALLERY);
            }
        }).show(getParentFragmentManager(), PermissionsDialog.TAG);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_GALLERY) return;
        // An empty result, as when the request is interrupted, closes the picker just as a denial
        // does.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) load();
        else close();
    }

    private void load() {
        // Cleared so a second grant does not duplicate the list.
        ids.clear();
        orientations.clear();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
                orientations.add(cursor.getInt(1));
            }
        }
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ids.size();
            }

            @Override
            public Object getItem(int position) {
                return ids.get(position);
            }

            @Override
            public long getItemId(int position) {
                return ids.get(position);
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one.
                if (view == null) view = getLayoutInflater().inflate(R.layout.grid_item, parent, false);
                ImageView image = view.findViewById(R.id.image_view);
                Glide.with(image).load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ids.get(position)))
                        .centerCrop().into(image);
                // -1 hides the badge; the third photo tapped has index 2 and shows 3.
                int order = selected.indexOf(position);
                TextView count = view.findViewById(R.id.textViewCount);
                count.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
                count.setText(String.valueOf(order + 1));
                return view;
            }
        });
    }

    private void toggle(int position) {
        if (selected.contains(position)) {
            // Boxed so the position is removed as a value, not as a list index.
            selected.remove(Integer.valueOf(position));
        } else if (selected.size() >= requireArguments().getInt("max")) {
            Toast.makeText(requireContext(), R.string.gallery_no_more, Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(position);
        }
        updateCount();
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    private void updateCount() {
        countView.setText(getString(R.string.selected_photos_title, selected.size(), requireArguments().getInt("max")));
    }

    private void next() {
        // isEmpty also stops an empty selection when min is 0.
        if (selected.isEmpty() || selected.size() < requireArguments().getInt("min")) {
            Toast.makeText(requireContext(), R.string.gallery_select_one, Toast.LENGTH_SHORT).show();
            return;
        }
        long[] photoIds = new long[selected.size()];
        int[] photoOrientations = new int[selected.size()];
        for (int i = 0; i < photoIds.length; i++) {
            // Maps each tapped position to its id and orientation, keeping tap order.
            photoIds[i] = ids.get(selected.get(i));
            photoOrientations[i] = orientations.get(selected.get(i));
        }
        Intent editor = new Intent((Intent) requireArguments().getParcelable("editor"));
        startActivity(editor.putExtra("photo_id_list", photoIds).putExtra("photo_orientation_list", photoOrientations));
        close();
    }

    private void close() {
        // Checked so a close after the fragment is gone does nothing; the inclusive pop also
        // removes this entry.
        if (isAdded()) getParentFragmentManager().popBackStack(TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
