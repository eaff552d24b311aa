/*
 * Volatile holder for the help flag, default true, read by HelpModel.
 */
package nl.norletec.huedisco.model;

public class HelpModelData {
    public volatile boolean helpColorEditorVisible = true;
}
