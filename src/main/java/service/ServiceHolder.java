/*
 * Owns one connection object for both binding and unbinding, while the connected service sits in a
 * static field that any caller can read. bound is set only by the connection's callback, so a
 * holder whose binding never connected is never unbound by unbind.
 */
package service;

import android.content.Context;

import com.GaldeMex.services.RadioService;

/**
 * Holds the connection to RadioService. service is set while the service is connected, and bound
 * tells whether this holder's connection is bound.
 */
public final class ServiceHolder {
    public static ServiceHolder instance;
    /**
     * Static and shared by every holder and screen; tests reset it because the JVM keeps it from
     * test to test.
     */
    public static RadioService service;
    public final int mode;
    /**
     * The same object must go to bindService and unbindService, since Android matches the two
     * calls by that object.
     */
    public final RadioServiceConnection connection = new RadioServiceConnection(this);
    public boolean bound;

    public ServiceHolder(int mode) {
        this.mode = mode;
    }

    /** Unbinds the connection if it is bound, so a second call does nothing. */
    public final void unbind(Context context) {
        if (bound) {
            // Cleared before the call, so a repeat call does nothing even if unbindService throws.
            bound = false;
            context.unbindService(connection);
        }
    }
}
