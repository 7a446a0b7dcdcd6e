/*
 * Fills an App instance's three dispatching injector fields, for activities, fragments and
 * broadcast receivers, from providers passed in at creation. injectMembers asks each provider for
 * its value once per call and hands it to a static setter that writes the field directly, so those
 * fields must be reachable from this package. The static setters can also be called on their own
 * to set a single field.
 */
package com.zalteno.dhamma.app;

import android.app.Activity;
import android.content.BroadcastReceiver;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so each injection pulls whatever instance the provider gives
 * at that moment.
 */
public final class App_MembersInjector implements MembersInjector<App> {
    private final Provider<DispatchingAndroidInjector<Activity>>
            dispatchingAndroidInjectorProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>>
            dispatchingAndroidFragmentInjectorProvider;
    private final Provider<DispatchingAndroidInjector<BroadcastReceiver>>
            dispatchingBroadcastReceiverInjectorProvider;

    public App_MembersInjector(
            Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<BroadcastReceiver>>
                    dispatchingBroadcastReceiverInjectorProvider) {
        this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
        this.dispatchingAndroidFragmentInjectorProvider =
                dispatchingAndroidFragmentInjectorProvider;
        this.dispatchingBroadcastReceiverInjectorProvider =
                dispatchingBroadcastReceiverInjectorProvider;
    }

    /**
     * Static factory equivalent to the constructor, returning the instance typed as a
     * MembersInjector.
     */
    public static MembersInjector<App> create(
            Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<BroadcastReceiver>>
                    dispatchingBroadcastReceiverInjectorProvider) {
        return new App_MembersInjector(
                dispatchingAndroidInjectorProvider,
                dispatchingAndroidFragmentInjectorProvider,
                dispatchingBroadcastReceiverInjectorProvider);
    }

    @Override
    public void injectMembers(App instance) {
        // Order is activity, fragment, then receiver; each provider's get runs here, so a provider
        // that throws stops the later fields from being set.
        injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
        injectDispatchingAndroidFragmentInjector(instance, dispatchingAndroidFragmentInjectorProvider.get());
        injectDispatchingBroadcastReceiverInjector(instance, dispatchingBroadcastReceiverInjectorProvider.get());
    }

    public static void injectDispatchingAndroidInjector(App instance,
                                                        DispatchingAndroidInjector<Activity>
                                                                dispatchingAndroidInjector) {
        // Writes the field with no null check, so a null injector is stored as is.
        instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
    }

    public static void injectDispatchingAndroidFragmentInjector(App instance,
                                                                DispatchingAndroidInjector<Fragment>
                                                                        dispatchingAndroidFragmentInjector) {
        instance.dispatchingAndroidFragmentInjector = dispatchingAndroidFragmentInjector;
    }

    public static void injectDispatchingBroadcastReceiverInjector(App instance,
                                                                  DispatchingAndroidInjector<BroadcastReceiver>
                                                                          dispatchingBroadcastReceiverInjector) {
        instance.dispatchingBroadcastReceiverInjector = dispatchingBroadcastReceiverInjector;
    }
}
