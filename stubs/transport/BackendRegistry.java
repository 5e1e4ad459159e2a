// Stand-in for a transport backend registry (transport.BackendRegistry): keeps its context and context factory.
package transport;

import android.content.Context;

public class BackendRegistry {
    public final Context context;
    public final ContextFactory contextFactory;

    public BackendRegistry(Context context, ContextFactory contextFactory) {
        this.context = context;
        this.contextFactory = contextFactory;
    }
}
