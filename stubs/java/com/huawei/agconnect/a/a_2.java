// Stand-in for the Huawei AppGallery Connect core library (not served by Maven Central), under the
// obfuscated names its caller uses: a(context).a("client/app_id") reads that value from
// assets/agconnect-services.json; "" when absent.
package com.huawei.agconnect.a;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public String a(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Object node = new JSONObject(out.toString("UTF-8"));
            for (String part : path.split("/")) {
                node = ((JSONObject) node).opt(part);
                if (node == null) {
                    return "";
                }
            }
            return node.toString();
        } catch (IOException | JSONException | ClassCastException e) {
            return "";
        }
    }
}
