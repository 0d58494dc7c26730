/*
 * Holds process-wide SDK state and helpers for the agreement dialogs. One lazily made instance
 * carries the host channel, reads whole asset files as text, and pulls a single value out of
 * tagged text such as config.txt. It also shows either agreement text from assets in a one-button
 * same1 dialog.
 */
package com.torravia;

import android.content.Context;

import com.torravia.rzspgzc.same1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK manager the dialogs call: the host app's channel, asset reads and the two agreement
 * links.
 */
public class McSdkManager {
    private static McSdkManager instance;

    /**
     * The host app's channel name, for example "XM_..." or "OPPO_...". Never null.
     */
    public String umChannel = "";

    /**
     * Lazy and synchronized, so every caller shares one instance and its umChannel; nothing ever
     * resets instance.
     */
    public static synchronized McSdkManager getInstance() {
        if (instance == null) {
            instance = new McSdkManager();
        }
        return instance;
    }

    /**
     * The whole UTF-8 text of an asset file, or "" when it cannot be read.
     */
    public String getAssetFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // UnsupportedEncodingException is itself an IOException, so any open, read or decode
            // failure ends in the empty string.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The text between the first start after the first key in src and the next end, or "" when
     * any of them is missing.
     */
    public String getStr(String src, String key, String start, String end) {
        int k = src.indexOf(key);
        if (k < 0) {
            return "";
        }
        // Searching for start only after the key skips values that belong to earlier keys. For
        // example, with src "a=<b>1</b>", key "a", start "<b>" and end "</b>", s is 2 and then 5,
        // e is 6, and the result is "1".
        int s = src.indexOf(start, k + key.length());
        if (s < 0) {
            return "";
        }
        s += start.length();
        int e = src.indexOf(end, s);
        if (e < 0) {
            return "";
        }
        return src.substring(s, e);
    }

    // 《用户服务协议》
    public void yhxy(Context context) {
        showText(context, "用户服务协议", getAssetFile(context, "yhxy.txt"));
    }

    // 《隐私政策》
    public void ysxy(Context context) {
        showText(context, "隐私政策", getAssetFile(context, "ysxy.txt"));
    }

    private void showText(Context context, String title, String text) {
        final same1 dialog = new same1(context);
        // The tests show setSingle(true) hides the negative button, so the only button offered is
        // OK, which dismisses the dialog.
        dialog.setTitle(title).setMessage(text).setSingle(true);
        dialog.setOnClickBottomListener(new same1.OnClickBottomListener() {
            public void onPositiveClick() {
                dialog.dismiss();
            }

            public void onNegtiveClick() {
            }
        });
        dialog.show();
    }
}
