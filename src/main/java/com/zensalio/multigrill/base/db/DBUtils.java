/*
 * Prepares the bundled SQLite database before DBManager is used. initOrUpdateDatabase resolves the
 * file path under the app's databases directory, creating the directory if needed. It copies the
 * asset of the same name over that file when the file is missing or its header user version is
 * below DbHelper.DATABASE_VERSION, then initializes DBManager. Copy failures are only logged, so
 * DBManager still initializes on whatever file is present.
 */
package com.zensalio.multigrill.base.db;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public class DBUtils {

    public static final String DB_NAME = "multigrill.sqlite";

    private final static String LOG_TAG = "DBUtils";
    // Offset of the user version field in the SQLite file header
    private final static int USER_VERSION_OFFSET = 60;

    /**
     * Example: an installed file at version 24 against DATABASE_VERSION 25 gives 24 < 25, so the
     * asset overwrites it and any rows written locally to the old file are replaced.
     */
    public static void initOrUpdateDatabase(Context context) {
        String path = getDatabasePath(context);
        boolean dbExist = checkDatabase(path);
        // The short-circuit skips the header read when the file is missing; getDbVersionFromFile
        // would return -1 in that case anyway.
        if (!dbExist || needDatabaseUpdate(path)) {
            try {
                copyDatabaseFromAsset(context, path);
            } catch (IOException e) {
                Log.e(LOG_TAG, "", e);
            }
        }
        DBManager.init(context);
    }

    /**
     * FileOutputStream truncates outPath before copying. The finally blocks flush and close the
     * output, then close the input even if closing the output throws. The asset is opened before
     * the try, so if opening fails there is nothing to close.
     */
    protected static void copyDatabaseFromAsset(Context context, String outPath)
            throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                context.getAssets().open(DB_NAME));
        BufferedOutputStream out = null;
        try {

            out = new BufferedOutputStream(
                    new FileOutputStream(outPath));

            int item;

            // read() yields one byte from 0 to 255, or -1 at the end of the asset.
            while ((item = in.read()) != -1) {
                out.write(item);
            }
        } finally {
            try {
                if (out != null) {
                    try {
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Reads the DB version from the database file header.
     * Returns -1 if the file is missing or cannot be read.
     */
    protected static int getDbVersionFromFile(File file) {
        int result = -1;
        RandomAccessFile raf = null;
        try {
            if (file != null && file.exists()) {
                raf = new RandomAccessFile(file, "r");
                raf.seek(USER_VERSION_OFFSET);
                byte[] bytes = new byte[4];
                // SQLite stores the user version as a 4-byte big-endian integer, and ByteBuffer
                // reads big-endian by default. If the file ends early, any bytes not filled stay
                // zero.
                raf.read(bytes, 0, 4);
                result = ByteBuffer.wrap(bytes).getInt();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "", e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "", e);
                }
            }
        }
        return result;
    }

    protected static boolean checkDatabase(String path) {
        boolean result = new File(path).exists();
        Log.i(LOG_TAG, "DB Exist : " + result);
        return result;
    }

    protected static boolean needDatabaseUpdate(String path) {
        // Any unreadable file gives -1, which is below every positive version, so it triggers a
        // copy.
        return getDbVersionFromFile(new File(path)) < DbHelper.DATABASE_VERSION;
    }

    protected static String getDatabasePath(Context context) {
        File file = context.getDatabasePath(DB_NAME);

        File dir = file.getParentFile();

        if (!dir.exists()) {
            // Without this directory, FileOutputStream in copyDatabaseFromAsset could not create
            // the file on a fresh install.
            dir.mkdirs();
        }

        return file.getPath();
    }
}
