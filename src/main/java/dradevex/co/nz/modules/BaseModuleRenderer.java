/*
 * Declares setBusy, which click listeners call on their renderer before opening another screen.
 */
package dradevex.co.nz.modules;

import android.content.Context;

public abstract class BaseModuleRenderer {
    protected abstract void setBusy(Context c);
}
