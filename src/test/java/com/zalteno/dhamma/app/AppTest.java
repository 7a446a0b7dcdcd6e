package com.zalteno.dhamma.app;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void membersInjectorSetsTheThreeInjectors() {
        DispatchingAndroidInjector<Activity> activities = injector();
        DispatchingAndroidInjector<Fragment> fragments = injector();
        DispatchingAndroidInjector<BroadcastReceiver> receivers = injector();
        App app = (App) RuntimeEnvironment.getApplication();

        App_MembersInjector.create(() -> activities, () -> fragments, () -> receivers).injectMembers(app);

        assertSame(activities, app.dispatchingAndroidInjector);
        assertSame(fragments, app.dispatchingAndroidFragmentInjector);
        assertSame(receivers, app.dispatchingBroadcastReceiverInjector);
    }

    private static <T> DispatchingAndroidInjector<T> injector() {
        return DispatchingAndroidInjector_Factory.newInstance(Collections.emptyMap(), Collections.emptyMap());
    }
}
