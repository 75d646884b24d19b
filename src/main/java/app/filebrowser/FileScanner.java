/*
 * Reads the device media store into FileManagerItem lists and supplies the extension rules the
 * file browser uses for icons, MIME types, thumbnails and previews. Each of the three getters
 * queries its own audio, video or image table on external storage and turns each row into an item,
 * with a path made relative by relativePath. Rows that fail to read are skipped, and results pass
 * through a HashSet, so their order is not the cursor's. The extension-based helpers all match
 * case-sensitively. getFileSuffix works differently, lowercasing a download's extraInfo before
 * mapping it to a dotted suffix.
 */
package app.filebrowser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.example.savefromNew.R;
import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.example.savefromNew.common.model.FileManagerItem;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileScanner {
    /**
     * Concatenating with "" turns the File into its path string, read once when the scanner is
     * created.
     */
    public final String externalStoragePath = "" + Environment.getExternalStorageDirectory();
    public FileScanner() {
        super();
    }

    public ArrayList<FileManagerItem> getAudioFiles(Context context) {
        // DURATION is requested only here; the video and image scans do not ask for it.
        String projection[] = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};

        // Items gather in a HashSet, so duplicates collapse as far as FileManagerItem's equality
        // allows, and the final list has no defined order.
        Set<FileManagerItem> filesItems = new HashSet<>();
        ArrayList<FileManagerItem> results = new ArrayList<>();

        Cursor cursor;

        // A null context yields an empty list rather than an exception.
        if(context == null)
            return new ArrayList<>(filesItems);

        ContentResolver contentResolver = context.getContentResolver();

        cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);

        try {
            // ContentResolver.query may return null; the result is then an empty list and there is
            // no cursor to close.
            if(cursor == null)
                return results;


            // moveToFirst is not checked, so an empty cursor makes the first read throw; the row's
            // catch then leaves the list empty.
            cursor.moveToFirst();

            do {
                try {
                    // DATE_MODIFIED is in seconds, so ×1000 gives milliseconds. The extension is
                    // "m4a" for "audio/mp4" and otherwise the part after the slash, so
                    // "audio/mpeg" gives "mpeg". The last argument is the part before the slash,
                    // "audio". A null MIME type throws here, and the row is skipped.
                    FileManagerItem item = new FileManagerItem(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED)) * 1000,
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                            relativePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)).equals("audio/mp4") ? "m4a" : cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)).split("/")[1],
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                            "",
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)).split("/")[0]);
                    filesItems.add(item);
                } catch (RuntimeException e) {
                    // a row that cannot be read is skipped, and the rows after it still count
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

            // A row that throws is skipped inside the loop, so the cursor is closed here.
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built from the set even after an outer exception, so rows read before the failure are
        // still returned.
        results = new ArrayList<>(filesItems);
        return results;
    }

    /** The path below primary storage; a path elsewhere, such as on an SD card, is kept whole. */
    String relativePath(String path) {
        // Appending "/" stops a sibling directory whose name merely starts with the root path from
        // matching. For a root of /root, "/root/Music/a.mp3" becomes "Music/a.mp3". A null path
        // throws, and the calling row is skipped.
        return path.startsWith(externalStoragePath + "/") ? path.substring(externalStoragePath.length() + 1) : path;
    }

    /**
     * Same flow as getAudioFiles against the video table; the differences are the MIME handling
     * and a fixed zero duration.
     */
    public ArrayList<FileManagerItem> getVideoFiles(Context context) {
        String projection[] = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.DISPLAY_NAME};

        Set<FileManagerItem> filesItems = new HashSet<FileManagerItem>();
        ArrayList<FileManagerItem> results = new ArrayList<>();

        Cursor cursor;

        if(context == null)
            return new ArrayList<>(filesItems);

        ContentResolver contentResolver = context.getContentResolver();

        cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);

        try {
            if(cursor == null)
                return results;

            cursor.moveToFirst();

            do {
                try {
                    // The subtype after the slash becomes the extension, with "x-matroska"
                    // renamed: "video/x-matroska" gives "webm" and "video/mp4" gives "mp4". It is
                    // read first, so a null or slashless MIME type throws and skips the row.
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)).split("/")[1];
                    if (mimeType.equals("x-matroska")) {
                        mimeType = "webm";
                    }
                    // Duration is 0 because DURATION is not in this projection; the last argument
                    // is the MIME top-level type, "video".
                    FileManagerItem item = new FileManagerItem(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)) * 1000,
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                            relativePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))),
                            mimeType,
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)),
                            0L,
                            "",
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)).split("/")[0]);
                    filesItems.add(item);
                } catch (RuntimeException e) {
                    // a row that cannot be read is skipped, and the rows after it still count
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

            // Reached after the loop ends normally; rows that threw were already skipped inside
            // it.
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        results = new ArrayList<>(filesItems);
        return results;
    }

    public ArrayList<FileManagerItem> getImageFiles(Context context) {
        String projection[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DISPLAY_NAME};

        Set<FileManagerItem> filesItems = new HashSet<FileManagerItem>();
        ArrayList<FileManagerItem> results = new ArrayList<FileManagerItem>();

        Cursor cursor;

        if(context == null)
            return new ArrayList<>(filesItems);

        ContentResolver contentResolver = context.getContentResolver();

        cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, null);

        try {
            if(cursor == null)
                return results;

            cursor.moveToFirst();

            do {
                try {
                    // Images use the eight-argument constructor with no top-level type. The
                    // extension is the raw subtype, so "image/jpeg" gives "jpeg":
                    // getIconForExtension shows it with the other-files icon, while getMimeType
                    // treats it as an image.
                    FileManagerItem item = new FileManagerItem(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000,
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)),
                            relativePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)).split("/")[1],
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)),
                            0L,
                            "");
                    filesItems.add(item);
                } catch (RuntimeException e) {
                    // a row that cannot be read is skipped, and the rows after it still count
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        results = new ArrayList<>(filesItems);
        return results;
    }

    public String getFileSuffix(DownloadObject downloadObject) {
        // Lowercased first, so "MP4" and "mp4" both give ".mp4"; "3gp" maps to ".3gpp", and any
        // unlisted value returns null. A null extraInfo throws NullPointerException.
        switch (downloadObject.extraInfo.toLowerCase()) {
            case "3gp":
                return ".3gpp";
            case "mp4":
                return ".mp4";
            case "webm":
                return ".webm";
            case "mp3":
                return ".mp3";
            case "jpg":
                return ".jpg";
            default: return null;
        }

    }
    public int getIconForExtension(String extension) {
        // Matching is exact and case-sensitive, so "JPG" or "jpeg" fall to the default icon, and
        // "folder" is matched like any other extension. A null extension throws
        // NullPointerException.
        switch (extension) {
            case "3gpp":
            case "3gp":
            case "mp4":
            case "webm":
                return R.drawable.ic_video;
            case "mp3":
            case "mpeg":
            case "ogg":
            case "mid":
            case "midi":
            case "m4a":
                return R.drawable.ic_audio;
            case "jpg":
            case "png":
                return R.drawable.ic_image;
            case "docx":
            case "doc":
                return R.drawable.ic_text;
            case "ppt":
            case "pot":
            case "pps":
            case "ppa":
            case "pptx":
                return R.drawable.ic_powerpoint;
            case "pdf":
                return R.drawable.ic_pdf;
            case "xlsx":
            case "xls":
                return R.drawable.ic_excel;
            case "zip":
            case "rar":
                return R.drawable.ic_zip;
            case "folder":
                return R.drawable.ic_folder;
            default: return R.drawable.ic_other_files;
        }
    }

    public void loadThumbnail(ImageView iconFile, List<FileManagerItem> files, int position, ImageView emptyBG, ImageView playBtn,Context context) {
        if (getMimeType(files.get(position)).equals("video/*") || getMimeType(files.get(position)).equals("document/*")) {
            emptyBG.setVisibility(View.VISIBLE);
            if (getMimeType(files.get(position)).equals("video/*")) {
                // 44 dp converted to pixels for the current display, for example 88 px at a
                // density of 2.0.
                int widthPxParams = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
                iconFile.getLayoutParams().width = widthPxParams;
                iconFile.requestLayout();
                playBtn.setVisibility(View.VISIBLE);
                // Glide loads straight from the item's path string.
                Glide.with(context).load(files.get(position).mPath).into(iconFile);
            } else {
                File f = new File(files.get(position).mPath);

                Glide.with(context).load(f).into(iconFile);

            }
        } else {
            // Both overlays are hidden explicitly, since they may still be visible from an earlier
            // call that used the same views.
            emptyBG.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
        }
    }

    public boolean isPreviewable(FileManagerItem file) {


        // A null extension throws at the first equals call; all comparisons are case-sensitive.
        String fileExtension = file.mExtension;

        boolean isVideo =  fileExtension.equals("mp4") ||
                fileExtension.equals("webm") ||
                fileExtension.equals("3gp");

        boolean isAudio = fileExtension.equals("mp3") ||
                fileExtension.equals("m4a") ||
                fileExtension.equals("mpeg") ||
                fileExtension.equals("ogg") ||
                fileExtension.equals("mid") ||
                fileExtension.equals("midi");

        boolean isImage = fileExtension.equals("png") ||
                fileExtension.equals("jpg") ||
                fileExtension.equals("jpeg");

        boolean isDocument = fileExtension.equals("pdf");

        boolean isArchive = fileExtension.equals("rar") || fileExtension.equals("tar") || fileExtension.equals("zip");

        return isVideo || isAudio || isDocument || isArchive || isImage;
    }

    public boolean isDocument(FileManagerItem file) {

        // pdf counts both as a document here and as previewable in isPreviewable; "txt" is a
        // document but not previewable.
        return  file.mExtension.equals("doc") ||
                file.mExtension.equals("docx") ||
                file.mExtension.equals("xls") ||
                file.mExtension.equals("xlsx") ||
                file.mExtension.equals("ppt") ||
                file.mExtension.equals("pptx") ||
                file.mExtension.equals("pot") ||
                file.mExtension.equals("pps") ||
                file.mExtension.equals("ppa") ||
                file.mExtension.equals("txt")||
                file.mExtension.equals("pdf");
    }

    public String getMimeType(FileManagerItem item) {
        String mimeType;
        switch (item.mExtension) {
            case "mp4":
            case "3gp":
            case "3gpp":
            case "webm":
                mimeType = "video/*";
                break;
            case "mp3":
            case "m4a":
            case "mpeg":
            case "ogg":
            case "mid":
            case "midi":
                mimeType = "audio/*";
                break;
            case "png":
            case "jpg":
            case "jpeg":
                mimeType = "image/*";
                break;
            case "pdf":
                mimeType = "application/pdf";
                break;
            case "doc":
                mimeType = "application/msword";
                break;
            case "docx":
                mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.template";
                break;
            case "ppt":
            case "pot":
            case "pps":
            case "ppa":
                mimeType = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "txt":
                mimeType = "text/plain";
                break;
            case "xlsx":
                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "xls":
                mimeType = "application/vnd.ms-excel";
                break;
            case "rar":
                mimeType = "application/x-rar-compressed";
                break;
            case "zip":
                mimeType = "application/zip";
                break;
            default:
                mimeType = "application/*";
        }

        return mimeType;
    }
}
