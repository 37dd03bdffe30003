/*
 * Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, not served here and no
 * binding generator runs): the base of the hand-written binding classes, holding the root view.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View mRoot;

    protected ViewDataBinding(View root) {
        this.mRoot = root;
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }
}
