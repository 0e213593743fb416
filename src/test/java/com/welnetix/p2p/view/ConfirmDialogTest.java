/*
 * Shows a ConfirmDialog built from UpdateDialogData and checks that its title and content reach
 * their text views. It also checks that confirm reports exactly one id to DialogCallback.onSuccess
 * and then closes the dialog.
 */
package com.welnetix.p2p.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.welnetix.p2p.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void showsTheUpdateAndConfirmStartsTheDownload() {
        // Collects each id passed to onSuccess; a size of one shows a single confirm called it
        // once.
        final List<Long> ids = new ArrayList<Long>();
        ConfirmDialog dialog = new ConfirmDialog(Robolectric.setupActivity(Activity.class),
                new UpdateDialogData("新版本", "修复问题", "http://localhost:18080/files/app.apk", "P2P", "app.apk", "下载"),
                new DialogCallback() {
                    public void onCancel() {
                    }

                    public void onSuccess(long id) {
                        ids.add(id);
                    }
                });
        dialog.show();
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.textView_content)).getText().toString());
        // No cancel is involved: onCancel is left empty and only the confirm path is checked.
        dialog.findViewById(R.id.button_confirm).performClick();
        assertEquals(1, ids.size());
        assertFalse(dialog.isShowing());
    }
}
