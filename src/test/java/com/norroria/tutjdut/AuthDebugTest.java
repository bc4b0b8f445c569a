package com.norroria.tutjdut;

import android.widget.ListView;
import android.widget.TextView;
import com.norroria.tutjdut.Activities.MainActivity;
import com.norroria.tutjdut.RuntimeStorages.Singletons.NavCounters;
import com.norroria.tutjdut.stubbackend.StubUser;
import org.junit.Test;

public class AuthDebugTest extends AppTestBase {
    @Test
    public void debug() throws Exception {
        MainActivity main = loginAs(newUser("a","b","pw"));
        try { com.norroria.tutjdut.RuntimeStorages.Singletons.Settings.clearSettings(main); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { android.support.v4.app.NavUtils.navigateUpFromSameTask(main); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("DBG finishing " + main.isFinishing() + " next " + org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());
    }
}
