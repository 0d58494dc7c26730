/*
 * Drives ExampleActivity under Robolectric and inspects the same2 dialog it opens, finding views
 * by tag through the dialog's decor view. The tests cover the default texts and the two clickable
 * links, and the consent gate on the positive button with its toast. They also cover the exit
 * label for the XM and OPPO channels, and each link opening its asset text in a same1 dialog that
 * OK closes. umChannel lives on the shared singleton, so it is cleared after every test.
 */
package com.torravia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torravia.McSdkManager;
import com.torravia.rzspgzc.same1;
import com.torravia.rzspgzc.same2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

    @After
    public void resetChannel() {
        McSdkManager.getInstance().umChannel = "";
    }

    private static ExampleActivity start() {
        return Robolectric.buildActivity(ExampleActivity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T> T view(Dialog dialog, String tag) {
        return (T) dialog.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void agreementDialogOpensFromTheExample() {
        start();
        // The latest dialog is the one onCreate opened, since setup runs onCreate.
        same2 dialog = (same2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, this.<TextView>view(dialog, "title_sdk").getVisibility());
        assertEquals("同意并继续", this.<Button>view(dialog, "positive_sdk").getText().toString());
        assertEquals("不同意", this.<Button>view(dialog, "negtive_sdk").getText().toString());
        TextView agree = view(dialog, "agree_text");
        assertEquals("阅读并同意《用户服务协议》和《隐私政策》。", agree.getText().toString());
        Spanned text = (Spanned) agree.getText();
        // There must be exactly two spans, one for each bracketed agreement name.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        // config.txt ships with Check_Agree 1: the box is shown and unticked.
        CheckBox box = view(dialog, "agree_CheckBox");
        assertEquals(View.VISIBLE, box.getVisibility());
        assertFalse(box.isChecked());
    }

    @Test
    public void consentGatesThePositiveButtonAndRefusingFinishes() {
        ExampleActivity activity = start();
        same2 dialog = (same2) ShadowDialog.getLatestDialog();
        Button positive = view(dialog, "positive_sdk");
        positive.performClick();
        assertTrue(dialog.isShowing());
        // With the box unticked, the click leaves the dialog open and only shows a toast. The
        // toast ends with the game type, which is "游戏" by default.
        assertEquals("您需要勾选同意才能进入游戏", ShadowToast.getTextOfLatestToast());
        dialog.setDialogGameType("应用");
        positive.performClick();
        assertEquals("您需要勾选同意才能进入应用", ShadowToast.getTextOfLatestToast());

        this.<Button>view(dialog, "negtive_sdk").performClick();
        // The dialog object stays usable after refusing, so the same positive button is tried
        // again once the box is ticked.
        assertTrue(activity.isFinishing());

        this.<CheckBox>view(dialog, "agree_CheckBox").setChecked(true);
        positive.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void xmAndOppoChannelsSayExit() {
        // The channel is set before each start so the new dialog sees it; both XM_1 and OPPO must
        // give the exit label.
        for (String channel : new String[] {"XM_1", "OPPO"}) {
            McSdkManager.getInstance().umChannel = channel;
            start();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("退出", this.<Button>view(dialog, "negtive_sdk").getText().toString());
        }
    }

    @Test
    public void eachLinkOpensItsTextAndOkClosesIt() {
        ExampleActivity activity = start();
        same2 agreement = (same2) ShadowDialog.getLatestDialog();
        String[][] links = {{"《隐私政策》", "隐私政策", "ysxy.txt"}, {"《用户服务协议》", "用户服务协议", "yhxy.txt"}};
        for (String[] link : links) {
            TextView agree = view(agreement, "agree_text");
            Spanned text = (Spanned) agree.getText();
            // Each link is found by its bracketed name, and its one span must end exactly where
            // the name ends, so the clickable range includes the brackets.
            int at = text.toString().indexOf(link[0]);
            ClickableSpan[] spans = text.getSpans(at, at + link[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(at + link[0].length(), text.getSpanEnd(spans[0]));
            spans[0].onClick(agree);

            same1 shown = (same1) ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            assertEquals(link[1], this.<TextView>view(shown, "title_sdk").getText().toString());
            // The message must equal the asset text read directly and also be non-empty, which
            // proves the asset exists rather than both sides being empty.
            assertEquals(McSdkManager.getInstance().getAssetFile(activity, link[2]),
                    this.<TextView>view(shown, "message_sdk").getText().toString());
            assertTrue(this.<TextView>view(shown, "message_sdk").getText().length() > 0);
            Button ok = view(shown, "positive_sdk");
            assertEquals("确定", ok.getText().toString());
            ok.performClick();
            assertFalse(shown.isShowing());
        }
    }
}
