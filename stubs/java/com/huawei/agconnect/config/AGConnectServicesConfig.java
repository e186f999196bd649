// Stand-in for the Huawei AppGallery Connect core library (not served by Maven Central): reads a
// value such as "client/app_id" from assets/agconnect-services.json; "" when absent.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AGConnectServicesConfig {
    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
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
