/*
 * Checks McSdkManager's text helpers and the Check_Agree switch under Robolectric. The first test
 * runs getStr on inline strings and on the shipped config.txt, checks that a missing asset reads
 * as empty, and probes same1.getResId for a known and an unknown layout. The second test swaps in
 * assets built from a temporary zip holding only config.txt, so same2 reads Check_Agree 0 and must
 * show its box ticked and hidden.
 */
package com.torravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.CheckBox;

import com.torravia.rzspgzc.same1;
import com.torravia.rzspgzc.same2;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class McSdkManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An Activity whose assets come from an archive holding only the given config.txt. */
    public static class ConfigActivity extends Activity {
        /**
         * Static because Robolectric builds the activity itself; it must be set before the
         * activity is built, since getAssets hands it out as is.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void getStrAndGetAssetFile() {
        McSdkManager sdk = McSdkManager.getInstance();
        String config = "<key>Other</key><string>0</string><key>Check_Agree</key><string>1</string>";
        assertEquals("1", sdk.getStr(config, "Check_Agree", "<string>", "</string>"));
        assertEquals("", sdk.getStr(config, "Missing", "<string>", "</string>"));
        // There is no closing tag after the value, so getStr gives "" rather than the rest of the
        // text.
        assertEquals("", sdk.getStr("<key>Check_Agree</key><string>1", "Check_Agree", "<string>", "</string>"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("1", sdk.getStr(sdk.getAssetFile(activity, "config.txt"), "Check_Agree", "<string>", "</string>"));
        assertEquals("", sdk.getAssetFile(activity, "missing.txt"));

        assertTrue(same1.getResId(activity, "common_dialog_layout_sdk1", "layout") != 0);
        // getResId answers 0 for a name with no resource of that type.
        assertEquals(0, same1.getResId(activity, "no_such_layout", "layout"));
    }

    @Test
    public void checkAgreeZeroTicksAndHidesTheBox() throws Exception {
        File zip = folder.newFile("config.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry must sit under assets/ in the archive for the AssetManager to open it as
            // config.txt.
            out.putNextEntry(new ZipEntry("assets/config.txt"));
            out.write("<key>Check_Agree</key><string>0</string>".getBytes(StandardCharsets.UTF_8));
        }
        ConfigActivity.assets = new AssetManager();
        ConfigActivity.assets.addAssetPath(zip.getPath());
        Activity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        same2 dialog = new same2(activity);
        dialog.show();
        CheckBox box = (CheckBox) dialog.getWindow().getDecorView().findViewWithTag("agree_CheckBox");
        assertTrue(box.isChecked());
        assertEquals(View.GONE, box.getVisibility());
    }
}
