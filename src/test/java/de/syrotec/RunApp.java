/*
 * Asks the package manager for every launcher activity of the app's own package, starts each one
 * under Robolectric and makes it visible. It then walks each view tree, printing the scale views'
 * values and the visible texts. A dialog showing over the screen, such as the app-open ad, is
 * printed too and dismissed before the screenshot. The screenshot draws the decor view into a
 * bitmap of the same size and writes it as a PNG named after the activity's simple class name.
 */
package de.syrotec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher does and prints what its screens show; a screenshot of each
 * goes to target/. Left out of the plain test run: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the process starts, Robolectric only on use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "de.syrotec.lifecycle-process");
        // setPackage limits the query to this app's own launcher entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            Intent intent = new Intent(launcher).setClassName(context, info.activityInfo.name);
            // The activity gets the same intent the launcher would send. setup() takes it through
            // its start-up lifecycle, and visible() shows its window before the tree is read.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                    .setup().visible().get();
            System.out.println("== " + activity.getTitle() + " (" + info.activityInfo.name + ")");
            View root = activity.getWindow().getDecorView();
            print(root);
            // Only the most recent dialog is looked at, so an older one underneath is not printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog over it:");
                print(dialog.getWindow().getDecorView());
                // Dismissed so that the next pass, which sees this same latest dialog if no new
                // one appears, finds it no longer showing.
                dialog.dismiss();
            }
            // Bitmap.createBitmap throws on a zero width or height, so the decor view must already
            // have a size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, de.syrotec.TaupunktActivity becomes target/TaupunktActivity.png.
            // FileOutputStream needs the target folder to exist already.
            String file = "target/" + info.activityInfo.name.substring(info.activityInfo.name.lastIndexOf('.') + 1) + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    /**
     * A scale view prints only its value, and its children are not visited. A hidden TextView
     * prints nothing, and any other ViewGroup is walked depth-first.
     */
    private static void print(View view) {
        if (view instanceof ThermoView) {
            System.out.println("  thermometer: " + ((ThermoView) view).temperature + " °C");
        } else if (view instanceof ThermoWetView) {
            System.out.println("  wet thermometer: " + ((ThermoWetView) view).temperature + " °C");
        } else if (view instanceof HygroView) {
            System.out.println("  hygrometer: " + ((HygroView) view).temperature + " %");
        } else if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
