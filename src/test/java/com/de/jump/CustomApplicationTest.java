/*
 * Checks under Robolectric that starting the process runs CustomApplication and that its startup
 * leaves in place the base application singleton, the default crash handler, the picker dialog
 * factory and an external "mp3" files directory.
 */
package com.de.jump;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.bradetro.frame.moudle.base.BaseApplication;
import com.bradetro.frame.utils.crash.CustCrashHandlerExit;
import com.de.jump.widget.BasePickerDialog;

import org.jaaksi.pickerview.picker.BasePicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    @Test
    public void processStartRunsTheManifestApplication() {
        // The cast fails the test if the manifest names another application class.
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustCrashHandlerExit);
        assertTrue(BasePicker.sDefaultDialogCreator.create(app) instanceof BasePickerDialog);
        assertNotNull(app.getExternalFilesDir("mp3"));
    }
}
