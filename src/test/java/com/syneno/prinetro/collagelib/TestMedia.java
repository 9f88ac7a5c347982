/*
 * A content provider at the media store authority that tests load with images. serve writes each
 * bitmap to a temporary PNG, records its orientation and registers a file stream for content id i
 * + 1 with Robolectric's resolver shadow. query lists the same ids and orientations, and call
 * records each call it gets. serve clears earlier state, so it must run before the code under test
 * reads images, and ids restart at 1 on each call.
 */
package com.syneno.prinetro.collagelib;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A media store for tests: image i (id i + 1) is a PNG made by the test, with its orientation;
 * its content is served through the resolver (a provider's file descriptors can't be closed on
 * Java 17 under Robolectric).
 */
public class TestMedia extends ContentProvider {
    /**
     * Parallel lists: index i holds the file and orientation of id i + 1; they are static so the
     * provider instance that Robolectric creates reads what the test stored.
     */
    static final List<File> files = new ArrayList<>();
    static final List<Integer> orientations = new ArrayList<>();
    /** Calls the media store got (a media scan is one), as "method arg". */
    public static final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Serves solid images of the given colours, w x h pixels each, at orientation 0. */
    public static void serve(int w, int h, int... colors) throws IOException {
        // One solid image per colour, in the order given.
        Bitmap[] images = new Bitmap[colors.length];
        for (int i = 0; i < colors.length; i++) images[i] = solid(w, h, colors[i]);
        serve(images);
    }

    /** Serves these images, at orientation 0. */
    public static void serve(Bitmap... images) throws IOException {
        // Clearing first means each serve replaces the previous images and calls.
        files.clear();
        orientations.clear();
        calls.clear();
        for (Bitmap image : images) add(image, 0);
        // Routes resolver queries and calls for the media store authority to a new instance of
        // this class.
        Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
        // Shadow.extract exposes Robolectric's resolver shadow, which can hand out streams for
        // chosen URIs.
        ShadowContentResolver resolver = Shadow.extract(RuntimeEnvironment.getApplication().getContentResolver());
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            // The supplier opens a new stream on each request, so one image can be decoded more
            // than once.
            resolver.registerInputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1), () -> {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw a checked exception, so it is wrapped.
                    throw new RuntimeException(e);
                }
            });
        }
    }

    /**
     * eraseColor fills every pixel with the one colour.
     */
    public static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File png(Bitmap bitmap) throws IOException {
        // PNG is lossless, so the file decodes back to the exact pixels.
        File file = File.createTempFile("img", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * add only appends to the lists; an image added after serve shows up in query but has no
     * stream registered.
     */
    static void add(Bitmap bitmap, int orientation) throws IOException {
        files.add(png(bitmap));
        orientations.add(orientation);
    }

    public static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Projection, selection and order are ignored: every image is always returned with only
        // its id and orientation.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION});
        for (int i = 0; i < files.size(); i++) cursor.addRow(new Object[]{i + 1L, orientations.get(i)});
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Logged as "method arg", so tests can check which calls, such as a media scan, reached
        // the store.
        calls.add(method + " " + arg);
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same PNG type, matching how png writes the files.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, delete and update change nothing and report no result.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
