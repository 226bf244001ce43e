package org.torbemex.groovecloud;

/**
 * The file explorer whose dialog button ExplorerDialogClickListener is. Nothing starts it, so only
 * the type that listener names is here.
 */
public class AndroidExplorer {
}
