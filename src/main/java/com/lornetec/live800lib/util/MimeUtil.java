package com.lornetec.live800lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MimeUtil {

    /**
     * Keys start with a dot and are lowercase, because getMimeType looks up the text from the last
     * dot onward after lowercasing it.
     */
    private static Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put(".3gp", "video/3gpp");
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
        mimeTypes.put(".asf", "video/x-ms-asf");
        mimeTypes.put(".avi", "video/x-msvideo");
        mimeTypes.put(".bin", "application/octet-stream");
        mimeTypes.put(".bmp",  "image/bmp");
        mimeTypes.put(".c",  "text/plain");
        mimeTypes.put(".class", "application/octet-stream");
        mimeTypes.put(".conf", "text/plain");
        mimeTypes.put(".cpp", "text/plain");
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".docx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put(".xls", "application/vnd.ms-excel");
        mimeTypes.put(".xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put(".exe", "application/octet-stream");
        mimeTypes.put(".gif",  "image/gif");
        mimeTypes.put(".gtar", "application/x-gtar");
        mimeTypes.put(".gz", "application/x-gzip");
        mimeTypes.put(".h",  "text/plain");
        mimeTypes.put(".htm", "text/html");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".jar", "application/java-archive");
        mimeTypes.put(".java", "text/plain");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg",  "image/jpeg");
        mimeTypes.put(".js",   "application/x-javascript");
        mimeTypes.put(".log",  "text/plain");
        mimeTypes.put(".m3u",  "audio/x-mpegurl");
        mimeTypes.put(".m4a",  "audio/mp4a-latm");
        mimeTypes.put(".m4b",  "audio/mp4a-latm");
        mimeTypes.put(".m4p",  "audio/mp4a-latm");
        mimeTypes.put(".m4u",  "video/vnd.mpegurl");
        mimeTypes.put(".m4v",  "video/x-m4v");
        mimeTypes.put(".mov",  "video/quicktime");
        mimeTypes.put(".mp2",  "audio/x-mpeg");
        mimeTypes.put(".mp3",  "audio/x-mpeg");
        mimeTypes.put(".mp4",  "video/mp4");
        mimeTypes.put(".mpc",  "application/vnd.mpohun.certificate");
        mimeTypes.put(".mpe",  "video/mpeg");
        mimeTypes.put(".mpeg", "video/mpeg");
        mimeTypes.put(".mpg",  "video/mpeg");
        mimeTypes.put(".mpg4", "video/mp4");
        mimeTypes.put(".mpga", "audio/mpeg");
        mimeTypes.put(".msg",  "application/vnd.ms-outlook");
        mimeTypes.put(".ogg",  "audio/ogg");
        mimeTypes.put(".pdf",  "application/pdf");
        mimeTypes.put(".png",  "image/png");
        mimeTypes.put(".pps",  "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppt",  "application/vnd.ms-powerpoint");
        mimeTypes.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put(".prop", "text/plain");
        mimeTypes.put(".rc",   "text/plain");
        mimeTypes.put(".rmvb", "audio/x-pn-realaudio");
        mimeTypes.put(".rtf",  "application/rtf");
        mimeTypes.put(".sh",   "text/plain");
        mimeTypes.put(".tar",  "application/x-tar");
        mimeTypes.put(".tgz",  "application/x-compressed");
        mimeTypes.put(".txt",  "text/plain");
        mimeTypes.put(".wav",  "audio/x-wav");
        mimeTypes.put(".wma",  "audio/x-ms-wma");
        mimeTypes.put(".wmv",  "audio/x-ms-wmv");
        mimeTypes.put(".wps",  "application/vnd.ms-works");
        mimeTypes.put(".xml",  "text/plain");
        mimeTypes.put(".z",    "application/x-compress");
        mimeTypes.put(".zip",  "application/x-zip-compressed");
        mimeTypes.put("",      "*/*");
    }

    private static String getMimeType(File file) {
        String fName = file.getName();
        int typeInd = fName.lastIndexOf(".");
        if (typeInd < 0) {
            return "*/*";
        }
        String end;

        end = fName.substring(typeInd, fName.length()).toLowerCase(Locale.US);

        String type = mimeTypes.get(end);
        if (type == null)
            type = "*/*";
        return type;
    }

    public static void openFile(Context context,File file) {

        // Each failure is logged and then throws IllegalArgumentException, while an existing
        // directory passes this check.
        if (file == null || context == null || !file.exists()) {
            Log.e("MIMEUtil", "参数检查不通过");
            throw new IllegalArgumentException("MIMEUtil.openFile() failed");
        }

        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.lornetec.saas.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets the receiving app read the content URI; without this grant the viewer cannot open a
        // FileProvider URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This flag is needed when the context is not an Activity, such as the application
        // context. startActivity throws ActivityNotFoundException if no app handles the type.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, getMimeType(file));
        context.startActivity(intent);
    }
}
