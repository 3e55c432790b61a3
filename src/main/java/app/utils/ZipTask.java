/*
 * Compresses paths into a zip or extracts a zip into a folder on a background thread, reporting to
 * a TaskListener. The first constructor sets up compression through sourcePaths, folderPath and
 * zipName. The second sets up extraction, with target as the archive and sourcePath as the
 * destination. compress picks which of these fields doInBackground reads. Extraction writes
 * through DocumentFile and the content resolver when the destination is on an external SD card,
 * and through plain files otherwise.
 */
package app.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.callback.TaskListener;
import app.dialog.AppUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipTask extends AsyncTask<Void, Void, Boolean> {
    public Context                  context;
    public TaskListener             callback;
    public ArrayList<String>        sourcePaths;
    public File                     target;
    public String                   folderPath;
    public String                   zipName = ("New Folder.zip");
    public String                   sourcePath;
    public boolean                  compress;

    /**
     * Returns true only if the archive held at least one entry and all entries were written. Any
     * exception, including an entry that escapes targetPath, is printed and gives false, and
     * entries already extracted stay on disk.
     */
    public static boolean unzip(Context context, File file, File targetPath) {
        boolean          isExtracted = false;

        try (FileInputStream fis = (new FileInputStream(file)); BufferedInputStream bis = (new BufferedInputStream(fis)); ZipInputStream zin = (new ZipInputStream(bis))) {
            byte[] bufferArray = (new byte[6 * 1024]);
            ZipEntry entry;
            // A file that is not a zip reads as having no entry, and fails like a broken one.
            boolean hasEntry = false;
            while ((entry = zin.getNextEntry()) != null) {
                hasEntry = true;
                File entryFile;

                if (FileUtils.isOnExtSdCard(targetPath, context)) {
                    FileUtils.prepareFile(context, targetPath);
                    entryFile = new File((targetPath + "/" + entry.getName()));
                    // The path check runs before anything is created, so an entry named ../x under
                    // /a/out resolves to /a/x and stops the whole extraction.
                    ensureInside(targetPath, entryFile);
                    if (!entry.isDirectory()) FileUtils.prepareFile(context, entryFile);
                } else {
                    entryFile = new File(targetPath, entry.getName());
                    ensureInside(targetPath, entryFile);
                }

                if (FileUtils.isOnExtSdCard(targetPath, context)) {
                    // For a file entry its parent document is checked instead, so the folder
                    // exists before the file is opened; if the folder is not a directory type and
                    // mkdir fails, extraction stops with its display name.
                    androidx.documentfile.provider.DocumentFile docFile = (FileUtils.getDocumentFile(entryFile, entry.isDirectory(), context));
                    if (!entry.isDirectory()) docFile = docFile.getParentFile();
                    if (!"vnd.android.document/directory".equals(
                            AppUtils.queryForString(context, docFile.getUri(), "mime_type", null)) && !FileUtils.mkdir(context, entryFile)) {
                        throw new FileNotFoundException("Failed to ensure directory: " + AppUtils.queryForString(context, docFile.getUri(), "_display_name", null));
                    }
                } else {
                    // A directory entry ensures itself, and a file entry ensures its parent, which
                    // lets archives that list no directory entries still extract.
                    File parent = entry.isDirectory() ? entryFile : entryFile.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                    }
                }

                if (!entry.isDirectory()) {
                    if (FileUtils.isOnExtSdCard(targetPath, context)) {
                        FileUtils.prepareFile(context, entryFile);
                        androidx.documentfile.provider.DocumentFile aDocFile = (FileUtils.getDocumentFile(entryFile, false, context));
                        try (OutputStream outputStream = context.getContentResolver().openOutputStream(aDocFile.getUri())) {
                            if (outputStream != null) {
                                byte[] buffer = new byte[16 * 1024];
                                int    bytesRead;
                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // so each loop copies exactly one entry; a null stream from the
                                // resolver leaves the entry empty without failing.
                                while ((bytesRead = zin.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, bytesRead);
                                }
                            }
                        }
                    } else {
                        try (FileOutputStream fos = (new FileOutputStream(entryFile))) {
                            int count;
                            while ((count = zin.read(bufferArray)) != (-1)) {
                                fos.write(bufferArray, 0, count);
                            }
                        }
                    }
                }
            }
            zin.close();
            bis.close();
            fis.close();
            // Reached only after every entry is processed without exception.
            isExtracted = hasEntry;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (isExtracted);
    }

    /**
     * Compares canonical paths, which resolve .. and symlinks, and accepts the base itself or
     * anything under base plus a separator; the separator stops base /data/out from accepting
     * /data/outside.
     */
    private static void ensureInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target directory: " + filePath);
        }
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        boolean result = false;
        try {
            if (compress) {
                String zipFilePath = folderPath + "/" + zipName;

                ArrayList<File> sources = new ArrayList<>();
                for (int i =0;i<sourcePaths.size();i++){
                    sources.add(new File(sourcePaths.get(i)));
                }

                // The archive file is prepared and added to MediaStore and FileUtils before
                // AppUtils.zipFiles writes any content into it.
                FileUtils.prepareFile(context, new File(zipFilePath));
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, zipFilePath);
                context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                FileUtils.registerFile(context, new File(zipFilePath));
                result = AppUtils.zipFiles(context, sources, new File(zipFilePath).getAbsolutePath());

            } else {
                // In this branch sourcePath holds the destination folder, not a source.
                result = unzip(context, target, new File(sourcePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) callback.onResult(result);
        if (callback != null) callback.onFinish();
    }

    /**
     * The activity serves as the Context; target and sourcePath stay null, and only the extraction
     * branch reads them.
     */
    public ZipTask(Activity activity, ArrayList<String> paths, String ToPath, String zipName, boolean isCompression, TaskListener callback) {
        context = activity;
        sourcePaths = paths;
        folderPath = ToPath;
        this.zipName = zipName;
        compress = isCompression;
        this.callback = callback;
    }

    /**
     * sourcePaths and folderPath stay null, and only the compression branch reads them.
     */
    public ZipTask(Context context, File file, String destPath, boolean isCompression, TaskListener callback) {
        this.context = context;
        target = file;
        sourcePath = destPath;
        compress = isCompression;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground, so onStart always comes before onResult
        // and onFinish.
        super.onPreExecute();
        if (callback != null) callback.onStart();
    }

}
