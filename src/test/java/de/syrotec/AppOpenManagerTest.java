/*
 * Checks that starting TempHumidityActivity brings up the app-open ad over it. The latest dialog
 * must be showing, must not be the exit dialog's type, and must have that activity as its context.
 * This relies on AppOpenAd.load handing over an ad before it returns, and on the process lifecycle
 * reporting the start once the lifecycle provider exists.
 */
package de.syrotec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gun0912.ted.tedadmobdialog.TedAdmobDialog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void appOpenAdShowsWhenAppComesToForeground() {
        // Android creates the manifest's providers as the process starts, Robolectric only on use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "de.syrotec.lifecycle-process");
        TempHumidityActivity activity = Robolectric.setupActivity(TempHumidityActivity.class);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(ad instanceof TedAdmobDialog);
        // A Dialog wraps the activity in a ContextWrapper, so the base context is compared
        // instead.
        assertSame(activity, ((ContextWrapper) ad.getContext()).getBaseContext());
    }
}
