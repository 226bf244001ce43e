/*
 * Handles BACK on the detail dialog by giving the preview WebView an empty load and then stopping
 * it, after which the framework closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;

final class WebPreviewCloseListener
    implements android.content.DialogInterface.OnClickListener
{
    final ListSessionsItemClickListener owner;
    private final WebView webView;

    WebPreviewCloseListener(ListSessionsItemClickListener sessionitemclicklistener, WebView webview)
    {
        owner = sessionitemclicklistener;
        webView = webview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        webView.loadUrl("");
        webView.stopLoading();
    }
}
