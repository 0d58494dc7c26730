/*
 * Exercises same1 under Robolectric by reading its views through their tags. One test shows that
 * setter values reach the views again on a second show after dismiss, including the fallbacks for
 * a null title or positive text, a -1 image and single mode. Another checks that both buttons
 * reach one listener in order. The last checks that getAssetsLayout in same1 and same2 leaves the
 * AssetManager's reference count no higher than before.
 */
package com.torravia.rzspgzc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class same1Test {

    private static String text(same1 dialog, String tag) {
        return ((TextView) dialog.getWindow().getDecorView().findViewWithTag(tag)).getText().toString();
    }

    private static int visibility(same1 dialog, String tag) {
        return dialog.getWindow().getDecorView().findViewWithTag(tag).getVisibility();
    }

    @Test
    public void settersReachTheViewsOnEveryShow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setters return the dialog, so they chain.
        same1 dialog = new same1(activity).setTitle("T").setMessage("M").setPositive("P").setNegtive("N")
                .setImageResId(android.R.drawable.ic_dialog_info);
        dialog.show();
        assertEquals("T", text(dialog, "title_sdk"));
        assertEquals("M", text(dialog, "message_sdk"));
        assertEquals("P", text(dialog, "positive_sdk"));
        assertEquals("N", text(dialog, "negtive_sdk"));
        ImageView image = (ImageView) dialog.getWindow().getDecorView().findViewWithTag("image_sdk");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, visibility(dialog, "column_line_sdk"));

        dialog.dismiss();
        // These values change while the dialog is dismissed, and the second show must apply them,
        // so views are refreshed on each show and not only on first creation.
        dialog.setTitle(null).setMessage("M2").setPositive(null).setSingle(true).setImageResId(-1);
        dialog.show();
        assertEquals(View.GONE, visibility(dialog, "title_sdk"));
        assertEquals("M2", text(dialog, "message_sdk"));
        // A null positive text falls back to the default label rather than showing as empty.
        assertEquals("确定", text(dialog, "positive_sdk"));
        assertEquals(View.GONE, visibility(dialog, "image_sdk"));
        assertEquals(View.GONE, visibility(dialog, "negtive_sdk"));
        // Single mode hides both the negative button and column_line_sdk.
        assertEquals(View.GONE, visibility(dialog, "column_line_sdk"));
    }

    @Test
    public void bothButtonsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder clicks = new StringBuilder();
        same1 dialog = new same1(activity).setOnClickBottomListener(new same1.OnClickBottomListener() {
            public void onPositiveClick() {
                clicks.append('+');
            }

            public void onNegtiveClick() {
                clicks.append('-');
            }
        });
        dialog.show();
        ((Button) dialog.getWindow().getDecorView().findViewWithTag("positive_sdk")).performClick();
        ((Button) dialog.getWindow().getDecorView().findViewWithTag("negtive_sdk")).performClick();
        // Clicks arrive in the order made, with one listener call per click.
        assertEquals("+-", clicks.toString());
    }

    @Test
    public void bothDialogsCloseTheLayoutParser() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AssetManager assets = activity.getResources().getAssets();
        // Each open XML block holds a reference on its AssetManager until it is closed.
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        String layout = "res/layout/common_dialog_layout_sdk1.xml";
        int before = refs.getInt(assets);
        assertNotNull(new same1(activity).getAssetsLayout(layout));
        assertNotNull(new same2(activity).getAssetsLayout(layout));
        // Allowing a lower count keeps the check about leaks only, because any block left open
        // would push the count above its starting value.
        assertTrue(refs.getInt(assets) <= before);
    }
}
