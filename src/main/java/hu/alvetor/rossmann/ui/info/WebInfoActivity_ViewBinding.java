/*
 * Connects a WebInfoActivity to its layout. The two-argument constructor looks up four required
 * views by id under the source view and writes them into the activity's fields, and unbind nulls
 * those fields again. The one-argument constructor uses the window's decor view as the source, so
 * it must run after the activity's content view is set.
 */
package hu.alvetor.rossmann.ui.info;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.alvetor.rossmann.R;

public class WebInfoActivity_ViewBinding implements Unbinder {

    private WebInfoActivity target;

    @UiThread
    public WebInfoActivity_ViewBinding(WebInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebInfoActivity_ViewBinding(WebInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view has another type, and the quoted
        // text names the field in that error.
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_info_webview, "field 'webView'", WebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.addedToCartMessageContainer = Utils.findRequiredViewAsType(source, R.id.web_info_successful_add_container , "field 'addedToCartMessageContainer'",ViewGroup.class);
        target.successfulAddText = Utils.findRequiredViewAsType(source, R.id.web_info_successful_add_text , "field 'successfulAddText'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WebInfoActivity target = this.target;
        // A second unbind call throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.toolbar = null;
        target.addedToCartMessageContainer = null;
        target.successfulAddText = null;

    }
}
