/*
 * Bridges Android's binding callbacks into ServiceHolder. On connect it unwraps the in-process
 * binder to the RadioService object and stores it in the static field; on disconnect it clears
 * both. Android calls onServiceDisconnected when the service's process goes away, not on unbind,
 * so ServiceHolder.unbind clears bound itself.
 */
package service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.GaldeMex.services.RadioService;

/** Publishes the connected RadioService in ServiceHolder and clears it when the service goes. */
public final class RadioServiceConnection implements ServiceConnection {
    public final ServiceHolder holder;

    public RadioServiceConnection(ServiceHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for the LocalBinder that RadioService.onBind returns, so the binding
        // must stay in the same process.
        ServiceHolder.service = ((RadioService.LocalBinder) binder).getService();
        holder.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        ServiceHolder.service = null;
        holder.bound = false;
    }
}
